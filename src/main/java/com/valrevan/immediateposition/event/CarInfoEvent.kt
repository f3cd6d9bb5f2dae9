/*
 * Immutable holder pairing a car id string with a car name string.
 */
package com.valrevan.immediateposition.event

class CarInfoEvent(val carId: String, val carName: String)
