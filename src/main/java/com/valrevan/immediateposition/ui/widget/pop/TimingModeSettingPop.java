/*
 * Popup for a timed working schedule: either a start time, an end time and a number, or, after
 * setAT6Mode hides the end time, a single time and a number. Times are not picked here; tapping a
 * time field asks the listener to show a picker, and the host writes the result back through
 * updateStartTime or updateEndTime. Confirm checks the fields according to whether the end time is
 * visible, builds one comma-joined string, dismisses and passes the string to onResult.
 * loadHistoryStatus can prefill the fields from a parameter query, and the popup dims its Activity
 * window until it is dismissed.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时工作模式
 */
public class TimingModeSettingPop extends PopupWindow {

    /**
     * 用于显示当前文字内容的文本控件
     */
    private TextView titleTv;
    /**
     * 参数内容1
     */
    private TextView timingModeStartTv;
    /**
     * 参数内容到的符号
     */
    private TextView timingModeConnSymbol;
    /**
     * 参数内容2
     */
    private TextView timingModeEndTv;
    /**
     * 参数内容3输入框
     */
    private EditText timingModeNumEt;
    /**
     * 参数内容3单位
     */
    private TextView timingModeNumUnit;

    /**
     * Must be an Activity, because setBackgroundAlpha casts it to reach the window.
     */
    private Context mContext;
    /**
     * 用于控制点击事件
     */
    private OnTimePickListener mListener;

    /**
     * 24-hour hours and minutes, e.g. a Date at 2:05 pm formats as "14:05"; Locale.US keeps the
     * digits ASCII.
     */
    private final SimpleDateFormat formatter;

    private int mDeviceType;

    /**
     * Kept from loadHistoryStatus and used only to build that query.
     */
    private String mCarId;

    private String mCommandContent;

    /**
     * The host window is dimmed from construction on, because init sets the background alpha to
     * 0.5 before the popup is shown.
     */
    public TimingModeSettingPop(Context context) {
        super(context);
        formatter = new SimpleDateFormat("HH:mm", Locale.US);
        init(context);
    }

    private void onStartTimeClick(View view) {
        if (mListener != null) {
            mListener.onStartTimeSelectorShow();
        }
    }

