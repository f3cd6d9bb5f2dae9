/*
 * A full-screen popup where the user enters an hour and minute offset and picks east or west. On
 * confirm it checks that the total is within 720 minutes and passes the listener a signed minute
 * string and a comma-joined command string. setQueryParam stores the car id, command content and
 * device type, then starts a parameter query whose success result prefills the fields. A listener
 * must be set before confirming, or the confirm button does nothing.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import net.velvarex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneTimePop extends PopupWindow {
    /**
     * Holds the last signed minute value; if neither radio is checked, confirming passes whatever
     * it held before.
     */
    String minTime = "";
    private View mPopView;
    private EditText hourEt;
    private EditText minEt;
    private RadioButton eastRadio;
    private RadioButton westRadio;

    private String mCarId;
    private String mCommandContent;
    private int mDeviceType;

    public OnPopListener mListener;

    public ZoneTimePop(Context context) {
        super(context);
        init(context);
    }

    /**
     * Returns true so the touch is consumed after dismissing.
     */
    private boolean dismissOnTouch(View v, MotionEvent event) {
        dismiss();
        return true;
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    /**
     * Builds the command from the raw field text and the total minutes in parallel. Example: hour
     * "8", minute "30", east gives min 480+30=510, minTime "+510" and command "8,30,E". An empty
     * hour is written as "0" and an empty minute as "0", so blank fields give "0,0" and 0 minutes.
     */
    private void onConfirmClick(Context context, View v) {
        int min = 0;
        if (mListener != null) {
            String commandStr = "";
            String hStr = hourEt.getEditableText().toString();
            if (!TextUtils.isEmpty(hStr)) {
                commandStr += hStr;
                min = Integer.parseInt(hStr) * 60;
            }
            String mStr = minEt.getEditableText().toString();
            commandStr += ((TextUtils.isEmpty(hStr) ? "0" : "") + "," + (TextUtils.isEmpty(mStr) ? "0" : mStr));
            if (!TextUtils.isEmpty(mStr)) {
                min += Integer.parseInt(mStr);
            }
            // 720 minutes is twelve hours; a negative typed value also fails. The popup stays open
            // so the user can correct the entry.
            if (min < 0 || min > 720) {
                Toast.makeText(context, context.getResources().getString(R.string.fail_prompt), Toast.LENGTH_SHORT).show();
                return;
            }
            if (eastRadio.isChecked()) {
                minTime = "+" + min;
                commandStr += ",E";

            }
            if (westRadio.isChecked()) {
                minTime = "-" + min;
                commandStr += ",W";
            }
            mListener.onTime(minTime, commandStr);
            dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_zone_time, null);
        mPopView.findViewById(R.id.pop_close_area).setOnTouchListener(
                this::dismissOnTouch);
        // Returning true consumes touches on the content area.
        mPopView.findViewById(R.id.pop_content).setOnTouchListener(
                (v, event) -> true);
        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(this::dismissOnClick);
        hourEt = mPopView.findViewById(R.id.hour_et);
        minEt = mPopView.findViewById(R.id.min_et);
        minTime = "";
        eastRadio = mPopView.findViewById(R.id.east);
        westRadio = mPopView.findViewById(R.id.west);
        mPopView.findViewById(R.id.confirm_btn).setOnClickListener(
                v -> ZoneTimePop.this.onConfirmClick(context, v));
        setContentView(mPopView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Half-transparent black backdrop, visible because the window fills the screen.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Focusable so the EditTexts can take keyboard input inside the popup.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    /**
     * Registers the parameter key derived from the command content, drains the cache into JSON,
     * and queries with the current token. Fields are filled only from a successful reply.
     */
    private void loadHistoryData() {
        JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
        String paramJson = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(
                mCarId,
                paramJson,
                AddressResolver.getToken(),
                mDeviceType,
                new DeviceControlBase.ParamQueryCallback() {

                    @Override
                    public void onSuccess(int code, JSONObject data) throws JSONException {
                        // getString throws JSONException when a key is absent, which onSuccess
                        // declares.
                        String timeZone = data.getString("timeZone");
                        String h = data.getString("h");
                        String mi = data.getString("min");
                        // All three values must be non-empty; otherwise the fields keep their
                        // current contents.
                        if (TextUtils.isEmpty(timeZone) || TextUtils.isEmpty(h) || TextUtils.isEmpty(mi))
                            return;

                        hourEt.setText(h);
                        minEt.setText(mi);
                        // Any zone other than "E" selects west.
                        if (timeZone.equals("E"))
                            eastRadio.setChecked(true);
                        else
                            westRadio.setChecked(true);
                    }

                    // Failures are ignored and the fields stay as they are.
                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts the history query at once, so call this after construction and before the user edits
     * the fields.
     */
    public void setQueryParam(String carId, String commandStr, int type) {
        mCarId = carId;
        mCommandContent = commandStr;
        mDeviceType = type;

        loadHistoryData();
    }


    public void showPop(String command) {
        // Anchored to its own content view and centered with zero offset.
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    public interface OnPopListener {
        void onTime(String min, String command);
    }


}
