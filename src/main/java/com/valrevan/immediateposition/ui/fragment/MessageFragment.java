/*
 * Hosts the message screen: a horizontal tab strip of message categories swaps four child
 * fragments inside R.id.content, and an end-side drawer builds a filter for the instruction list.
 * Tab data comes from loadMessageTypes, which adds the last two categories only when the
 * remote-control permission is held, and onMessageTypeClicked routes each tab type to
 * switchFragment. The drawer's toggles keep boolean flags and Integer lists in step with button
 * styles; okBtn turns that state into a CarOrderQueryBody for InstructionNoticeFragment, and
 * resetFilters clears it. A search box, filled by typing or by a scan result from CaptureActivity,
 * sends text to the same child. EventBus events reset the filters or reload the tabs between
 * registration in onCreateView and removal in onDestroyView.
 */
package com.valrevan.immediateposition.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.event.SilentEvent;
import com.valrevan.immediateposition.event.MessageTypeChangeEvent;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.data.entity.message.MessageTypeBean;
import com.valrevan.immediateposition.manager.CenterLayoutManager;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.adapter.message.MessageTypeAdapter;
import com.valrevan.immediateposition.ui.fragment.notice.InstructionNoticeFragment;
import com.valrevan.immediateposition.ui.fragment.notice.PlatformInformFragment2;
import com.valrevan.immediateposition.ui.fragment.notice.RecordingFragment;
import com.valrevan.immediateposition.ui.fragment.notice.WarningNoticeFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on onAttach storing the host before onCreateView runs, since view setup, styling and the
 * scanner all read the activity field; the host must be a MainActivity because initView casts it
 * to that type.
 */
public class MessageFragment extends BaseFragment {
    // 下发状态：未下发
    private static final Integer STATE_UNSENT = 0;
    // 下发状态：已过期
    private static final Integer STATE_EXPIRED = 1;
    // 下发状态：已下发
    private static final Integer STATE_SENT = 2;
    // 下发结果：成功
    private static final Integer STATE_SUCCESS = 3;
    // 下发结果：失败
    private static final Integer STATE_FAILURE = 4;
    // 下发结果：无响应
    private static final Integer STATE_NO_RESPONSE = 5;
    // 下发方式：在线
    private static final Integer SEND_TYPE_ONLINE = 0;
    // 下发方式：离线
    private static final Integer SEND_TYPE_OFFLINE = 1;
    // 指令类型：查询
    private static final Integer ORDER_TYPE_QUERY_COMMAND = 0;
    // 指令类型：设置
    private static final Integer ORDER_TYPE_SETTING_COMMAND = 1;
    // 指令类型：设置
    private static final Integer ORDER_TYPE_SETTING = 2;
    /**
     * Created in onCreateView and released in onDestroyView, so the bound views below are only
     * usable between those two calls.
     */
    private Unbinder unbinder;

    /**
     * Minute-precision format for picker results; setStartTime and setEndTime append the seconds
     * themselves. Locale.US keeps the digits ASCII whatever the device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    /**
     * Built once in initTimePickers and reused; the click handlers check isAdded so a second tap
     * while a picker is showing does not show it again.
     */
    private TimePickerDialog endTimePicker, startTimePicker;
    /**
     * Send-type toggles live only in these flags; okBtn maps the pair to a single sendType value.
     */
    private boolean onlineSelected;
    private boolean offlineSelected;
    /**
     * Quick-range flags: at most one is set at a time because selecting one clears the other two,
     * and picking a time by hand clears all three.
     */
    private boolean todaySelected;
    private boolean last7DaysSelected;
    private boolean last30DaysSelected;
    /**
     * Each status or command flag mirrors whether its code is present in stateList or
     * orderTypeList, so a tap knows whether to remove or add; resetFilters clears flags and lists
     * together to keep them matched.
     */
    private boolean successSelected;
    private boolean failureSelected;
    private boolean noResponseSelected;
    private boolean sentSelected;
    private boolean unsentSelected;
    private boolean expiredSelected;
    private boolean querySelected;
    private boolean settingSelected;
    /**
     * Command codes chosen in the drawer: query adds 0, setting adds both 1 and 2. The constants
     * are boxed Integer, so List.remove(Integer) removes by value; with a primitive int the call
     * would remove by index instead, e.g. remove(2) would drop the third element.
     */
    private List<Integer> orderTypeList = new ArrayList<>();
    /**
     * Status codes from the STATE_ constants, added and removed by the status toggles and put on
     * the query body only when non-empty.
     */
    private List<Integer> stateList = new ArrayList<>();
    /**
     * Null until a range is picked or a quick range is chosen; okBtn compares their order only
     * when neither is null, and resetFilters sets both back to null.
     */
    private String startTime, endTime;

