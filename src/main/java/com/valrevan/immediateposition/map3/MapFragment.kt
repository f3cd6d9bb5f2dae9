/*
 * Describes a map view placed at a single position that follows the host's lifecycle and state
 * saving. PanoramaPresenter, one implementation, only starts loading in the state-saving call, so
 * setPosition has to come before it.
 */
package com.valrevan.immediateposition.map3

import com.valrevan.immediateposition.lifecycle.BundleSaver
import com.valrevan.immediateposition.lifecycle.LifecycleDestroyable
import com.valrevan.immediateposition.lifecycle.LifecyclePausable
import com.valrevan.immediateposition.lifecycle.LifecycleResumable
import com.valrevan.immediateposition.data.entity.map.LatLng

interface MapFragment :
    BundleSaver,
    LifecycleDestroyable,
    LifecyclePausable,
    LifecycleResumable {

    fun setPosition(position: LatLng)
}
