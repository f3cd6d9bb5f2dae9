/*
 * Base popup that fills the screen with a backdrop colour and slides its content view in from the
 * bottom and out again. A subclass calls setLayout, which inflates mainView, starts the slide-in
 * animation and calls init to install it as content; mainView is null until then, and findViewById
 * and an animated dismiss both use it. shouldAnimation is shared by both animations and is cleared
 * by the first animated dismiss.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.qmuiteam.qmui.R;

/**
 * 带底部滑入滑出动画的弹窗基类
 */

public class BaseWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    protected Activity context;
    protected View mainView;
    /**
     * Once cleared, dismiss closes at once and setLayout skips the slide-in.
     */
    protected boolean shouldAnimation = true;

    public BaseWindow(Activity context) {
        // Resize mode lets the window shrink above the soft keyboard so inputs stay visible.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.context = context;
    }

    @Override
    public void dismiss() {
        if (!shouldAnimation){
            super.dismiss();
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_bottom);
        animation.setDuration(250);
        mainView.startAnimation(animation);
        // Cleared before the animation ends, so a second dismiss during the 250 ms slide-out
        // closes the window at once instead of starting the animation again.
        shouldAnimation = false;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismissal is posted to the current thread's looper, so it runs after
                // the animation callback returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        BaseWindow.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public View findViewById(int id){
        return mainView.findViewById(id);
    }

    /**
     * Lets the content draw behind the status and navigation bars.
     */
    protected void fullScreen(View view){
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int build = Build.VERSION.SDK_INT;
        if (build==Build.VERSION_CODES.M||build>Build.VERSION_CODES.O_MR1) {
            // android 23 及 28 以上关闭裁剪
            setClippingEnabled(false);
        }

        // From API 28 the host Activity window may also draw into short-edge display cutouts.
        if (build >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            context.getWindow().setAttributes(lp);
        }
    }

    public void init(){
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    @Override
    public void onDismiss() {
        // Restores the host Activity window to full alpha.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 1f;
        context.getWindow().setAttributes(params);
    }

    public void setLayout(int layoutId){
        // A zero id or null activity returns without inflating, and any exception from inflation
        // is swallowed; in those cases mainView is left unchanged, which is null on a fresh
        // window.
        if (layoutId == 0){
            return;
        }
        if (context == null){
            return;
        }
        try{
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(inflater != null){
                mainView = inflater.inflate(context.getResources().getLayout(layoutId), null);
                if(shouldAnimation){
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_bottom);
                    animation.setDuration(250);
                    mainView.startAnimation(animation);
                }
                mainView.setVisibility(View.VISIBLE);
                init();
            }
        }catch (Exception e){
        }
    }
}
