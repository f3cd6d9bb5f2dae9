package com.valrevan.immediateposition.map.baidu

import android.os.Bundle
import com.baidu.mapapi.map.Overlay
import com.valrevan.immediateposition.map2.overlay.OverlayHandle

class BaiduOverlayHandle(private val overlay: Overlay?) : OverlayHandle(overlay) {

    override fun getExtraInfo(): Bundle? {
        return overlay?.extraInfo
    }

    override fun remove() {
        overlay?.remove()
    }

    override fun setExtraInfo(bundle: Bundle?) {
        overlay?.extraInfo = bundle
    }
}
