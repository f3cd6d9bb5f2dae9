/*
 * Presenter that also supplies the model it drives through getModel.
 */
package com.cyriro.mvp;

public interface ModelPresenter<V, M> extends Presenter<V> {

    M getModel();
}
