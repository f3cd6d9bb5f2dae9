/*
 * Builds a centered popup for a reback time setting: a title, a switch that shows or hides a
 * numeric entry row, a cancel button and an OK button left for subclasses to wire. The constructor
 * inflates the layout, calls the subclass hook setAppearence, then configures the window and fades
 * the host activity; the dismiss listener restores it. loadHistory queries the device's stored
 * parameter and, depending on the protocol number, fills the number field and for some protocols
 * the switch. Callers construct it with an Activity, may call loadHistory and setListener, then
 * call showPop with a title.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractRebackTimeSettingPop extends PopupWindow {
    /**
     * Must be an Activity, because setBackgroundAlpha casts it to reach the window; any other
     * Context throws ClassCastException.
     */
    private Context mContext;
    private TextView titleTv;

    protected RelativeLayout rebackSwitchRL;
    protected LinearLayout rebackEditLL;
    /**
     * Its checked state drives rebackEditLL visibility through the listener set in init, so
     * checking it in code also shows or hides the entry row.
     */
    protected SwitchCompat rebackSC;
    protected EditText rebackNum;
    protected TextView rebackNumUnit;
    /**
     * Looked up but given no click handler here; attaching the confirm action is left to
     * subclasses.
     */
    protected TextView okBtn;

    /**
     * Stored for subclasses; the base class never calls it.
     */
    protected OnRebackListener mListener;

    private View mPopView;

    public AbstractRebackTimeSettingPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        // Inflated with a null parent, so the root's own layout params are dropped and the size
        // comes from the WRAP_CONTENT width and height set below.
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_reback_send_layout, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        rebackSwitchRL = mPopView.findViewById(R.id.reback_switch_rl);
        rebackEditLL = mPopView.findViewById(R.id.reback_edit_ll);
        rebackSC = mPopView.findViewById(R.id.reback_sc);
        rebackNum = mPopView.findViewById(R.id.reback_num);
        rebackNumUnit = mPopView.findViewById(R.id.reback_num_unit);
        mPopView.findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(v));
        okBtn = mPopView.findViewById(R.id.ok);

        rebackSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked uses GONE rather than INVISIBLE, so the collapsed row takes no space
                // in the wrap-content popup.
                if (isChecked) {
                    rebackEditLL.setVisibility(View.VISIBLE);
                } else {
                    rebackEditLL.setVisibility(View.GONE);
                }
            }
        });

        // This call runs inside the super constructor chain, before subclass field initializers
        // and constructor bodies, so an override must not rely on the subclass's own fields; every
        // view above is already found and can be used.
        setAppearence();
        setContentView(mPopView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets this focusable, outside-touchable popup close on an outside
        // tap or back press, which fires the dismiss listener below.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The fade is applied as soon as the pop is built, not when showPop is called.
        setBackgroundAlpha(0.5f);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // Every dismissal, whether by cancel, outside tap or back press, restores full window
        // opacity.
        setOnDismissListener(() -> resetBackgroundAlpha());
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1.0f);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // lp.alpha is the opacity of the whole activity window, so 0.5 makes it half transparent
        // behind the pop and 1.0 restores it.
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void loadHistory(String deviceNumber, String method, int protocol) {
        // The key derived from method is queued in JsonCache before drainKeysAsJson supplies the
        // key list for the query, so these two calls must stay in this order.
        JsonCache.addKey(CommandEncoder.toParamKey(method));
        DeviceControlBase.queryParams(deviceNumber, JsonCache.drainKeysAsJson(), AddressResolver.getToken(), protocol, new DeviceControlBase.ParamQueryCallback() {

            @Override
            public void onSuccess(int code, JSONObject result) throws JSONException {
                // Branches on the device protocol passed to loadHistory, not on the callback code
                if (protocol == 43 || protocol == 1 || protocol == 78 || protocol == 86 || protocol == 102) {
                    // getString throws JSONException when the key is absent, which propagates out
                    // of onSuccess; an empty value leaves the field unchanged.
                    String timingBack = result.getString("timingback");
                    if (!TextUtils.isEmpty(timingBack))
                        rebackNum.setText(timingBack);

                } else if (protocol == 2 || protocol == 93 || protocol == 30) {
                    // These replies also carry a switch value. For example, on "1" with timingback
                    // "30" checks the switch, which reveals the entry row, and shows 30; on "1"
                    // with an empty timingback changes nothing; any other non-empty on unchecks
                    // the switch.
                    String on = result.getString("on");
                    String timingBack = result.getString("timingback");
                    if (!TextUtils.isEmpty(on)) {
                        if (on.equals("1")) {
                            if (!TextUtils.isEmpty(timingBack)) {
                                rebackSC.setChecked(true);
                                rebackNum.setText(timingBack);
                            }
                        } else {
                            rebackSC.setChecked(false);
                        }
                    }

                } else if (protocol == 7) {
                    // This branch reads the interval from realTimelocation instead of timingback.
                    String realTimeLocation = result.getString("realTimelocation");
                    if (!TextUtils.isEmpty(realTimeLocation))
                        rebackNum.setText(realTimeLocation);
                } else if (protocol == 6 || protocol == 24 || protocol == 47) {
                    // Both keys are optional here: timingback wins when present, otherwise
                    // realTimelocation is used, and a reply with neither changes nothing.
                    if (result.has("timingback")) {
                        String timingBack = result.getString("timingback");
                        if (!TextUtils.isEmpty(timingBack))
                            rebackNum.setText(timingBack);
                    } else if (result.has("realTimelocation")) {
                        String realTimeLocation = result.getString("realTimelocation");
                        if (!TextUtils.isEmpty(realTimeLocation))
                            rebackNum.setText(realTimeLocation);
                    }
                }
            }

            // Failures are ignored, so the fields keep whatever they held.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public void setListener(OnRebackListener listener) {
        mListener = listener;
    }

    public void showPop(String title) {
        titleTv.setText(title);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 个性化实现
     */
    public abstract void setAppearence();

    /**
     * One overload carries only an interval; the other also carries the switch state.
     */
    public interface OnRebackListener {
        void onResult(String interval);

        void onResult(boolean isOn, String interval);
    }
}
