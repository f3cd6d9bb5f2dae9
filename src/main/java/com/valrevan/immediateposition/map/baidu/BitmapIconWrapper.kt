/*
 * Wraps a Baidu BitmapDescriptor as an ItemHolder, so MarkerOptionsWrapper.setIconAdapter can
 * unwrap it as an icon.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.BitmapDescriptor
import com.valrevan.immediateposition.map3.ItemHolder

class BitmapIconWrapper(private val descriptor: BitmapDescriptor) : ItemHolder {

    override fun getNativeObject(): Any {
        return descriptor
    }
}
