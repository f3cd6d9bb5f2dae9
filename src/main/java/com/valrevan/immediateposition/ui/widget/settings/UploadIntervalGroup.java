/*
 * Builds a settings list for one device covering phone numbers, the upload interval, resets and
 * read-only queries. bindDevice stores the device and adds a basic section, an advanced section
 * and an optional custom section, with each row wired to a handler that opens a pop-up. The
 * upload-interval row uses a local pop-up that checks 3 to 10800 and then sends a TIMER command
 * with JSON drained from JsonCache. The interval field reaches only that pop-up, while the center
 * and SOS pop-ups always get 70. bindDevice must run first because every handler reads device.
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

public class UploadIntervalGroup extends DeviceControlBase {
    /**
     * Templates with %s are filled by String.format, and the others are sent exactly as written.
     */
    private static String cmdCenterFormat = "CENTER,A,%s#";
    private static String cmdSosFormat = "SOS,A,%s#";
    private static String cmdTimerFormat = "TIMER,%s#";
    private static String cmdReset = "RESET#";
    private static String cmdFactoryReset = "FACTORY#";
    private static String cmdVersion = "VERSION#";
    private static String cmdWhere = "WHERE#";
    private static String cmdParam = "PARAM#";
    private static String cmdStatus = "STATUS#";
    private static String cmdGprsSet = "GPRSSET#";

    /**
     * Defaults to 70 and is replaced by setInterval, for example to 52 by Interval52Group. Only
     * clickUploadInterval reads it.
     */
    private int interval = 70;
    private Device device;

    public UploadIntervalGroup(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void clickCenter(View anchor) {
        // Passes a fixed 70 instead of the interval field, so setInterval has no effect on this
        // pop-up.
        showCenterPhoneSettingPop(device.carId, context.getString(R.string.command_center_set), cmdCenterFormat, 70);
    }

    /**
     * Opens the SOS-number pop-up with the SOS template and the same fixed 70.
     */
    private void clickSos(View anchor) {
        showSosPhoneSettingPop(device.carId,
                context.getString(R.string.strSettingSosPhone),
                cmdSosFormat, 70);
    }

    private void clickDeviceDetail(View anchor) {
        showCustomCommandPop(device);
    }

    private void clickUploadInterval(View anchor) {
        showUploadIntervalPop(
                context.getString(R.string.txt_report_interval_time),
                device.carId, cmdTimerFormat, interval);
    }

    private void clickReset(View anchor) {
        showSetInfoPop(device.carId,
                context.getString(R.string.strReset),
                context.getString(R.string.command_reset),
                cmdReset, null);
    }

    /**
     * Confirms and then sends FACTORY#, with null as its last argument, as the reset row does.
     */
    private void clickFactoryReset(View anchor) {
        showSetInfoPop(device.carId,
                context.getString(R.string.txt_recovery_factory_settings),
                context.getString(R.string.command_factory),
                cmdFactoryReset, null);
    }

    private void clickVersion(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.command_version_get),
                context.getString(R.string.command_get_info),
                cmdVersion);
    }

    private void clickWhere(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.command_where_get),
                context.getString(R.string.command_where),
                cmdWhere);
    }

    private void clickParam(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.txt_read_param),
                context.getString(R.string.command_param),
                cmdParam);
    }

    private void clickStatus(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.setting_read_state),
                context.getString(R.string.command_status),
                cmdStatus);
    }

    /**
     * Queries with GPRSSET#, a row this group has and the general group lacks.
     */
    private void clickGprsSet(View anchor) {
        showToggleInfoPop(device.carId,
                context.getString(R.string.txt_query_gprs),
                context.getString(R.string.command_gprsset),
                cmdGprsSet);
    }

    /**
     * Formats the TIMER command and records the same text under "uploadInterval". It then drains
     * the cached values so none remain for the next command. For example, "3600" gives
     * "TIMER,3600#".
     */
    private void sendUploadInterval(String param) {
        String command = String.format(cmdTimerFormat, param);
        JsonCache.putValue("uploadInterval", param);
        String cmdParamJson = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, cmdParamJson);
    }

    /**
     * Inline subclass of the abstract pop-up, with a wider range and different error and hint
     * strings than the general group.
     */
    private void showUploadIntervalPop(String title, String carId, String gpsCmd, int oilCmd) {
        AbstractUploadIntervalPop.OnPopListener listener = param -> sendUploadInterval(param);
        AbstractUploadIntervalPop pop = new AbstractUploadIntervalPop(context) {
            // Does nothing without a listener. Every rejected input shows the same error and keeps
            // the pop-up open.
            private void onOkClick(View v) {
                if (mListener != null) {
                    String param = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(param)) {
                        UploadIntervalGroup.this.showErrorTip(UploadIntervalGroup.this.context.getString(R.string.trs_invald_interval_time_error));
                        return;
                    }
                    int interval;
                    try {
                        interval = Integer.parseInt(param);
                    } catch (NumberFormatException e) {
                        UploadIntervalGroup.this.showErrorTip(UploadIntervalGroup.this.context.getString(R.string.trs_invald_interval_time_error));
                        return;
                    }
                    // Accepts 3 to 10800 inclusive, so "2" is rejected and "10800" is accepted.
                    if (interval < 3 || interval > 10800) {
                        UploadIntervalGroup.this.showErrorTip(UploadIntervalGroup.this.context.getString(R.string.trs_invald_interval_time_error));
                        return;
                    }
                    // Sends the trimmed text as typed, not the parsed int, and dismisses only
                    // after the listener returns.
                    mListener.onResult(param);
                    dismiss();
                }
            }

            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(UploadIntervalGroup.this.context.getString(R.string.txt_report_interval_time));
                num1Et.setHint(UploadIntervalGroup.this.context.getString(R.string.please_input_upload_interval_txt));
                unit1Tv.setText(UploadIntervalGroup.this.context.getString(R.string.time_second));
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                // The positive button goes through onOkClick, so nothing is sent without
                // validation.
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> onOkClick(v));
            }
        };
        pop.loadHistory(carId, gpsCmd, oilCmd);
        pop.setListener(listener);
        pop.showPop(title);
    }

    /**
     * Stores the device and builds the rows. Unlike the other groups it has no list setup, because
     * this group has no sensitivity pop-up.
     */
    public void bindDevice(Device device) {
        this.device = device;
        // 基本设置组
        basicSection.setTitle(context.getString(R.string.user_setting));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.command_center_set)), this::clickCenter);
        basicSection.addItemView(createTextItemView(context.getString(R.string.strSettingSosPhone)), this::clickSos);
        basicSection.addItemView(createTextItemView(context.getString(R.string.txt_report_interval_time)), this::clickUploadInterval);
        basicSection.addItemView(createTextItemView(context.getString(R.string.strReset)), this::clickReset);
        basicSection.addItemView(createTextItemView(context.getString(R.string.txt_recovery_factory_settings)), this::clickFactoryReset);
        basicSection.addTo(groupListView);

        // 高级设置组
        advancedSection.setTitle(context.getString(R.string.advanced_setting));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_version_get)), this::clickVersion);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_where_get)), this::clickWhere);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.txt_read_param)), this::clickParam);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.setting_read_state)), this::clickStatus);
        advancedSection.addItemView(createTextItemView(context.getString(R.string.txt_query_gprs)), this::clickGprsSet);
        advancedSection.addTo(groupListView);

        // 自定义控制组（条件显示）
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.custom_control));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.step_custom)), this::clickDeviceDetail);
            extraSection.addTo(groupListView);
        }
    }

    /**
     * Takes effect on the next tap of the upload-interval row.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }
}
