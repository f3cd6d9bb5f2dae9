/*
 * Field-less marker class, so instances differ only by their type.
 */
package com.valrevan.immediateposition.event

class SilentEvent
