/*
 * Drives a Google Street View panorama hosted in the SupportStreetViewPanoramaFragment found at
 * containerId, behind the MapFragment interface. setPosition stores the converted coordinate and
 * applies it at once only if a panorama has already been obtained. saveState requests the panorama
 * asynchronously, keeps it, applies the stored coordinate and reports later location changes to
 * panorListener. A position set before that callback fires is therefore still applied once the
 * panorama is ready.
 */
package com.valrevan.immediateposition.map2.impl

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.google.android.gms.maps.model.LatLng
import com.valrevan.immediateposition.map.LatLngUtils
import com.valrevan.immediateposition.map3.MapFragment
import com.valrevan.immediateposition.map3.MapStateListener
import com.google.android.gms.maps.StreetViewPanorama

/**
 * Google 街景
 */
class StreetViewController(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val panorListener: MapStateListener
) : MapFragment {

    /**
     * Stays null until the async callback in saveState delivers the panorama.
     */
    private var streetViewPanorama: StreetViewPanorama? = null
    /**
     * Last requested position, kept so the ready callback can apply it later.
     */
    private var latLng: LatLng? = null

    override fun setPosition(position: com.valrevan.immediateposition.data.entity.map.LatLng) {
        latLng = LatLngUtils.toGoogleLatLng(position)
        streetViewPanorama?.apply {
            if (latLng != null) {
                setPosition(latLng)
            }
        }
    }

    override fun saveState(bundle: Bundle?) {
        // The cast throws if the container holds no fragment or holds a fragment of another type.
        val fragment = fragmentManager.findFragmentById(containerId) as SupportStreetViewPanoramaFragment
        fragment.getStreetViewPanoramaAsync(object :
            OnStreetViewPanoramaReadyCallback {
            override fun onStreetViewPanoramaReady(streetViewPanorama: StreetViewPanorama) {
                this@StreetViewController.streetViewPanorama = streetViewPanorama
                streetViewPanorama.setPosition(latLng)
                // Called on each panorama move. A found location is passed on to onPanoramaFound,
                // so the listener hears about both outcomes.
                streetViewPanorama.setOnStreetViewPanoramaChangeListener { streetViewPanoramaLocation ->
                    if (streetViewPanoramaLocation == null) {
                        //当前位置没有全景
                        panorListener.setPanoramaState(0)
                    } else {
                        panorListener.onPanoramaFound()
                    }
                }
            }

        })
    }

    override fun pause() {

    }

    override fun initialize() {

    }

    override fun destroy() {

    }

}
