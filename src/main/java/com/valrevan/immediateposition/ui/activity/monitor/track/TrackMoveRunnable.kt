/*
 * Plays one step of a recorded track. Each run, if still current, records the status, draws the
 * segment from the previous position and animates its length in meters over five seconds. The
 * animator's listeners refresh the path slicers and redraw the map on each frame, detach the map
 * view and marker at start, and rebuild the marker and pan the camera at end. All state is shared
 * through TileTrackActivity fields.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.util.CoordinateTypeUtil
import com.valrevan.immediateposition.map.LocationConverter
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.map2.impl.TrackMarkerHelper
import org.osmdroid.util.GeoPoint

internal class TrackMoveRunnable(
    private val activity: TileTrackActivity,
    private val sequence: Long,
    private val status: Status,
) : Runnable {
    /** The last statuses the track moved through, at most limit of them. */
    class PathRecorder {
        val statuses = ArrayList<Status>()

        /**
         * Appends, then trims the oldest; with limit 3 and three held, adding a fourth drops the
         * first.
         */
        fun addPoint(status: Status, limit: Int) {
            statuses.add(status)
            while (statuses.size > limit) statuses.removeAt(0)
        }
    }

    inner class MoveAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            if (activity.isPlaying) {
                if (activity.isMapAttached) {
                    activity.mapContainer.remove(activity.mapView)
                    activity.isMapAttached = false
                }
                if (activity.isMarkerAttached) {
                    activity.deviceMarker.remove(activity.mapView)
                    activity.isMarkerAttached = false
                }
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            // A finishing activity or paused playback skips this, so the marker stays off the map
            // until a later end.
            if (activity.isFinishing || !activity.isPlaying) {
                return
            }
            activity.targetStatus = status
            activity.markerInfo = TrackMarkerHelper.createStatusMarker(
                activity,
                activity.mapView,
                activity.currentCarType,
                status
            )
            if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
                activity.mapView.controller.animateTo(GeoPoint(status.latc, status.lonc))
            } else {
                activity.mapView.controller.animateTo(GeoPoint(status.lat, status.lon))
            }
            activity.mapView.overlays.add(activity.deviceMarker)
            activity.isMarkerAttached = true
        }
    }

    inner class MoveUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            activity.animatedDistance = animation.animatedValue.toString().toDouble()
            activity.paintSlicer.setMeterDistanceSlice(
                0.0,
                activity.currentDistance
            )
            activity.bitmapSlicer.setMeterDistanceSlice(
                activity.currentDistance,
                activity.currentDistance
            )
            activity.mapView.invalidate()
        }
    }

    override fun run() {
        // A newer sequence on the activity means this run is stale, so it exits without touching
        // the path.
        if (sequence != activity.currentSequence) {
            return
        }
        activity.currentStatus = status
        activity.pathRecorder.addPoint(status, activity.pointLimit)
        // the map type decides between converted and raw coordinates
        if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
            activity.points.add(GeoPoint(status.latc, status.lonc))
        } else {
            activity.points.add(GeoPoint(status.lat, status.lon))
        }
        activity.lineForPath.color = Color.TRANSPARENT
        activity.lineForPath.setPoints(activity.points)
        activity.lineForPath.setMilestoneManagers(activity.milestoneManagers)
        activity.mapView.overlayManager.add(activity.lineForPath)
        // Needs points to hold the previous position at index 0 and the new one at index 1; the
        // reset at the end of this method leaves exactly that previous point.
        val distance = LocationConverter.getDistance(
            activity.points[0].latitude,
            activity.points[0].longitude,
            activity.points[1].latitude,
            activity.points[1].longitude
        ).toFloat()
        // Zero distance, as when two consecutive statuses share a position, marks the step as not
        // moving forward.
        val forward = distance > 0
        activity.isMovingForward = forward
        // The animated value runs from 0 to the segment's meters over 5000 ms; a 30 m step
        // advances about 6 m per second.
        val animator = ValueAnimator.ofFloat(0f, distance)
        activity.percentageAnimator = animator
        activity.percentageAnimator.duration = 5000
        activity.percentageAnimator.addUpdateListener(MoveUpdateListener())
        activity.percentageAnimator.addListener(MoveAnimatorListener())
        activity.percentageAnimator.start()
        // Restart the list from the new position so the next run measures its segment from here.
        activity.points.clear()
        if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
            activity.points.add(GeoPoint(status.latc, status.lonc))
        } else {
            activity.points.add(GeoPoint(status.lat, status.lon))
        }
    }
}
