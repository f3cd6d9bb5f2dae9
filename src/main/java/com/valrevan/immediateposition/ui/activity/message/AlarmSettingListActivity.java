/*
 * List screen where each alarm type can be switched on or off. It shows the list that
 * AlarmSettingActivity last stored in the AlarmType singleton. Tapping a row flips that entry in
 * place, redraws the list and sends the new state to the server. Umeng analytics are notified on
 * resume and pause.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.AlarmType;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.message.AlarmItemAdapter;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * AlarmSettingActivity opens this screen through the "alertOption" route.
 */
@Route("alertOption")
public class AlarmSettingListActivity extends MySwipBaseBackActivity {

    @BindView(R.id.alarm_lv)
    ListView alarmLv;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private AlarmItemAdapter adapter;
    /**
     * Replaced in initData by the singleton's list itself, not by a copy.
     */
    private List<AlarmSwitchState> alarmTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_alarm_option);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Sends the type and isOpen value of the row at position. By this point onItemClicked has
     * already flipped isOpen, so the new state is sent.
     */
    private void updateAlarmSwitch(int position) {
        showLoadingDialog();
        final AlarmSwitchState state = adapter.getAlarms().get(position);
        final boolean sentOpen = state.isOpen;
        AddressResolver
                .getApi()
                .updateAlarmSwitch(adapter.getAlarms().get(position).type, adapter.getAlarms().get(position).isOpen, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoadingDialog();
                        // A failed result shows a toast and puts the local value back.
                        if (response.body() == null || response.body().getResultCode() != 1) {
                            state.isOpen = !sentOpen;
                            adapter.notifyDataSetChanged();
                            Toast.makeText(AlarmSettingListActivity.this, getString(R.string.request_failed_please_retry), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                        state.isOpen = !sentOpen;
                        adapter.notifyDataSetChanged();
                        Toast.makeText(AlarmSettingListActivity.this, getString(R.string.request_failed_please_retry), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The adapter is filled from AlarmType.instance().alarmTypeList, so it holds whatever the
     * settings screen last loaded.
     */
    private void initData() {
        adapter = new AlarmItemAdapter(this);
        alarmLv.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
        alarmTypes = AlarmType.instance().alarmTypeList;
        adapter.clear();
        adapter.setAlarms(alarmTypes);
        alarmLv.setAdapter(adapter);
    }

    private void initViews() {
        ivBack.setOnClickListener(v -> onBackClicked(v));
        tvTitle.setText(getString(R.string.alarm_notice_setting));
    }

    /**
     * Ignores positions past the end of the adapter's list.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        if (position >= adapter.getAlarms().size())
            return;

        adapter.getAlarms().get(position).isOpen = !adapter.getAlarms().get(position).isOpen;
        adapter.notifyDataSetChanged();
        updateAlarmSwitch(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
