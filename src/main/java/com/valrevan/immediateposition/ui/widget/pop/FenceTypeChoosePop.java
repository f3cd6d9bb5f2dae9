/*
 * A small popup that offers fence types to create. Its labels come from the first three entries of
 * the fence_create_type array. A tap reports the label and its index, 0 for circle and 1 for
 * polygon, then closes the popup. The area option is hidden, so taps can report only indexes 0 and
 * 1.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valrevan.immediateposition.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 围栏类型选择弹窗
 */
public class FenceTypeChoosePop extends PopupWindow {
    private View mPopView;
    @BindView(R.id.circleTv)
    TextView circleTv;
    @BindView(R.id.polyTv)
    TextView polyTv;
    @BindView(R.id.areaTv)
    TextView areaTv;
    private FenceTypeCreatePopListener listener;

    public FenceTypeChoosePop(Context context, FenceTypeCreatePopListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
        initData(context);
    }

    private void initData(Context context) {
        // The array needs at least three entries, or a lookup here goes out of bounds. Index i
        // fills the option that later reports position i.
        String[] strings = context.getResources().getStringArray(R.array.fence_create_type);
        circleTv.setText(strings[0]);
        polyTv.setText(strings[1]);
        areaTv.setText(strings[2]);
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.fence_type_choose_pop, null);
        setContentView(mPopView);
        ButterKnife.bind(this, mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touch lets taps outside close the popup
        // without drawing a visible frame.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // The view is hidden here, after it was bound, so its area branch below cannot be reached
        // by a tap.
        areaTv.setVisibility(View.GONE);//区域创建不要
    }

    /**
     * The listener is called without a check and must be non-null. Each branch reports the label
     * first and then closes the popup.
     */
    @OnClick({R.id.circleTv, R.id.polyTv,R.id.areaTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.circleTv:
                listener.onClick(circleTv.getText().toString(),0);
                dismiss();
                break;
            case R.id.polyTv:
                listener.onClick(polyTv.getText().toString(),1);
                dismiss();
                break;
            case R.id.areaTv:
                listener.onClick(areaTv.getText().toString(),2);
                dismiss();
                break;
        }
    }

    /**
     * 围栏加号弹窗类型选择
     */
    public interface FenceTypeCreatePopListener{
        void onClick(String type,int position);
    }
}
