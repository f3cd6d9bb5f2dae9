/*
 * Builds the command list for one device and turns each tap into a dialog that sends a text
 * command for it. populateItems stores the Device every handler reads, then attaches a basic
 * section, an advanced query section and, when customControlEnabled is set, a custom-command
 * section. Upload interval is formatted here. The pop validates the seconds, then sendTimerMsg
 * fills the TIMER template, records uploadInterval in JsonCache and sends both through
 * sendCommand. Phone numbers, relay, reset, factory restore and queries are handed to inherited
 * pop helpers with fixed templates.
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
 * Command settings panel for device type 37.
 * Provides management for SOS and center numbers, relay control, upload interval,
 * and various informational and control commands.
 */
public class SmsCommandPanelType37 extends DeviceControlBase {
    /**
     * Set by populateItems; every handler dereferences car.carId, so a handler running before
     * populateItems would throw NullPointerException.
     */
    private Device car;
    // Command constants
    /**Query GPRS parameter settings**/
    private static String gprsSetCmd = "GPRSSET#";
    /** Set center phone number. */
    private static String centerCmd = "CENTER,A,%s#";

    /**
     * Has one %s placeholder and is passed unformatted, with type 37, to the inherited SOS pop.
     */
    private static String sosCmd = "SOS,A,%s#";
    /** Upload interval in seconds. */
    private static String timerCmd = "TIMER,%s#";
    /** Reboot device. */
    private static String powerOffCmd = "RESET#";
    /** Restore factory settings. */
    private static String fackreSetCmd = "FACTORY#";
    /** Turn on relay output. */
    private static String relayStartCmd = "RELAY,1#";
    /** Turn off relay output. */
    private static String relayCloseCmd = "RELAY,0#";
    /** Query firmware version. */
    private static String getVersionCmd = "VERSION#";
    /** Request current location. */
    private static String getLocationCmd = "WHERE#";
    /** Get parameter settings. */
    private static String getParamCmd = "PARAM#";
    /** Query device status. */
    private static String getStatusCmd = "STATUS#";

    /**
     * Given to loadHistory as the type; it equals the 37 used by the other handlers.
     */
    private int interval = 37;

    public SmsCommandPanelType37(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }


    /**
     * Both phone handlers take the tapped View only to match the click callback, and pass their
     * unformatted template with type 37.
     */
    private void centerNumSetting(View view) {
        showCenterPhoneSettingPop(car.carId, context.getString(R.string.center_number), centerCmd, 37);
    }

    private void sosNumSetting(View view) {
        showSosPhoneSettingPop(car.carId, context.getString(R.string.sos_number), sosCmd, 37);
    }

    /**
     * Bound to the GPRS row of the advanced section; sends GPRSSET# through showToggleInfoPop.
     */
    private void getCurrentSettingParam(View view) {
        showToggleInfoPop(car.carId, context.getString(R.string.current_gprs_set), context.getString(R.string.device_current_gprs), gprsSetCmd);
    }

    /**
     * Passes the whole Device rather than only its carId to the custom-command pop.
     */
    private void queryLocation(View view) {
        showCustomCommandPop(car);
    }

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
     * Integer.parseInt("37") yields 37, the same type value as the other handlers. Both relay
     * commands go to showOilElectricitySettingPop in one call.
     */
    private void prohibitOil(View view) {
        showOilElectricitySettingPop(car.carId, relayStartCmd, relayCloseCmd, Integer.parseInt("37"));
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
     * Creates an anonymous AbstractUploadIntervalPop: a single seconds field, a validating confirm
     * button, and a listener that forwards accepted text to sendTimerMsg. command and type feed
     * only loadHistory.
     */
    private void showUploadIntervalPop(String title, String carId, String command, int type) {
        AbstractUploadIntervalPop.OnPopListener listener = this::sendTimerMsg;
        AbstractUploadIntervalPop pop = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(SmsCommandPanelType37.this.context.getString(R.string.upload_interval_setting));
                num1Et.setHint(SmsCommandPanelType37.this.context.getString(R.string.upload_interval_val));
                unit1Tv.setText(SmsCommandPanelType37.this.context.getString(R.string.second));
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
                        showErrorTip(SmsCommandPanelType37.this.context.getString(R.string.valid_command_param));
                        return;
                    }
                    int num;
                    // Non-numeric text and values outside int range, such as 99999999999, throw
                    // NumberFormatException and show the same tip.
                    try {
                        num = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        showErrorTip(SmsCommandPanelType37.this.context.getString(R.string.valid_command_param));
                        return;
                    }
                    // Accepts 3 to 10800 inclusive: 3 and 10800 pass, 2 and 10801 show the tip.
                    // The trimmed text is forwarded, not the parsed int, so 030 stays 030.
                    if (num >= 3 && num <= 10800) {
                        mListener.onResult(numStr);
                        dismiss();
                    } else {
                        showErrorTip(SmsCommandPanelType37.this.context.getString(R.string.valid_command_param));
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
     * Formats the single placeholder, so 120 becomes "TIMER,120#".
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

        basicSection.addItemView(createTextItemView(context.getString(R.string.center_number)), this::centerNumSetting);

        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_number)), this::sosNumSetting);

        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval_setting)), this::setUploadInterval);

        basicSection.addItemView(createTextItemView(context.getString(R.string.power_off)), this::powerOff);

        basicSection.addItemView(createTextItemView(context.getString(R.string.restore_factory)), this::restoreFactory);

        basicSection.addItemView(createTextItemView(context.getString(R.string.relay_control)), this::prohibitOil);

        // The basic section is attached only after all six rows are added.
        basicSection.addTo(groupListView);


        advancedSection.setTitle(context.getString(R.string.advanced_settings));
        advancedSection.setDescription("");

        advancedSection.addItemView(createTextItemView(context.getString(R.string.use_version)), this::showCurrentVersion);

        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_location)), this::showCurrentLocation);

        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_param)), this::showCurrentReportParam);

        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_status)), this::showCurrentStatus);

        advancedSection.addItemView(createTextItemView(context.getString(R.string.current_gprs_set)), this::getCurrentSettingParam);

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