    /**
     * Created once in initData, so tab switches reuse the same instances and the instruction child
     * is the one that receives searchOrders and applyFilter.
     */
    private WarningNoticeFragment warningNoticeFragment;
    private PlatformInformFragment2 platformInformFragment;
    private RecordingFragment recordingFragment;
    private InstructionNoticeFragment instructionNoticeFragment;
    /**
     * The child shown last; the next switchFragment call hides it before showing or adding its
     * target.
     */
    private Fragment currentFragment = null;
    private MainActivity mainActivity;
    private MessageTypeAdapter messageTypeAdapter;
    /**
     * Kept so onMessageTypeClicked can scroll the tapped tab into view through this manager.
     */
    private CenterLayoutManager layoutManager;

    @BindView(R.id.rv_message_type)
    RecyclerView rv_message_type;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;

    /**
     * Search row, visible only while the instruction tab (type 2) is selected.
     */
    @BindView(R.id.searchRt)
    LinearLayout searchRt;

    @BindView(R.id.scanIv)
    ImageView scanIv;

    @BindView(R.id.et_search_instruct)
    EditText et_search_instruct;

    //筛选条件
    @BindView(R.id.tv_time_today)
    TextView tv_time_today;
    @BindView(R.id.tv_time_last_7_days)
    TextView tv_time_last_7_days;
    @BindView(R.id.tv_time_last_30_days)
    TextView tv_time_last_30_days;
    @BindView(R.id.tv_time_chose_start)
    TextView tv_time_chose_start;
    @BindView(R.id.tv_time_chose_end)
    TextView tv_time_chose_end;

    @BindView(R.id.tv_type_online)
    TextView tv_type_online;
    @BindView(R.id.tv_type_offline)
    TextView tv_type_offline;

    @BindView(R.id.tv_status_success)
    TextView tv_status_success;
    @BindView(R.id.tv_status_failure)
    TextView tv_status_failure;

    @BindView(R.id.tv_command_query)
    TextView tv_command_query;
    @BindView(R.id.tv_command_setting)
    TextView tv_command_setting;

    @BindView(R.id.tv_status_unsent)
    TextView tv_status_unsent;
    @BindView(R.id.tv_status_sent)
    TextView tv_status_sent;
    @BindView(R.id.tv_status_no_response)
    TextView tv_status_no_response;
    @BindView(R.id.tv_status_expired)
    TextView tv_status_expired;

    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    @BindView(R.id.okBtn)
    Button okBtn;

