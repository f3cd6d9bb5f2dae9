/*
 * Fragment that creates its presenter lazily through createPresenter and, on each access, attaches
 * itself as the view if the presenter is not attached. onDestroyView detaches the presenter and
 * drops it, so the next access builds a fresh one.
 */
package com.cyriro.ui.base;

import com.cyriro.mvp.Presenter;
import com.cyriro.ui.view.MvpView;

public abstract class PresenterFragment<P extends Presenter> extends BaseFragment implements MvpView<P> {

    private P presenter;

    // 获取Presenter，如果Presenter为null或者Presenter未绑定View，则重新注入
    protected P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null && !presenter.isAttached()) {
            presenter.attach(this);
        }
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getPresenter() != null) {
            getPresenter().detach();
        }
        presenter = null;
    }
}
