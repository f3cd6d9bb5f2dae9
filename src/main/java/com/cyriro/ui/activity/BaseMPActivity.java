package com.cyriro.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyriro.R;
import com.cyriro.mvp.ModelPresenter;
import com.cyriro.ui.view.BaseView;
import com.cyriro.ui.view.MvpView;
import com.cyriro.utils.ToastHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * desc   : 持有Presenter的Activity：布局、初始化视图、监听、数据；加载框；消息分发到主线程
 */
public abstract class BaseMPActivity<P extends ModelPresenter> extends AppCompatActivity implements BaseView, MvpView<P> {

    protected Context mContext;

    private P presenter;
    private QMUITipDialog loadingDialog;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseMPActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.str_loading))
                .create();
        loadingDialog.setCancelable(true);
        initView();
        initListener();
        initData();
    }

    @Override
    public void initListener() {
    }

    // 获取Presenter，如果Presenter为null或者Presenter未绑定View，则重新注入
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null && !presenter.isAttached()) {
            presenter.attach(this);
        }
        return presenter;
    }

    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void showToast(String toast) {
        ToastHelper.show(toast);
    }

    public void showMessage(String message) {
        ToastHelper.show(message);
    }

    /** Presenter replies: handed to the main thread, then to handleMessage. */
    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void handleMessage(Message msg) {
        handleErrorMessage(msg);
    }

    public void handleErrorMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        if (presenter != null) {
            presenter.detach();
        }
        presenter = null;
    }
}
