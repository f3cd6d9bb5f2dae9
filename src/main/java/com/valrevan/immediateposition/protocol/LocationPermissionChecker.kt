/*
 * Reports through a listener whether the app holds at least one of the fine or coarse location
 * permissions. The check is synchronous, calls exactly one callback and never requests a
 * permission.
 */
package com.valrevan.immediateposition.protocol

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

/**
 * 位置权限检查器
 */
object LocationPermissionChecker {

    /**
     * JvmStatic lets Java callers use this as a static method without going through INSTANCE.
     */
    @JvmStatic
    fun checkLocationPermission(
        context: Context,
        checkListener: PermissionCheckListener
    ) {
        val hasFineLocation = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val hasCoarseLocation = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (hasFineLocation || hasCoarseLocation) {
            checkListener.onPermissionGranted()
        } else {
            checkListener.onPermissionDenied()
        }
    }

    /**
     * 权限检查监听器
     */
    interface PermissionCheckListener {
        /**
         * The empty default body lets an implementer override only onPermissionDenied, in which
         * case a granted result is silently ignored.
         */
        fun onPermissionGranted() {}
        fun onPermissionDenied()
    }
}
