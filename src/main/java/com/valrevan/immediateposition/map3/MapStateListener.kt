package com.valrevan.immediateposition.map3

/** 全景（街景）视图的加载状态回调 */
interface MapStateListener {
    fun setPanoramaState(state: Int)
    fun onPanoramaFound()
    fun onLoadStart()
    fun onLoadError(code: Int)
}
