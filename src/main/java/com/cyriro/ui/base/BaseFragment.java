/*
 * Fragment base that inflates its layout once and reuses the same root view when the view is
 * recreated, running the subclass hooks initView, initListener and initData only on that first
 * inflation. It also owns a cancelable loading dialog that showLoading and hideLoading toggle, and
 * a CleanupHelper released in onDestroy. The context captured in onAttach must be set before
 * onCreateView, because the dialog is built from it.
 */
package com.cyriro.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cyriro.R;
import com.cyriro.ui.view.BaseView;
import com.cyriro.utils.ToastHelper;
import com.cyriro.utils.helper.CleanupHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements BaseView {

    protected Context context;

    protected View rootView;
    private QMUITipDialog loadingDialog;
    private CleanupHelper loadingHelper;

    private void initLoadingDialog() {
        loadingDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.str_loading))
                .create();
        loadingDialog.setCancelable(true);
        loadingHelper = new CleanupHelper();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
    }

    public void showToast(String toast) {
        ToastHelper.show(toast);
    }

    //自视图
    public <T> T findView(int id) {
        // This is an unchecked cast to the caller's expected type, so a wrong type fails at the
        // assignment with a ClassCastException. It must not run before onCreateView has set
        // rootView.
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initListener();
            initData();
            initLoadingDialog();
        } else {
            // On a later onCreateView the cached view may still sit in its old parent; it is
            // detached here so the container can add it again without an error.
            ViewGroup mParent = (ViewGroup) rootView.getParent();
            if (mParent != null) {
                mParent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 生命周期 -- onDestroy
     * 同时注销一些东西
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        hideLoading();
        if (loadingHelper != null) {
            loadingHelper.release();
        }
    }
}
