/*
 * Hosts a device's command-record list in a fragment and drives a right-edge drawer of filter
 * chips that narrows that list. The device arrives as the "device" intent extra and is passed to
 * an InstructionNoticeFragment placed in record_container. Each chip tap flips a boolean flag,
 * repaints the chip, and for order-type and state chips adds or removes an Integer code in
 * orderTypes or states. The two time pickers and three preset chips fill startDate and endDate
 * from the range labels. On OK the range is checked, a CarOrderQueryBody is built from the flags,
 * lists and dates and handed to the fragment's applyFilter, and the drawer closes; Cancel clears
 * every filter back to its initial state.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyriro.util.StatusBarUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.util.DensityUtil;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.fragment.notice.InstructionNoticeFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The selection flags, the two code lists and the chip highlights hold the same filter state three
 * times over, so every branch that changes one has to change the others with it; resetFilters
 * brings all three back into step.
 */
public class CommandRecordSingleActivity extends MySwipBaseBackActivity {

    /**
     * These codes are boxed Integer on purpose: List<Integer>.remove(ORDER_TYPE_QUERY) then binds
     * to remove(Object) and deletes the matching value. With a plain int it would bind to
     * remove(int index) and delete by position instead.
     */
    private static final Integer ORDER_TYPE_QUERY = 0;
    private static final Integer ORDER_TYPE_SETTING_ON = 1;
    private static final Integer ORDER_TYPE_SETTING_OFF = 2;

    /**
     * State codes collected in states in the order their chips are tapped. They are boxed Integer
     * for the same remove(Object) reason as the order-type codes.
     */
    private static final Integer STATE_UNSENT = 0;
    private static final Integer STATE_EXPIRED = 1;
    private static final Integer STATE_SENT = 2;
    private static final Integer STATE_SUCCESS = 3;
    private static final Integer STATE_FAILURE = 4;
    private static final Integer STATE_NO_RESPONSE = 5;

