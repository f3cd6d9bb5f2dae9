/*
 * Presenter that keeps its view only through a weak reference, so holding the presenter does not
 * keep the view alive; a collected view reads as detached, and getView then returns null.
 */
package com.cyriro.mvp;

import com.cyriro.ui.view.MvpView;

import java.lang.ref.WeakReference;

/**
 * desc   : 使用弱引用持有View
 */
public class WeakViewPresenter<V extends MvpView> implements Presenter<V> {
    private WeakReference<V> viewRef;

    @Override
    public void detach() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.clear();
        }
        viewRef = null;
    }

    @Override
    public boolean isAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void attach(V view) {
        viewRef = new WeakReference<>(view);
    }

    protected V getView() {
        return viewRef == null || viewRef.get() == null ? null : viewRef.get();
    }
}
