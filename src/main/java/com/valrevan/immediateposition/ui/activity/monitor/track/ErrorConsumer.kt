/*
 * Shared RxJava Throwable consumer, usable as any subscription's onError callback.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import io.reactivex.functions.Consumer

internal object ErrorConsumer : Consumer<Throwable> {
    // errors are ignored
    override fun accept(t: Throwable) {}
}
