/*
 * Contract for objects whose pending work, such as requests, can be cancelled.
 */
package com.cyriro.net;

public interface Cancelable {
    /**
     * 取消加载
     */
    void cancel();
}
