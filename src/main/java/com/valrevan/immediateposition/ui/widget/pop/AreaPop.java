/*
 * Full-screen popup that shows the currently chosen fence and lets the user confirm it, cancel, or
 * open the fence list to manage fences. Showing dims the host Activity window to half alpha, and
 * the overridden dismiss hides the red tip and restores full alpha. The shown name is compared,
 * trimmed, against the no_fence string: confirm refuses it by showing the red tip, while cancel
 * reports it to the listener. setTvCurrentAreaContent is how the host writes the selected fence
 * back.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;

/**
 * 选择围栏
 */
public class AreaPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mPopView;
    private TextView tvCurrentAreaContent, tvTipRed;
    private OnClickSureListener mOnClickSureListener;

    public AreaPop(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mPopView = LayoutInflater.from(context).inflate(R.layout.area_of_select_pop_layout, null);
        setContentView(mPopView);

        initView(mPopView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击事件
        setFocusable(true);
        setTouchable(true);
        // Outside touches do not close this popup; it is closed through cancel or a successful
        // confirm.
        setOutsideTouchable(false);

        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

    }


    private void initView(View mPopView) {
        tvCurrentAreaContent = mPopView.findViewById(R.id.tvCurrentAreaContent);
        tvTipRed = mPopView.findViewById(R.id.tvTipRed);
        mPopView.findViewById(R.id.llAreaManager).setOnClickListener(this);
        mPopView.findViewById(R.id.cancel).setOnClickListener(this);
        mPopView.findViewById(R.id.confirm).setOnClickListener(this);
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Every close goes through this override, so the red tip is hidden and the host window alpha
     * restored before the window is removed.
     */
    @Override
    public void dismiss() {
        tvTipRed.setVisibility(View.GONE);
        setBackgroundAlpha(1f);
        super.dismiss();
    }

    public void showPop() {

        /*
         * parent  在哪个控件上显示
         * gravity 设置位置
         */
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llAreaManager:
                // Opens the fence list with type 1 while this popup stays open behind it.
                Intent intent = new Intent(mContext, AreaListActivity.class);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
                break;
            case R.id.cancel:
                // Cancel reports a name only when it is the no_fence text, so the host learns that
                // no fence was chosen; a real fence name is not reported, and the popup closes
                // either way.
                if (tvCurrentAreaContent.getText().toString().trim().equals(mContext.getResources().getString(R.string.no_fence))
                        && mOnClickSureListener != null) {
                    mOnClickSureListener.onClick(tvCurrentAreaContent.getText().toString().trim());
                }
                dismiss();
                break;
            case R.id.confirm:
                // Confirm with no fence shows the tip and stays open; with a fence it reports and
                // closes, but without a listener it does neither.
                if (tvCurrentAreaContent.getText().toString().trim().equals(mContext.getResources().getString(R.string.no_fence))) {
                    tvTipRed.setVisibility(View.VISIBLE);
                } else {
                    if (mOnClickSureListener != null) {
                        mOnClickSureListener.onClick(tvCurrentAreaContent.getText().toString().trim());
                        dismiss();
                    }
                }
                break;
        }
    }

    public void setOnClickSureListener(OnClickSureListener onClickSureListener) {
        mOnClickSureListener = onClickSureListener;
    }

    /**
     * Also clears any tip left from an earlier refused confirm.
     */
    public void setTvCurrentAreaContent(String content) {
        tvCurrentAreaContent.setText(content);
        tvTipRed.setVisibility(View.GONE);
    }

    public interface OnClickSureListener {
        void onClick(String areaName);
    }
}
