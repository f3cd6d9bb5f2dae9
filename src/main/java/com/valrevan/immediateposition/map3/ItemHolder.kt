/*
 * Marks an object a map can place that supplies overlay options; it adds nothing to
 * OverlayProvider.
 */
package com.valrevan.immediateposition.map3

interface ItemHolder : OverlayProvider
