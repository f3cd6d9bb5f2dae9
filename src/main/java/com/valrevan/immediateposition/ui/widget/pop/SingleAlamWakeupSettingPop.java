/*
 * Shows a centered popup for setting a single clock time; the layout's other four clock slots are
 * hidden and only clock1 is used. Tapping clock1 asks the TimePickListener to show a picker, and
 * the caller writes the chosen Date back through updateClock1. OK sends the time to onResult and
 * closes the popup. setQueryParam pre-fills clock1 by querying the device's stored value for the
 * given command. The context must be an Activity, because dimming casts it to one to reach its
 * window.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAlamWakeupSettingPop extends PopupWindow {

    private TextView titleTv;
    private TextView clock1;
    private View mPopView;
    /**
     * Locale.US keeps the digits ASCII whatever the device locale; e.g. five past seven in the
     * morning is formatted as "07:05".
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
    private Context mContext;
    /**
     * May be null; every use below checks it first.
     */
    public TimePickListener mListener;
    private String mCarId;
    private String mCommandContent;
    private int mDeviceType;


    public SingleAlamWakeupSettingPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_command_with_clock, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        clock1 = mPopView.findViewById(R.id.clock1);
        mPopView.findViewById(R.id.clock2).setVisibility(View.GONE);
        mPopView.findViewById(R.id.clock3).setVisibility(View.GONE);
        mPopView.findViewById(R.id.clock4).setVisibility(View.GONE);
        mPopView.findViewById(R.id.clock5).setVisibility(View.GONE);
        clock1.setOnClickListener(v -> onClock1Click(v));
        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(v -> onCancelClick(v));
        mPopView.findViewById(R.id.ok_btn).setOnClickListener(v -> onOkClick(v));

        setContentView(mPopView);
        // 外部点击可以退出
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background plus the focusable and outside-touchable settings let a tap
        // outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dimming is applied here at construction; the dismiss listener below restores alpha 1.0.
        setBackgroundAlpha(0.5f);// 透明度
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);// 设置可获取焦点
        getContentView().setFocusable(true);

        // -----设置弹窗消失时背景变亮
        setOnDismissListener(() -> resetBackgroundAlpha());
    }

    /**
     * Changes the alpha of the host Activity's window, so mContext must be an Activity or the cast
     * throws ClassCastException.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1.0f);
    }

    /**
     * Sets the title, then shows the popup centered with no offset.
     */
    public void showPop(String title) {
        titleTv.setText(title);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }


    public void setListener(TimePickListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing without a listener; the popup has no picker of its own.
     */
    private void onClock1Click(View view) {
        if (mListener != null) {
            mListener.onClock1SelectorShow();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Without a listener, OK neither reports nor dismisses. An empty clock1 shows a toast and
     * keeps the popup open; otherwise "07:05" is sent as "07,05" and the popup closes.
     */
    private void onOkClick(View view) {
        if (mListener != null) {
            // 检查是否至少选择了一个时间
            String selectedTimes = clock1.getText().toString();
            if (selectedTimes.length() > 0) {
                // 替换所有的冒号
                mListener.onResult(selectedTimes.replace(":", ","));
                dismiss();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.choose_one_time_tips), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Overwrites any value that loadHistoryData put in clock1.
     */
    public void updateClock1(Date date) {
        clock1.setText(formatter.format(date));
    }


    public interface TimePickListener {
        void onResult(String time);

        void onClock1SelectorShow();
    }


    /**
     * Stores all three inputs and then starts the query at once, because loadHistoryData reads
     * only these fields.
     */
    public void setQueryParam(String carId, String commandContent, int mDeviceType) {
        this.mCarId = carId;
        this.mCommandContent = commandContent;
        this.mDeviceType = mDeviceType;
        loadHistoryData();
    }


    /**
     * Adds the key derived from mCommandContent to JsonCache, takes the keys as JSON and queries
     * the device parameters with the current token.
     */
    private void loadHistoryData() {
        JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
        String json = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(mCarId, json, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int deviceType, JSONObject jsonObject) throws JSONException {
                // alarmMode is read as a bracketed list: the outer characters are cut off, the
                // rest is split on commas, and clock1 is filled only when there is exactly one
                // entry. Traced: "[\"0705\"]" becomes "\"0705\"", then "0705", then "07:05" once
                // the colon goes in at index 2. With two or more entries clock1 is left unchanged.
                // getString throws JSONException if alarmMode is absent.
                String clock = jsonObject.getString("alarmMode");
                String[] clocks = clock.substring(1, clock.length() - 1).split(",");
                if (clocks.length == 1) {
                    StringBuilder buffer = new StringBuilder(clocks[0].substring(1, clocks[0].length() - 1));
                    clock1.setText(buffer.insert(2, ":"));
                }

            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
}
