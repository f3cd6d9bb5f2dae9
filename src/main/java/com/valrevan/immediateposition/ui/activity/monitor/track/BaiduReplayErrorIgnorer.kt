package com.valrevan.immediateposition.ui.activity.monitor.track

import c.a.q.c_2

/**
 * 内部错误处理器类
 */
internal object BaiduReplayErrorIgnorer : c_2<Throwable> {
    override fun accept(error: Throwable) {
        // 忽略错误
    }
}
