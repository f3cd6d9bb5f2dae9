package com.valrevan.immediateposition.ui.activity.monitor.track

import c.a.q.c_2

internal object TileReplayErrorIgnorer : c_2<Throwable> {
    override fun accept(error: Throwable) {}
}
