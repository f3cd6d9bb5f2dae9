/*
 * Adapts a tracked Device to a Baidu map cluster item by supplying its coordinate, a marker icon
 * that depends on its status, and a heading. The position is read from the device's car status on
 * each call, and the icon is rebuilt on every getIcon call, so both follow changes to that status
 * without caching.
 */
package com.valrevan.immediateposition.marker

import android.content.Context
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.model.LatLng
import com.valrevan.immediateposition.map.CarIconHelper as CarStatusType
import com.valrevan.immediateposition.map.LatLngUtils
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.map.baidu.clustering.cluster.ClusterItem

class DeviceClusterItem(private val context: Context, private val device: Device) : ClusterItem {

    override fun getPosition(): LatLng {
        // Baidu LatLng takes latitude and then longitude, so latc is used as latitude and lonc as
        // longitude.
        return LatLng(device.carStatus.latc, device.carStatus.lonc)
    }

    override fun getIcon(): BitmapDescriptor {
        return createIcon(device)
    }

    // Status type: 3 = online and moving, 1 = online, 2 = offline
    private fun createIcon(device: Device): BitmapDescriptor {
        val carStatus = device.carStatus
        // Any online value other than 1 counts as offline, whatever the speed.
        return when {
            carStatus.online == 1 -> {
                // Only a speed above 0 picks type 3. For example, online 1 with speed 12 gives 3,
                // online 1 with speed 0 gives 1, and online 0 with speed 12 gives 2.
                if (carStatus.speed > 0) {
                    CarStatusType.createMarkerBitmap(
                        context,
                        device.carType,
                        3
                    )
                } else {
                    CarStatusType.createMarkerBitmap(
                        context,
                        device.carType,
                        1
                    )
                }
            }
            else -> {
                CarStatusType.createMarkerBitmap(
                    context,
                    device.carType,
                    2
                )
            }
        }
    }

    fun getDevice(): Device = device

    fun getCarType(): Int = device.carType

    /**
     * The also block only names the status; the return inside it leaves the function with the
     * heading adjusted by LatLngUtils.adjustDirection.
     */
    fun getDirection(): Float {
        device.carStatus.also {
            return LatLngUtils.adjustDirection(it.dir)
        }
    }

}
