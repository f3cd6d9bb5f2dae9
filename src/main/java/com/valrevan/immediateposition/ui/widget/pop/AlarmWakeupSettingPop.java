/*
 * Centered popup where the user edits up to five wake-up times and hands them back as one
 * comma-separated string. Tapping a time field only asks the host, through TimePickListener, to
 * show a picker, and the picked Date is written back as HH:mm through the matching updateClockN.
 * setQueryParam stores the vehicle, command and device type, then at once queries the times sent
 * before to prefill the fields. Confirm validates the fields, strips the colons, joins the
 * non-empty ones and passes the result to onResult after dismissing. Showing dims the host
 * Activity window to half alpha and the dismiss listener restores it, so the context must be an
 * Activity.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时唤醒的设置窗口
 */
public class AlarmWakeupSettingPop extends PopupWindow {
    private View mPopView;
    private Context mContext;
    private TextView titleTv;
    private TextView clock1;
    private TextView clock2;
    private TextView clock3;
    private LinearLayout clock5LL;
    private TextView clock4;
    private TextView clock5;
    /**
     * Public and may be null; every callback is guarded, so with no listener the time fields do
     * nothing and confirm leaves the popup open.
     */
    public TimePickListener mListener;

    // 是否是五个Clock的时间设置模式
    private boolean isFiveClockTimeMode = false;
    // 清空的情况下，时间是否可以为空
    private boolean isWakeTimeCanBeZero = false;

    /**
     * Always 24-hour with two-digit fields, e.g. 8:05 PM becomes "20:05"; Locale.US keeps ASCII
     * digits, so confirm can strip the colon and send four digits.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);

    // 车id
    private String mCarId;
    // 查询参数命令
    private String mCommandContent;
    // 设备类型
    private int mDeviceType;

    /**
     * Host callbacks: each onClockNSelectorShow asks for a picker for field N, and onResult
     * receives the joined times, or an empty string when empty input is allowed.
     */
    public interface TimePickListener {
        void onClock1SelectorShow();
        void onClock2SelectorShow();
        void onClock3SelectorShow();
        void onClock4SelectorShow();
        void onClock5SelectorShow();
        void onResult(String commandContent);
    }

    public void setListener(TimePickListener mListener) {
        this.mListener = mListener;
    }

    public AlarmWakeupSettingPop(Context context) {
        super(context);
        init(context);
    }

    /**
     * The five showClockNSelector methods are click handlers that only forward to the listener;
     * they never change a field themselves.
     */
    private void showClock1Selector(View view){
        if (mListener != null) {
            mListener.onClock1SelectorShow();
        }
    }

    private void showClock2Selector(View view){
        if (mListener != null) {
            mListener.onClock2SelectorShow();
        }
    }

    private void showClock3Selector(View view){
        if (mListener != null) {
            mListener.onClock3SelectorShow();
        }
    }

    private void showClock4Selector(View view){
        if (mListener != null) {
            mListener.onClock4SelectorShow();
        }
    }

    private void showClock5Selector(View view){
        if (mListener != null) {
            mListener.onClock5SelectorShow();
        }
    }


    @SuppressLint("InflateParams")
    private void init(Context context) {
        this.mContext = context;
        // Inflated without a parent, so the root's layout params are not applied; the popup's
        // width and height are set below instead.
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_alarm_wakeup_setting_layout, null);

        titleTv = mPopView.findViewById(R.id.titleTv);
        clock1 = mPopView.findViewById(R.id.clock1);
        clock2 = mPopView.findViewById(R.id.clock2);
        clock3 = mPopView.findViewById(R.id.clock3);
        clock4 = mPopView.findViewById(R.id.clock4);
        clock5LL = mPopView.findViewById(R.id.clock5LL);
        clock5 = mPopView.findViewById(R.id.clock5);

        clock1.setOnClickListener(this::showClock1Selector);
        clock2.setOnClickListener(this::showClock2Selector);
        clock3.setOnClickListener(this::showClock3Selector);
        clock4.setOnClickListener(this::showClock4Selector);
        clock5.setOnClickListener(this::showClock5Selector);

