package com.cyriro.ui.view;

/**
 * desc   : 持有Presenter的View
 */
public interface MvpView<P> {

    P createPresenter();
}
