package com.valrevan.immediateposition.ui.activity.monitor.track

import c.a.q.c_2

internal object ErrorConsumer : c_2<Throwable> {
    // errors are ignored
    override fun accept(t: Throwable) {}
}
