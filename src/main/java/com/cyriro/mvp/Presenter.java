/*
 * Minimal presenter contract: bind a view, check it, and release it.
 */
package com.cyriro.mvp;

public interface Presenter<V> {
    //同步生命周期，进行销毁
    void detach();

    //判断view是否可用
    boolean isAttached();

    void attach(V view);
}
