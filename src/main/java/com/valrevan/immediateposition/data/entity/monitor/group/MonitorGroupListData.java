/*
 * Shares one object, built when the class loads, with a list of MonitorGroupList entries and the
 * int isCheckId. The list starts empty, and callers change it directly.
 */
package com.valrevan.immediateposition.data.entity.monitor.group;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述说明：监控页面 分组列表选择人员 或者 是用于标识选中的第几项
 */
public class MonitorGroupListData {
    public MonitorGroupListData() {
        mData = new ArrayList<>();
    }

    public static final MonitorGroupListData mInstance = new MonitorGroupListData();

    public static final MonitorGroupListData instance() {
        return mInstance;
    }

    public List<MonitorGroupList> mData;
    public int isCheckId;
}
