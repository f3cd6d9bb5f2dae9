/*
 * Shared RxJava Throwable consumer that silently discards every error passed to it.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import io.reactivex.functions.Consumer

internal object TileReplayErrorIgnorer : Consumer<Throwable> {
    override fun accept(error: Throwable) {}
}
