/*
 * Plain holder of one car's name, car id, imei and group id.
 */
package com.valrevan.immediateposition.data.entity.monitor.group;

public class GroupManagementEditList {
    public String carName;
    public String carId;
    public String imei;
    public int carGroupId;
}
