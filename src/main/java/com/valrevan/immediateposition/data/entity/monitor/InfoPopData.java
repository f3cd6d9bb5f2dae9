/*
 * Holds one shared InfoPopData, built when the class loads, whose public fields carry a map
 * marker, a device, a device list and display flags between the callers that read and write them.
 */
package com.valrevan.immediateposition.data.entity.monitor;

import com.valrevan.immediateposition.map2.overlay.MapMarker;
import com.valrevan.immediateposition.data.entity.car.Device;

import java.util.List;

public class InfoPopData {

    private static final InfoPopData mInstance = new InfoPopData();

    public static final InfoPopData instance() {
        return mInstance;
    }

    public MapMarker marker;
    public String deviceCarId;  //设备当前展示字段
    public String currentAccount; // 当前用户
    public boolean isShowDevice;  // 监控页面是否展示展开车辆
    public int deviceType;  //网点类型
    public Device mDevice;
    public List<Device> mDeviceList;

}
