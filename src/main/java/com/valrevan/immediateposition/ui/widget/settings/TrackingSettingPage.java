/*
 * Builds a device settings screen whose rows open inherited dialogs or a local upload interval
 * pop. bindDevice must run first: it stores the device whose carId every handler uses, then adds
 * the basic, advanced and optional custom sections. The center phone, SOS, interval and relay
 * dialogs all receive uploadInterval as their code. That value can be changed through setInterval,
 * and each handler reads it when its row is tapped. Only the interval pop is defined here: it
 * checks the typed value before applyUploadInterval sends TIMER with it.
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

public class TrackingSettingPage extends DeviceControlBase {

    private Device device;
    private static String gprsCommand = "GPRSSET#";
    private static String centerCommand = "CENTER,A,%s#";
    private static String sosCommand = "SOS,A,%s#";
    private static String timerCommand = "TIMER,%s#";
    private static String resetCommand = "RESET#";
    private static String factoryCommand = "FACTORY#";
    private static String relayOnCommand = "RELAY,1#";
    private static String relayOffCommand = "RELAY,0#";

    private static String versionCommand = "VERSION#";
    private static String whereCommand = "WHERE#";
    private static String paramCommand = "PARAM#";
    private static String statusCommand = "STATUS#";

    /**
     * Defaults to 71; setInterval replaces it, and the new value applies from the next tap because
     * the handlers read it at click time.
     */
    private int uploadInterval = 71;

    public TrackingSettingPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onCenterClick(View view) {
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.center_phone_setting), centerCommand, uploadInterval);
    }

    private void onSosClick(View view) {
        showSosPhoneSettingPop(device.carId, context.getString(R.string.sos_setting), sosCommand, uploadInterval);
    }

    private void onGprsClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.query_gprs), context.getString(R.string.gprs_command_description), gprsCommand);
    }

    private void onManualClick(View view) {
        showCustomCommandPop(device);
    }

    private void onIntervalClick(View view) {
        showIntervalPop(context.getString(R.string.upload_interval), device.carId, timerCommand, uploadInterval);
    }

    private void onResetClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.reset), context.getString(R.string.reset_command), resetCommand, null);
    }

    private void onFactoryClick(View view) {
        showSetInfoPop(device.carId, context.getString(R.string.factory_reset), context.getString(R.string.factory_command), factoryCommand, null);
    }

    private void onRelayClick(View view) {
        showOilElectricitySettingPop(device.carId, relayOnCommand, relayOffCommand, uploadInterval);
    }

    private void onVersionClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.version_command), context.getString(R.string.get_version), versionCommand);
    }

    private void onWhereClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.where_command), context.getString(R.string.where_command_description), whereCommand);
    }

    private void onParamClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.param_command), context.getString(R.string.param_command_description), paramCommand);
    }

    private void onStatusClick(View view) {
        showToggleInfoPop(device.carId, context.getString(R.string.status_command), context.getString(R.string.status_command_description), statusCommand);
    }

    /**
     * Fills TIMER with the text exactly as accepted. "60" gives TIMER,60# and uploadInterval "60",
     * while "030" passes validation as 30 but is sent as TIMER,030#.
     */
    private void applyUploadInterval(String value) {
        String command = String.format(timerCommand, value);
        JsonCache.putValue("uploadInterval", value);
        String valueString = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, valueString);
    }

    /**
     * Loads history with the unfilled TIMER template and the given code, sets the listener, then
     * shows the pop. The listener must be set before the pop is shown, because the positive button
     * does nothing while mListener is null.
     */
    private void showIntervalPop(String title, String carId, String command, int commandCode) {
        AbstractUploadIntervalPop.OnPopListener listener = new AbstractUploadIntervalPop.OnPopListener() {
            @Override
            public void onResult(String value) {
                applyUploadInterval(value);
            }
        };
        AbstractUploadIntervalPop intervalPop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setPositiveAction() {
                // 范围值为 3~10800
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(view -> {
                    if (mListener != null) {
                        String value1 = num1Et.getText().toString().trim();
                        if (TextUtils.isEmpty(value1)) {
                            TrackingSettingPage.this.showErrorTip(TrackingSettingPage.this.context.getString(R.string.error_input_empty));
                            return;
                        }
                        int interval;
                        try {
                            // Text such as "abc", or numbers beyond int range, throw
                            // NumberFormatException and are rejected here.
                            interval = Integer.parseInt(value1);
                        } catch (NumberFormatException e) {
                            TrackingSettingPage.this.showErrorTip(TrackingSettingPage.this.context.getString(R.string.error_input_empty));
                            return;
                        }
                        // The range is 3 to 10800 inclusive: 2 and 10801 are rejected, 3 and 10800
                        // pass. Every rejection in this handler shows the same error_input_empty
                        // tip.
                        if (interval < 3 || interval > 10800) {
                            TrackingSettingPage.this.showErrorTip(TrackingSettingPage.this.context.getString(R.string.error_input_empty));
                            return;
                        }
                        // Hands on the trimmed text, not the parsed int, and dismisses only after
                        // valid input, so the user can correct a rejected value.
                        mListener.onResult(value1);
                        dismiss();
                    }
                });
            }

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(TrackingSettingPage.this.context.getString(R.string.upload_interval));
                num1Et.setHint(TrackingSettingPage.this.context.getString(R.string.indicator_input_time_interval));
                unit1Tv.setText(TrackingSettingPage.this.context.getString(R.string.unit_second));
                // Only one number field is used, so the second row is hidden.
                llNum2.setVisibility(View.GONE);
            }
        };

        intervalPop.loadHistory(carId, command, commandCode);
        intervalPop.setListener(listener);
        intervalPop.showPop(title);
    }

    /**
     * Call once per page: each call stores the device and adds all of its sections to
     * groupListView again. The GPRS query row appears only in the advanced section here.
     */
    public void bindDevice(Device device) {
        this.device = device;

        basicSection.setTitle(context.getString(R.string.basic_settings));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.center_phone_setting)), view -> onCenterClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_setting)), view -> onSosClick(view)); // SOS
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval)), view -> onIntervalClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset)), view -> onResetClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.factory_reset)), view -> onFactoryClick(view));
        basicSection.addItemView(createTextItemView(context.getString(R.string.relay_control)), view -> onRelayClick(view));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.advanced_settings));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.version_command)), view -> onVersionClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.where_command)), view -> onWhereClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.param_command)), view -> onParamClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.status_command)), view -> onStatusClick(view));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_gprs)), view -> onGprsClick(view));
        advancedSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_setting));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.custom_command)), view -> onManualClick(view));
            extraSection.addTo(groupListView);
        }
    }

    /**
     * Changes the code that later taps pass to the phone, interval and relay dialogs; the rows
     * already built stay unchanged.
     */
    public void setInterval(int interval) {
        uploadInterval = interval;
    }
}
