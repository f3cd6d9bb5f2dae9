/*
 * Dialog for choosing, per alarm type, whether alerts go to the platform and whether they also go
 * by SMS; it loads the current choices through three device parameter queries and returns the new
 * ones to a listener on confirm. Each switch listener mirrors its switch into the platformNotifics
 * or smsNotifics byte array, or into the separate power-off byte. The listeners also couple the
 * two channels: turning an SMS switch on turns on its platform switch, and turning a platform
 * switch off turns off its SMS switch. setQueryParam stores the device and command values and
 * starts the queries, whose callbacks set the bound switches; this fires the same listeners and so
 * fills the arrays. On confirm, unless a query failed, the arrays are joined into comma-separated
 * strings and passed to OnPopListener.onResult together with the power-off flag.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警收藏设置
 */
public class AlarmCollectionsSettingPop extends DialogFragment {


    @BindView(R.id.title_sos_iv)
    ImageView titleSOSIv;
    @BindView(R.id.title_power_off_iv)
    ImageView titlePowerOffIv;
    @BindView(R.id.title_oil_iv)
    ImageView titleOilIv;
    @BindView(R.id.title_acc_iv)
    ImageView titleACCIv;
    @BindView(R.id.platform_notific_sos_sc)
    SwitchCompat platformNotificSOSSC;
    @BindView(R.id.platform_notific_power_off_sc)
    SwitchCompat platformNotificPowerOffSC;
    @BindView(R.id.platform_notific_oil_sc)
    SwitchCompat platformNotificOilSC;
    @BindView(R.id.platform_notific_acc_sc)
    SwitchCompat platformNotificACCSC;
    @BindView(R.id.platform_notific_undervoltage_sc)
    SwitchCompat platformNotificUndervoltageSC;
    @BindView(R.id.platform_notific_overpressure_sc)
    SwitchCompat platformNotificOverpressureSC;
    @BindView(R.id.platform_notific_pRD_sc)
    SwitchCompat platformNotificPRDSC;
    @BindView(R.id.sms_notific_sos_sc)
    SwitchCompat smsNotificSOSSC;
    @BindView(R.id.sms_notific_power_off_sc)
    SwitchCompat smsNotificPowerOffSC;
    @BindView(R.id.sms_notific_oil_sc)
    SwitchCompat smsNotificOilSC;
    @BindView(R.id.sms_notific_acc_sc)
    SwitchCompat smsNotificACCSC;

    //平台通知分别是：sos/欠压/超压/油电/ACC/PRD
    private byte[] platformNotifics = {(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    //短信通知分别是：sos/断电/油电/ACC
    private byte[] smsNotifics = {(byte) 0, (byte) 0, (byte) 0, (byte) 0};
    /**
     * Kept apart from platformNotifics; it becomes the third onResult argument, "0" or "1".
     */
    private byte platformNotificPowerOffStatus;//平台-断电通知
    /**
     * Built only on confirm from platformNotifics, for example "1,0,0,1,0,0".
     */
    private String platformStatusStr;//平台-通知，字符串数组格式
    /**
     * Built only on confirm from smsNotifics, for example "0,1,0,0".
     */
    private String smsStatusStr;//短信-通知，字符串数组格式
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Device id passed to every query; set by setQueryParam together with the three command fields
     * below.
     */
    private String mCarId;
    private String mPlatformCommand;
    private String mSMSCommand;
    private String mPowerOffCommand;
    /**
     * Receives the result; set it with setListener before confirm is tapped, because onViewClicked
     * calls it directly.
     */
    public OnPopListener mListener;
    private int mDeviceType;
    /**
     * Reset to false by setQueryParam and set by any of the three query failure callbacks.
     */
    private boolean mLoadFailed;//查询失败时不提交(无记录时缺键的JSONException不算)

    //平台-断电通知
    private void onPlatformPowerOffChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking also unchecks the SMS power-off switch, whose own listener then clears
        // smsNotifics[1]; checking leaves the SMS switch alone.
        if (b) {
            platformNotificPowerOffStatus = 1;
        } else {
            platformNotificPowerOffStatus = 0;
            if (smsNotificPowerOffSC.isChecked()) {
                smsNotificPowerOffSC.setChecked(false);
            }
        }
    }

    //平台-SOS通知
    private void onPlatformSOSChanged(CompoundButton compoundButton, boolean b) {
        // Platform SOS is slot 0; unchecking it also unchecks SMS SOS, which clears
        // smsNotifics[0].
        if (b) {
            platformNotifics[0] = 1;
        } else {
            platformNotifics[0] = 0;
            if (smsNotificSOSSC.isChecked()) {
                smsNotificSOSSC.setChecked(false);
            }
        }
    }

    //平台-欠压通知
    private void onPlatformUndervoltageChanged(CompoundButton compoundButton, boolean b) {
        // Slot 1 has no SMS counterpart, so only the array changes.
        if (b) {
            platformNotifics[1] = 1;
        } else {
            platformNotifics[1] = 0;
        }
    }

    //平台-超压通知
    private void onPlatformOverpressureChanged(CompoundButton compoundButton, boolean b) {
        // Slot 2, likewise without an SMS counterpart.
        if (b) {
            platformNotifics[2] = 1;
        } else {
            platformNotifics[2] = 0;
        }
    }

    //平台-油电通知
    private void onPlatformOilChanged(CompoundButton compoundButton, boolean b) {
        // Slot 3; unchecking also unchecks SMS oil, clearing smsNotifics[2].
        if (b) {
            platformNotifics[3] = 1;
        } else {
            platformNotifics[3] = 0;
            if (smsNotificOilSC.isChecked()) {
                smsNotificOilSC.setChecked(false);
            }
        }
    }

    //平台-ACC通知
    private void onPlatformACCChanged(CompoundButton compoundButton, boolean b) {
        // Slot 4; unchecking also unchecks SMS ACC, clearing smsNotifics[3].
        if (b) {
            platformNotifics[4] = 1;
        } else {
            platformNotifics[4] = 0;
            if (smsNotificACCSC.isChecked()) {
                smsNotificACCSC.setChecked(false);
            }
        }
    }

    //平台-PRD通知
    private void onPlatformPRDChanged(CompoundButton compoundButton, boolean b) {
        // Slot 5, with no SMS counterpart.
        if (b) {
            platformNotifics[5] = 1;
        } else {
            platformNotifics[5] = 0;
        }
    }

    //短信-SOS通知
    private void onSmsSOSChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking SMS leaves the platform switch as it is; with the platform handlers this
        // keeps every checked SMS alarm backed by a checked platform alarm.
        if (b) {
            smsNotifics[0] = 1;//在勾选短信SOS的时候同时勾选平台SOS
            platformNotificSOSSC.setChecked(true);
        } else {
            smsNotifics[0] = 0;
        }
    }

