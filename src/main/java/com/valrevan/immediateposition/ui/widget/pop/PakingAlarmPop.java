/*
 * A popup for a parking alarm setting. A switch shows or hides a number field. When the switch is
 * on, OK requires an integer from 1 to 255 and passes the typed text to the listener; when it is
 * off, OK passes "0". setQueryParam fetches the stored value for the command and presets the
 * switch and the field. While the popup exists, the host activity window is dimmed, and dismissing
 * restores full opacity. The context must be an Activity because the dimming casts it.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import org.json.JSONException;
import org.json.JSONObject;

public class PakingAlarmPop extends PopupWindow {

    private EditText num1Et;
    private LinearLayout llNum1;
    private SwitchCompat alarmSC;

    private Context mContext;
    private View mPopView;
    private TextView titleTv;
    /**
     * Mirrors the switch state. The switch listener and the query callback both set it, and
     * onConfirmClick reads it to choose which value to send.
     */
    private boolean isOpen = false;

    public OnPopListener mListener;

    private String mCarId;
    private int mDeviceType;
    private String mCommandContent;

    public PakingAlarmPop(@NonNull Context context) {
        super(context);
        init(context);
    }


    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        // With no listener set, OK does nothing and the popup stays open.
        if (null != mListener) {
            if (isOpen) {
                String num1 = num1Et.getText().toString();
                if (TextUtils.isEmpty(num1)) {
                    Toast.makeText(mContext, mContext.getString(R.string.hint_et_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                int num;
                try {
                    num = Integer.parseInt(num1);
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, mContext.getString(R.string.command_valid_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Examples: "0" and "256" are rejected, and "abc" or a number too large for an int
                // is rejected by the parse above. "012" passes, and the listener receives the raw
                // text "012", not 12.
                if (num < 1 || num > 255) {
                    Toast.makeText(mContext, mContext.getString(R.string.command_valid_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onResult(num1);
            } else {
                // With the switch off, the field is ignored and "0" is sent.
                mListener.onResult("0");
            }
            dismiss();
        }
    }

    private void restoreBackgroundAlpha() {
        setBackgroundAlpha(1.0f);
    }

    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.dialog_paking_alarm, null);
        // Title
        titleTv = mPopView.findViewById(R.id.this_title_tv);
        num1Et = mPopView.findViewById(R.id.num1_et);
        llNum1 = mPopView.findViewById(R.id.ll_num1);
        alarmSC = mPopView.findViewById(R.id.alarm_sc);
        // The number row is visible only while the switch is checked.
        alarmSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOpen = true;
                    llNum1.setVisibility(View.VISIBLE);
                } else {
                    isOpen = false;
                    llNum1.setVisibility(View.GONE);
                }
            }
        });
        // Bottom
        mPopView.findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
        mPopView.findViewById(R.id.ok_btn).setOnClickListener(this::onConfirmClick);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the host window as soon as the popup is constructed. showPop dims again before
        // showing, and the dismiss listener restores alpha 1.0.
        setBackgroundAlpha(0.5f);
        setFocusable(true);
        setTouchable(true);
        // Touches outside the popup dismiss it, which also restores the background through the
        // dismiss listener.
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        setOnDismissListener(this::restoreBackgroundAlpha);
    }

    /**
     * Queries the stored value for this command. The reply must contain both "on" and "time" for
     * getString to return. If "on" is "1", the switch is checked and the field is filled with
     * time. Any other non-empty value unchecks the switch, and setChecked also fires the change
     * listener, which hides the row. A failed query is ignored.
     */
    private void loadHistoryData() {
        JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
        String keysJson = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(mCarId, keysJson, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject json) throws JSONException {
                String on = json.getString("on");
                String time = json.getString("time");
                if (!TextUtils.isEmpty(on)) {
                    if (on.equals("1")) {
                        alarmSC.setChecked(true);
                        isOpen = true;
                        num1Et.setText(time);
                    } else {
                        alarmSC.setChecked(false);
                        isOpen = false;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    //设置屏幕透明度
    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window and sets FLAG_DIM_BEHIND. The cast
        // requires the context to be an Activity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onResult(String s);
    }

    public void setQueryParam(String carId, String commandContent, int dvcType) {
        mCarId = carId;
        mCommandContent = commandContent;
        mDeviceType = dvcType;
        loadHistoryData();
    }

    /**
     * Sets the title, dims the background and shows the popup centered on the screen.
     */
    public void showPop(String title) {
        titleTv.setText(title);
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }
}