    /**
     * The send-type values reuse the first two state codes, giving 0 and 1. They only ever reach
     * the query body's sendType and are never put in states.
     */
    private static final Integer SEND_TYPE_ONLINE = STATE_UNSENT;
    private static final Integer SEND_TYPE_OFFLINE = STATE_EXPIRED;

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.record_container)
    FrameLayout record_container;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    /**
     * Its layout params are replaced in setupTitleBar so that it sits below the status bar.
     */
    @BindView(R.id.rl_type_container)
    RelativeLayout rl_type_container;
    /**
     * 发送类型
     **/
    @BindView(R.id.tv_type_online)
    TextView tv_type_online;
    @BindView(R.id.tv_type_offline)
    TextView tv_type_offline;

    /**
     * 状态类型
     **/
    @BindView(R.id.tv_status_success)
    TextView tv_status_success;
    @BindView(R.id.tv_status_failure)
    TextView tv_status_failure;
    @BindView(R.id.tv_status_no_response)
    TextView tv_status_no_response;
    @BindView(R.id.tv_status_sent)
    TextView tv_status_sent;
    @BindView(R.id.tv_status_unsent)
    TextView tv_status_unsent;
    @BindView(R.id.tv_status_expired)
    TextView tv_status_expired;

    /**
     * 指令类型
     **/
    @BindView(R.id.tv_command_query)
    TextView tv_command_query;
    @BindView(R.id.tv_command_setting)
    TextView tv_command_setting;

    /**
     * 时间类型
     **/
    @BindView(R.id.tv_time_today)
    TextView tv_time_today;
    @BindView(R.id.tv_time_last_7_days)
    TextView tv_time_last_7_days;
    @BindView(R.id.tv_time_last_30_days)
    TextView tv_time_last_30_days;

    /**
     * The text of these two labels is also the filter value: startDate and endDate are always read
     * back from them, so what is shown is exactly what gets sent.
     */
    @BindView(R.id.tv_time_chose_start)
    TextView tv_time_chose_start;
    @BindView(R.id.tv_time_chose_end)
    TextView tv_time_chose_end;

    /**
     * 按钮
     **/
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    @BindView(R.id.okBtn)
    Button okBtn;

    @BindView(R.id.view_status)
    View view_status;

    /**
     * Both pickers are built once in initTimePickers and reused on every tap; their callbacks
     * route to applyStartTime and applyEndTime.
     */
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;
    /**
     * Formats picker results to minute precision; callers append the seconds. Locale.US keeps the
     * digits ASCII whatever the device locale is.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private Device device;
    /**
     * Always the same object as this. It is set in onCreate before any method reads resources
     * through it.
     */
    private Activity activity;
    private FragmentTransaction transaction;
    /**
     * Created in initView during onCreate, so it is non-null by the time OK can be pressed.
     */
    private InstructionNoticeFragment noticeFragment;

    /**
     * A null date means no bound has been chosen yet. The OK branch skips the range check unless
     * both are non-null.
     */
    private String startDate;
    private String endDate;
    /**
     * Each flag mirrors one chip's highlight. The online and offline flags decide sendType only
     * when OK is pressed.
     */
    private boolean onlineSelected;
    private boolean offlineSelected;
    private boolean successSelected;
    private boolean failureSelected;
    private boolean noResponseSelected;
    private boolean sentSelected;
    private boolean unsentSelected;
    private boolean expiredSelected;
    private boolean querySelected;
    private boolean settingSelected;
    /**
     * At most one of these three presets is true at a time. Each preset branch, and each manual
     * pick, clears the others.
     */
    private boolean todaySelected;
    private boolean last7DaysSelected;
    private boolean last30DaysSelected;

    /**
     * Each code appears at most once, because a code is added only when its flag is false and
     * removed when it is true. The setting chip contributes two codes together.
     */
    private List<Integer> orderTypes = new ArrayList<>();
    private List<Integer> states = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_record_single);
        // Binding must follow setContentView and come before anything below, because every
        // @BindView field is null until then.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, null);
        // It must be assigned before resetFilters and the click handlers, which get colours and
        // drawables through it.
        activity = this;
        // The extra must be read before setupTitleBar and initView, both of which depend on
        // device.
        readDeviceExtra();
        setupStatusBar();
        setupTitleBar();
        initView();
        initTimePickers();
        // Runs after the views and pickers exist, so the chips, labels, flags and lists all start
        // from the same cleared state.
        resetFilters();
        setSwipeBackEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * device stays null when there is no intent or no "device" extra. In that case the title bar
     * is left as laid out and the fragment receives null.
     */
    private void readDeviceExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            device = intent.getParcelableExtra("device");
        }
    }

    private void setupStatusBar() {
        // status_view and view_status are two different views: the first is only made visible, the
        // second gets the white background.
        findViewById(R.id.status_view).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.bright_white));
    }

    private void setupTitleBar() {
        // The back arrow, the title and the filter icon are wired only when a device was supplied,
        // so without one there is no way to open the drawer from here.
        if (device != null) {
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(this::onBackClicked);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(R.string.device_instruction);
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageDrawable(getDrawable(R.drawable.ic_filter));
            // The filter icon is forced to a 16dp square, 15dp in from the end edge and centred
            // vertically, which replaces whatever params it had in the layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 16), DensityUtil.dp2px(this, 16));
            layoutParams.setMarginEnd(DensityUtil.dp2px(this, 15));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightIv.setLayoutParams(layoutParams);
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon acts as a toggle: it closes the drawer if the end drawer is open
                    // and opens it otherwise.
                    if (drawer_layout.isDrawerOpen(Gravity.END)) {// 检查是否打开抽屉
                        drawer_layout.closeDrawers();// 关闭抽屉
                    } else {
                        drawer_layout.openDrawer(Gravity.END);// 打开抽屉
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin equals the status bar height, which keeps the filter panel from
            // sliding under the status bar.
            layoutParams1.topMargin = QMUIDisplayHelper.getStatusBarHeight(this);
            rl_type_container.setLayoutParams(layoutParams1);
        }
    }

    private void initTimePickers() {
        // Both pickers cap selection at System.currentTimeMillis() taken once here, when the
        // activity is created. The cap is not refreshed when a picker is shown again later.
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
                .setCallBack(this::onStartPicked)
                .setCancelStringId(getString(R.string.s_cancel))
                .setSureStringId(getString(R.string.s_sure))
                .setTitleStringId(getString(R.string.s_start_time))
                .setYearText(getString(R.string.s_year))
                .setMonthText(getString(R.string.s_month))
                .setDayText(getString(R.string.s_day))
                .setHourText(getString(R.string.s_hour))
                .setMinuteText(getString(R.string.s_minute))
                .setCyclic(false)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg);
        // Type.ALL is shared by both pickers so the start and end wheels offer the same fields.
        Type type = Type.ALL;

        // The start picker completes the shared builder. The end picker below repeats the same
        // settings on a new builder, changing only the callback and the title.
        startPicker = builder
                .setType(type)
                .setWheelItemTextNormalColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color)
                .setWheelItemTextSelectorColor(R.color.timetimepicker_toolbar_bg)
                .setWheelItemTextSize(12)
                .build();

        endPicker = new TimePickerDialog.Builder()
                .setCallBack(this::onEndPicked)
                .setCancelStringId(getString(R.string.s_cancel))
                .setSureStringId(getString(R.string.s_sure))
                .setTitleStringId(getString(R.string.s_end_time))
                .setYearText(getString(R.string.s_year))
                .setMonthText(getString(R.string.s_month))
                .setDayText(getString(R.string.s_day))
                .setHourText(getString(R.string.s_hour))
                .setMinuteText(getString(R.string.s_minute))
                .setCyclic(false)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg)
                .setType(type)
                .setWheelItemTextNormalColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color)
                .setWheelItemTextSelectorColor(R.color.timetimepicker_toolbar_bg)
                .setWheelItemTextSize(12)
                .build();
    }

    /**
     * The library hands back epoch milliseconds; wrapping them in a Date lets dateFormat render
     * them.
     */
    private void onStartPicked(TimePickerDialog dialog, long millis) {
        applyStartTime(new Date(millis));
    }

    private void onEndPicked(TimePickerDialog dialog, long millis) {
        applyEndTime(new Date(millis));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * A single handler serves every chip, both range labels and the two buttons. It dispatches on
     * the view id, and each chip branch checks its own flag, updates the code list and highlight,
     * and then flips the flag.
     */
    @OnClick({R.id.tv_command_query,
            R.id.tv_command_setting,
            R.id.tv_type_online,
            R.id.tv_type_offline,
            R.id.tv_status_success,
            R.id.tv_status_failure,
            R.id.tv_status_no_response,
            R.id.tv_status_sent,
            R.id.tv_status_unsent,
            R.id.tv_status_expired,
            R.id.okBtn,
            R.id.cancelBtn,
            R.id.tv_time_chose_start,
            R.id.tv_time_chose_end,
            R.id.tv_time_today,
            R.id.tv_time_last_7_days,
            R.id.tv_time_last_30_days})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_command_query:
                if (querySelected) {
                    // This removes the value 0 from the list rather than index 0, because the
                    // argument is a boxed Integer.
                    orderTypes.remove(ORDER_TYPE_QUERY);
                    tv_command_query.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_command_query.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    orderTypes.add(ORDER_TYPE_QUERY);
                    tv_command_query.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_command_query.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                querySelected = !querySelected;
                break;
            case R.id.tv_command_setting:
                // The setting chip stands for two order-type codes, 1 and 2. They are added
                // together and removed together, so orderTypes can hold at most three codes in
                // all.
                if (settingSelected) {
                    orderTypes.remove(ORDER_TYPE_SETTING_ON);
                    orderTypes.remove(ORDER_TYPE_SETTING_OFF);
                    tv_command_setting.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_command_setting.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    orderTypes.add(ORDER_TYPE_SETTING_ON);
                    orderTypes.add(ORDER_TYPE_SETTING_OFF);
                    tv_command_setting.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_command_setting.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                settingSelected = !settingSelected;
                break;
            case R.id.tv_type_online:
                // Online and offline chips touch only their flag and highlight. They add nothing
                // to the lists, because the OK branch reads the flags directly.
                if (onlineSelected) {
                    tv_type_online.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_type_online.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    int index = SEND_TYPE_ONLINE;
                    tv_type_online.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_type_online.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                onlineSelected = !onlineSelected;
                break;
            case R.id.tv_type_offline:
                if (offlineSelected) {
                    tv_type_offline.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_type_offline.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    int index = SEND_TYPE_OFFLINE;
                    tv_type_offline.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_type_offline.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                offlineSelected = !offlineSelected;
                break;
            case R.id.tv_status_success:
                if (successSelected) {
                    states.remove(STATE_SUCCESS);
                    tv_status_success.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_status_success.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    states.add(STATE_SUCCESS);
                    tv_status_success.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_status_success.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                successSelected = !successSelected;
                break;
            case R.id.tv_status_failure:
                if (failureSelected) {
                    states.remove(STATE_FAILURE);
                    tv_status_failure.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_status_failure.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    states.add(STATE_FAILURE);
                    tv_status_failure.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_status_failure.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                failureSelected = !failureSelected;
                break;
            case R.id.tv_status_no_response:
                if (noResponseSelected) {
                    states.remove(STATE_NO_RESPONSE);
                    tv_status_no_response.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_status_no_response.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    states.add(STATE_NO_RESPONSE);
                    tv_status_no_response.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_status_no_response.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                noResponseSelected = !noResponseSelected;
                break;
            case R.id.tv_status_sent:
                if (sentSelected) {
                    states.remove(STATE_SENT);
                    tv_status_sent.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_status_sent.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    states.add(STATE_SENT);
                    tv_status_sent.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_status_sent.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                sentSelected = !sentSelected;
                break;
            case R.id.tv_status_unsent:
                if (unsentSelected) {
                    states.remove(STATE_UNSENT);
                    tv_status_unsent.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_status_unsent.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    states.add(STATE_UNSENT);
                    tv_status_unsent.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_status_unsent.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                unsentSelected = !unsentSelected;
                break;
            case R.id.tv_status_expired:
                if (expiredSelected) {
                    states.remove(STATE_EXPIRED);
                    tv_status_expired.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
                    tv_status_expired.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
                } else {
                    states.add(STATE_EXPIRED);
                    tv_status_expired.setTextColor(activity.getResources().getColor(R.color.bright_white));
                    tv_status_expired.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
                }
                expiredSelected = !expiredSelected;
                break;
            case R.id.tv_time_chose_start:
                // The isAdded check stops a quick second tap from showing the same dialog fragment
                // while it is already attached, which the fragment manager would reject.
                if (!startPicker.isAdded()) {
                    startPicker.show(getSupportFragmentManager(), "start");
                }
                break;
            case R.id.tv_time_chose_end:
                if (!endPicker.isAdded()) {
                    endPicker.show(getSupportFragmentManager(), "end");
                }
                break;
            case R.id.tv_time_today:
                // The flag is flipped first, so the branch below sees the new state: true means
                // the chip was just turned on.
                todaySelected = !todaySelected;
                if (todaySelected) {
                    String startTime = DateTimeUtils.todayStartString();
                    // The preset start string gets ":00" appended, while currentDateTime is used
                    // for the end label unchanged.
                    tv_time_chose_start.setText(startTime + ":00");
                    tv_time_chose_end.setText(DateTimeUtils.currentDateTime());
                    // Reading the dates back from the labels keeps startDate and endDate identical
                    // to the text the user sees.
                    startDate = tv_time_chose_start.getText().toString();
                    endDate = tv_time_chose_end.getText().toString();
                    setTodaySelected(true);
                    setLast7DaysSelected(false);
                    setLast30DaysSelected(false);
                    // The helpers only repaint chips, so the other presets' flags have to be
                    // cleared here to keep the presets mutually exclusive.
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                } else {
                    // Turning the chip off only removes its highlight. The label text, startDate
                    // and endDate keep the preset's range, and OK will still apply it.
                    setTodaySelected(false);
                }
                break;
            case R.id.tv_time_last_7_days:
                last7DaysSelected = !last7DaysSelected;
                if (last7DaysSelected) {
                    // The offset is one less than the chip's day count: 6 for the seven-day chip
                    // here, and 29 for the thirty-day chip below.
                    int dBefore = 6;
                    String startTime = DateTimeUtils.daysAgoStartOfDay(dBefore);
                    tv_time_chose_start.setText(startTime + ":00");
                    tv_time_chose_end.setText(DateTimeUtils.currentDateTime());
                    startDate = tv_time_chose_start.getText().toString();
                    endDate = tv_time_chose_end.getText().toString();
                    setTodaySelected(false);
                    setLast7DaysSelected(true);
                    setLast30DaysSelected(false);
                    todaySelected = false;
                    last30DaysSelected = false;
                } else {
                    setLast7DaysSelected(false);
                }
                break;
            case R.id.tv_time_last_30_days:
                last30DaysSelected = !last30DaysSelected;
                if (last30DaysSelected) {
                    int dBefore = 29;
                    String startTime = DateTimeUtils.daysAgoStartOfDay(dBefore);
                    tv_time_chose_start.setText(startTime + ":00");
                    tv_time_chose_end.setText(DateTimeUtils.currentDateTime());
                    startDate = tv_time_chose_start.getText().toString();
                    endDate = tv_time_chose_end.getText().toString();
                    setTodaySelected(false);
                    setLast7DaysSelected(false);
                    setLast30DaysSelected(true);
                    last7DaysSelected = false;
                    todaySelected = false;
                } else {
                    setLast30DaysSelected(false);
                }
                break;
            case R.id.cancelBtn:
                // Cancel clears the drawer state only. The fragment keeps the last filter it was
                // given until OK is pressed again.
                resetFilters();
                break;
            case R.id.okBtn:
                // The order check runs only when both bounds exist; with one or none set, the body
                // is sent with the null bound or bounds as they are.
                if (startDate != null && endDate != null) {
                    // When start and end fall in the same minute, the ":00" and ":59" suffixes
                    // make end minus start 59 seconds, which passes the check.
                    long compare = DateTimeUtils.parseDateTimeToMillis(endDate) - DateTimeUtils.parseDateTimeToMillis(startDate);
                    if (compare >= 0) {
                        //合法时间
                    } else {
                        //非法时间
                        Toast.makeText(this, getString(R.string.s_tips_starttime_gt_endtime), Toast.LENGTH_LONG).show();
                        // Returning here skips building the body and leaves the drawer open, so
                        // the user can correct the range.
                        return;
                    }
                }
                CarOrderQueryBody carOrderQueryBody = new CarOrderQueryBody();
                carOrderQueryBody.setStartDate(startDate);
                carOrderQueryBody.setEndDate(endDate);
                // Exactly one send-type chip selected gives 0 or 1. Both selected or neither
                // selected gives 3.
                if (onlineSelected && !offlineSelected) {
                    carOrderQueryBody.setSendType(SEND_TYPE_ONLINE);
                } else if (!onlineSelected && offlineSelected) {
                    carOrderQueryBody.setSendType(SEND_TYPE_OFFLINE);
                } else {
                    carOrderQueryBody.setSendType(3);
                }
                // An empty list is never set on the body, so "nothing chosen" leaves that field as
                // the body's default rather than an empty list.
                if (orderTypes.size() != 0) {
                    carOrderQueryBody.setOrderTypeList(orderTypes);
                }
                if (states.size() != 0) {
                    carOrderQueryBody.setStateList(states);
                }
                // The fragment receives the filter; this activity keeps no record of what was last
                // applied.
                noticeFragment.applyFilter(carOrderQueryBody);
                drawer_layout.closeDrawers();
                break;
        }
    }

    /**
     * Restores the state every filter starts from: all flags false, all chips unhighlighted,
     * placeholder text in the range labels, both dates null and both code lists empty.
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
        settingSelected = false;
        querySelected = false;
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;
        setTodaySelected(false);
        setLast7DaysSelected(false);
        setLast30DaysSelected(false);
        // After this the labels hold placeholder strings, not dates. This is why applyStartTime
        // and applyEndTime copy the opposite label into a date only when that date is already
        // non-null.
        tv_time_chose_start.setText(getString(R.string.last_week));
        tv_time_chose_end.setText(getString(R.string.last_month));
        startDate = null;
        endDate = null;

        tv_type_online.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_type_online.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_type_offline.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_type_offline.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_status_success.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_status_success.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_status_failure.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_status_failure.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_status_no_response.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_status_no_response.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_status_sent.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_status_sent.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_status_unsent.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_status_unsent.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_status_expired.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_status_expired.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_command_query.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_command_query.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        tv_command_setting.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
        tv_command_setting.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));

        // The lists are cleared in place rather than replaced, so the same list objects carry on
        // into later filters.
        orderTypes.clear();
        states.clear();
    }

    /**
     * Sets the end bound from a picker result and drops any preset. The format gives minutes, and
     * ":59" extends the end to the last second of the picked minute; for example, picking 18:45
     * gives a label ending "18:45:59".
     */
    private void applyEndTime(Date currentDate) {
        tv_time_chose_end.setText(dateFormat.format(currentDate) + ":59");
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;
        setTodaySelected(false);
        setLast7DaysSelected(false);
        setLast30DaysSelected(false);
        // The start label is copied only if a start already exists. Otherwise the placeholder text
        // from resetFilters would become startDate and then reach the range check.
        if (startDate != null) {
            startDate = tv_time_chose_start.getText().toString();
        }
        endDate = tv_time_chose_end.getText().toString();
    }

    /**
     * Mirrors applyEndTime for the start bound. ":00" pins the start to the first second of the
     * picked minute, so a pick of 18:45 gives a label ending "18:45:00".
     */
    private void applyStartTime(Date currentDate) {
        tv_time_chose_start.setText(dateFormat.format(currentDate) + ":00");
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;
        setTodaySelected(false);
        setLast7DaysSelected(false);
        setLast30DaysSelected(false);
        startDate = tv_time_chose_start.getText().toString();
        // Re-reading the end label refreshes a bound that a preset set earlier; a null end stays
        // null so the placeholder is never copied into it.
        if (endDate != null) {
            endDate = tv_time_chose_end.getText().toString();
        }
    }

    /**
     * The fragment is given the device before it is committed into record_container. The commit is
     * asynchronous, but the field is usable at once for applyFilter calls made later.
     */
    private void initView() {
        noticeFragment = new InstructionNoticeFragment();
        noticeFragment.selectDevice(device);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.record_container, noticeFragment);
        transaction.commit();
    }

    /**
     * This and the two helpers below only paint a chip as on or off. Callers must set the matching
     * flag themselves.
     */
    private void setLast30DaysSelected(boolean selected) {
        if (selected) {
            tv_time_last_30_days.setTextColor(activity.getResources().getColor(R.color.bright_white));
            tv_time_last_30_days.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
        } else {
            tv_time_last_30_days.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
            tv_time_last_30_days.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
        }
    }

    private void setLast7DaysSelected(boolean selected) {
        if (selected) {
            tv_time_last_7_days.setTextColor(activity.getResources().getColor(R.color.bright_white));
            tv_time_last_7_days.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
        } else {
            tv_time_last_7_days.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
            tv_time_last_7_days.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
        }
    }

    private void setTodaySelected(boolean selected) {
        if (selected) {
            tv_time_today.setTextColor(activity.getResources().getColor(R.color.bright_white));
            tv_time_today.setBackground(activity.getDrawable(R.drawable.shape_filter_bg));
        } else {
            tv_time_today.setTextColor(activity.getResources().getColor(R.color.normal_filter_color));
            tv_time_today.setBackground(activity.getDrawable(R.drawable.shape_normal_filter_bg));
        }
    }
}
