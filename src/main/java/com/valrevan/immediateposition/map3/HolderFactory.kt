/*
 * Picks map implementations from the map type reported by MapTypeResolver, and turns a view into a
 * marker icon. createSnapshot renders any view off screen into a bitmap, createMapController
 * returns the map wrapper for a root view and map view id, and createPanoramaPresenter chooses
 * between the panorama view and a fragment-based presenter. Each factory reads the map type at
 * call time, so a change to that setting applies only to objects created afterwards.
 */
package com.valrevan.immediateposition.map3

import android.view.View
import androidx.fragment.app.FragmentManager
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.map.baidu.BaiduMapWrapper
import com.valrevan.immediateposition.map.baidu.BitmapIconWrapper
import com.valrevan.immediateposition.map.baidu.PanoramaPresenter
import com.valrevan.immediateposition.map2.impl.StreetViewController as FragmentMapPresenter

class HolderFactory {
    companion object {
        fun createSnapshot(view: View): ItemHolder {
            // Drops any bitmap cached from an earlier layout so the snapshot shows the view's
            // current content.
            view.destroyDrawingCache()
            // Size 0 with UNSPECIFIED lets the view take its natural size; for example, a label
            // that wants 120 by 40 pixels measures to exactly that.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED))
            // A view that was never attached has no bounds until it is laid out at its measured
            // size, and drawing it without bounds gives an empty bitmap.
            view.layout(0,
                0,
                view.measuredWidth,
                view.measuredHeight)
            view.isDrawingCacheEnabled = true
            // The true argument asks for a bitmap scaled to the screen density.
            val cacheBitmap = view.getDrawingCache(true)
            return when (MapTypeResolver.getMapType()) {
                1 -> {
                    // fromBitmap turns the bitmap into the descriptor that the Baidu map draws as
                    // a marker icon.
                    val drawable = BitmapDescriptorFactory.fromBitmap(cacheBitmap)
                    BitmapIconWrapper(drawable)
                }
                else -> {
                    val drawable = BitmapDescriptorFactory.fromBitmap(cacheBitmap)
                    BitmapIconWrapper(drawable)
                }
            }
        }

        fun createMapController(
            supportFragmentManager: FragmentManager,
            rootView: View,
            mapViewId: Int,
        ): MapController {
            // Every map type yields a BaiduMapWrapper bound to the map view with the given id.
            return when (MapTypeResolver.getMapType()) {
                1 -> {
                    BaiduMapWrapper(rootView, mapViewId)
                }
                else -> {
                    BaiduMapWrapper(rootView, mapViewId)
                }
            }
        }

        // Map type 1 uses the Baidu panorama view, types 0, 2 and 3 the fragment-based presenter
        fun createPanoramaPresenter(
            fragmentManager: FragmentManager,
            rootView: View,
            mapViewId: Int,
            listener: MapStateListener,
        ): MapFragment {
            // Any type outside 0 to 3 falls back to the panorama view, as type 1 does, and the
            // same mapViewId is passed to whichever presenter is chosen.
            return when (MapTypeResolver.getMapType()) {
                0 -> {
                    FragmentMapPresenter(fragmentManager, mapViewId, listener)
                }
                1 -> {
                    PanoramaPresenter(rootView, mapViewId, listener)
                }
                2 -> {
                    FragmentMapPresenter(fragmentManager, mapViewId, listener)
                }
                3 -> {
                    FragmentMapPresenter(fragmentManager, mapViewId, listener)
                }
                else -> {
                    PanoramaPresenter(rootView, mapViewId, listener)
                }
            }
        }

    }

}
