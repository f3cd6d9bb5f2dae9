/*
 * A popup telling the user that their permissions changed. Its only action, OK, clears the
 * monitoring listeners, refreshes the map views, fetches permissions again, clears the local
 * permission configuration, and restarts MainActivity in a fresh task. The host activity is dimmed
 * from construction until the popup is dismissed. The context must be an Activity.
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

import androidx.annotation.NonNull;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.ui.activity.MainActivity;

public class PermissionChangedPop extends PopupWindow {

    private Context mContext;
    private View mPopView;
    private TextView titleTv, contentTv;

    public PermissionChangedPop(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Dismisses first, so the background alpha is restored before the state reset. Starting
     * MainActivity with NEW_TASK and CLEAR_TASK removes the existing activities from the task, so
     * Back cannot return to the old screens.
     */
    private void logoutAndRestart(Context context, View v) {
        dismiss();
        // 清空监听器
        MonitorManager.getInstance().clearListeners();
        // 地图上清除所有车辆
        MonitorManager.getInstance().refreshViews();
        // 重新获取权限, 刷新权限
        AddressResolver.fetchPermissions();
        // 重置权限配置
        PermissionUtils.clearPermissions();
        // 跳转到首页
        Intent intentLogin = new Intent(context, MainActivity.class);
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intentLogin);
    }

    private void restoreBackgroundAlpha() {
        setBackgroundAlpha(1.0f);
    }

    private void init(Context context) {
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_permission_changed, null);
        // Title
        titleTv = mPopView.findViewById(R.id.queryTitleTv);
        // Content
        contentTv = mPopView.findViewById(R.id.this_content_tv);
        // Bottom
        mPopView.findViewById(R.id.ok_btn).setOnClickListener((v) -> logoutAndRestart(context, v));
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(colorDrawable);
        setBackgroundAlpha(0.5f);
        setFocusable(true);
        setTouchable(true);
        // Outside touches do not dismiss this popup, unlike the alarm popup, so OK is the way out.
        setOutsideTouchable(false);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        setOnDismissListener(this::restoreBackgroundAlpha);
    }

    //设置屏幕透明度
    private void setBackgroundAlpha(float alpha) {
        // The cast requires an Activity context. Alpha and FLAG_DIM_BEHIND apply to that
        // activity's window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Fills the title and message and shows the popup centered. Dimming was already applied in
     * init.
     */
    public void showPop(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }
}
