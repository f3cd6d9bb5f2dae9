/*
 * Implements OverlayProvider's create, saveInstanceState and destroy by forwarding each one to an
 * OverlayHandle that a subclass supplies. Whichever of the three calls runs first triggers
 * createLifecycle; it runs once, and later calls reuse that result.
 */
package com.valrevan.immediateposition.map2.overlay

import android.os.Bundle
import com.valrevan.immediateposition.map3.OverlayProvider

abstract class OverlayBase(private val overlay: Any) : OverlayProvider {
    // Created on first use; subclasses may supply no handle at all
    private val lifecycle = lazy { createOverlayHandle() }

    override fun getNativeObject(): Any {
        return overlay
    }

    fun saveInstanceState(): Bundle? {
        return lifecycle.value?.saveState()
    }

    fun destroy() {
        lifecycle.value?.destroy()
    }

    fun create(bundle: Bundle?) {
        lifecycle.value?.create(bundle)
    }

    /**
     * The default returns null, so the cached value stays null: create and destroy do nothing and
     * saveInstanceState returns null.
     */
    protected open fun createOverlayHandle(): OverlayHandle? {
        return null
    }
}
