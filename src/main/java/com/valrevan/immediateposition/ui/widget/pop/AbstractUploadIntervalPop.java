/*
 * Builds a centered popup with up to two numeric entry rows for an upload interval, leaving the
 * row setup and the confirm action to subclasses. The constructor inflates the layout, finds the
 * views, calls setEditTextStatus and then setPositiveAction, then configures the window and fades
 * the host activity until dismissal. loadHistory queries the stored parameter and fills one or
 * both fields according to the int that the query callback passes back. Results reach callers
 * through OnPopListener as a single interval string.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractUploadIntervalPop extends PopupWindow {
    /**
     * Must be an Activity, because setBackgroundAlpha casts it to reach the window.
     */
    private Context mContext;
    private TextView titleTv;

    /**
     * The second row is filled only by the two-value replies in loadHistory; single-value replies
     * touch only num1Et.
     */
    protected LinearLayout llNum1, llNum2;
    protected EditText num1Et, num2Et;
    protected TextView tvNum1, tvNum2, unit1Tv, unit2Tv;

    /**
     * Public and set through setListener; the base class never invokes it, so delivering results
     * is up to subclasses.
     */
    public OnPopListener mListener;

    protected View mPopView;

    public AbstractUploadIntervalPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_upload_interval_layout, null);

        titleTv = mPopView.findViewById(R.id.title_tv);
        llNum1 = mPopView.findViewById(R.id.ll_num1);
        llNum2 = mPopView.findViewById(R.id.ll_num2);
        num1Et = mPopView.findViewById(R.id.num1_et);
        tvNum1 = mPopView.findViewById(R.id.tv_num1);
        num2Et = mPopView.findViewById(R.id.num2_et);
        tvNum2 = mPopView.findViewById(R.id.tv_num2);
        unit1Tv = mPopView.findViewById(R.id.unit1_tv);
        unit2Tv = mPopView.findViewById(R.id.unit2_tv);
        // Only cancel is wired here; the confirm control is left to setPositiveAction.
        mPopView.findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(v));

        // Both hooks run inside the super constructor chain, after the views are found but before
        // subclass fields are initialized, so overrides may use these views but not their own
        // class's fields.
        setEditTextStatus();
        setPositiveAction();

        setContentView(mPopView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The host window fades at construction, not in showPop, and the dismiss listener below
        // restores it.
        setBackgroundAlpha(0.5f);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        setOnDismissListener(() -> resetBackgroundAlpha());
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1.0f);
    }

    private void setBackgroundAlpha(float alpha) {
        // lp.alpha sets the opacity of the whole activity window: 0.5 while the pop exists and 1.0
        // after dismissal.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void loadHistory(String deviceNumber, String method, int protocol) {
        // The key must be queued before drainKeysAsJson builds the key list passed to the query.
        JsonCache.addKey(CommandEncoder.toParamKey(method));
        DeviceControlBase.queryParams(deviceNumber, JsonCache.drainKeysAsJson(), AddressResolver.getToken(), protocol, new DeviceControlBase.ParamQueryCallback() {
            // The callback's int parameter is named protocol and shadows the loadHistory argument,
            // so every branch below tests the value the callback passes, not the one given to
            // loadHistory.
            @Override
            public void onSuccess(int protocol, JSONObject result) throws JSONException {
                // For example, sport "10" and static "60" put 10 in the first field and 60 in the
                // second. getString throws JSONException if either key is missing, and an empty
                // string is written through as is.
                if (protocol == 56 || protocol == 23 || protocol == 29 || protocol == 46 || protocol == 66 || protocol == 80) {
                    num1Et.setText(result.getString("sport"));
                    num2Et.setText(result.getString("static"));
                } else if (protocol == 94) {
                    // Same two fields, read from the LBS and GPS keys.
                    num1Et.setText(result.getString("LBS"));
                    num2Et.setText(result.getString("GPS"));
                } else if (protocol == 20 || protocol == 27 || protocol == 28 || protocol == 35 || protocol == 36 || protocol == 37
                        || protocol == 39 || protocol == 40 || protocol == 45 || protocol == 47 || protocol == 48
                        || protocol == 51 || protocol == 52 || protocol == 53 || protocol == 54 || protocol == 59
                        || protocol == 60 || protocol == 61 || protocol == 65 || protocol == 70 || protocol == 71
                        || protocol == 72 || protocol == 73 || protocol == 74 || protocol == 75 || protocol == 82
                        || protocol == 85 || protocol == 87 || protocol == 89 || protocol == 91 || protocol == 92
                        || protocol == 100 || protocol == 101 || protocol == 12) {
                    // These values carry a single uploadInterval; any value not listed in these
                    // branches leaves both fields as they were.
                    num1Et.setText(result.getString("uploadInterval"));
                }
            }

            // Failures are ignored.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    protected abstract void setEditTextStatus();

    protected abstract void setPositiveAction();

    public void setListener(OnPopListener mListener) {
        this.mListener = mListener;
    }

    public void showPop(String title) {
        titleTv.setText(title);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    public interface OnPopListener {
        void onResult(String interval);
    }
}
