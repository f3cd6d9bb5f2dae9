/*
 * Wraps a single Device instance in one read-only property.
 */
package com.valrevan.immediateposition.event

import com.valrevan.immediateposition.data.entity.car.Device

class DeviceEvent (val device: Device)
