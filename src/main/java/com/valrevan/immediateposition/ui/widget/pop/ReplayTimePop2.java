/*
 * Shows a full-screen popup for picking a replay time range from four choices: today, yesterday,
 * the last hour, or a custom range whose ends the host sets through a picker. Each preset handler
 * fills the start and end text views and checks exactly one of four checkboxes, and the custom
 * handler only switches the checkboxes and colors. The texts themselves hold the chosen range. On
 * confirm, result reads those texts back and reports them with the LBS switch to the listener. It
 * also reports a LastTimeData record, so a later popup built from that record reopens on the same
 * choice.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.protocol.DatePickerHelper;
import com.valrevan.immediateposition.data.entity.replay.LastTimeData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

public class ReplayTimePop2 extends PopupWindow implements View.OnClickListener {

    private View mPopView;
    private Context context;

    private LinearLayout today_Lv, yesterday_Lv, last_hour_Lv, custom_Lv;
    private LinearLayout start_time_Lv, end_time_Lv;//start_time_Lv  end_time_Lv具体时间子项
    private TextView todayTv, yesterdayTv, last_hourTv, chooseTv;//肉眼查看item的状态：时间选中与未选中
    private TextView startTime_ContentTv, endTime_ContentTv;//选择的开始、结束时间内容
    private TextView startTv, endTv, cancelTv, okTv;
    private CheckBox todayCb, yesterdayCb, last_hourCb, customCb;//程序判断item状态是否未点击状态0、1、2、3
    private SwitchCompat switch_lbs;//LBS定位选择按钮

    /**
     * Index of the chosen item as stored in LastTimeData: 0 today, 1 yesterday, 2 last hour, 3
     * custom, matching setLastTimeCache. It is only reassigned in result, and only when some
     * checkbox is checked; otherwise it keeps its previous value, starting at 0.
     */
    private int position = 0;

    //缓存时间信息 ，记住上次选中哪一项
    private LastTimeData lastTimeData;
    /**
     * Rebuilt on every confirm from the displayed texts and handed to onUpdateLastTimeCache, so
     * the host can pass it back as lastTimeData next time.
     */
    private LastTimeData nowTimeData;
    /**
     * Shared pattern for every time text this popup writes; the date-only presets split its output
     * at the single space and keep the date part. SimpleDateFormat formats in the default time
     * zone.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private String startStr, endStr;

    /**
     * Optional; every call site checks it for null, so without it the popup still updates its own
     * views but reports nothing.
     */
    private TimePickerListener timePickerListener;

    /**
     * lastTimeData must be non-null, because initView calls isHasCache on it.
     */
    public ReplayTimePop2(Context context, LastTimeData lastTimeData) {
        super(context);
        initView(context, lastTimeData);
    }

    /**
     * Moves the highlight to the custom item without touching the start and end texts, so the
     * range already shown becomes the starting point for editing. Black start/end labels mark the
     * custom state, while the presets color them replay_time_text.
     */
    private void customLvAction() {
        todayTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        yesterdayTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        last_hourTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        chooseTv.setTextColor(context.getResources().getColor(R.color.black));

        todayCb.setChecked(false);
        yesterdayCb.setChecked(false);
        last_hourCb.setChecked(false);
        customCb.setChecked(true);

        startTv.setTextColor(this.getContentView().getResources().getColor(R.color.black));
        endTv.setTextColor(this.getContentView().getResources().getColor(R.color.black));
        startTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.black));
        endTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.black));
    }

    /**
     * Must run before the lookups in initView, because it inflates mPopView and installs it as the
     * content view that getContentView() returns in the set* methods.
     */
    private void initPop() {
        mPopView = LayoutInflater.from(this.context).inflate(R.layout.pop_time_choose2, null);
        this.setContentView(mPopView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true); //设置外部点击关闭PopupWindow
    }

    private void initView(Context context, LastTimeData lastTimeData) {
        this.context = context;
        initPop();
        today_Lv = mPopView.findViewById(R.id.today_Lv);
        yesterday_Lv = mPopView.findViewById(R.id.yesterday_Lv);
        last_hour_Lv = mPopView.findViewById(R.id.last_hour_Lv);
        custom_Lv = mPopView.findViewById(R.id.custom_Lv);
        start_time_Lv = mPopView.findViewById(R.id.start_time_Lv);
        end_time_Lv = mPopView.findViewById(R.id.end_time_Lv);
        todayTv = mPopView.findViewById(R.id.todayTv);
        yesterdayTv = mPopView.findViewById(R.id.yesterdayTv);
        last_hourTv = mPopView.findViewById(R.id.last_hourTv);
        chooseTv = mPopView.findViewById(R.id.chooseTv);
        startTime_ContentTv = mPopView.findViewById(R.id.startTime_ContentTv);
        endTime_ContentTv = mPopView.findViewById(R.id.endTime_ContentTv);
        startTv = mPopView.findViewById(R.id.startTv);
        endTv = mPopView.findViewById(R.id.endTv);
        cancelTv = mPopView.findViewById(R.id.cancelTv);
        okTv = mPopView.findViewById(R.id.okTv);
        todayCb = mPopView.findViewById(R.id.todayCb);
        yesterdayCb = mPopView.findViewById(R.id.yesterdayCb);
        last_hourCb = mPopView.findViewById(R.id.last_hourCb);
        customCb = mPopView.findViewById(R.id.customCb);
        switch_lbs = mPopView.findViewById(R.id.switch_lbs);
        today_Lv.setOnClickListener(this);
        yesterday_Lv.setOnClickListener(this);
        last_hour_Lv.setOnClickListener(this);
        custom_Lv.setOnClickListener(this);
        start_time_Lv.setOnClickListener(this);
        end_time_Lv.setOnClickListener(this);
        okTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        // A cached record restores the last chosen item; with no cache the popup opens on today's
        // full-day range.
        this.lastTimeData = lastTimeData;
        if (lastTimeData.isHasCache()) {
            setLastTimeCache(this.lastTimeData);
        } else {
            setTodayData();
        }
    }


    /**
     * Reads the range from the two text views, so whatever the presets or the update methods last
     * wrote there is what gets reported. onTimePicked fires first, then the position comes from
     * the first checked box in today, yesterday, last hour, custom order, and the record goes out
     * through onUpdateLastTimeCache.
     */
    private void result() {
        startStr = startTime_ContentTv.getText().toString();
        endStr = endTime_ContentTv.getText().toString();
        if (timePickerListener != null) {
            timePickerListener.onTimePicked(startStr, endStr, switch_lbs.isChecked());
        }

        if (todayCb.isChecked()) {
            position = 0;
        } else if (yesterdayCb.isChecked()) {
            position = 1;
        } else if (last_hourCb.isChecked()) {
            position = 2;
        } else if (customCb.isChecked()) {
            position = 3;
        }
        // The true flag marks the record as cached, so a popup built from it takes the
        // setLastTimeCache path in initView.
        nowTimeData = new LastTimeData(startStr, endStr, true);
        nowTimeData.setPosition(position);

        if (timePickerListener != null) {
            timePickerListener.onUpdateLastTimeCache(nowTimeData);
        }

    }


    /**
     * Fills a rolling window ending now, with the start one hour earlier (1000*60*60 = 3600000
     * ms). At 16:30:12 the texts read 15:30:12 and 16:30:12; shortly after midnight the start
     * carries the previous day's date.
     */
    private void setLastHourData() {
        // 时间格式 0000-00-00 16:30:12
       String[] date = formatter.format(System.currentTimeMillis()-1000*60*60).split(" ");

        todayTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        yesterdayTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        last_hourTv.setTextColor(context.getResources().getColor(R.color.black));
        chooseTv.setTextColor(context.getResources().getColor(R.color.gray_888));

        todayCb.setChecked(false);
        yesterdayCb.setChecked(false);
        last_hourCb.setChecked(true);
        customCb.setChecked(false);


        startTime_ContentTv.setText(formatter.format(System.currentTimeMillis()-1000*60*60));
        endTime_ContentTv.setText(formatter.format(System.currentTimeMillis()));

        startTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
        endTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
        startTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
        endTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
    }

    /**
     * Positions 0 to 2 recompute their range from the current clock, so only the custom case
     * restores the cached start and end strings as stored. Any other position leaves the views as
     * inflated.
     */
    private void setLastTimeCache(LastTimeData lastTimeData) {
        int p = lastTimeData.getPosition();
        switch (p) {
            case 0:
                setTodayData();
                break;
            case 1:
                setYesterdayData();
                break;
            case 2:
                setLastHourData();
                break;
            case 3:
                todayTv.setTextColor(context.getResources().getColor(R.color.gray_888));
                yesterdayTv.setTextColor(context.getResources().getColor(R.color.gray_888));
                last_hourTv.setTextColor(context.getResources().getColor(R.color.gray_888));
                chooseTv.setTextColor(context.getResources().getColor(R.color.black));
                todayCb.setChecked(false);
                yesterdayCb.setChecked(false);
                last_hourCb.setChecked(false);
                customCb.setChecked(true);

                startTv.setTextColor(this.getContentView().getResources().getColor(R.color.black));
                endTv.setTextColor(this.getContentView().getResources().getColor(R.color.black));

                startTime_ContentTv.setText(lastTimeData.getStartTime());
                endTime_ContentTv.setText(lastTimeData.getEndTime());

                startTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.black));
                endTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.black));

                break;
        }
    }

    /**
     * Keeps only the date part of the formatted current time and turns it into a full-day span.
     */
    private void setTodayData() {
        // 时间格式 0000-00-00 16:30:12
        String[] date = formatter.format(new Date()).split(" ");
        todayTv.setTextColor(context.getResources().getColor(R.color.black));
        yesterdayTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        last_hourTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        chooseTv.setTextColor(context.getResources().getColor(R.color.gray_888));

        todayCb.setChecked(true);
        yesterdayCb.setChecked(false);
        last_hourCb.setChecked(false);
        customCb.setChecked(false);


        startTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
        endTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));

        // If the formatted time is "D 16:30:12", date[0] is "D" and the texts become "D 00:00:00"
        // and "D 23:59:59".
        startTime_ContentTv.setText(date[0] + " 00:00:00");
        endTime_ContentTv.setText(date[0] + " 23:59:59");

        startTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
        endTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));

    }

    /**
     * Same full-day span as setTodayData, but on the date of the moment exactly 86400000 ms before
     * now.
     */
    private void setYesterdayData() {
        //一天前的毫秒数：24*60*60*1000=86400000
        String[] date = formatter.format(System.currentTimeMillis() - 86400000).split(" ");
        todayCb.setChecked(false);
        yesterdayCb.setChecked(true);
        last_hourCb.setChecked(false);
        customCb.setChecked(false);

        todayTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        yesterdayTv.setTextColor(context.getResources().getColor(R.color.black));
        last_hourTv.setTextColor(context.getResources().getColor(R.color.gray_888));
        chooseTv.setTextColor(context.getResources().getColor(R.color.gray_888));


        startTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
        endTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));

        startTime_ContentTv.setText(date[0] + " 00:00:00");
        endTime_ContentTv.setText(date[0] + " 23:59:59");

        startTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
        endTime_ContentTv.setTextColor(this.getContentView().getResources().getColor(R.color.replay_time_text));
    }

    @Override
    public void onClick(View v) {
        // Preset items overwrite both time texts. The custom, start and end items only switch to
        // the custom state. Start and end also ask the listener to open a picker, whose result
        // comes back through updateStartTime or updateEndTime.
        switch (v.getId()) {
            case R.id.today_Lv:
                setTodayData();
                break;
            case R.id.yesterday_Lv:
                setYesterdayData();
                break;
            case R.id.last_hour_Lv:
                setLastHourData();
                break;
            case R.id.custom_Lv:
                customLvAction();
                break;
            case R.id.start_time_Lv:
                customLvAction();
                if (timePickerListener != null) {
                    timePickerListener.onStartTimeSelectorShow();
                }
                break;
            case R.id.end_time_Lv:
                customLvAction();
                if (timePickerListener != null) {
                    timePickerListener.onEndTimeSelectorShow();
                }
                break;
            // Confirm reports the range and the cache record before the window is dismissed.
            case R.id.okTv:
                result();
                dismiss();
                // 无 break，继续执行取消分支
            case R.id.cancelTv:
                dismiss();
                break;
        }
    }

    /**
     * Can be set after construction; initView fires no callbacks, so the initial range is not
     * reported.
     */
    public void setTimePickerListener(TimePickerListener timePickerListener) {
        this.timePickerListener = timePickerListener;
    }

    /**
     * Passes the picked date, the current start parsed from its text, and false to
     * DatePickerHelper, which returns the start/end pair to show. Both texts are replaced
     * together, and a null pair leaves them unchanged.
     */
    public void updateEndTime(Date date) {
        Pair<String, String> dateTimes = DatePickerHelper.INSTANCE.getDateTimeRange(
                context,
                date,
                DateTimeUtils.parseDateTimeToMillis(startTime_ContentTv.getText().toString()),
                false
        );
        if (dateTimes != null) {
            startTime_ContentTv.setText(dateTimes.getFirst());
            endTime_ContentTv.setText(dateTimes.getSecond());
        }
    }

    /**
     * Mirror of updateEndTime: here the fixed other end is parsed from the end text and the flag
     * is true.
     */
    public void updateStartTime(Date date) {
        Pair<String, String> dateTimes = DatePickerHelper.INSTANCE.getDateTimeRange(
                context,
                date,
                DateTimeUtils.parseDateTimeToMillis(endTime_ContentTv.getText().toString()),
                true
        );
        if (dateTimes != null) {
            startTime_ContentTv.setText(dateTimes.getFirst());
            endTime_ContentTv.setText(dateTimes.getSecond());
        }
    }


    /**
     * Host-side callbacks. The two selector calls ask the host to show a picker, onTimePicked
     * delivers the final range and LBS state, and onUpdateLastTimeCache hands back the record to
     * reuse as lastTimeData.
     */
    public interface TimePickerListener {
        /**
         * 开始时间选择
         */
        void onStartTimeSelectorShow();

        /**
         * 结束时间选择
         */
        void onEndTimeSelectorShow();

        /**
         * 时间选择完毕
         */
        void onTimePicked(String startTime, String endTime, boolean lbs);

        /**
         * 更新上一次选择时间范围
         */
        void onUpdateLastTimeCache(LastTimeData data);
    }

}
