/*
 * Shows a street-level panorama for one position inside a view found in the root layout, and
 * reports load progress to a MapStateListener. setPosition only stores the coordinate. saveState
 * later looks up the PanoramaView, loads that coordinate in high definition and registers this
 * object for view events, so setPosition must run before saveState for anything to load.
 * initialize, pause and destroy pass through to the view once it has been found, and only load
 * start and load error reach the listener.
 */
package com.valrevan.immediateposition.map.baidu

import android.os.Bundle
import android.view.View
import com.baidu.lbsapi.panoramaview.PanoramaView
import com.baidu.lbsapi.panoramaview.PanoramaViewListener
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map3.MapFragment
import com.valrevan.immediateposition.map3.MapStateListener

class PanoramaPresenter(
    private val rootView: View,
    private val panoramaId: Int,
    private val listener: MapStateListener
) :
    PanoramaViewListener, MapFragment {

    /**
     * Stays null until setPosition is called; saveState returns early while it is null.
     */
    private var position: LatLng? = null
    /**
     * Stays null until saveState runs, so initialize, pause and destroy do nothing before that
     * point.
     */
    private var panoramaView: PanoramaView? = null

    // Only set once a panorama has been requested for a position
    private var callback: MapStateListener? = null

    override fun setPosition(position: LatLng) {
        this.position = position
    }

    override fun initialize() {
        panoramaView?.onResume()
    }

    override fun saveState(bundle: Bundle?) {
        // The cast throws if the id finds no view or a view that is not a PanoramaView.
        panoramaView = rootView.findViewById<View>(panoramaId) as PanoramaView
        val position = position ?: return
        panoramaView?.setPanorama(position.longitude, position.latitude)
        panoramaView?.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh)
        panoramaView?.setPanoramaViewListener(this)
        callback = listener
    }

    override fun pause() {
        panoramaView?.onPause()
    }

    override fun destroy() {
        panoramaView?.destroy()
    }

    override fun onMessage(message: String?, type: Int) {
    }

    override fun onMoveStart() {
    }

    override fun onMoveEnd() {
    }

    override fun onLoadPanoramaBegin() {
        callback?.onLoadStart()
    }

    override fun onLoadPanoramaEnd(message: String?) {
    }

    override fun onLoadPanoramaError(error: String?) {
        // Every panorama error is reported with the same code 1, and the error text is dropped.
        callback?.onLoadError(1)
    }

    override fun onDescriptionLoadEnd(message: String?) {
    }

    override fun onCustomMarkerClick(message: String?) {
    }

}
