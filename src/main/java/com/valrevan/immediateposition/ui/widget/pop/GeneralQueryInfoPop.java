/*
 * Centered confirm popup with a title, a content line, and cancel and OK buttons. OK reports an
 * empty string to the OnPopListener and closes; cancel just closes. init dims the host activity
 * window when the popup is constructed, and the dismiss listener restores full opacity, so the
 * dimming lasts from construction until dismissal. showPop fills both texts and then shows the
 * popup. The context must be an Activity because the dimming casts it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

public class GeneralQueryInfoPop extends PopupWindow {
    private View mPopView;//pop布局
    private Context mContext;
    public OnPopListener mListener;

    private TextView titleTv;
    private TextView contentTv;

    public GeneralQueryInfoPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_general, null);

        titleTv = mPopView.findViewById(R.id.titleTv);
        // The content text goes into the view with id commandTv.
        contentTv = mPopView.findViewById(R.id.commandTv);
        mPopView.findViewById(R.id.cancelBtn).setOnClickListener(view -> onCancelClick(view));
        mPopView.findViewById(R.id.okBtn).setOnClickListener(view -> onOkClick(view));

        setContentView(mPopView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Runs in the constructor, not in showPop, so the window is dimmed as soon as an instance
        // exists.
        setBackgroundAlpha(0.5f);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        setOnDismissListener(() -> resetBackgroundAlpha());
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onOkClick(View view) {
        // With no listener set, OK does nothing and the popup stays open. Cancel or an outside tap
        // still closes it.
        if (mListener != null) {
            mListener.onResult("");
            dismiss();
        }
    }

    private void setBackgroundAlpha(float bgAlpha) {
        // Casts the context to Activity, which throws ClassCastException for any other context.
        // Alpha 0.5 makes the whole activity window half transparent, and 1 restores it.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1f);
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public void showPop(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
        // Centered in the window with no offset, after both texts are set.
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    public interface OnPopListener {
        void onResult(String result);
    }
}
