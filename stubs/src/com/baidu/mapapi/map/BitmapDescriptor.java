/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: an icon image for markers. It holds either a
 * bitmap (fromView, fromBitmap) or a drawable resource id (fromResource), which getBitmap decodes on
 * first use with the context given to SDKInitializer.initialize (null when that is missing or the
 * resource is not a bitmap).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0) {
            Context context = SDKInitializer.getContext();
            if (context != null) {
                try {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                } catch (RuntimeException e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    /** Stand-in accessor: the resource id given to fromResource, 0 otherwise. */
    public int getResourceId() {
        return resourceId;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
