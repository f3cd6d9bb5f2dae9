/*
 * Immutable holder pairing a Device with a CarNumberByName record, both read-only.
 */
package com.valrevan.immediateposition.event

import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.user.CarNumberByName

class DeviceUserInfoEvent(val device: Device, val userInfo: CarNumberByName)
