/*
 * Builds a tracking device page whose main feature is an upload interval popup taking a moving and
 * a stationary interval in minutes. The popup validates both fields, joins them as
 * "moving,stationary" and hands that text to sendTimerCommand. sendTimerCommand fills the timer
 * template, splits the text into sport and static values for JsonCache and sends the command.
 * Other rows open operation mode, SOS, restart, five query commands and an optional custom command
 * popup, and all of them read the device stored by populate.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.chenenyu.router.Router;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;

public class TrackingSettingsPage extends DeviceControlBase {

    private static String sosCommand = "SOS,A,%s#";
    /**
     * The single %s receives the whole "moving,stationary" text, comma included.
     */
    private static String timerCommand = "TIMER,%s#";
    private static String resetCommand = "RESET#";
    private static String whereCommand = "WHERE#";
    private static String paramCommand = "PARAM#";
    private static String statusCommand = "STATUS#";
    private static String versionCommand = "VERSION#";
    private static String gprsSetCommand = "GPRSSET#";

    private Device device;
    /**
     * Passed to loadHistory as the default; nothing in this class changes it.
     */
    private int timerValue = 80;

    public TrackingSettingsPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onOperationModeClick(View view) {
        openOperationMode();
    }

    private void onTimerClick(View view) {
        showUploadIntervalPop(context.getString(R.string.timer), device.carId, timerCommand, timerValue);
    }

    private void onSosClick(View view) {
        // The literal 80 is passed as given. It equals timerValue but is not read from it.
        showSosPhoneSettingPop(device.carId, context.getString(R.string.edit_arlam_name), sosCommand, 80);
    }

    private void onResetClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.restart), context.getString(R.string.tip_set_info_1), resetCommand, null);
    }

    private void onVersionClick(View view) {
        // The five query rows share one shape and pass no interval.
        showToggleInfoPop(device.carId, context.getString(R.string.hard_ware_version), context.getString(R.string.tip_query_info_1), versionCommand);
    }

    private void onWhereClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.where), context.getString(R.string.tip_query_info_6), whereCommand);
    }

    private void onParamClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_setting), context.getString(R.string.tip_query_info_7), paramCommand);
    }

    private void onStatusClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.status), context.getString(R.string.tip_query_info_4), statusCommand);
    }

    private void onGprsSetClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.tip_query_info_9), context.getString(R.string.tip_query_info_2), gprsSetCommand);
    }

    private void onAdvancedClick(View view) {
        showCustomCommandPop(device);
    }

    private void openOperationMode() {
        // Opens the operationMode route with the stored device as the device extra.
        Router.build("operationMode")
                .with("device", device).go(context);
    }

    /**
     * Precondition: value holds a comma, which onConfirmClick guarantees by joining the two
     * fields. With "10,30", the template is filled with "10,30", sport becomes "10" and static
     * becomes "30", and both are drained into params before sending. Without a comma, parts[1]
     * throws ArrayIndexOutOfBoundsException.
     */
    private void sendTimerCommand(String value) {
        String cmd = String.format(timerCommand, value);
        String[] parts = value.split(",");
        JsonCache.putValue("sport", parts[0]);
        JsonCache.putValue("static", parts[1]);
        String params = JsonCache.drainValuesAsJson();
        sendCommand(this.device.carId, 1, cmd, null, params);
    }

    private void showUploadIntervalPop(String title, String deviceId, String instruction, int defaultValue) {
        // The method reference adapts sendTimerCommand to the popup's single-string listener.
        AbstractUploadIntervalPop.OnPopListener listener = this::sendTimerCommand;

        // This anonymous subclass supplies the labels, the confirm button wiring and the input
        // validation.
        AbstractUploadIntervalPop pop = new AbstractUploadIntervalPop(this.context) {

            @Override
            protected void setEditTextStatus() {
                // Both fields get the same hint and the min unit, so both values are entered in
                // minutes.
                this.tvNum1.setText(TrackingSettingsPage.this.context.getString(R.string.upload_interval_moving));
                this.tvNum2.setText(TrackingSettingsPage.this.context.getString(R.string.upload_interval_stationary));
                this.num1Et.setHint(TrackingSettingsPage.this.context.getString(R.string.tip_interval));
                this.num2Et.setHint(TrackingSettingsPage.this.context.getString(R.string.tip_interval));
                this.unit1Tv.setText(TrackingSettingsPage.this.context.getString(R.string.min));
                this.unit2Tv.setText(TrackingSettingsPage.this.context.getString(R.string.min));
            }

            @Override
            protected void setPositiveAction() {
                // Binds the confirm button to onConfirmClick.
                this.mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> this.onConfirmClick(v));
            }

            private void onConfirmClick(View view) {
                // Does nothing when no listener is set. setListener is called before showPop
                // below.
                if (this.mListener != null) {
                    String value1Str = this.num1Et.getText().toString().trim();
                    String value2Str = this.num2Et.getText().toString().trim();

                    // Every failure path shows the same interval error tip and leaves the popup
                    // open; only a valid pair dismisses it.
                    if (TextUtils.isEmpty(value1Str) || TextUtils.isEmpty(value2Str)) {
                        TrackingSettingsPage.this.showErrorTip(TrackingSettingsPage.this.context.getString(R.string.tip_interval_error));
                    } else {
                        int min1;
                        int min2;
                        try {
                            // Text with non-digits, or numbers outside the int range, throws
                            // NumberFormatException and ends in the catch with the error tip.
                            min1 = Integer.parseInt(value1Str);
                            min2 = Integer.parseInt(value2Str);
                        } catch (NumberFormatException e) {
                            TrackingSettingsPage.this.showErrorTip(TrackingSettingsPage.this.context.getString(R.string.tip_interval_error));
                            return;
                        }

                        // Both values must lie in 5 to 18000 inclusive. For example, 4 and 18001
                        // are rejected, while 5 and 18000 pass.
                        if (min1 >= 5 && min1 <= 18000) {
                            if (min2 >= 5 && min2 <= 18000) {
                                // The trimmed texts are joined, not the parsed numbers, so "007"
                                // passes the check as 7 but is sent as "007".
                                String intervalStr = value1Str + "," + value2Str;
                                this.mListener.onResult(intervalStr);
                                this.dismiss();
                            } else {
                                TrackingSettingsPage.this.showErrorTip(TrackingSettingsPage.this.context.getString(R.string.tip_interval_error));
                            }
                        } else {
                            TrackingSettingsPage.this.showErrorTip(TrackingSettingsPage.this.context.getString(R.string.tip_interval_error));
                        }
                    }
                }
            }
        };

        // Passes the device, the raw template and the default to loadHistory before the listener
        // is set and the popup is shown.
        pop.loadHistory(deviceId, instruction, defaultValue);
        pop.setListener(listener);
        pop.showPop(title);
    }

    /**
     * Stores the device first, since every row handler reads it. It then attaches the basic and
     * query sections and, when the base flag allows, the custom section.
     */
    public void populate(Device data) {
        this.device = data;

        this.basicSection.setTitle(context.getString(R.string.basic_instructions));
        this.basicSection.setDescription("");
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.device_operation_mode)), this::onOperationModeClick);
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.timer)), this::onTimerClick);
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.edit_arlam_name)), this::onSosClick);
        this.basicSection.addItemView(createTextItemView(context.getString(R.string.restart)), this::onResetClick);
        this.basicSection.addTo(this.groupListView);

        this.advancedSection.setTitle(context.getString(R.string.query_command));
        this.advancedSection.setDescription("");
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.hard_ware_version)), this::onVersionClick);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.where)), this::onWhereClick);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.query_setting)), this::onParamClick);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.status)), this::onStatusClick);
        this.advancedSection.addItemView(createTextItemView(context.getString(R.string.tip_query_info_9)), this::onGprsSetClick);
        this.advancedSection.addTo(this.groupListView);

        // Skips the custom section when the base class flag is off.
        if (!this.customControlEnabled)
            return;
        this.extraSection.setTitle(this.context.getString(R.string.custom_function));
        this.extraSection.setDescription("");
        this.extraSection.addItemView(createTextItemView(this.context.getString(R.string.edit)), this::onAdvancedClick);
        this.extraSection.addTo(this.groupListView);
    }
}
