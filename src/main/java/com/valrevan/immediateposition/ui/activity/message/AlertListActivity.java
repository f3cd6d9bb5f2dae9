/*
 * Shows the alarms of one alarm type, which arrives as the "ALERT_TYPE" extra, and lets the user
 * open them or delete them. The Type's userAlarmArray is the one list behind every operation here.
 * Item clicks and deletions change that list, then give it back to the adapter and refresh the
 * rows. Tapping a row marks the alarm read on the server and in the list, then opens a map screen
 * for it. The confirm button switches an edit mode on and off; in that mode rows can be chosen and
 * deleted through a server call.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.Type;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.message.AlertAdapter;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警列表页
 */
public class AlertListActivity extends MySwipBaseBackActivity {


    @BindView(R.id.list_alert)
    ListView listAlert;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.edit_lv)
    LinearLayout editLv;
    @BindView(R.id.all_tv)
    TextView allTv;
    @BindView(R.id.delete_tv)
    TextView deleteTv;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    /**
     * Alarm type taken from the launching intent; its name titles the screen and its
     * userAlarmArray backs the adapter, row clicks and deletions.
     */
    private Type alertType;

    private AlertAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_list);
        ButterKnife.bind(this);
        // A launch without a Type extra fails here with a RuntimeException, because every later
        // step reads alertType.
        alertType = getIntent().getParcelableExtra("ALERT_TYPE");
        if (alertType == null) {
            throw new RuntimeException("must put type extra");
        }
        initViews();
        adapter = new AlertAdapter(this);
        adapter.setAlarms(alertType.userAlarmArray);
        // Row events other than plain item clicks go to an AlertListClickListener built around
        // this activity.
        adapter.setOnAlertListener(new AlertListClickListener(this));
        listAlert.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new AlertAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tells the server that the alarm at this position is no longer new; both
                // callbacks are empty, so the local flag below is cleared whatever the request
                // returns.
                AddressResolver.getApiService().updateOldAlarms(alertType.userAlarmArray.get(position).alarmId, AddressResolver.getToken()).enqueue(new Callback<UResponse<List<AlarmNewMessage>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<AlarmNewMessage>>> call, Response<UResponse<List<AlarmNewMessage>>> response) {

                    }

                    @Override
                    public void onFailure(Call<UResponse<List<AlarmNewMessage>>> call, Throwable t) {

                    }
                });
                alertType.userAlarmArray.get(position).isNew = false;
                adapter.setAlarms(alertType.userAlarmArray);
                adapter.notifyDataSetChanged();
                // A map type of 1 opens AlarmMapBaiDuActivity and any other value opens
                // AlarmMapActivity; both get the same alarm, type name, car id and address extras.
                if (MapTypeResolver.getMapType() == 1) {
                    Intent intent = new Intent(AlertListActivity.this, AlarmMapBaiDuActivity.class);
                    intent.putExtra("alert", alertType.userAlarmArray.get(position));
                    intent.putExtra("title", alertType.name);
                    intent.putExtra("carId", alertType.userAlarmArray.get(position).carId);
                    intent.putExtra("address", alertType.userAlarmArray.get(position).address);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AlertListActivity.this, AlarmMapActivity.class);
                    intent.putExtra("alert", alertType.userAlarmArray.get(position));
                    intent.putExtra("title", alertType.name);
                    intent.putExtra("carId", alertType.userAlarmArray.get(position).carId);
                    intent.putExtra("address", alertType.userAlarmArray.get(position).address);
                    startActivity(intent);
                }

            }
        });

    }

    private void initViews() {
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClick);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(alertType.name);
        tv_confirm.setText(R.string.action_edit);
        // The edit button is made visible only when the user holds the "msg:alarm:delete"
        // permission; otherwise it keeps the visibility set in the layout.
        if (PermissionUtils.hasPermission("msg:alarm:delete")) {
            tv_confirm.setVisibility(View.VISIBLE);
        }
        int type;
        if (alertType.userAlarmArray.size() > 0) {
            type = alertType.userAlarmArray.get(0).alarmType;
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the analytics call in onResume, so each visible period of this screen is
        // bracketed by a resume and a pause.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * All four bound buttons route here; a click is dropped before any branch when
     * ClickGuard.isFastClick() returns true.
     */
    @OnClick({R.id.right_iv, R.id.all_tv, R.id.delete_tv, R.id.tv_confirm})
    public void onViewClicked(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.right_iv:
                break;
            case R.id.all_tv:
                // Each tap flips the flag, so the first tap selects every row and the next tap
                // clears them all.
                allSelected = !allSelected;
                adapter.selectAll(allSelected);
                break;
            case R.id.delete_tv:
                // Collects every chosen row into a comma-terminated id string and a list of the
                // same alarms; for example, rows with ids 12 and 15 give "12,15,". With nothing
                // chosen the string stays empty and no request is sent.
                selectedIds = "";
                selectedAlarms.clear();
                for (int i = 0; i < adapter.getAlarms().size(); i++) {
                    if (adapter.getAlarms().get(i).isChoose) {
                        selectedIds += adapter.getAlarms().get(i).alarmId + ",";
                        selectedAlarms.add(adapter.getAlarms().get(i));
                    }
                }
                if (selectedIds.isEmpty()) return;
                deleteSelectedAlarms();
                break;
            case R.id.tv_confirm:
                // The edit bar's visibility shows which mode is active; either way the label
                // flips, the bar's visibility flips and the adapter's choose mode is toggled.
                if (editLv.getVisibility() == View.VISIBLE) {
                    tv_confirm.setText(R.string.action_edit);
                    editLv.setVisibility(View.GONE);
                    adapter.toggleChooseMode();
                } else {
                    tv_confirm.setText(R.string.action_finish);
                    editLv.setVisibility(View.VISIBLE);
                    adapter.toggleChooseMode();
                }
                break;
        }
    }

    /**
     * Selection state shared between onViewClicked and the delete callback: selectedIds is the
     * request argument, and selectedAlarms holds the objects to remove from the list after a
     * success.
     */
    private boolean allSelected = false;
    private String selectedIds = "";
    private List<UserAlarm> selectedAlarms = new ArrayList<>();

    /**
     * Sends the collected ids to the server, so it must run after onViewClicked has filled
     * selectedIds and selectedAlarms.
     */
    private void deleteSelectedAlarms() {
        AddressResolver.getApiService().deleteAlarms(selectedIds, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // A missing body or a result code other than 1 counts as failure: a toast is shown
                // and the list and selection are left as they were.
                if (response.body() == null || response.body().getResultCode() != 1) {
                    showToast(AlertListActivity.this.getString(R.string.delete_fail));
                    return;
                }
                // Removes each selected alarm object from the type's list, then gives the list to
                // the adapter again so those rows disappear.
                for (int i = 0; i < selectedAlarms.size(); i++) {
                    alertType.userAlarmArray.remove(selectedAlarms.get(i));
                }
                adapter.setAlarms(alertType.userAlarmArray);
                adapter.notifyDataSetChanged();
                selectedAlarms.clear();
                selectedIds = "";
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                showToast(AlertListActivity.this.getString(R.string.delete_fail));
            }
        });
    }
}
