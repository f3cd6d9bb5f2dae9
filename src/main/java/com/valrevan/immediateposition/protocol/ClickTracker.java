/*
 * Routes a chosen device to whichever screen asked for it, using one-shot boolean flags kept on
 * the OperationStatics and ProfessionalAllStatics singletons. A flag is raised elsewhere ahead of
 * time. openStatisticsPage then checks the flags in a fixed priority order, acts on the first one
 * that is true and clears only that one. resetStatisticsFlags clears all of them, so calling it
 * before raising a new flag keeps a stale flag from winning the priority check.
 */
package com.valrevan.immediateposition.protocol;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.event.CarInfoEvent;
import com.valrevan.immediateposition.model.event.ReplayRefreshEvent;
import com.valrevan.immediateposition.model.event.ReplayRefreshEventType;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity;

import org.greenrobot.eventbus.EventBus;

public class ClickTracker {

    /**
     * Clears every flag that openStatisticsPage inspects, including the temperature flag that
     * lives on ProfessionalAllStatics. After this call openStatisticsPage does nothing until some
     * flag is set again.
     */
    public static void resetStatisticsFlags() {
        OperationStatics.instance().isMileage = false;
        OperationStatics.instance().isSpeeding = false;
        OperationStatics.instance().isStaying = false;
        OperationStatics.instance().isAccStatics = false;
        OperationStatics.instance().isBarCode = false;
        ProfessionalAllStatics.instance().isProfessionalTempertureStatistics = false;
        OperationStatics.instance().isSingleCar = false;
        OperationStatics.instance().isAlarmOverviewDetail = false;
        OperationStatics.instance().isOilStatistics = false;
        OperationStatics.instance().isTileTrack = false;
        OperationStatics.instance().isBaiduTrack = false;
        OperationStatics.instance().isTileReplay = false;
        OperationStatics.instance().isBaiduReplay = false;
    }

    /**
     * Acts on the first true flag in this order: mileage, speeding, staying, ACC, bar code,
     * temperature, single car, alarm overview, oil, tile track, Baidu track, tile replay, Baidu
     * replay. For example, with both isSpeeding and isStaying set, only the speeding page opens
     * and isStaying stays true for the next call. When no flag is set nothing happens, and device
     * is only dereferenced inside a branch, so a null device passes only in that case.
     */
    public static void openStatisticsPage(Activity activity, Device device) {
        if (OperationStatics.instance().isMileage) {
            // The six statistics branches share one shape. Each starts its page with
            // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance on the back stack is reused with
            // the activities above it closed. Each passes the car id as "card_ids" and the machine
            // name as "name", then clears its flag.
            Intent mileageIntent = new Intent(activity, MileageStatisticsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mileageIntent.putExtra("card_ids", device.carId);
            mileageIntent.putExtra("name", device.machineName);
            activity.startActivity(mileageIntent);
            OperationStatics.instance().isMileage = false;
            // SPUtils put receives the selected tab as text and the car id as a string; with
            // selectedTab 2 and carId 1057 the arguments are "2" and "1057". The alarm, track and
            // replay branches do not make this call.
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().selectedTab), "" + device.carId);
        } else if (OperationStatics.instance().isSpeeding) {
            Intent speedingIntent = new Intent(activity, SpeedingStatisticsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            speedingIntent.putExtra("card_ids", device.carId);
            speedingIntent.putExtra("name", device.machineName);
            activity.startActivity(speedingIntent);
            OperationStatics.instance().isSpeeding = false;
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().selectedTab), "" + device.carId);
        } else if (OperationStatics.instance().isStaying) {
            Intent stayingIntent = new Intent(activity, StayingStatisticsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            stayingIntent.putExtra("card_ids", device.carId);
            stayingIntent.putExtra("name", device.machineName);
            activity.startActivity(stayingIntent);
            OperationStatics.instance().isStaying = false;
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().selectedTab), "" + device.carId);
        } else if (OperationStatics.instance().isAccStatics) {
            Intent accIntent = new Intent(activity, AccStatisticsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            accIntent.putExtra("card_ids", device.carId);
            accIntent.putExtra("name", device.machineName);
            activity.startActivity(accIntent);
            OperationStatics.instance().isAccStatics = false;
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().selectedTab), "" + device.carId);
        } else if (OperationStatics.instance().isBarCode) {
            Intent barCodeIntent = new Intent(activity, BarCodeStatisticsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            barCodeIntent.putExtra("card_ids", device.carId);
            barCodeIntent.putExtra("name", device.machineName);
            activity.startActivity(barCodeIntent);
            OperationStatics.instance().isBarCode = false;
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().selectedTab), "" + device.carId);
        } else if (ProfessionalAllStatics.instance().isProfessionalTempertureStatistics) {
            Intent temperatureIntent = new Intent(activity, TemperatureStatisticsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            temperatureIntent.putExtra("card_ids", device.carId);
            temperatureIntent.putExtra("name", device.machineName);
            activity.startActivity(temperatureIntent);
            ProfessionalAllStatics.instance().isProfessionalTempertureStatistics = false;
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().selectedTab), "" + device.carId);
        } else if (OperationStatics.instance().isSingleCar) {
            OperationStatics.instance().isSingleCar = false;
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().selectedTab), "" + device.carId);
            activity.finish();
        } else if (OperationStatics.instance().isAlarmOverviewDetail) {
            OperationStatics.instance().isAlarmOverviewDetail = false;
            EventBus.getDefault().post(new CarInfoEvent(device.carId, device.machineName));
            activity.finish();
        } else if (OperationStatics.instance().isOilStatistics) {
            OperationStatics.instance().isOilStatistics = false;
            EventBus.getDefault().post(new CarInfoEvent(device.carId, device.machineName));
            SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().selectedTab), "" + device.carId);
            activity.finish();
        } else if (OperationStatics.instance().isTileTrack) {
            OperationStatics.instance().isTileTrack = false;
            EventBus.getDefault().post(new ReplayRefreshEvent(
                    ReplayRefreshEventType.TILE_TRACK, device.carId, device.machineName));
            activity.finish();
        } else if (OperationStatics.instance().isBaiduTrack) {
            OperationStatics.instance().isBaiduTrack = false;
            EventBus.getDefault().post(new ReplayRefreshEvent(
                    ReplayRefreshEventType.BAIDU_TRACK, device.carId, device.machineName));
            activity.finish();
        } else if (OperationStatics.instance().isTileReplay) {
            OperationStatics.instance().isTileReplay = false;
            EventBus.getDefault().post(new ReplayRefreshEvent(
                    ReplayRefreshEventType.TILE_REPLAY, device.carId, device.machineName));
            activity.finish();
        } else if (OperationStatics.instance().isBaiduReplay) {
            OperationStatics.instance().isBaiduReplay = false;
            EventBus.getDefault().post(new ReplayRefreshEvent(
                    ReplayRefreshEventType.BAIDU_REPLAY, device.carId, device.machineName));
            activity.finish();
        }
    }
}
