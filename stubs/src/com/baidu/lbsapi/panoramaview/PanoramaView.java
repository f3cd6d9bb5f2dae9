/*
 * A stand-in for the Baidu Panorama SDK (com.baidu.lbsapi), which the package registry does not
 * serve, with only the members this app calls: a street-level panorama view. It is a plain
 * FrameLayout with no imagery service behind it. setPanorama records the position and, on the main
 * looper (so a listener set just after still hears it), reports onLoadPanoramaBegin and then
 * onLoadPanoramaError("no panorama imagery in the stand-in"), unless the static test hook
 * setImageryAvailable(true) was called, in which case it reports onLoadPanoramaEnd and
 * onDescriptionLoadEnd with a small JSON text naming the position.
 */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition {
        ImageDefinitionMiddle,
        ImageDefinitionHigh
    }

    private static volatile boolean imageryAvailable;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PanoramaViewListener listener;
    private ImageDefinition imageLevel = ImageDefinition.ImageDefinitionMiddle;
    private boolean showTopoLink;
    private double longitude = Double.NaN;
    private double latitude = Double.NaN;
    private int coordinateType;
    private boolean resumed;
    private boolean destroyed;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Stand-in test hook: whether later loads succeed (false at first). */
    public static void setImageryAvailable(boolean available) {
        imageryAvailable = available;
    }

    public void setPanorama(double longitude, double latitude) {
        setPanorama(longitude, latitude, 0);
    }

    /** @param coordinateType the coordinate system code of the point, recorded only */
    public void setPanorama(final double longitude, final double latitude, int coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.coordinateType = coordinateType;
        if (destroyed) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PanoramaViewListener l = listener;
                if (l == null || destroyed) return;
                l.onLoadPanoramaBegin();
                if (imageryAvailable) {
                    String json = "{\"lng\":" + longitude + ",\"lat\":" + latitude + "}";
                    l.onLoadPanoramaEnd(json);
                    l.onDescriptionLoadEnd(json);
                } else {
                    l.onLoadPanoramaError("no panorama imagery in the stand-in");
                }
            }
        });
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        imageLevel = level;
    }

    public void setShowTopoLink(boolean show) {
        showTopoLink = show;
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void destroy() {
        resumed = false;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** Stand-in accessor: the longitude last given to setPanorama (NaN before). */
    public double getPanoramaLongitude() {
        return longitude;
    }

    /** Stand-in accessor: the latitude last given to setPanorama (NaN before). */
    public double getPanoramaLatitude() {
        return latitude;
    }

    /** Stand-in accessor: the coordinate type last given to setPanorama (0 for the two-argument form). */
    public int getPanoramaCoordinateType() {
        return coordinateType;
    }

    /** Stand-in accessor: the level last given to setPanoramaImageLevel. */
    public ImageDefinition getPanoramaImageLevel() {
        return imageLevel;
    }

    /** Stand-in accessor: the value last given to setShowTopoLink. */
    public boolean isShowTopoLink() {
        return showTopoLink;
    }

    /** Stand-in accessor: true between onResume and onPause/destroy. */
    public boolean isResumed() {
        return resumed;
    }

    /** Stand-in accessor: true after destroy. */
    public boolean isDestroyed() {
        return destroyed;
    }
}
