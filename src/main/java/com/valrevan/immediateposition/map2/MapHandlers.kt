/*
 * Holds the nullable callbacks a map controller forwards its events to; an unset callback drops
 * its events, and clear detaches all four at once, as BaiduMapWrapper.destroy does.
 */
package com.valrevan.immediateposition.map2

import com.valrevan.immediateposition.map.listener.GroupListCallback
import com.valrevan.immediateposition.map.listener.MapClickListener
import com.valrevan.immediateposition.map.listener.MapLoadedListener
import com.valrevan.immediateposition.map.listener.MapStatusListener

class MapHandlers {

    var onMapClickListener: MapClickListener? = null

    var statusListener: MapStatusListener? = null

    var loadedListener: MapLoadedListener? = null

    var onMarkerClickListener: GroupListCallback? = null

    fun clear() {
        onMapClickListener = null
        onMarkerClickListener = null
        statusListener = null
        loadedListener = null
    }
}
