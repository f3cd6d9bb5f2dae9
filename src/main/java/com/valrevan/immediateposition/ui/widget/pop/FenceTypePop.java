/*
 * Shows a drop-down list of three fence types, as wide as the anchor view, and reports the tapped
 * one to a FenceTypeListener with an integer code before closing. The constructor inflates and
 * binds the layout first and fills the labels from a string array only afterwards, because the
 * label TextViews stay null until binding. Clicks reach onViewClicked through the debounced
 * listeners set up by the binding class.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevan.immediateposition.R;

/**
 * 切换围栏类型弹窗
 */
public class FenceTypePop extends PopupWindow {
    private View mPopView;//pop布局
    private View view;
    @BindView(R.id.fleet_fenceTv)
    TextView fleet_fenceTv;
    @BindView(R.id.bicycle_fenceTv)
    TextView bicycle_fenceTv;
    @BindView(R.id.all_fenceTv)
    TextView all_fenceTv;

    /**
     * Loaded from R.array.fenceTypes. The code reads indexes 0 to 2, so the array needs at least
     * three entries or initData throws ArrayIndexOutOfBoundsException.
     */
    private String[] fenceType;//围栏类型

    private FenceTypeListener listener;

    public FenceTypePop(Context mContext, View view, FenceTypeListener listener) {
        super(mContext);
        this.view = view;
        this.listener = listener;
        initView(mContext);
        initData(mContext);
    }

    //初始化数据
    private void initData(Context mContext) {
        fenceType = mContext.getResources().getStringArray(R.array.fenceTypes);
        bicycle_fenceTv.setText(fenceType[0]);
        all_fenceTv.setText(fenceType[1]);
        fleet_fenceTv.setText(fenceType[2]);
    }


    //初始化view
    private void initView(Context mContext) {
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_fence_type, null);
        setContentView(mPopView);
        ButterKnife.bind(this, mPopView);
        // Uses the anchor's width at construction time, which is 0 if the anchor has not been laid
        // out yet.
        setWidth(view.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        setBackgroundDrawable(null);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    @OnClick({R.id.bicycle_fenceTv, R.id.fleet_fenceTv, R.id.all_fenceTv})
    public void onViewClicked(View view) {
        // The array index and the reported code differ per choice: bicycle sends entry 0 with code
        // 0, fleet sends entry 2 with code 1, and all sends entry 1 with code -1. The listener
        // must be non-null here, or a matching tap throws before dismiss.
        switch (view.getId()) {
            case R.id.bicycle_fenceTv:
                listener.onClick(fenceType[0], 0);
                dismiss();
                break;
            case R.id.fleet_fenceTv:
                listener.onClick(fenceType[2], 1);
                dismiss();
                break;
            case R.id.all_fenceTv:
                listener.onClick(fenceType[1], -1);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface FenceTypeListener {
        void onClick(String str, int fenceType);
    }
}
