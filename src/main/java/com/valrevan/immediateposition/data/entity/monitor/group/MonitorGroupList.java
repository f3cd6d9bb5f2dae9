/*
 * Plain data for one car group: counts, its cars array and three display flags, with no code here
 * tying allCount to the other counts.
 */
package com.valrevan.immediateposition.data.entity.monitor.group;

import com.valrevan.immediateposition.data.entity.car.Device;

public class MonitorGroupList {
    public int carGroupId;
    public String name;
    public int allCount;
    public int onlineCount;
    public int offlineCount;
    public int notActiveCount;
    public String userId;
    public Device[] cars;
    public boolean isChoose;
    public boolean isArrow;
    public boolean isShowIcon;
}