    //短信-断电通知
    private void onSmsPowerOffChanged(CompoundButton compoundButton, boolean b) {
        // SMS power-off is slot 1 of smsNotifics but pairs with platformNotificPowerOffStatus, not
        // with a platformNotifics slot.
        if (b) {
            smsNotifics[1] = 1;//在勾选短信断电的时候同时勾选平台断电
            platformNotificPowerOffSC.setChecked(true);
        } else {
            smsNotifics[1] = 0;
        }
    }

    //短信-油电通知
    private void onSmsOilChanged(CompoundButton compoundButton, boolean b) {
        // SMS oil is slot 2 and pairs with platform slot 3.
        if (b) {
            smsNotifics[2] = 1;//在勾选短信油电的时候同时勾选平台油电
            platformNotificOilSC.setChecked(true);
        } else {
            smsNotifics[2] = 0;
        }
    }

    //短信-ACC通知
    private void onSmsACCChanged(CompoundButton compoundButton, boolean b) {
        // SMS ACC is slot 3 and pairs with platform slot 4.
        if (b) {
            smsNotifics[3] = 1;//在勾选短信ACC的时候同时勾选平台ACC
            platformNotificACCSC.setChecked(true);
        } else {
            smsNotifics[3] = 0;
        }
    }

    //短信-报警通知
    private void addSMSAction() {
        // A CompoundButton listener fires only when the checked state actually changes, so a query
        // result of "0" on a switch that is already off leaves its slot at its starting 0.
        smsNotificSOSSC.setOnCheckedChangeListener((compoundButton, b) -> onSmsSOSChanged(compoundButton, b));
        smsNotificPowerOffSC.setOnCheckedChangeListener((compoundButton, b) -> onSmsPowerOffChanged(compoundButton, b));
        smsNotificOilSC.setOnCheckedChangeListener((compoundButton, b) -> onSmsOilChanged(compoundButton, b));
        smsNotificACCSC.setOnCheckedChangeListener((compoundButton, b) -> onSmsACCChanged(compoundButton, b));
    }

    //平台-报警通知
    private void addPlatformAction() {
        // These listeners also run when the query callbacks call setChecked, so loaded states
        // reach the arrays without separate code.
        platformNotificPowerOffSC.setOnCheckedChangeListener((compoundButton, b) -> onPlatformPowerOffChanged(compoundButton, b));
        platformNotificSOSSC.setOnCheckedChangeListener((compoundButton, b) -> onPlatformSOSChanged(compoundButton, b));
        platformNotificUndervoltageSC.setOnCheckedChangeListener((compoundButton, b) -> onPlatformUndervoltageChanged(compoundButton, b));
        platformNotificOverpressureSC.setOnCheckedChangeListener((compoundButton, b) -> onPlatformOverpressureChanged(compoundButton, b));
        platformNotificOilSC.setOnCheckedChangeListener((compoundButton, b) -> onPlatformOilChanged(compoundButton, b));
        platformNotificACCSC.setOnCheckedChangeListener((compoundButton, b) -> onPlatformACCChanged(compoundButton, b));
        platformNotificPRDSC.setOnCheckedChangeListener((compoundButton, b) -> onPlatformPRDChanged(compoundButton, b));
    }

