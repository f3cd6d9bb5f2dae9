/*
 * Alarm notification settings screen. onResume reloads two things from the server: the push state
 * with its ringtone name, and the list of alarm switches with a count of enabled types. The loaded
 * list is stored in the AlarmType singleton, where AlarmSettingListActivity reads it. Tapping the
 * master switch sends its new state to the server and rolls the switch back if the request fails.
 * The master switch also decides whether the ringtone row is shown. The list row and the ringtone
 * row open other screens through Router.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.AlarmType;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.core.device.TypeResources;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Other screens reach this activity by its route name rather than by class.
 */
@Route("AlarmSettingActivity")
public class AlarmSettingActivity extends BaseActivity {

    @BindView(R.id.msg_sc)
    SwitchCompat msgSC;
    @BindView(R.id.type_number)
    TextView typeNumber;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.list_ly)
    LinearLayout listLy;
    @BindView(R.id.music_name)
    TextView music_name;
    @BindView(R.id.Music)
    LinearLayout Music;
    @BindView(R.id.line_music)
    LinearLayout line_music;
    /**
     * Refilled on every server load and then handed to AlarmType as the shared list.
     */
    private List<AlarmSwitchState> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        ButterKnife.bind(this);
        initTopBar();
    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setVisibility(View.GONE);
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));
        topbar.setTitle(R.string.alarm_notice_setting);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Both loads run on every resume, so changes made on the list or ringtone screens show up when
     * the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPushState();
        loadAlarmSwitches();
    }

    private void loadAlarmSwitches() {
        AddressResolver.getApi()
                .getAlarmSwitchStates(AddressResolver.getToken(), DeviceUtils.getLanguageCode())
                .enqueue(new Callback<UResponse<List<AlarmSwitchState>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<AlarmSwitchState>>> call, Response<UResponse<List<AlarmSwitchState>>> response) {
                        // Also dismisses the dialog shown by loadPushState; both requests may be
                        // in flight at once.
                        dismissLoadingDialog();
                        // A missing body or missing data leaves the previous list and count on
                        // screen unchanged.
                        if (response == null || response.body() == null || response.body().getData() == null)
                            return;
                        // Clearing first keeps repeated resumes from appending duplicates.
                        listData.clear();
                        int total=0;
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            AlarmSwitchState sta = response.body().getData().get(i);
                            listData.add(sta);
                            // only enabled switches of the counted types add to the total
                            if (sta.isOpen && TypeResources.isInFirstSet(sta.type))
                                total++;


                        }

                        // The same list object is shared, so toggling items in
                        // AlarmSettingListActivity changes these entries in place.
                        AlarmType.instance().alarmTypeList = listData;
                        // For example, three enabled counted types give "3" followed by the
                        // localized types suffix.
                        final String alarmOpenString = total + getResources().getString(R.string.types);
                        typeNumber.setText(alarmOpenString);
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<AlarmSwitchState>>> call, Throwable t) {
                        dismissLoadingDialog();

                    }
                });
    }

    /**
     * When alarmEnabled is set in PosApp, the switch is checked and the ringtone rows are hidden
     * without any request. Otherwise the rows are shown and the current ring setting is fetched
     * for this device's push registration id.
     */
    private void loadPushState() {
        if (PosApp.getInstance().alarmEnabled) {
            msgSC.setChecked(true);
            line_music.setVisibility(View.GONE);
            Music.setVisibility(View.GONE);
        } else {
            line_music.setVisibility(View.VISIBLE);
            Music.setVisibility(View.VISIBLE);
            msgSC.setChecked(false);
            showLoadingDialog();
            if (TextUtils.isEmpty(AddressResolver.getToken())) return;

            // The JPush registration id identifies this device to the push server.
            final String loginResponseRegistrationId = JPushInterface.getRegistrationID(this);
            AddressResolver
                    .getApi()
                    .getPushInfo(AddressResolver.getToken(), loginResponseRegistrationId)
                    .enqueue(new Callback<UResponse<PushInfo>>() {
                        @Override
                        public void onResponse(Call<UResponse<PushInfo>> call, Response<UResponse<PushInfo>> response) {
                            dismissLoadingDialog();
                            // Ring codes 0 to 4 each map to a fixed label. Any other code leaves
                            // the text as it was. A response with no data shows the default sound
                            // label.
                            if (response != null && response.body() != null && response.body().getData() != null) {
                                if (response.body().getData().ring == 0) {
                                    music_name.setText(getResources().getString(R.string.no_ring));
                                } else if (response.body().getData().ring == 1) {
                                    music_name.setText(getResources().getString(R.string.message));
                                } else if (response.body().getData().ring == 2) {
                                    music_name.setText(getResources().getString(R.string.query));
                                } else if (response.body().getData().ring == 3) {
                                    music_name.setText(getResources().getString(R.string.ring));
                                } else if (response.body().getData().ring == 4) {
                                    music_name.setText(getResources().getString(R.string.warn));
                                }
                            } else {
                                music_name.setText(getResources().getString(R.string.default_sound));
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse<PushInfo>> call, Throwable t) {
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * One handler serves all three bound views and dispatches on the view id.
     */
    @OnClick({R.id.list_ly, R.id.msg_sc, R.id.Music})
    public void onViewClicked(View view) {
        // While ClickGuard.isEnabled() reports true, every click on this screen is ignored.
        if (ClickGuard.isEnabled())
            return;
        switch (view.getId()) {
            case R.id.list_ly:
                Router.build("alertOption").go(this);


                break;

            // The switch has already toggled itself before this click listener runs, so
            // isChecked() is the state being requested.
            case R.id.msg_sc:
                if (TextUtils.isEmpty(AddressResolver.getToken())) {
                    msgSC.setChecked(!msgSC.isChecked());
                    return;
                }
                showLoadingDialog();
                final String loginResponseRegistrationId = JPushInterface.getRegistrationID(this);
                AddressResolver.getApi()
                        .updatePushOpen(AddressResolver.getToken(), loginResponseRegistrationId, msgSC.isChecked())
                        .enqueue(new Callback<UResponse<String>>() {
                            @Override
                            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                dismissLoadingDialog();
                                // Only a result code of 1 counts as success. Otherwise the switch
                                // is flipped back to undo the user's toggle.
                                if (response.body() == null || response.body().getResultCode() != 1) {
                                    msgSC.setChecked(!msgSC.isChecked());
                                    showErrorTip(getString(R.string.request_failed_please_retry));
                                    return;
                                }
                                // The new state is written to PosApp only after the server
                                // confirms it, so loadPushState sees it on the next resume.
                                PosApp.getInstance().alarmEnabled = msgSC.isChecked();
                                updateMusicVisibility();
                                showSuccessTip(getString(R.string.success_set));

                            }

                            @Override
                            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                dismissLoadingDialog();
                                // On a network failure the switch is reverted, and the ringtone
                                // row is updated to match the restored state.
                                msgSC.setChecked(!msgSC.isChecked());
                                updateMusicVisibility();
                                showErrorTip(getString(R.string.request_failed_please_retry));

                            }
                        });

                break;
            case R.id.Music:
                Router.build("alarmMusicActivity").go(this);

                break;
        }
    }

    /**
     * The ringtone row is visible only while the switch is unchecked, matching the layout
     * loadPushState sets.
     */
    private void updateMusicVisibility() {
        if (msgSC.isChecked()) {
            Music.setVisibility(View.GONE);
            line_music.setVisibility(View.GONE);

        } else {
            Music.setVisibility(View.VISIBLE);
            line_music.setVisibility(View.VISIBLE);
        }
    }
}
