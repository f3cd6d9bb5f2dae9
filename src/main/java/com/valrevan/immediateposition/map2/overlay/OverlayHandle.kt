/*
 * Lifecycle hooks (create from a bundle, save state, destroy) for one overlay.
 */
package com.valrevan.immediateposition.map2.overlay

import android.os.Bundle

abstract class OverlayHandle(o: Any?) {
    abstract fun create(bundle: Bundle?)
    abstract fun saveState(): Bundle?

    abstract fun destroy()
}
