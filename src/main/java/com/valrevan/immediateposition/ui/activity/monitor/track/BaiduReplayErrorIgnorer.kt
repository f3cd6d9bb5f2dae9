/*
 * Shared RxJava Throwable consumer that drops every error it receives and does nothing else.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import io.reactivex.functions.Consumer

/**
 * 内部错误处理器类
 */
internal object BaiduReplayErrorIgnorer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // 忽略错误
    }
}
