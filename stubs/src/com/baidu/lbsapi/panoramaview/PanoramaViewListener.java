/*
 * A stand-in for the Baidu Panorama SDK (com.baidu.lbsapi), which the package registry does not
 * serve, with only the members this app calls: the events of a PanoramaView.
 */
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onDescriptionLoadEnd(String description);

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String result);

    void onLoadPanoramaError(String error);

    void onMessage(String message, int type);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();
}
