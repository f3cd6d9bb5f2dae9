/*
 * Builds a command menu in which some items send fixed text commands and two pops, defined here,
 * collect values before sending. bindDevice stores the device and fills the sections. The
 * upload-interval pop checks for 1 to 10800 seconds and passes the text to sendUploadInterval; the
 * vibration-mode pop reports a linkage value and a volume to sendVibrationMode. Both send methods
 * format a template and call sendCommand for device.carId. modeCode is the unit code given to the
 * interval, oil and vibration pops.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;
import com.valrevan.immediateposition.ui.widget.pop.VibrationAlarmModeDialogFragment;

import java.util.ArrayList;

public class OilVibrationCommandPanel extends DeviceControlBase {

    private Device device;

    /**
     * Read whenever the interval, oil or vibration pop opens, so setModeCode affects later clicks;
     * defaults to 0x55 (85).
     */
    protected int modeCode = 0x55;

    private static String staQuery = "STA#";
    private static String resetCommand = "RESET#";
    /**
     * Filled with the interval in seconds, e.g. 60 gives <SPBY*P:BYGPS*C:60>.
     */
    private static String bygpsIntervalFormat = "<SPBY*P:BYGPS*C:%s>";
    private static String enableCommand = "111#";
    private static String disableCommand = "000#";
    private static String defModeFormat = "DEFMODE,%s#";
    /**
     * The oil pop receives these two plain words as its stop and supply commands.
     */
    private static String stopOilValue = "stopoil";
    private static String supplyOilValue = "supplyoil";


    public OilVibrationCommandPanel(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onUploadIntervalClick(View view) {
        showUploadIntervalPop(context.getString(R.string.upload_interval_minute), device.carId, bygpsIntervalFormat, modeCode);
    }

    private void onOilClick(View view) {
        showOilElectricitySettingPop(device.carId, stopOilValue, supplyOilValue, modeCode);
    }

    private void onVibrationModeClick(View view) {
        showVibrationModePop();
    }

    private void onEnableClick(View view) {
        // Enable and disable send 111# and 000# through the query pop, not through the set pop
        // that reset uses.
        showQueryInfoPop(device.carId, context.getString(R.string.enable), context.getString(R.string.enableTip), enableCommand);
    }

    private void onDisableClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.disable), context.getString(R.string.disableTip), disableCommand);
    }


    private void onResetItemClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.reset_single), context.getString(R.string.device_reset), resetCommand, null);
    }

    private void onStaClick(View view) {
        showQueryInfoPop(device.carId, context.getString(R.string.device_detail), context.getString(R.string.device_state), staQuery);
    }

    private void onDeviceDetailClick(View view) {
        showCustomCommandPop(device);
    }

    /**
     * Registers six basic items and one advanced item (STA#); the free-form item is added only
     * with customControlEnabled.
     */
    public void bindDevice(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.basic_command));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval_minute)), (view) -> onUploadIntervalClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.on)), (view) -> onOilClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.vibration_alarm_mode)), (view) -> onVibrationModeClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.enable)), (view) -> onEnableClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.disable)), (view) -> onDisableClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset_single)), (view) -> onResetItemClick(view));
        basicSection.addTo(groupListView);
        advancedSection.setTitle(context.getString(R.string.advanced_command));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.device_detail)), (view) -> onStaClick(view));
        advancedSection.addTo(groupListView);
        if(customControlEnabled){
            extraSection.setTitle(context.getString(R.string.extra_custom_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.device_command)), (view) -> onDeviceDetailClick(view));
            extraSection.addTo(groupListView);
        }
    }


    /**
     * Stores the interval as uploadInterval in the drained JsonCache values, which go to
     * sendCommand together with the formatted BYGPS command.
     */
    private void sendUploadInterval(String intervalTime) {
        String settingCommand = String.format(bygpsIntervalFormat, intervalTime);
        JsonCache.putValue("uploadInterval", intervalTime);
        String jsonValues = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, settingCommand, null, jsonValues);
    }

    /**
     * linkage is an int formatted through %s, so 2 gives DEFMODE,2#. volume is passed directly in
     * the position where the other senders pass their JsonCache JSON.
     */
    private void sendVibrationMode(int linkage, String volume) {
        String settingCommand = String.format(defModeFormat, linkage);
        sendCommand(device.carId, 1, settingCommand, null, volume);
    }

    /**
     * A single hint and a 1-10800 second range apply whatever the unit code is; the unitCode
     * parameter reaches loadHistory only.
     */
    private void showUploadIntervalPop(String title, String carId, String settingFormat, int unitCode) {
        AbstractUploadIntervalPop abstractUploadIntervalPop = new AbstractUploadIntervalPop(context) {
            private void onPositiveClick(View view) {
                if (mListener != null) {
                    String tipsText = String.format(OilVibrationCommandPanel.this.context.getString(R.string.recommend_min_second), OilVibrationCommandPanel.this.context.getString(R.string.oil_interval));
                    String interval = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(interval)) {
                        OilVibrationCommandPanel.this.showErrorTip(tipsText);
                    } else {
                        int intervalTime;
                        try {
                            intervalTime = Integer.parseInt(interval);
                        } catch (NumberFormatException e) {
                            // Unparseable text becomes -1, which falls outside the range and shows
                            // the tip, just like an out-of-range number such as 10801.
                            intervalTime = -1;
                        }
                        if (intervalTime >= 1 && intervalTime <= 10800) {
                            // The trimmed text, not the parsed value, is handed on.
                            mListener.onResult(interval);
                            dismiss();
                        } else {
                            OilVibrationCommandPanel.this.showErrorTip(tipsText);
                        }
                    }
                }
            }

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(OilVibrationCommandPanel.this.context.getString(R.string.upload_interval_minute));
                num1Et.setHint(OilVibrationCommandPanel.this.context.getString(R.string.oil_interval));
                unit1Tv.setText(OilVibrationCommandPanel.this.context.getString(R.string.second));
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                // Routes the positive button to the validating handler above.
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(this::onPositiveClick);
            }
        };
        // The listener is attached before showPop so the OK handler, which checks mListener, can
        // forward the result.
        AbstractUploadIntervalPop.OnPopListener listener = intervalTime -> sendUploadInterval(intervalTime);
        abstractUploadIntervalPop.loadHistory(carId, settingFormat, unitCode);
        abstractUploadIntervalPop.setListener(listener);
        abstractUploadIntervalPop.showPop(title);
    }


    /**
     * History is loaded after showNow, keyed by device.carId and modeCode, with the DEFMODE
     * template as the only format in the list.
     */
    private void showVibrationModePop() {
        VibrationAlarmModeDialogFragment vibrationAlarmModeDialogFragment = new VibrationAlarmModeDialogFragment();
        vibrationAlarmModeDialogFragment.setListener((linkage, volume) -> sendVibrationMode(linkage, volume));
        vibrationAlarmModeDialogFragment.showNow(fragmentManager, null);
        ArrayList<String> settingFormats = new ArrayList<>();
        settingFormats.add(defModeFormat);
        vibrationAlarmModeDialogFragment.loadHistory(device.carId, settingFormats, modeCode);
    }

    /**
     * Takes effect from the next click, since modeCode is read when each pop opens.
     */
    public void setModeCode(int modeCode) {
        this.modeCode = modeCode;
    }

}
