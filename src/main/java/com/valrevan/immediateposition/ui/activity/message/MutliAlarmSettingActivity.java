/*
 * Drives a notification-settings screen. On every resume it loads the push settings and the
 * alarm-type switch states from the API and copies them onto the switches, rows and labels. Each
 * switch tap sends the switch's new value to the server, together with the session token and the
 * JPush registration ID. If the call fails, or the result code is not 1, the tap handler flips the
 * switch back. The message-push switch also shows or hides the dependent alarm rows, and the ring
 * switch shows or hides the music row and updates `PosApp`'s `alarmEnabled` flag.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.device.TypeResources;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.AlarmType;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MutliAlarmSettingActivity extends MySwipBaseBackActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_alarm_type_number)
    TextView tv_alarm_type_number;
    @BindView(R.id.sc_message_push)
    SwitchCompat sc_message_push;
    @BindView(R.id.rl_normal_alarm)
    RelativeLayout rl_normal_alarm;
    @BindView(R.id.sc_alarm_notification)
    SwitchCompat sc_alarm_notification;
    @BindView(R.id.rl_command_alarm)
    RelativeLayout rl_command_alarm;
    @BindView(R.id.sc_order_alarm)
    SwitchCompat sc_order_alarm;
    @BindView(R.id.rl_record_alarm)
    RelativeLayout rl_record_alarm;
    @BindView(R.id.sc_recording)
    SwitchCompat sc_recording;
    @BindView(R.id.sc_ring)
    SwitchCompat sc_ring;
    @BindView(R.id.rl_music)
    RelativeLayout rl_music;
    @BindView(R.id.tv_music_name)
    TextView tv_music_name;


    /**
     * Holds the alarm-type states from the last successful load. It is cleared and refilled in
     * place, and `AlarmType` is given this same list object rather than a copy.
     */
    private List<AlarmSwitchState> alarmSwitchStates = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_mutli_alarm_setting);
        // Binding must come before `initToolbar` and `setSwitchListeners`, because both
        // dereference the bound view fields, which are null until then.
        ButterKnife.bind(this);
        initToolbar();
        setSwitchListeners();
    }

    /**
     * Click listeners are used instead of checked-change listeners because the `setChecked` calls
     * made when applying server responses do not fire an `OnClickListener`. Loaded values
     * therefore never echo back to the server as new requests.
     */
    private void setSwitchListeners() {
        sc_alarm_notification.setOnClickListener(this::onAlarmNotificationClick);
        sc_order_alarm.setOnClickListener(this::onOrderAlarmClick);
        sc_recording.setOnClickListener(this::onRecordingClick);
        sc_message_push.setOnClickListener(this::onMessagePushClick);
        sc_ring.setOnClickListener(this::onRingClick);

    }

    private void initToolbar() {
        ivBack.setOnClickListener(this::onBackClick);
        tvTitle.setText(R.string.message_setting);
    }

    /**
     * Sends the alarm-notification switch's new value. `SwitchCompat` toggles itself before the
     * click listener runs, so `isChecked()` already holds the state the user chose. Example: the
     * switch was off and is tapped, so `isChecked()` is true and 1 is sent. If the call fails, the
     * value flips back to false and the switch is unchecked again.
     */
    private void onAlarmNotificationClick(View v) {
        showLoadingDialog();
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            // A one-element array is used because the anonymous callback can only capture
            // effectively final locals, yet it must still flip this value when reverting.
            final boolean[] checked = {sc_alarm_notification.isChecked()};
            // The server takes an int flag here, 1 for on and 0 for off.
            int notifyType = checked[0] ? 1 : 0;
            AddressResolver.getApiService().updateAlarmNotify(AddressResolver.getToken(), JPushInterface.getRegistrationID(this), notifyType).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                    // A network failure reverts the switch to the state it had before the tap.
                    checked[0] = !checked[0];
                    showErrorTip(getString(R.string.op_failed));
                    setSwitchChecked(checked[0], sc_alarm_notification);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    // Only a result code of exactly 1 counts as success. A null response, a
                    // missing body or any other code falls into the revert branch.
                    if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                        showSuccessTip(getString(R.string.op_success));

                    } else {
                        checked[0] = !checked[0];
                        showErrorTip(getString(R.string.op_failed));
                    }
                    // Runs on both branches. After success it re-applies the value the switch
                    // already shows, and after failure it applies the reverted value.
                    setSwitchChecked(checked[0], sc_alarm_notification);
                }
            });
        } else {
            dismissLoadingDialog();
            setSwitchChecked(!sc_alarm_notification.isChecked(), sc_alarm_notification);
        }
    }

    /**
     * Follows the same tap, send and revert pattern as `onAlarmNotificationClick`, but for the
     * command-alarm switch and `setOrderNotify`.
     */
    private void onOrderAlarmClick(View v) {
        showLoadingDialog();
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            final boolean[] checked = {sc_order_alarm.isChecked()};
            int notifyType = checked[0] ? 1 : 0;
            AddressResolver.getApiService().updateOrderNotify(AddressResolver.getToken(), JPushInterface.getRegistrationID(this), notifyType).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                    checked[0] = !checked[0];
                    showErrorTip(getString(R.string.op_failed));
                    setSwitchChecked(checked[0], sc_order_alarm);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                        showSuccessTip(getString(R.string.op_success));

                    } else {
                        checked[0] = !checked[0];
                        showErrorTip(getString(R.string.op_failed));
                    }
                    setSwitchChecked(checked[0], sc_order_alarm);
                }
            });
        } else {
            dismissLoadingDialog();
            setSwitchChecked(!sc_order_alarm.isChecked(), sc_order_alarm);
        }
    }

    /**
     * Follows the same pattern for the recording switch, sending its 1/0 value through
     * `setVoiceNotify`.
     */
    private void onRecordingClick(View v) {
        showLoadingDialog();
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            final boolean[] isOpen = {sc_recording.isChecked()};
            int notifyType = isOpen[0] ? 1 : 0;
            AddressResolver.getApiService().updateVoiceNotify(AddressResolver.getToken(), JPushInterface.getRegistrationID(this), notifyType).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                    showErrorTip(getString(R.string.op_failed));
                    isOpen[0] = !isOpen[0];
                    setSwitchChecked(isOpen[0], sc_recording);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                        showSuccessTip(getString(R.string.op_success));
                    } else {
                        isOpen[0] = !isOpen[0];
                        showErrorTip(getString(R.string.op_failed));
                    }
                    setSwitchChecked(isOpen[0], sc_recording);
                }
            });
        } else {
            dismissLoadingDialog();
            setSwitchChecked(!sc_recording.isChecked(), sc_recording);
        }
    }

    /**
     * Unlike the other switches, the push switch sends a boolean rather than 1/0. After every
     * outcome it also re-applies the dependent row visibility through `updateAlarmItems`, so those
     * rows always match the switch's final state.
     */
    private void onMessagePushClick(View v) {
        showLoadingDialog();
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            final boolean[] isOpen = {sc_message_push.isChecked()};
            AddressResolver.getApiService().updatePushOpen(AddressResolver.getToken(), JPushInterface.getRegistrationID(this), isOpen[0]).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                    showErrorTip(getString(R.string.op_failed));
                    isOpen[0] = !isOpen[0];
                    setSwitchChecked(isOpen[0], sc_message_push);
                    // The rows follow the reverted value, so a failed attempt to turn push off
                    // leaves the alarm rows visible.
                    updateAlarmItems(isOpen[0]);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                        showSuccessTip(getString(R.string.op_success));
                    } else {
                        isOpen[0] = !isOpen[0];
                        showErrorTip(getString(R.string.op_failed));
                    }
                    setSwitchChecked(isOpen[0], sc_message_push);
                    updateAlarmItems(isOpen[0]);
                }
            });
        } else {
            dismissLoadingDialog();
            setSwitchChecked(!sc_message_push.isChecked(), sc_message_push);
        }
    }

    /**
     * When the ring switch is on, the server is told that disturb is false, and the reverse when
     * it is off. The music row is shown or hidden together with the switch on every outcome.
     */
    private void onRingClick(View v) {
        showLoadingDialog();
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            final boolean[] isOpen = {sc_ring.isChecked()};
            // the server takes the "disturb" flag, the inverse of the ring switch
            AddressResolver.getApiService().updatePushDisturb(AddressResolver.getToken(), JPushInterface.getRegistrationID(this), !isOpen[0]).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoadingDialog();
                    showErrorTip(getString(R.string.op_failed));
                    isOpen[0] = !isOpen[0];
                    setMusicVisibility(isOpen[0]);
                    setSwitchChecked(isOpen[0], sc_ring);
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoadingDialog();
                    if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                        showSuccessTip(getString(R.string.op_success));
                        // The app-wide flag is updated only after the server confirms, and it
                        // holds the ring switch's on/off value.
                        PosApp.getInstance().alarmEnabled = isOpen[0];
                    } else {
                        isOpen[0] = !isOpen[0];
                        showErrorTip(getString(R.string.op_failed));
                    }
                    setMusicVisibility(isOpen[0]);
                    setSwitchChecked(isOpen[0], sc_ring);
                }
            });
        } else {
            dismissLoadingDialog();
            setSwitchChecked(!sc_ring.isChecked(), sc_ring);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Fetches the per-type alarm switches for the device's language tag. It calls `hideLoading`
     * without calling `showLoading` itself, relying on `loadPushInfo`, which runs just before it
     * in `onResume`. A failure or an empty body leaves the list and the label unchanged.
     */
    private void loadAlarmSwitchStates() {
        AddressResolver.getApiService().getAlarmSwitchStates(AddressResolver.getToken(), DeviceUtils.getLanguageTag()).enqueue(new Callback<UResponse<List<AlarmSwitchState>>>() {
            @Override
            public void onFailure(Call<UResponse<List<AlarmSwitchState>>> call, Throwable t) {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call<UResponse<List<AlarmSwitchState>>> call, Response<UResponse<List<AlarmSwitchState>>> response) {
                dismissLoadingDialog();
                if (response != null && response.body() != null && response.body().getData() != null) {
                    alarmSwitchStates.clear();
                    // Counts only the states that are open and whose type passes
                    // `TypeResources.isInFirstSet`. Every state is still stored in the list.
                    int size = 0;
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        AlarmSwitchState state = response.body().getData().get(i);
                        alarmSwitchStates.add(state);
                        if (state.isOpen && TypeResources.isInFirstSet(state.type)) {
                            size++;
                        }
                    }
                    // This assigns the same list object, so the next refresh's `clear()` also
                    // empties what `AlarmType` holds until the loop refills it.
                    AlarmType.instance().alarmTypeList = alarmSwitchStates;
                    // The label is the count followed directly by the `alarm_item` string. For
                    // example, five states of which two are open and in the first set give "2"
                    // plus that string.
                    String sb = size +
                            getResources()
                                    .getString(R.string.alarm_item);
                    tv_alarm_type_number.setText(sb);
                }
            }
        });
    }

    /**
     * Reads the stored push settings for this registration ID and applies them to every switch.
     * Nothing is requested when the token is empty.
     */
    private void loadPushInfo() {
        showLoadingDialog();
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            AddressResolver.getApiService().getPushInfo(AddressResolver.getToken(), JPushInterface.getRegistrationID(this)).enqueue(new Callback<UResponse<PushInfo>>() {
                @Override
                public void onFailure(Call<UResponse<PushInfo>> call, Throwable t) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call<UResponse<PushInfo>> call, Response<UResponse<PushInfo>> response) {
                    dismissLoadingDialog();
                    if (response != null && response.body() != null && response.body().getData() != null) {
                        // The push flag is applied first, and `updateAlarmItems` then sets the
                        // visibility of the rows that hold the other switches.
                        boolean isOpen = response.body().getData().isOpen;

                        setSwitchChecked(isOpen, sc_message_push); //应用内推送是否开启
                        updateAlarmItems(isOpen);

                        // These settings arrive as ints, and only a value of exactly 1 turns a
                        // switch on.
                        boolean alarm_notification_enable = response.body().getData().alarmNotify == 1;
                        setSwitchChecked(alarm_notification_enable, sc_alarm_notification); //告警通知

                        boolean order_alarm_enable = response.body().getData().orderNotify == 1;
                        setSwitchChecked(order_alarm_enable, sc_order_alarm); //指令告警

                        boolean recording_enable = response.body().getData().voiceNotify == 1;
                        setSwitchChecked(recording_enable, sc_recording); //录音语音

                        // The server stores disturb, so the ring switch is shown as its inverse.
                        boolean ring_enable = !response.body().getData().disturb;
                        setSwitchChecked(ring_enable, sc_ring);//铃声
                        setMusicVisibility(ring_enable);
                        PosApp.getInstance().alarmEnabled = ring_enable;
                        showMusicName(response.body().getData().ring);
                    } else {
                        // When no data arrives, only the music label is reset; all switches keep
                        // their current state.
                        tv_music_name.setText(getResources().getString(R.string.no_voice));
                    }
                }
            });
        }
    }

    /**
     * Maps the server's ring code to a label: codes 0 to 5 each have their own string, and any
     * other value, negatives included, shows the `no_voice` string.
     */
    private void showMusicName(int type) {
        if (type == 0) {
            tv_music_name.setText(getResources().getString(R.string.system_music));
        } else if (type == 1) {
            tv_music_name.setText(getResources().getString(R.string.fast_circulation));
        } else if (type == 2) {
            tv_music_name.setText(getResources().getString(R.string.abduction_alarm));
        } else if (type == 3) {
            tv_music_name.setText(getResources().getString(R.string.speed_alarm));
        } else if (type == 4) {
            tv_music_name.setText(getResources().getString(R.string.fortification_alarm));
        } else if (type == 5) {
            tv_music_name.setText(getResources().getString(R.string.check_vibration_alarm));
        } else {
            tv_music_name.setText(getResources().getString(R.string.no_voice));
        }
    }

    /**
     * Rows are only hidden when push is off. When push is on, the normal row is always shown, but
     * the command and recording rows are shown only with the permission. Without it they keep
     * whatever visibility they already had.
     */
    private void updateAlarmItems(boolean isOpen) {
        if (isOpen) {
            if (PermissionUtils.hasPermission("device:remote:control")) {
                rl_command_alarm.setVisibility(View.VISIBLE); //指令告警权限
                rl_record_alarm.setVisibility(View.VISIBLE);//录音语音权限
            }
            rl_normal_alarm.setVisibility(View.VISIBLE); //通知告警
        } else {
            rl_normal_alarm.setVisibility(View.GONE);
            rl_command_alarm.setVisibility(View.GONE);
            rl_record_alarm.setVisibility(View.GONE);
        }
    }

    private void setSwitchChecked(boolean check, SwitchCompat switchCompat) {
        switchCompat.setChecked(check);
    }

    private void setMusicVisibility(boolean show) {
        if (show) {
            rl_music.setVisibility(View.VISIBLE);
        } else {
            rl_music.setVisibility(View.GONE);
        }
    }

    /**
     * Reloading here, rather than only in `onCreate`, refreshes the screen when the user returns
     * from the music or alert-option screens opened by `onViewClicked`.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPushInfo();
        loadAlarmSwitchStates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This single handler serves both clickable rows and picks the route by view ID. The binding
     * class registers it on those rows.
     */
    @OnClick({R.id.rl_music, R.id.rl_alert_option})
    public void onViewClicked(View view) {
        // While `ClickGuard.isEnabled()` returns true, the click is dropped and no screen is
        // opened.
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.rl_alert_option:
                Router.build("alertOption").go(this);
                break;
            case R.id.rl_music:
                Router.build("alarmMusicActivity").go(this);
                break;
            default:
        }
    }
}
