/*
 * Builds a short command list for one device: a basic section for upload interval, reset and
 * factory restore, an advanced section of queries, and, when customControlEnabled is set, a
 * custom-command section. populateItems must run first because it stores the Device whose carId
 * every handler reads. Only the upload interval is formatted here. The pop validates the seconds,
 * then sendTimerMsg fills the TIMER template, records uploadInterval in JsonCache and sends both
 * through sendCommand. Other rows pass fixed commands to inherited pop helpers.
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

/**
 * Command panel for device type 39.
 * Offers controls such as setting the upload interval, rebooting the device,
 * and performing diagnostics like querying the current version or location.
 */
public class SmsCommandPanelType39 extends DeviceControlBase {
    /**
     * Set by populateItems; a handler running before it would throw NullPointerException on
     * car.carId.
     */
    private Device car;
    // Commands used by type 39 devices
    /** Upload interval in seconds. */
    private static String timerCmd = "TIMER,%s#";
    /** Reboot device. */
    private static String powerOffCmd = "RESET#";
    /** Restore factory settings. */
    private static String fackreSetCmd = "FACTORY#";
    /** Query firmware version. */
    private static String getVersionCmd = "VERSION#";
    /** Request current location. */
    private static String getLocationCmd = "WHERE#";
    /** Get parameter settings. */
    private static String getParamCmd = "PARAM#";
    /** Query device status. */
    private static String getStatusCmd = "STATUS#";

    /**
     * Given to loadHistory as the type for the interval pop.
     */
    private int interval = 39;

    public SmsCommandPanelType39(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }


    /**
     * Takes the tapped View only so the method reference matches the click callback.
     */
    private void setUploadInterval(View view) {
        showUploadIntervalPop(context.getString(R.string.upload_interval_setting), car.carId, timerCmd, interval);
    }

    /**
     * Hands the reset warning and RESET# to showSetInfoPop, with null as the last argument.
     */
    private void powerOff(View view) {
        showSetInfoPop(car.carId, context.getString(R.string.power_off), context.getString(R.string.reset_warning), powerOffCmd, null);
    }

    /**
     * Same helper as powerOff with FACTORY# and the factory warning text.
     */
    private void restoreFactory(View view) {
        showSetInfoPop(car.carId, context.getString(R.string.restore_factory), context.getString(R.string.factory_warning), fackreSetCmd, null);
    }

    /**
     * The query handlers differ only in titles and command; each sends a fixed, parameterless
     * command through showToggleInfoPop.
     */
    private void showCurrentVersion(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.use_version), context.getString(R.string.device_use_version), getVersionCmd);
    }

    private void showCurrentLocation(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.current_location), context.getString(R.string.device_current_location), getLocationCmd);
    }

    private void showCurrentReportParam(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.current_param), context.getString(R.string.device_current_param), getParamCmd);
    }

    private void showCurrentStatus(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.current_status), context.getString(R.string.device_current_status), getStatusCmd);
    }

    /**
     * Passes the whole Device rather than only its carId to the custom-command pop.
     */
    private void queryLocation(View view) {
        showCustomCommandPop(car);
    }

    /**
     * Creates an anonymous AbstractUploadIntervalPop: a single seconds field, a validating confirm
     * button, and a listener that forwards the accepted text to sendTimerMsg. command and type
     * feed only loadHistory.
     */
    private void showUploadIntervalPop(String title, String carId, String command, int type) {
        AbstractUploadIntervalPop.OnPopListener listener = this::sendTimerMsg;
        AbstractUploadIntervalPop pop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(SmsCommandPanelType39.this.context.getString(R.string.upload_interval_setting));
                num1Et.setHint(SmsCommandPanelType39.this.context.getString(R.string.upload_interval_val));
                unit1Tv.setText(SmsCommandPanelType39.this.context.getString(R.string.second));
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> {
                    // With no listener set the click does nothing and the pop stays open.
                    if (mListener == null) return;
                    String numStr = num1Et.getText().toString().trim();
                    // Blank or whitespace-only input shows the error tip and keeps the pop open.
                    if (TextUtils.isEmpty(numStr)) {
                        showErrorTip(SmsCommandPanelType39.this.context.getString(R.string.valid_command_param));
                        return;
                    }
                    int num;
                    // Non-numeric text and values outside int range throw NumberFormatException
                    // and show the same tip.
                    try {
                        num = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        showErrorTip(SmsCommandPanelType39.this.context.getString(R.string.valid_command_param));
                        return;
                    }
                    // Accepts 3 to 10800 inclusive: 3 and 10800 pass, 2 and 10801 show the tip.
                    // The trimmed text is forwarded, so 030 stays 030.
                    if (num >= 3 && num <= 10800) {
                        mListener.onResult(numStr);
                        dismiss();
                    } else {
                        showErrorTip(SmsCommandPanelType39.this.context.getString(R.string.valid_command_param));
                    }
                });
            }
        };
        // History is loaded before the listener is attached and the pop is shown.
        pop.loadHistory(carId, command, type);
        pop.setListener(listener);
        pop.showPop(title);
    }

    /**
     * Formats the single placeholder, so 10 becomes "TIMER,10#".
     */
    private void sendTimerMsg(String num) {
        String cmd = String.format(timerCmd, num);
        // The value must be put before drainValuesAsJson so the JSON passed to sendCommand can
        // include it.
        JsonCache.putValue("uploadInterval", num);
        String json = JsonCache.drainValuesAsJson();
        this.sendCommand(car.carId, 1, cmd,null, json);
    }

    /**
     * Must run before any row is tapped, because every handler reads car.
     */
    public void populateItems(Device car) {
        this.car = car;

        basicSection.setTitle(context.getString(R.string.command_setting));
        basicSection.setDescription("");

        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval_setting)), this::setUploadInterval);

        basicSection.addItemView(createTextItemView(context.getString(R.string.power_off)), this::powerOff);

        basicSection.addItemView(createTextItemView(context.getString(R.string.restore_factory)), this::restoreFactory);

        basicSection.addTo(groupListView);


        advancedSection.setTitle(context.getString(R.string.advanced_settings));
        advancedSection.setDescription("");

        advancedSection.addItemView(createTextItemView(context.getString(R.string.use_version)), this::showCurrentVersion);

        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_location)), this::showCurrentLocation);

        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_param)), this::showCurrentReportParam);

        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_status)), this::showCurrentStatus);

        advancedSection.addTo(groupListView);

        // The custom-command section appears only when customControlEnabled is true.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_operation));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.query_location)), this::queryLocation);
            extraSection.addTo(groupListView);
        }
    }
}
