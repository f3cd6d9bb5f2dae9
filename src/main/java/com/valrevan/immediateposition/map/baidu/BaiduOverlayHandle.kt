/*
 * Manages any Baidu Overlay through its extraInfo Bundle: create stores it, saveState returns it,
 * destroy removes the overlay; with a null overlay all three do nothing.
 */
package com.valrevan.immediateposition.map.baidu

import android.os.Bundle
import com.baidu.mapapi.map.Overlay
import com.valrevan.immediateposition.map2.overlay.OverlayHandle

class BaiduOverlayHandle(private val overlay: Overlay?) : OverlayHandle(overlay) {

    override fun saveState(): Bundle? {
        return overlay?.extraInfo
    }

    override fun destroy() {
        overlay?.remove()
    }

    override fun create(bundle: Bundle?) {
        overlay?.extraInfo = bundle
    }
}
