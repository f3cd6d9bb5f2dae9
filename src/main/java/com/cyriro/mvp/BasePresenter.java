/*
 * Presenter that holds both its view and its model through weak references and drops both on
 * detach. The model is created lazily: obtainModel asks the subclass's getModel only when no live
 * model is held, then wraps it. releaseModel cancels the model's pending work before forgetting
 * it. buildUrl is a standalone helper that appends encoded query pairs to a URL.
 */
package com.cyriro.mvp;

import android.net.Uri;
import android.text.TextUtils;

import com.cyriro.net.Cancelable;
import com.cyriro.ui.view.MvpView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * desc   : 在detach时同步销毁View和Model（网络请求）的引用
 */
public abstract class BasePresenter<V extends MvpView, M extends Cancelable> extends WeakViewPresenter<V> implements ModelPresenter<V, M> {

    private WeakReference<M> modelRef;

    @Override
    public void detach() {
        releaseModel();
        super.detach();
    }

    public void setModel(M model) {
        modelRef = new WeakReference<>(model);
    }

    public void releaseModel() {
        if (modelRef != null && modelRef.get() != null) {
            modelRef.get().cancel();
            modelRef.clear();
        }
        modelRef = null;
    }

    protected M obtainModel() {
        // Because the reference is weak, the model can be collected between calls; a cleared
        // reference counts as detached and leads to a fresh getModel call.
        if (!isModelAttached()) {
            M m = getModel();
            if (m == null)
                throw new IllegalStateException("m can not be null");
            setModel(m);
        }
        return modelRef.get();
    }

    public boolean isModelAttached() {
        return modelRef != null && modelRef.get() != null;
    }

    public String buildUrl(String url, LinkedHashMap<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder str = new StringBuilder();
        str.append(url);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue()))
                continue;
            // A '?' goes only before the first kept pair, and only when the URL has none yet;
            // pairs with an empty key or value are dropped. E.g. "a/b" with {x=1, y=""} gives
            // "a/b?x=1", and "a?k=v" with {x=1} gives "a?k=v&x=1".
            if (str.length() == url.length() && !url.contains("?")) {
                str.append("?");
                str.append(Uri.encode(entry.getKey()));
                str.append("=");
                str.append(Uri.encode(entry.getValue()));
            } else {
                str.append("&");
                str.append(Uri.encode(entry.getKey()));
                str.append("=");
                str.append(Uri.encode(entry.getValue()));
            }
        }
        return str.toString();
    }
}