    //SOS图标点击
    private void onSOSIconClicked(View view) {
        showTips(titleSOSIv);
    }

    //断电图标点击
    private void onPowerOffIconClicked(View view) {
        showTips(titlePowerOffIv);
    }

    //油电图标点击
    private void onOilIconClicked(View view) {
        showTips(titleOilIv);
    }

    //ACC图标点击
    private void onACCIconClicked(View view) {
        showTips(titleACCIv);
    }

    //图标点击展示文案
    private void showTips(View view) {
        // A new tip popup is built on every tap; every icon shows the same text, and only the
        // anchor differs: it drops below the tapped icon, aligned to its start edge.
        WarningTipPop mPop = new WarningTipPop(getContext());
        mPop.setWarningTip(getString(R.string.warn_alarm_setting_tip));
        PopupWindowCompat.showAsDropDown(mPop, view, 0, 0, Gravity.START);
    }


    private void initView() {
        // Runs only after binding, since it reads the bound icon and switch fields.
        titleSOSIv.setOnClickListener(view -> onSOSIconClicked(view));
        titlePowerOffIv.setOnClickListener(view -> onPowerOffIconClicked(view));
        titleOilIv.setOnClickListener(view -> onOilIconClicked(view));
        titleACCIv.setOnClickListener(view -> onACCIconClicked(view));

        addPlatformAction();
        addSMSAction();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog title and makes the window background transparent, so only the
        // inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_alarm_collections_setting, container, false);
        // Binding has to come before initView, which uses the fields; it also wires the confirm
        // and cancel clicks to onViewClicked.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the view fields to null and removes the button click listeners.
        unbinder.unbind();
    }

