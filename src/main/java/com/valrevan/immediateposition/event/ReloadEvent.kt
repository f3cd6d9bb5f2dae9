/*
 * Marker class with no fields, so only its type carries meaning.
 */
package com.valrevan.immediateposition.event

class ReloadEvent
