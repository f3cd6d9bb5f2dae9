/*
 * A full-screen modal popup with confirm and cancel buttons, centred on screen. Confirm only
 * notifies the listener and leaves the popup open, while cancel closes it. Every close sets the
 * host activity window's alpha back to 1.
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

import com.valrevan.immediateposition.R;

public class UserRenewTipPop extends PopupWindow {
    private Context mContext;

    private OnClickSureListener mOnClickSureListener;

    public UserRenewTipPop(Context context) {
        super(context);
        init(context);
    }

    public void setOnClickSureListener(OnClickSureListener onClickSureListener) {
        mOnClickSureListener = onClickSureListener;
    }

    public void showPop() {
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1);
    }

    /**
     * Does nothing if no listener is set, and closing after confirm is left to the listener.
     */
    private void onSureClick(View v) {
        if (mOnClickSureListener != null)
            mOnClickSureListener.onClickSure();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void init(Context context) {
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_user_renew_tip, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // With outside touches off, taps on the dimmed area do not close the popup.
        setOutsideTouchable(false);

        setOnDismissListener(() -> resetBackgroundAlpha());

        view.findViewById(R.id.btn_sure).setOnClickListener(v -> onSureClick(v));
        view.findViewById(R.id.btn_cancel_pop).setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException. The method also adds
     * FLAG_DIM_BEHIND to that activity's window.
     */
    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();

        params.alpha = f;

        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    public interface OnClickSureListener {
        public void onClickSure();
    }
}
