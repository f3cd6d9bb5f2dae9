/*
 * Immutable holder pairing an integer code with a content string.
 */
package com.valrevan.immediateposition.event

class ContentEvent(val code: Int, val content: String)
