/*
 * Popup window that shows a superior service provider's name, contact person, telephone and
 * address, and closes through its OK button. The constructor inflates the layout, finds the four
 * text views and configures the window. The caller then fills the texts with initDate and displays
 * the popup with showPop.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean;

public class RenewWarnPromptPop extends PopupWindow  {
    private Context mContext;
    private View mPopView;
    private TextView mTvServiceProvider, mTvContact, mTvTelephone, mTvAddress;

    public RenewWarnPromptPop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // 填充我们自定义的视图
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_renew_warn_prompt, null);
        setContentView(mPopView);//设置view
        initView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background lets the layout's own shape show through.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        // Touches outside the window do not dismiss it.
        setOutsideTouchable(false);
        // The content view takes focus so the popup receives key events while shown.
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);//使PopWindow获得焦点
        mPopView.findViewById(R.id.tv_superior_provider_ok).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void initView(View view) {
        mTvServiceProvider = view.findViewById(R.id.tv_superior_provider_name);
        mTvContact = view.findViewById(R.id.tv_superior_provider_contact);
        mTvTelephone = view.findViewById(R.id.tv_superior_provider_telephone);
        mTvAddress = view.findViewById(R.id.tv_superior_provider_address);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = alpha;//调整不透明度
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    /**
     * Overwrites all four texts from the bean; the views exist from construction, so this can be
     * called before or after showPop.
     */
    public void initDate(SuperiorInfoBean superiorInfoBean) {
        mTvServiceProvider.setText(superiorInfoBean.getName());
        mTvContact.setText(superiorInfoBean.getLinkMan());
        mTvTelephone.setText(superiorInfoBean.getLinkPhone());
        mTvAddress.setText(superiorInfoBean.getAddress());
    }

    public void showPop() {
        // Shown centered with zero offsets.
        this.showAtLocation(this.getContentView(), Gravity.CENTER, 0, 0);//居中显示
    }
}
