/*
 * Lists the messages of one alarm type, either for a single device (when a carId extra is given)
 * or across devices with a keyword search, and lets users holding "msg:alarm:delete" pick and
 * delete alarms. onCreate binds the views, reads the intent extras, then calls initViews (tick tag
 * and permission), initData (adapter and dialog) and loadPageData (first request), in that order,
 * because the reply handler reads ivTick's tag and fills the adapter. Edit mode is tracked by
 * ivTick's Boolean tag together with ll_edit's visibility. The alarms list holds the last loaded
 * result and is the list that deletion edits. Tapping a row marks it read and opens a map screen.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.device.TypeResources;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.protocol.KeyboardUtil;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.message.MessageDetailBean;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.message.WarningNoticeSubAdapter;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * showProgress, hideProgress, showSuccessTip and showFailTip are not declared here and come from
 * MySwipBaseBackActivity or its ancestors.
 */
public class WarningNoticeSubListActivity extends MySwipBaseBackActivity {

    @BindView(R.id.rv_alert)
    RecyclerView rv_alert;

    @BindView(R.id.fl_back)
    FrameLayout fl_back;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_edit)
    RelativeLayout ll_edit;

    @BindView(R.id.tv_all)
    TextView tv_all;

    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.iv_tick)
    ImageView ivTick;

    @BindView(R.id.iv_selected_status)
    ImageView iv_selected_status;

    @BindView(R.id.llSearch)
    LinearLayout llSearch;

    @BindView(R.id.cl_top)
    ConstraintLayout clTop;

    private WarningNoticeSubAdapter adapter;

    private QMUITipDialog loadingDialog;

    /**
     * Mirrors the iv_selected_status icon: it is toggled by tv_all_select, forced false when a
     * reload arrives in edit mode, and set through setAllSelected.
     */
    private boolean allSelected = false;

    /**
     * Comma-joined ids of the chosen rows with a trailing comma, for example "5,9," when alarms 5
     * and 9 are chosen. It is rebuilt on each delete tap and emptied after a confirmed delete.
     */
    private String selectedIds = "";

    /**
     * The rows behind selectedIds, kept so they can be removed from alarms only after the server
     * confirms the delete.
     */
    private List<UserAlarm> selectedAlarms = new ArrayList<>();

    private List<UserAlarm> alarms = new ArrayList<>();

    /**
     * Read once in initViews. Each non-empty reload uses it to decide whether ivTick is shown.
     */
    private boolean canDelete = false;

    /**
     * Is -1 when the ALERT_TYPE extra is missing. It is always sent to the server as a decimal
     * string.
     */
    private int alertType;

    /**
     * Becomes null if the intent lacks "carId". The TextUtils.isEmpty check in loadPageData treats
     * null and "" alike.
     */
    private String carId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        ButterKnife.bind(this);
        // The progress indicator is hidden in both callbacks of loadAlarms. When loadPageData
        // issues no request, nothing here hides it.
        showLoadingDialog();
        alertType = getIntent().getIntExtra("ALERT_TYPE", -1);
        carId = getIntent().getStringExtra("carId");
        String carNo = getIntent().getStringExtra("car_no");
        String carName = getIntent().getStringExtra("car_name");
        initViews();
        initData();
        loadPageData();
    }

    private void loadPageData() {
        // With a device id, the screen shows only that device's alarms of this type. The search
        // row is hidden and the title shown instead.
        if (!TextUtils.isEmpty(carId)) {
            llSearch.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(TypeResources.getTypeName(this, alertType));
            loadAlarms(null, alertType + "", carId);
            // The cast assumes clTop sits inside a LinearLayout. With any other parent this throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)clTop.getLayoutParams();
            layoutParams.height = (int)getResources().getDimension(R.dimen.tool_bar_height);
            clTop.setLayoutParams(layoutParams);
        } else {
            // Without a device and without a valid type (-1), no request is made and the list
            // stays as laid out.
            if (alertType != -1) {
                loadAlarms(null, alertType + "", null);
                et_search.setVisibility(View.VISIBLE);
                tvTitle.setText(TypeResources.getTypeName(this, alertType));
            }
        }
    }

    // 请求告警
    private void loadAlarms(String keyword, String type, String deviceID) {
        // A null keyword or deviceID is passed through unchanged, so the first load asks for all
        // keywords and, without carId, all devices.
        AddressResolver.getApiService().getUnreadAlarms(AddressResolver.getToken(), keyword, type, deviceID)
                .enqueue(new Callback<MessageDetailBean>() {
                    @Override
                    public void onResponse(Call<MessageDetailBean> call, Response<MessageDetailBean> response) {
                        dismissLoadingDialog();
                        // A missing response or body is shown the same way as an empty list.
                        if (response == null || response.body() == null) {
                            showEmptyState();
                            return;
                        }

                        MessageDetailBean bean = response.body();
                        // alarms is reset here so a later delete never works on rows from an
                        // earlier load.
                        if (bean.getData() == null || bean.getData().size() <= 0) {
                            alarms = new ArrayList<>();
                            showEmptyState();
                        } else {
                            // alarms and the adapter get the same list returned by response.body().
                            alarms = response.body().getData();
                            adapter.setData(response.body().getData());
                            rv_alert.setVisibility(View.VISIBLE);
                            rl_no_data.setVisibility(View.INVISIBLE);
                            // showEmptyState may have hidden ivTick on an earlier empty result, so
                            // visibility is restored here from the permission.
                            if (canDelete)
                                ivTick.setVisibility(View.VISIBLE);
                            else
                                ivTick.setVisibility(View.INVISIBLE);

                            // The unboxing relies on setTickState having stored a Boolean tag in
                            // initViews. If edit mode is on when results arrive, the edit bar is
                            // shown again and the all-selected state is reset to unselected.
                            if ((boolean) ivTick.getTag()) {
                                ll_edit.setVisibility(View.VISIBLE);
                                iv_selected_status.setBackgroundResource(R.drawable.ic_bt_un_selected);
                                allSelected = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageDetailBean> call, Throwable t) {
                        // Any failure leaves the empty-data view showing, with no error message.
                        dismissLoadingDialog();
                        showEmptyState();
                    }
                });
    }

    private void initViews() {
        fl_back.setVisibility(View.VISIBLE);
        fl_back.setOnClickListener(v -> {
            WarningNoticeSubListActivity.this.onBackPressed();
        });
        tvRight.setVisibility(View.GONE);
        // Starts out of edit mode. This also sets the Boolean tag that every later load reply
        // unboxes.
        setTickState(R.drawable.ic_selected, false);
        canDelete = PermissionUtils.hasPermission("msg:alarm:delete");
        if (canDelete) {
            ivTick.setVisibility(View.VISIBLE);
        } else {
            ivTick.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // The adapter must exist before loadPageData runs, since the reply calls adapter.setData.
        rv_alert.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WarningNoticeSubAdapter(this);
        rv_alert.setAdapter(adapter);
        // Row taps are routed to openAlarmMap with the tapped UserAlarm.
        adapter.setOnAlarmClickListener(this::openAlarmMap);
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();

    }

    /**
     * Sends a read request for the alarm and navigates at once, without waiting for that reply.
     */
    private void openAlarmMap(UserAlarm data) {
        // 已读告警
        AddressResolver.getApiService().updateOldAlarms(data.alarmId, AddressResolver.getToken()).enqueue(new Callback<UResponse<List<AlarmNewMessage>>>() {
            @Override
            public void onResponse(Call<UResponse<List<AlarmNewMessage>>> call, Response<UResponse<List<AlarmNewMessage>>> response) {
            }

            @Override
            public void onFailure(Call<UResponse<List<AlarmNewMessage>>> call, Throwable t) {
            }
        });

        // The local row is marked as not new right away, whatever the server answers.
        data.isNew = false;
        OperationStatics.instance().isMoveAlarmMap = false;
        // Map type 1 opens the Baidu map screen and any other value opens AlarmMapActivity. Both
        // get the same extras: the alarm, the current title, its carId and its address.
        if (MapTypeResolver.getMapType() == 1) {
            Intent intent = new Intent(WarningNoticeSubListActivity.this, AlarmMapBaiDuActivity.class);
            intent.putExtra("alert", data);
            intent.putExtra("title", tvTitle.getText().toString());
            intent.putExtra("carId", data.carId);
            intent.putExtra("address", data.address);
            startActivity(intent);
        } else {
            Intent intent = new Intent(WarningNoticeSubListActivity.this, AlarmMapActivity.class);
            intent.putExtra("alert", data);
            intent.putExtra("title", tvTitle.getText().toString());
            intent.putExtra("carId", data.carId);
            intent.putExtra("address", data.address);
            startActivity(intent);
        }
    }

    @OnClick({R.id.tv_all_select, R.id.tv_delete, R.id.iv_tick})
    public void onViewClicked(View view) {
        // While ClickGuard.isEnabled() returns true, every click handled here is ignored.
        if (ClickGuard.isEnabled()) return;

        switch (view.getId()) {
            case R.id.tv_all_select:
                // Toggling needs adapter data to exist. A null list makes the tap a no-op.
                if (adapter.getItems() == null)
                    return;
                allSelected = !allSelected;
                adapter.selectAll(allSelected);
                if (allSelected) {
                    iv_selected_status.setBackgroundResource(R.drawable.ic_bt_selected);
                } else {
                    iv_selected_status.setBackgroundResource(R.drawable.ic_bt_un_selected);
                }
                break;
            case R.id.tv_delete:
                // Selection is rebuilt from the adapter's isChoose flags on each tap, so stale ids
                // from an earlier tap are never sent.
                selectedIds = "";
                selectedAlarms.clear();
                List<UserAlarm> alarms = (List<UserAlarm>) adapter.getItems();
                for (int i = 0; i < alarms.size(); i++) {
                    if (alarms.get(i).isChoose) {
                        selectedIds += alarms.get(i).alarmId + ",";
                        selectedAlarms.add(alarms.get(i));
                    }
                }

                // With nothing chosen, no request is sent.
                if (TextUtils.isEmpty(selectedIds)) {
                    return;
                }
                deleteSelectedAlarms();
                break;
            case R.id.iv_tick:
                // ll_edit's visibility decides the current mode. Leaving edit mode turns off the
                // adapter's choose mode and resets the tick icon and its tag.
                if (ll_edit.getVisibility() == View.VISIBLE) {
                    setTickState(R.drawable.ic_selected, false);
                    ll_edit.setVisibility(View.GONE);
                    adapter.setChooseMode(false);
                } else {
                    setTickState(R.drawable.ic_selected_done, true);
                    ll_edit.setVisibility(View.VISIBLE);
                    adapter.setChooseMode(true);
                }
                break;
        }
    }

    //设置编辑状态
    private void setTickState(int rid, boolean isEdit) {
        // The tag is the Boolean that the load reply reads to tell whether edit mode is on.
        ivTick.setBackgroundResource(rid);
        ivTick.setTag(isEdit);
    }

    /**
     * Updates only the flag and the icon. The adapter's per-row choices are left as they are.
     */
    public void setAllSelected(boolean isSelected) {
        allSelected = isSelected;
        if (allSelected) {
            iv_selected_status.setBackgroundResource(R.drawable.ic_bt_selected);
        } else {
            iv_selected_status.setBackgroundResource(R.drawable.ic_bt_un_selected);
        }
    }

    private void deleteSelectedAlarms() {
        showLoading();
        // Sends the comma-joined selectedIds as the single id argument of parsePermissions.
        AddressResolver.getApiService().deleteAlarms(selectedIds, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                dismissLoading();
                // Only resultCode 1 counts as success. Any other code, or a null body, keeps the
                // list unchanged and shows the failure tip.
                if (response.body() != null && response.body().getResultCode() == 1) {
                    for (int j = 0; j < selectedAlarms.size(); j++) {
                        // Rows are removed with List.remove(Object), so they must match entries of
                        // alarms under UserAlarm's equality.
                        alarms.remove(selectedAlarms.get(j));
                    }

                    adapter.setData(alarms);
                    selectedAlarms.clear();
                    selectedIds = "";
                    // After a successful delete the screen leaves edit mode, if it was in it.
                    if (ll_edit.getVisibility() == View.VISIBLE) {
                        setTickState(R.drawable.ic_selected, false);
                        ll_edit.setVisibility(View.GONE);
                        adapter.setChooseMode(false);
                    }

                    // Deleting the last row switches to the empty-data view, which also hides
                    // ivTick and the edit bar.
                    if (alarms.size() <= 0) {
                        showEmptyState();
                    }
                    showSuccessTip(getString(R.string.delete_success));

                } else {
                    showErrorTip(getString(R.string.delete_failed));
                }

            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoading();
                // On failure selectedIds and selectedAlarms are kept, but they are rebuilt on the
                // next delete tap anyway.
                showErrorTip(getString(R.string.delete_failed));
            }
        });
    }

    private void showLoading() {
        loadingDialog.show();
    }

    private void dismissLoading() {
        // Safe to call whether or not the dialog is currently shown.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
    }

    /**
     * Hides ivTick too, so edit mode cannot be entered on an empty list.
     */
    private void showEmptyState() {
        ivTick.setVisibility(View.INVISIBLE);
        rv_alert.setVisibility(View.INVISIBLE);
        rl_no_data.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down outside the focused view closes the keyboard. The event is still
        // dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.isTouchOutside(v, ev)) {
                KeyboardUtil.hideKeyboard(WarningNoticeSubListActivity.this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page pause to MobclickAgent, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnEditorAction(R.id.et_search)
    public boolean onSearch(TextView view, int keyCode, KeyEvent event) {
        String keyword = view.getText().toString().trim();
        // Fires on the IME "send" action or on an Enter key-down. Other actions return false so
        // the editor handles them itself.
        if (keyCode == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // The trimmed keyword is sent, so an empty field searches with "" rather than null.
            // deviceID is null because the search row is hidden whenever a carId is set.
            loadAlarms(keyword, alertType + "", null);
            et_search.clearFocus();
            return true;
        }
        return false;
    }

}