        mPopView.findViewById(R.id.cancel).setOnClickListener(this::closePop);
        mPopView.findViewById(R.id.confirm).setOnClickListener(this::confirmClockTimes);

        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPopupWindow弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置SelectPopupWindow弹出窗体可点击
        setFocusable(true);
        // 触摸弹窗之外的区域的时候让弹窗消失
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置可获得焦点
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        // Every way of closing ends here, so the host window always goes back to full alpha.
        setOnDismissListener(this::resetBackgroundAlpha);
    }

    private void closePop(View view) {
        dismiss();
    }

    /**
     * 查询历史下发的时间设置
     */
    private void loadHistoryData(){
        // Builds the request body from a key derived from the stored command content; mCarId,
        // mCommandContent and mDeviceType must already be set, which setQueryParam does just
        // before calling here.
        JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
        String body = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(mCarId, body, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject data) throws JSONException {
                // getString throws JSONException if alarmMode is missing, and then no field is
                // changed.
                String jsonResult = data.getString("alarmMode");

                // Drops the first and last character of the value, then each comma-separated entry
                // drops its own first and last character and gets a colon after its second
                // character: a value of ["0830","1200"] gives "0830" and "1200", shown as 08:30
                // and 12:00. An empty list returns before splitting.
                String validStrings = jsonResult.substring(1, jsonResult.length() - 1);
                if (validStrings.isEmpty()) {
                    return;
                }
                String[] times = validStrings.split(",");

                // Entries fill fields from clock1 onward in order, and fields past the list's
                // length keep their text; a list longer than five matches no branch and leaves
                // every field as it was.
                if (times.length == 1){
                    StringBuilder time1 = new StringBuilder(times[0].substring(1, times[0].length() - 1));
                    clock1.setText(time1.insert(2, ":"));
                    return;
                }else if (times.length == 2){
                    StringBuilder time1 = new StringBuilder(times[0].substring(1, times[0].length() - 1));
                    StringBuilder time2 = new StringBuilder(times[1].substring(1, times[1].length() - 1));
                    clock1.setText(time1.insert(2, ":"));
                    clock2.setText(time2.insert(2, ":"));
                    return;
                }else if (times.length == 3){
                    StringBuilder time1 = new StringBuilder(times[0].substring(1, times[0].length() - 1));
                    StringBuilder time2 = new StringBuilder(times[1].substring(1, times[1].length() - 1));
                    StringBuilder time3 = new StringBuilder(times[2].substring(1, times[2].length() - 1));
                    clock1.setText(time1.insert(2, ":"));
                    clock2.setText(time2.insert(2, ":"));
                    clock3.setText(time3.insert(2, ":"));
                    return;
                }else if (times.length == 4){
                    StringBuilder time1 = new StringBuilder(times[0].substring(1, times[0].length() - 1));
                    StringBuilder time2 = new StringBuilder(times[1].substring(1, times[1].length() - 1));
                    StringBuilder time3 = new StringBuilder(times[2].substring(1, times[2].length() - 1));
                    StringBuilder time4 = new StringBuilder(times[3].substring(1, times[3].length() - 1));
                    clock1.setText(time1.insert(2, ":"));
                    clock2.setText(time2.insert(2, ":"));
                    clock3.setText(time3.insert(2, ":"));
                    clock4.setText(time4.insert(2, ":"));
                    return;
                }else if (times.length == 5){
                    StringBuilder time1 = new StringBuilder(times[0].substring(1, times[0].length() - 1));
                    StringBuilder time2 = new StringBuilder(times[1].substring(1, times[1].length() - 1));
                    StringBuilder time3 = new StringBuilder(times[2].substring(1, times[2].length() - 1));
                    StringBuilder time4 = new StringBuilder(times[3].substring(1, times[3].length() - 1));
                    StringBuilder time5 = new StringBuilder(times[4].substring(1, times[4].length() - 1));
                    clock1.setText(time1.insert(2, ":"));
                    clock2.setText(time2.insert(2, ":"));
                    clock3.setText(time3.insert(2, ":"));
                    clock4.setText(time4.insert(2, ":"));
                    clock5.setText(time5.insert(2, ":"));
                }
            }

            // A failed query leaves the fields as they are and shows no message.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * 确定选择的时间
     * @param view
     */
    private void confirmClockTimes(View view){
        // Without a listener the click does nothing and the popup stays open.
        if (mListener != null) {
            String clock1Time = this.clock1.getText().toString();
            String clock2Time = this.clock2.getText().toString();
            String clock3Time = this.clock3.getText().toString();
            String clock4Time = this.clock4.getText().toString();
            String clock5Time = "";

            // clock5 is read only in five-clock mode; otherwise its text is ignored even if it
            // holds a time. With every counted field empty the toast is shown and the popup stays
            // open, unless setCanVoidClockTimeMode was called.
            if (isFiveClockTimeMode){
                clock5Time = this.clock5.getText().toString();
                if (clock1Time.length() == 0 && clock2Time.length() == 0 &&
                        clock3Time.length() == 0 && clock4Time.length() == 0
                        && clock5Time.length() == 0 && !isWakeTimeCanBeZero){
                    Toast.makeText(mContext, mContext.getString(R.string.at_least_one_time), Toast.LENGTH_LONG).show();
                    return;
                }
            }else{
                if (clock1Time.length() == 0 && clock2Time.length() == 0 &&
                        clock3Time.length() == 0 && clock4Time.length() == 0 && !isWakeTimeCanBeZero){
                    Toast.makeText(mContext, mContext.getString(R.string.at_least_one_time), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Each non-empty field adds its digits plus a comma, in field order, skipping gaps:
            // "08:30", "", "12:00" gives "0830,1200,".
            StringBuilder times = new StringBuilder();
            if (clock1Time.length() > 0){
                times.append(clock1Time.replace(":", "")).append(",");
            }
            if (clock2Time.length() > 0){
                times.append(clock2Time.replace(":", "")).append(",");
            }
            if (clock3Time.length() > 0){
                times.append(clock3Time.replace(":", "")).append(",");
            }
            if (clock4Time.length() > 0){
                times.append(clock4Time.replace(":", "")).append(",");
            }
            if (isFiveClockTimeMode && clock5Time.length() > 0){
                times.append(clock5Time.replace(":", "")).append(",");
            }

            String result = times.toString();

            // Drops the one trailing comma, so the example becomes "0830,1200"; with no field
            // filled the result is the empty string.
            if (result.contains(",") && result.lastIndexOf(",") == result.length() - 1){
                result = result.substring(0, result.lastIndexOf(","));
            }

            // Dismissing first resets the host alpha through the dismiss listener before the
            // listener gets the result.
            dismiss();
            mListener.onResult(result);
        }
    }

    /**
     * 重置背景透明度
     */
    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1f);
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha alpha*/
    private void setBackgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole host Activity window; a non-Activity context makes this cast
        // throw ClassCastException, both when showing and on every dismissal.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void showPop(String title) {
        titleTv.setText(title);
        /**
         * parent  在哪个控件上显示
         gravity 设置位置*/
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * One-way switch: nothing hides clock5 again, and confirm counts clock5 only after this call.
     */
    public void setFiveClockTimeMode(){
        this.isFiveClockTimeMode = true;
        this.clock5LL.setVisibility(View.VISIBLE);
    }

    /**
     * Lets confirm pass with every field empty, sending an empty string to onResult.
     */
    public void setCanVoidClockTimeMode(){
        this.isWakeTimeCanBeZero = true;
    }

    /**
     * Starts the history query at once; when the reply arrives it overwrites any times already
     * shown in the fields it fills.
     */
    public void setQueryParam(String carId, String commandContent, int deviceType){
        this.mCarId = carId;
        this.mCommandContent = commandContent;
        this.mDeviceType = deviceType;
        loadHistoryData();
    }

    /**
     * Called by the host with the picked time; only hour and minute are kept, in the formatter's
     * default time zone.
     */
    public void updateClock1(Date time){
        clock1.setText(formatter.format(time));
    }

    public void updateClock2(Date time){
        clock2.setText(formatter.format(time));
    }

    public void updateClock3(Date time){
        clock3.setText(formatter.format(time));
    }

    public void updateClock4(Date time){
        clock4.setText(formatter.format(time));
    }

    public void updateClock5(Date time){
        clock5.setText(formatter.format(time));
    }
}
