/*
 * Immutable holder wrapping a single integer value named value.
 */
package com.valrevan.immediateposition.event

class PageEvent (val value: Int)