    /**
     * Its layout params are replaced in initView to move the tab bar below the status bar.
     */
    @BindView(R.id.rl_type_container)
    RelativeLayout rl_type_container;
    @BindView(R.id.view_status)
    View view_status;
    /**
     * Set in onAttach; used for resources, drawables, the input method service, permission
     * requests and launching the scanner.
     */
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity context.
        activity=(Activity)context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, root);
        initData();
        initView();
        initTimePickers();
        resetFilters();
        // Registered only after the views exist and unregistered in onDestroyView, so both event
        // handlers always find bound views.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        warningNoticeFragment = new WarningNoticeFragment();
        platformInformFragment = new PlatformInformFragment2();
        recordingFragment = new RecordingFragment();
        instructionNoticeFragment = new InstructionNoticeFragment();
    }

    /**
     * Builds two or four tabs; the integer passed with each label is the type onMessageTypeClicked
     * switches on, so labels and numbers must stay paired. Every call ends on the warning tab with
     * the search row hidden, whatever tab was open before.
     */
    private void loadMessageTypes() {
        List<MessageTypeBean> newData = new ArrayList<MessageTypeBean>() {{
            add(new MessageTypeBean(getString(R.string.warning_message), 0));
            add(new MessageTypeBean(getString(R.string.platform_tips), 1));
        }};
        // The send-orders and record tabs appear only with this permission string; without it only
        // types 0 and 1 can be picked.
        if (PermissionUtils.hasPermission("device:remote:control")) {
            newData.add(new MessageTypeBean(getString(R.string.send_orders), 2));
            newData.add(new MessageTypeBean(getString(R.string.record), 3));
        }
        messageTypeAdapter.setData(newData);
        searchRt.setVisibility(View.GONE);
        switchFragment(warningNoticeFragment, 0);
    }

    private void initView() {
        // Colours the status-bar spacer view with the main colour.
        view_status.setBackgroundColor(getResources().getColor(R.color.main_color));
        layoutManager = new CenterLayoutManager(activity, CenterLayoutManager.HORIZONTAL, false);
        rv_message_type.setLayoutManager(layoutManager);
        messageTypeAdapter = new MessageTypeAdapter(activity);
        rv_message_type.setAdapter(messageTypeAdapter);
        loadMessageTypes();
        // Taps pass the bean and adapter position to onMessageTypeClicked, which uses the bean's
        // type rather than the position to choose a child.
        messageTypeAdapter.setOnTypeSelectListener((data, position) -> onMessageTypeClicked(data, position));
        et_search_instruct.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard when the search box loses focus, skipping the call once the
                // fragment is detached or its activity is finishing.
                if (!hasFocus && MessageFragment.this.getActivity() != null && !MessageFragment.this.getActivity().isFinishing()) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        switchFragment(warningNoticeFragment, 0);

        mainActivity = (MainActivity) activity;

        // Locked closed so swiping cannot open the filter drawer; it can still be opened from code
        // with openDrawer.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 抽屉打开或关闭时切换底部栏的显示
        drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            // Opening and closing both flip the bottom bar from its current state, so a bar that
            // was showing is hidden while the drawer is open and comes back when it closes.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (mainActivity.isBottomBarVisible()) {
                    mainActivity.hideBottomBar();
                } else {
                    mainActivity.showBottomBar();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (mainActivity.isBottomBarVisible()) {
                    mainActivity.hideBottomBar();
                } else {
                    mainActivity.showBottomBar();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin equals the status bar height, so the tab container starts just below it.
        layoutParams.topMargin = QMUIDisplayHelper.getStatusBarHeight(getContext());
        rl_type_container.setLayoutParams(layoutParams);
    }

    private void onMessageTypeClicked(MessageTypeBean bean, int position) {
        // Scrolls the tapped tab into view, then shows the child for its type; a type outside 0 to
        // 3 leaves the screen unchanged.
        layoutManager.smoothScrollToPosition(rv_message_type, new RecyclerView.State(), position);
        switch (bean.getType()) {
            case 0:
                searchRt.setVisibility(View.GONE);
                switchFragment(warningNoticeFragment, 0);
                break;
            case 1:
                searchRt.setVisibility(View.GONE);
                switchFragment(platformInformFragment, 1);
                break;
            case 2:
                switchFragment(instructionNoticeFragment, 2);
                searchRt.setVisibility(View.VISIBLE);
                break;
            case 3:
                searchRt.setVisibility(View.GONE);
                switchFragment(recordingFragment, 3);
                break;
        }
    }

    /**
     * Tags each child with its index as a string, e.g. index 2 gives tag "2", and uses that tag
     * together with isAdded to choose between show and add, so a child is added at most once. The
     * current child is hidden rather than removed, so each keeps its views and state across
     * switches.
     */
    private void switchFragment(Fragment targetFragment, int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment.isAdded()) {
            //隐藏了当前的fragment
            transaction.hide(currentFragment);
        }
        if (targetFragment.isAdded() && fragmentManager.findFragmentByTag("" + index) != null) {
            transaction.show(targetFragment);
        } else {//这里一定要判断，否则add的时候会报错已add
            try {
                if (!targetFragment.isAdded() && fragmentManager.findFragmentByTag("" + index) == null) {
                    // Only a first add goes on the back stack; later switches to the same child
                    // just hide and show, adding no entries.
                    transaction.add(R.id.content, targetFragment, "" + index);
                    transaction.addToBackStack(null);
                }
            } catch (Exception e) {

            }
        }
        // Allows the commit even after state is saved, and executePendingTransactions applies it
        // at once so isAdded and findFragmentByTag are current for the next switch.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        currentFragment = targetFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if (result != null && !TextUtils.isEmpty(result)) {
                    et_search_instruct.setText(result);
                    // Puts the cursor after the scanned text, then runs the same search that
                    // pressing send in the box would.
                    et_search_instruct.setSelection(result.length());
                    instructionNoticeFragment.searchOrders(result);
                } else {
                    Toast.makeText(activity, getString(R.string.scan_error_tip), Toast.LENGTH_LONG).show();
                }
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(activity, getString(R.string.scan_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (activity != null && !activity.isFinishing()) {
                    startActivityForResult(new Intent(activity, CaptureActivity.class), 1);
                }
            }
        }
    }

    @OnEditorAction(R.id.et_search_instruct)
    public boolean onSearch(TextView view, int actionId, KeyEvent keyEvent) {
        if (getActivity() != null) {
            String s = view.getText().toString();
            if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                //隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                instructionNoticeFragment.searchOrders(s);
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.ivNavigation, R.id.scanIv, R.id.tv_command_query, R.id.tv_command_setting, R.id.tv_type_online, R.id.tv_type_offline, R.id.tv_status_success, R.id.tv_status_failure, R.id.tv_status_no_response, R.id.tv_status_sent, R.id.tv_status_unsent, R.id.tv_status_expired, R.id.okBtn, R.id.cancelBtn, R.id.tv_time_chose_start, R.id.tv_time_chose_end, R.id.tv_time_today, R.id.tv_time_last_7_days, R.id.tv_time_last_30_days})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_command_filter:
                if (drawer_layout.isDrawerOpen(Gravity.END)) {
                    drawer_layout.closeDrawers();
                } else {
                    drawer_layout.openDrawer(Gravity.END);
                }
                break;
            case R.id.iv_scan:
                openScanner();
                break;
            case R.id.tv_status_unsent:
                if (unsentSelected) {
                    // Removes by value because STATE_UNSENT is an Integer, not an index; the same
                    // holds for every remove in this switch.
                    stateList.remove(STATE_UNSENT);
                    tv_status_unsent.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_status_unsent.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    stateList.add(STATE_UNSENT);
                    tv_status_unsent.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_status_unsent.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                unsentSelected = !unsentSelected;
                break;
            case R.id.tv_status_sent:
                if (sentSelected) {
                    stateList.remove(STATE_SENT);
                    tv_status_sent.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_status_sent.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    stateList.add(STATE_SENT);
                    tv_status_sent.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_status_sent.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                sentSelected = !sentSelected;
                break;
            case R.id.tv_status_no_response:
                if (noResponseSelected) {
                    stateList.remove(STATE_NO_RESPONSE);
                    tv_status_no_response.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_status_no_response.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    stateList.add(STATE_NO_RESPONSE);
                    tv_status_no_response.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_status_no_response.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                noResponseSelected = !noResponseSelected;
                break;
            case R.id.tv_status_expired:
                if (expiredSelected) {
                    stateList.remove(STATE_EXPIRED);
                    tv_status_expired.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_status_expired.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    stateList.add(STATE_EXPIRED);
                    tv_status_expired.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_status_expired.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                expiredSelected = !expiredSelected;
                break;
            case R.id.tv_status_failure:
                if (failureSelected) {
                    stateList.remove(STATE_FAILURE);
                    tv_status_failure.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_status_failure.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    stateList.add(STATE_FAILURE);
                    tv_status_failure.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_status_failure.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                failureSelected = !failureSelected;
                break;
            case R.id.tv_status_success:
                if (successSelected) {
                    stateList.remove(STATE_SUCCESS);
                    tv_status_success.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_status_success.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    stateList.add(STATE_SUCCESS);
                    tv_status_success.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_status_success.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                successSelected = !successSelected;
                break;
            case R.id.tv_type_offline:
                if (offlineSelected) {
                    tv_type_offline.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_type_offline.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    tv_type_offline.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_type_offline.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                offlineSelected = !offlineSelected;
                break;
            case R.id.tv_type_online:
                if (onlineSelected) {
                    tv_type_online.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_type_online.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    tv_type_online.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_type_online.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                onlineSelected = !onlineSelected;
                break;
            case R.id.tv_time_chose_end:
                if (!endTimePicker.isAdded()) {
                    endTimePicker.show(getChildFragmentManager(), "end");
                }
                break;
            case R.id.tv_time_chose_start:
                if (!startTimePicker.isAdded()) {
                    startTimePicker.show(getChildFragmentManager(), "start");
                }
                break;
            case R.id.tv_time_today:
                // Flips first and applies the range only when it became selected; deselecting just
                // restores the button style and leaves startTime, endTime and the field text as
                // they were.
                todaySelected = !todaySelected;
                if (todaySelected) {
                    // Appends seconds as setStartTime does, so quick-range and picked starts share
                    // one string form.
                    tv_time_chose_start.setText(DateTimeUtils.todayStartString() + ":00");
                    tv_time_chose_end.setText(DateTimeUtils.currentDateTime());
                    // Read back from the fields so startTime and endTime hold exactly the
                    // displayed text.
                    startTime = tv_time_chose_start.getText().toString();
                    endTime = tv_time_chose_end.getText().toString();
                    updateTodayStyle(true);
                    updateLast7DaysStyle(false);
                    updateLast30DaysStyle(false);
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                } else {
                    updateTodayStyle(false);
                }
                break;
            case R.id.tv_time_last_7_days:
                last7DaysSelected = !last7DaysSelected;
                if (last7DaysSelected) {
                    // Passes 6, so together with today the range spans seven calendar days; the
                    // 30-day case below passes 29 for the same reason.
                    tv_time_chose_start.setText(DateTimeUtils.daysAgoStartOfDay(6) + ":00");
                    tv_time_chose_end.setText(DateTimeUtils.currentDateTime());
                    startTime = tv_time_chose_start.getText().toString();
                    endTime = tv_time_chose_end.getText().toString();
                    updateTodayStyle(false);
                    updateLast7DaysStyle(true);
                    updateLast30DaysStyle(false);
                    todaySelected = false;
                    last30DaysSelected = false;
                } else {
                    updateLast7DaysStyle(false);
                }
                break;
            case R.id.tv_time_last_30_days:
                last30DaysSelected = !last30DaysSelected;
                if (last30DaysSelected) {
                    tv_time_chose_start.setText(DateTimeUtils.daysAgoStartOfDay(29) + ":00");
                    tv_time_chose_end.setText(DateTimeUtils.currentDateTime());
                    startTime = tv_time_chose_start.getText().toString();
                    endTime = tv_time_chose_end.getText().toString();
                    updateTodayStyle(false);
                    updateLast7DaysStyle(false);
                    updateLast30DaysStyle(true);
                    last7DaysSelected = false;
                    todaySelected = false;
                } else {
                    updateLast30DaysStyle(false);
                }
                break;
            case R.id.cancelBtn:
                resetFilters();
                break;
            case R.id.okBtn:
                // Order is checked only when both ends are set; equal times pass since only a
                // negative difference is rejected, e.g. start 1000 ms and end 999 ms gives -1,
                // shows the toast and returns without applying or closing the drawer.
                if (startTime != null && endTime != null) {
                    long startLong = DateTimeUtils.parseDateTimeToMillis(startTime);
                    long endLong = DateTimeUtils.parseDateTimeToMillis(endTime);
                    if (endLong - startLong < 0) {
                        Toast.makeText(getActivity(), getString(R.string.time_error_tip), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                CarOrderQueryBody carOrderQueryBody = new CarOrderQueryBody();
                carOrderQueryBody.setStartDate(startTime);
                carOrderQueryBody.setEndDate(endTime);
                // Exactly one of online or offline sends its code; both or neither send 3, which
                // matches neither SEND_TYPE constant.
                if (onlineSelected && !offlineSelected) {
                    carOrderQueryBody.setSendType(SEND_TYPE_ONLINE);
                } else if (!onlineSelected && offlineSelected) {
                    carOrderQueryBody.setSendType(SEND_TYPE_OFFLINE);
                } else {
                    carOrderQueryBody.setSendType(3);
                }

                // Empty lists are left unset on the body rather than sent empty.
                if (orderTypeList.size() != 0) {
                    carOrderQueryBody.setOrderTypeList(orderTypeList);
                }
                if (stateList.size() != 0) {
                    carOrderQueryBody.setStateList(stateList);
                }
                // The filter goes only to the instruction child, and the drawer closes only after
                // it has been applied.
                instructionNoticeFragment.applyFilter(carOrderQueryBody);
                drawer_layout.closeDrawers();
                break;
            case R.id.tv_command_query:
                if (querySelected) {
                    orderTypeList.remove(ORDER_TYPE_QUERY_COMMAND);
                    tv_command_query.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_command_query.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    orderTypeList.add(ORDER_TYPE_QUERY_COMMAND);
                    tv_command_query.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_command_query.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                querySelected = !querySelected;
                break;
            case R.id.tv_command_setting:
                if (settingSelected) {
                    // The setting toggle stands for both codes 1 and 2, so it adds and removes
                    // them as a pair.
                    orderTypeList.remove(ORDER_TYPE_SETTING_COMMAND);
                    orderTypeList.remove(ORDER_TYPE_SETTING);
                    tv_command_setting.setTextColor(activity.getResources().getColor(R.color.font_12));
                    tv_command_setting.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
                } else {
                    orderTypeList.add(ORDER_TYPE_SETTING_COMMAND);
                    orderTypeList.add(ORDER_TYPE_SETTING);
                    tv_command_setting.setTextColor(activity.getResources().getColor(R.color.main_color));
                    tv_command_setting.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
                }
                settingSelected = !settingSelected;
                break;
            default:
                break;
        }
    }

    /**
     * Shared styling for the quick-range buttons: main colour and selected background when chosen,
     * font_12 and unselected background otherwise; the two methods below follow the same rule.
     */
    private void updateTodayStyle(boolean select) {
        if (select) {
            tv_time_today.setTextColor(activity.getResources().getColor(R.color.main_color));
            tv_time_today.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
        } else {
            tv_time_today.setTextColor(activity.getResources().getColor(R.color.font_12));
            tv_time_today.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        }
    }

    private void updateLast7DaysStyle(boolean select) {
        if (select) {
            tv_time_last_7_days.setTextColor(activity.getResources().getColor(R.color.main_color));
            tv_time_last_7_days.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
        } else {
            tv_time_last_7_days.setTextColor(activity.getResources().getColor(R.color.font_12));
            tv_time_last_7_days.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        }
    }

    private void updateLast30DaysStyle(boolean select) {
        if (select) {
            tv_time_last_30_days.setTextColor(activity.getResources().getColor(R.color.main_color));
            tv_time_last_30_days.setBackground(activity.getDrawable(R.drawable.bg_btn_select_message));
        } else {
            tv_time_last_30_days.setTextColor(activity.getResources().getColor(R.color.font_12));
            tv_time_last_30_days.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        }
    }

    /**
     * Clears the drawer filters on the main thread; no query is re-sent to the instruction child.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(SilentEvent event) {
        resetFilters();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(MessageTypeChangeEvent event) {
        loadMessageTypes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restores every flag, style and list to unselected and puts hint text in both time fields;
     * setStartTime and setEndTime compare against those hints to tell whether the other end has
     * been chosen.
     */
    private void resetFilters() {
        onlineSelected = false;
        offlineSelected = false;
        successSelected = false;
        failureSelected = false;
        noResponseSelected = false;
        sentSelected = false;
        unsentSelected = false;
        expiredSelected = false;
        querySelected = false;
        settingSelected = false;
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;
        updateTodayStyle(false);
        updateLast7DaysStyle(false);
        updateLast30DaysStyle(false);
        // Hint text is shown while startTime and endTime are null, so okBtn skips its order check
        // and sends null dates.
        tv_time_chose_start.setText(getString(R.string.start_time_hint));
        tv_time_chose_end.setText(getString(R.string.end_time_hint));
        startTime = null;
        endTime = null;
        tv_type_online.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_type_online.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_type_offline.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_type_offline.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_status_success.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_status_success.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_status_failure.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_status_failure.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_status_no_response.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_status_no_response.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_status_sent.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_status_sent.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_status_unsent.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_status_unsent.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_status_expired.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_status_expired.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_command_query.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_command_query.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        tv_command_setting.setTextColor(activity.getResources().getColor(R.color.font_12));
        tv_command_setting.setBackground(activity.getDrawable(R.drawable.bg_btn_un_select_message));
        orderTypeList.clear();
        stateList.clear();
    }

    /**
     * Starts the scanner with request code 1 when getPermissions returns nothing still to request;
     * otherwise asks for those permissions with code 100, the code onRequestPermissionsResult
     * checks before opening the scanner.
     */
    private void openScanner() {
        if (activity != null && !activity.isFinishing()) {
            String[] neverRequestPermission = PermissionUtils.getPermissions(activity);
            if (neverRequestPermission.length == 0) {
                startActivityForResult(new Intent(activity, CaptureActivity.class), 1);
            } else {
                ActivityCompat.requestPermissions(activity, neverRequestPermission, 100);
            }
        }
    }

    /**
     * Both pickers cap selection at the time this runs, since the max and initial values are read
     * once when the view is created, not each time a dialog opens.
     */
    private void initTimePickers() {
        startTimePicker = new TimePickerDialog.Builder()
                .setCallBack(this::onStartTimeSelected)
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.sure))
                .setTitleStringId(getString(R.string.chose_start_time))
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.minute))
                .setCyclic(false)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg)
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color)
                .setWheelItemTextSelectorColor(R.color.theme_color_blue)
                .setWheelItemTextSize(12)
                .build();
        // Same configuration as the start picker except for the title and the callback, which
        // routes to setEndTime.
        endTimePicker = new TimePickerDialog.Builder()
                .setCallBack(this::onEndTimeSelected)
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.sure))
                .setTitleStringId(getString(R.string.chose_end_time))
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.minute))
                .setCyclic(false)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg)
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color)
                .setWheelItemTextSelectorColor(R.color.theme_color_blue)
                .setWheelItemTextSize(12)
                .build();
    }

    /**
     * Picker callbacks wrap the chosen millis in a Date and leave the range check to the setter.
     */
    private void onStartTimeSelected(TimePickerDialog timePickerDialog, long millseconds) {
        setStartTime(new Date(millseconds));
    }

    private void onEndTimeSelected(TimePickerDialog timePickerDialog, long millseconds) {
        setEndTime(new Date(millseconds));
    }

    /**
     * Rejects times more than 180 days before now: 180*24*60*60 is 15,552,000 as an int, and
     * multiplying by 1000L gives 15,552,000,000 ms as a long, a value past int range. A time later
     * than now gives a negative difference and passes.
     */
    private void setStartTime(Date date) {
        long dateMillis = date.getTime();
        long currentMillis = System.currentTimeMillis();
        long differenceMillis = currentMillis - dateMillis;
        if (differenceMillis > 180 * 24 * 60 * 60 * 1000L) {
            Toast.makeText(getActivity(), getString(R.string.select_time_tips), Toast.LENGTH_LONG).show();
            return;
        }
        // Seconds :00 make the start cover the whole picked minute; any quick range is cleared
        // because the fields no longer match it.
        tv_time_chose_start.setText(dateFormat.format(date) + ":00");
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;
        updateTodayStyle(false);
        updateLast7DaysStyle(false);
        updateLast30DaysStyle(false);
        startTime = tv_time_chose_start.getText().toString();
        // Copies the end field into endTime only when it holds a real time rather than the hint,
        // so an earlier end stays paired with the new start.
        if (!getString(R.string.end_time_hint).equals(tv_time_chose_end.getText().toString())) {
            endTime = tv_time_chose_end.getText().toString();
        }
    }

    private void setEndTime(Date date) {
        long dateMillis = date.getTime();
        long currentMillis = System.currentTimeMillis();

        long differenceMillis = currentMillis - dateMillis;
        if (differenceMillis > 180 * 24 * 60 * 60 * 1000L) {
            Toast.makeText(getActivity(), getString(R.string.select_time_tips), Toast.LENGTH_LONG).show();
            return;
        }
        // Seconds :59 make the end include the full picked minute, e.g. 10:15 becomes 10:15:59.
        tv_time_chose_end.setText(dateFormat.format(date) + ":59");
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;
        updateTodayStyle(false);
        updateLast7DaysStyle(false);
        updateLast30DaysStyle(false);
        // Mirror of setStartTime: the start field is copied only when it is not the hint text.
        if (!getString(R.string.start_time_hint).equals(tv_time_chose_start.getText().toString())) {
            startTime = tv_time_chose_start.getText().toString();
        }
        endTime = tv_time_chose_end.getText().toString();
    }
}
