/*
 * Presenter fragment narrowed to presenters that also supply a model.
 */
package com.cyriro.ui.base;

import com.cyriro.mvp.ModelPresenter;

public abstract class MvpFragment<P extends ModelPresenter> extends PresenterFragment<P> {
}
