/*
 * Full-screen popup for entering or editing a group name. Sure passes the trimmed name to an
 * OnClickSureListener and closes; cancel just closes. Unlike the query popups, dimming starts in
 * showPop and is undone in an overridden dismiss, so both buttons restore the activity's alpha.
 * Outside touches do not close it, and setName can prefill the field with the cursor after the
 * text. The context must be an Activity for the dimming cast.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valrevan.immediateposition.R;

public class GroupNamePop extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mPopView;//pop布局
    private EditText etName;

    private OnClickSureListener mOnClickSureListener;

    public GroupNamePop(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        init(mContext);
    }

    //初始化view
    private void init(Context mContext) {
        this.mContext = mContext;
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_group_name, null);
        setContentView(mPopView);
        initView(mPopView);
        // Fills the window, so every tap lands on the popup's own layout. With outside touch also
        // off, the buttons are what close it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    private void initView(View rootView) {
        etName = rootView.findViewById(R.id.et_name);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    //设置亮度值
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext)
                .getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Overriding dismiss, rather than using a dismiss listener, means every close that calls
     * dismiss restores the alpha, including both button branches.
     */
    @Override
    public void dismiss() {
        //关闭pop设置透明度
        setBackgroundAlpha(1.0f);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // A name of only spaces counts as empty: "  " trims to length 0, so the toast
                // shows and the popup stays open.
                if (etName.getText().toString().trim().length() <= 0) {
                    Toast.makeText(mContext,
                            mContext.getResources().getString(R.string.Please_enter_a_group_name),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without a listener, a valid name is neither reported nor does the popup close.
                if (mOnClickSureListener != null) {
                    // The name is trimmed again for reporting, so " Team A " is passed on as "Team
                    // A".
                    mOnClickSureListener.onClick(etName.getText().toString().trim());
                    dismiss();
                }
                break;
        }
    }

    /**
     * 设置需要回显的分组名称
     *
     * @param name 分组名称
     */
    public void setName(String name) {
        etName.setText(name);
        // Places the cursor after the last character, for example after the fifth for "Fleet".
        // etName exists from construction, so this works before showPop.
        etName.setSelection(etName.getText().toString().length());
    }

    public void setOnClickSureListener(OnClickSureListener onClickSureListener) {
        mOnClickSureListener = onClickSureListener;
    }

    //显示pop
    public void showPop() {
        // Dims the activity before showing. The overridden dismiss sets the alpha back to 1.
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    public interface OnClickSureListener {
        void onClick(String str);
    }

}
