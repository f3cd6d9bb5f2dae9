/*
 * Lets code that does not depend on a map SDK pass that SDK's overlay options along as an untyped
 * object.
 */
package com.valrevan.immediateposition.map3

interface OverlayProvider {
    fun getNativeObject(): Any
}
