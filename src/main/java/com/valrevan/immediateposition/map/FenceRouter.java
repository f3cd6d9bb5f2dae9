/*
 * Opens the fence screen for one device, with the route chosen by the active map type: "fence" for
 * Baidu (type 1) and "FenceTypeManagerActivity" otherwise. Both routes carry the device and the
 * single-car marker and use clear-top.
 */
package com.valrevan.immediateposition.map;

import android.content.Context;
import android.content.Intent;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.data.entity.car.Device;

public class FenceRouter {

    public static void startFenceActivity(Context context, Device device) {
        // Set before either branch runs, so the global flag is on whichever screen opens.
        AppConfig.fenceFromSingleCar = true;
        if (MapTypeResolver.getMapType() == 1)
            Router.build("fence").with("single_car", "single_car_fence").with("device", device).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(context);
        else
            Router.build("FenceTypeManagerActivity").with("single_car", "single_car_fence").with("device", device).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(context);
    }

}
