package com.valrevan.immediateposition.ui.activity.monitor.track

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.util.CoordinateTypeUtil
import com.valrevan.immediateposition.common.util.geo.DistanceUtil
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.map.marker.MarkerFactory
import org.osmdroid.util.GeoPoint

internal class TrackMoveRunnable(
    private val activity: TileTrackActivity,
    private val sequence: Long,
    private val status: Status,
) : Runnable {
    inner class MoveAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            if (activity.isPlaying) {
                if (activity.isMapAttached) {
                    activity.mapContainer.remove(activity.mapView)
                    activity.isMapAttached = false
                }
                if (activity.isMarkerAttached) {
                    activity.marker.remove(activity.mapView)
                    activity.isMarkerAttached = false
                }
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (activity.isFinishing || !activity.isPlaying) {
                return
            }
            activity.targetStatus = status
            activity.markerInfo = MarkerFactory.create(
                activity,
                activity.mapView,
                activity.markerIcon,
                status
            )
            if (CoordinateTypeUtil.isGcj02(PosApp.getInstance())) {
                activity.mapView.controller.animateTo(GeoPoint(status.latc, status.lonc))
            } else {
                activity.mapView.controller.animateTo(GeoPoint(status.lat, status.lon))
            }
            activity.mapView.overlays.add(activity.marker)
            activity.isMarkerAttached = true
        }
    }

    inner class MoveUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            activity.animatedDistance = animation.animatedValue.toString().toDouble()
            activity.trackMilestoneManager.setMeterDistanceSlice(
                0.0,
                activity.distance
            )
            activity.moveMilestoneManager.setMeterDistanceSlice(
                activity.distance,
                activity.distance
            )
            activity.mapView.invalidate()
        }
    }

    override fun run() {
        if (sequence != activity.currentSequence) {
            return
        }
        activity.currentStatus = status
        activity.pathRecorder.addPoint(status, activity.pointLimit)
        // the map type decides between converted and raw coordinates
        if (CoordinateTypeUtil.isGcj02(PosApp.getInstance())) {
            activity.pathPoints.add(GeoPoint(status.latc, status.lonc))
        } else {
            activity.pathPoints.add(GeoPoint(status.lat, status.lon))
        }
        activity.polyline.color = Color.TRANSPARENT
        activity.polyline.points = activity.pathPoints
        activity.polyline.setMilestoneManagers(activity.milestoneManagers)
        activity.mapView.overlayManager.add(activity.polyline)
        val distance = DistanceUtil.getDistance(
            activity.pathPoints[0].latitude,
            activity.pathPoints[0].longitude,
            activity.pathPoints[1].latitude,
            activity.pathPoints[1].longitude
        ).toFloat()
        val forward = distance > 0
        activity.isMovingForward = forward
        val animator = ValueAnimator.ofFloat(0f, distance)
        activity.animator = animator
        activity.animator.duration = 5000
        activity.animator.addUpdateListener(MoveUpdateListener())
        activity.animator.addListener(MoveAnimatorListener())
        activity.animator.start()
        activity.pathPoints.clear()
        if (CoordinateTypeUtil.isGcj02(PosApp.getInstance())) {
            activity.pathPoints.add(GeoPoint(status.latc, status.lonc))
        } else {
            activity.pathPoints.add(GeoPoint(status.lat, status.lon))
        }
    }
}