    private void onEndTimeClick(View view) {
        if (mListener != null) {
            mListener.onEndTimeSelectotShow();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        if (mListener != null) {
            // The visibility of the end field selects the format; the field stays visible unless
            // setAT6Mode hid it.
            if (timingModeEndTv.getVisibility() == View.VISIBLE) {
                String startTime = timingModeStartTv.getText().toString();
                String endTime = timingModeEndTv.getText().toString();
                String num = timingModeNumEt.getText().toString().trim();
                if (startTime.length() == 0 || endTime.length() == 0 || TextUtils.isEmpty(num)) {
                    Toast.makeText(mContext, mContext.getString(R.string.illegal_input), Toast.LENGTH_LONG).show();
                    return;
                }
                int time;
                // Unparseable text becomes -1, which is outside both ranges, so it is reported as
                // illegal input.
                try {
                    time = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    time = -1;
                }
                if (time < 10 || time > 86400) {
                    Toast.makeText(mContext, mContext.getString(R.string.illegal_input), Toast.LENGTH_LONG).show();
                    return;
                }
                // Colons are removed only in this mode; e.g. start "08:30", end "17:45" and 60
                // give "08301745,60".
                startTime = startTime.replace(":", "");
                endTime = endTime.replace(":", "");

                String periodFormatter = startTime + endTime + "," + num;
                // Dismissed before onResult, so the dim is already cleared when the listener runs.
                dismiss();
                mListener.onResult(periodFormatter);
            } else {
                //仅一栏设置内容
                String time = timingModeStartTv.getText().toString();
                String heartBeat = timingModeNumEt.getText().toString().trim();
                if (time.length() == 0 || TextUtils.isEmpty(heartBeat)) {
                    Toast.makeText(mContext, mContext.getString(R.string.illegal_input), Toast.LENGTH_LONG).show();
                    return;
                }
                //判断参数合法性
                int num;
                try {
                    num = Integer.parseInt(heartBeat);
                } catch (NumberFormatException e) {
                    num = -1;
                }
                if (num < 1 || num > 72) {
                    Toast.makeText(mContext, mContext.getString(R.string.illegal_input), Toast.LENGTH_LONG).show();
                    return;
                }
                // Here the time keeps its colon, e.g. "08:30" with 5 gives "08:30,5".
                String periodFormatter = time + "," + heartBeat;
                dismiss();
                mListener.onResult(periodFormatter);
            }
        }
    }

    private void restoreBackgroundAlpha() {
        setBackgroundAlpha(1f);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_timing_mode_setting, null);
        titleTv = view.findViewById(R.id.title_tv);
        timingModeStartTv = view.findViewById(R.id.timing_mode_start_tv);
        timingModeConnSymbol = view.findViewById(R.id.timing_mode_conn_symbol);
        timingModeEndTv = view.findViewById(R.id.timing_mode_end_tv);
        timingModeNumEt = view.findViewById(R.id.timing_mode_num_et);
        timingModeNumUnit = view.findViewById(R.id.timing_mode_num_unit);

        timingModeStartTv.setOnClickListener(this::onStartTimeClick);
        timingModeEndTv.setOnClickListener(this::onEndTimeClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dismiss listener below sets the alpha back to 1.
        setBackgroundAlpha(0.5f);
        // Focusable so the EditText can take keyboard input; with the background drawable set, an
        // outside touch closes the popup and also triggers the restore.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        setOnDismissListener(() -> restoreBackgroundAlpha());
    }

    private void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole Activity window behind the popup.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void loadHistoryStatus(String carId, String param, int deviceType) {
        this.mCarId = carId;
        this.mCommandContent = param;
        this.mDeviceType = deviceType;
        // The single key is added to JsonCache, and drainKeysAsJson supplies the query parameter.
        JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
        String paramStr = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParam(mCarId, paramStr, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int paramCount, JSONObject json) throws JSONException {
                //添加对应的参数
                String tjState = json.getString("uploadInterval");
                // Device type 56 reads one "time" value for the start field; other types read
                // "time1" and "time2" for start and end. Fields are written only when every value
                // they need is non-empty.
                if (mDeviceType == 56) {
                    String timeStr = json.getString("time");
                    if (!TextUtils.isEmpty(timeStr)) {
                        if (!TextUtils.isEmpty(tjState)) {
                            timingModeStartTv.setText(timeStr);
                            timingModeNumEt.setText(tjState);
                        }
                    }

                } else {
                    String startTimeStr = json.getString("time1");
                    String endTimeStr = json.getString("time2");
                    if (!TextUtils.isEmpty(startTimeStr)) {
                        if (!TextUtils.isEmpty(endTimeStr)) {
                            if (!TextUtils.isEmpty(tjState)) {
                                timingModeStartTv.setText(startTimeStr);
                                timingModeEndTv.setText(endTimeStr);
                                timingModeNumEt.setText(tjState);
                            }
                        }
                    }
                }
            }

            // Failures are ignored, and the fields keep their current text.
            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * Switches to single-time mode by hiding the end field and the symbol between the times, which
     * makes onConfirmClick apply the 1 to 72 check, and changes the hint and unit to hours.
     */
    public void setAT6Mode() {
        timingModeConnSymbol.setVisibility(View.GONE);
        timingModeEndTv.setVisibility(View.GONE);
        timingModeNumEt.setHint(mContext.getString(R.string.pop_string_timing_mode_range_1_72_hour));
        timingModeNumUnit.setText(mContext.getString(R.string.time_unit_hour));
    }

    public void setListener(OnTimePickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Shown centered with no offset; the title is set each time the popup is shown.
     */
    public void showPop(String title) {
        titleTv.setText(title);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Called by the host after its picker returns; onConfirmClick reads the text written here.
     */
    public void updateEndTime(Date date) {
        timingModeEndTv.setText(formatter.format(date));
    }

    public void updateStartTime(Date date) {
        timingModeStartTv.setText(formatter.format(date));
    }

    public interface OnTimePickListener {
        /**
         * 启动选择起始时间的选择器
         */
        void onStartTimeSelectorShow();

        /**
         * 启动选择终点时间的选择器
         */
        void onEndTimeSelectotShow();

        /**
         * 执行对应的操作
         */
        void onResult(String result);
    }
}
