/*
 * Immutable holder pairing a current name with an integer index.
 */
package com.valrevan.immediateposition.event

class CurrentNameEntry(val currentName: String, val index: Int)
