package com.valrevan.immediateposition.map2

import com.valrevan.immediateposition.map.listener.GroupListCallback
import com.valrevan.immediateposition.map.listener.MapClickListener
import com.valrevan.immediateposition.map.listener.MapLoadedListener
import com.valrevan.immediateposition.map.listener.MapStatusListener

class MapHandlers {

    var clickListener: MapClickListener? = null

    var statusListener: MapStatusListener? = null

    var loadedListener: MapLoadedListener? = null

    var mapWrapper: GroupListCallback? = null

    fun clear() {
        clickListener = null
        mapWrapper = null
        statusListener = null
        loadedListener = null
    }
}