    /**
     * 查询平台-通知设置
     * 查询SOS/欠压/超压/油电/ACC/PRD,0未选中,1选中
     */
    private void loadPlatformNotice() {
        // Queues the key derived from mPlatformCommand in JsonCache and drains the queue into the
        // JSON string sent as the query.
        JsonCache.addKey(CommandEncoder.toParamKey(mPlatformCommand));
        String accJson = JsonCache.drainKeysAsJson();
        // The query carries the device id, the key JSON, the current token and the device type.
        DeviceControlBase.queryParam(mCarId, accJson, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int rspStatus, JSONObject results) throws JSONException {

                // JSONObject.getString throws JSONException for a missing key, and all six reads
                // come before any setChecked, so one missing key leaves every platform switch
                // unchanged.
                String sos = results.getString("SOSPlat");
                String underVoltage = results.getString("lowPlat");//欠压
                String overVoltage = results.getString("overPlat");//超压
                String oil = results.getString("oilPlat");//油电
                String acc = results.getString("ACCplat");
                String PRD = results.getString("positivePlat");

                // Each value is handled the same way: an empty value leaves the switch as it is,
                // "1" checks it, and any other value, such as "0", unchecks it.
                if (!TextUtils.isEmpty(sos)) {
                    if (sos.equals("1")) {
                        platformNotificSOSSC.setChecked(true);
                    } else {
                        platformNotificSOSSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(underVoltage)) {
                    if (underVoltage.equals("1")) {
                        platformNotificUndervoltageSC.setChecked(true);
                    } else {
                        platformNotificUndervoltageSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(overVoltage)) {
                    if (overVoltage.equals("1")) {
                        platformNotificOverpressureSC.setChecked(true);
                    } else {
                        platformNotificOverpressureSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(oil)) {
                    if (oil.equals("1")) {
                        platformNotificOilSC.setChecked(true);
                    } else {
                        platformNotificOilSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(acc)) {
                    if (acc.equals("1")) {
                        platformNotificACCSC.setChecked(true);
                    } else {
                        platformNotificACCSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(PRD)) {
                    if (PRD.equals("1")) {
                        platformNotificPRDSC.setChecked(true);
                    } else {
                        platformNotificPRDSC.setChecked(false);
                    }
                }
            }
            @Override
            public void onFailure(Throwable e) {
                // A JSONException, as from a missing key when nothing is stored, does not block
                // confirm; any other failure does.
                if (!(e instanceof JSONException)) mLoadFailed = true;
            }
        });
    }


    /**
     * 查询平台-断电通知
     */
    private void loadPowerOffNotice() {
        // Same request pattern as loadPlatformNotice, but only the power-off key is read from the
        // result.
        JsonCache.addKey(CommandEncoder.toParamKey(mPowerOffCommand));
        String alarmJson = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParam(mCarId, alarmJson, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int rspStatus, JSONObject results) throws JSONException {

                String powerOff = results.getString("powerPlat");

                // Unchecking here also unchecks SMS power-off through onPlatformPowerOffChanged.
                if (!TextUtils.isEmpty(powerOff)) {
                    if (powerOff.equals("1")) {
                        platformNotificPowerOffSC.setChecked(true);
                    } else {
                        platformNotificPowerOffSC.setChecked(false);
                    }
                }

            }

            @Override
            public void onFailure(Throwable e) {
                if (!(e instanceof JSONException)) mLoadFailed = true;
            }
        });
    }

    /**
     * 查询短信-通知设置
     * 查询SOS/断电/油电/ACC,0未选中,1选中
     */
    private void loadSMSNotice() {
        JsonCache.addKey(CommandEncoder.toParamKey(mSMSCommand));
        String alarmJson = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParam(mCarId, alarmJson, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int rspStatus, JSONObject results) throws JSONException {

                // Because of the switch coupling, a "1" here also checks the matching platform
                // switch, and a platform "0" handled later unchecks both; the final state depends
                // on which callback runs last.
                String sos = results.getString("SOSNote");
                String powerOff = results.getString("powerNote");
                String oil = results.getString("oilNote");
                String acc = results.getString("ACCNote");

                if (!TextUtils.isEmpty(sos)) {
                    if (sos.equals("1")) {
                        smsNotificSOSSC.setChecked(true);
                    } else {
                        smsNotificSOSSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(powerOff)) {
                    if (powerOff.equals("1")) {
                        smsNotificPowerOffSC.setChecked(true);
                    } else {
                        smsNotificPowerOffSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(oil)) {
                    if (oil.equals("1")) {
                        smsNotificOilSC.setChecked(true);
                    } else {
                        smsNotificOilSC.setChecked(false);
                    }
                }

                if (!TextUtils.isEmpty(acc)) {
                    if (acc.equals("1")) {
                        smsNotificACCSC.setChecked(true);
                    } else {
                        smsNotificACCSC.setChecked(false);
                    }
                }

            }

            @Override
            public void onFailure(Throwable e) {
                if (!(e instanceof JSONException)) mLoadFailed = true;
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                // After a failed query, confirm only closes the dialog and the listener is not
                // called.
                if (mLoadFailed) {
                    dismiss();
                    break;
                }
                //平台选中状态
                StringBuilder stringBuilder = new StringBuilder();
                // Joins the six platform bytes in slot order with commas and no trailing comma,
                // e.g. {1,0,0,1,0,0} gives "1,0,0,1,0,0".
                int length = platformNotifics.length;
                for (int i = 0; i < length; i++) {
                    stringBuilder.append(platformNotifics[i]);
                    if (i != length - 1) {
                        stringBuilder.append(",");
                    }
                }
                platformStatusStr = stringBuilder.toString();

                //短信选中状态
                StringBuilder builder = new StringBuilder();
                // Same join for the four SMS bytes, e.g. {0,1,0,0} gives "0,1,0,0".
                int smsLength = smsNotifics.length;
                for (int i = 0; i < smsLength; i++) {
                    builder.append(smsNotifics[i]);
                    if (i != smsLength - 1) {
                        builder.append(",");
                    }
                }
                smsStatusStr = builder.toString();


                // Appending "" turns the byte into its decimal text, "0" or "1".
                mListener.onResult(platformStatusStr, smsStatusStr, platformNotificPowerOffStatus + "");
                dismiss();
                break;
            case R.id.tv_cancel:
                // Cancel closes without calling the listener; dismissAllowingStateLoss still works
                // after the host has saved its state.
                this.dismissAllowingStateLoss();
                break;
        }
    }

    public interface OnPopListener {
        /**
         * Both strings list the 0/1 flags in the array slot orders; the third argument is the
         * platform power-off flag.
         */
        void onResult(String platformStatusStr, String smsStatusStr, String platformNotificPowerOffStatus);
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears mLoadFailed and then starts the platform, SMS and power-off queries in that order,
     * each with its own command key.
     */
    public void setQueryParam(String deviceId, String platformCommand, String smsCommand, String powerOffCommand, int type) {
        this.mCarId = deviceId;
        this.mPlatformCommand = platformCommand;
        this.mSMSCommand = smsCommand;
        this.mPowerOffCommand = powerOffCommand;
        this.mDeviceType = type;
        this.mLoadFailed = false;

        loadPlatformNotice();
        loadSMSNotice();
        loadPowerOffNotice();
    }
}
