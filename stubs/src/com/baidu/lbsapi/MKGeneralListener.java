/*
 * A stand-in for the Baidu Panorama SDK (com.baidu.lbsapi), which the package registry does not
 * serve, with only the members this app calls: told the result of BMapManager.init.
 */
package com.baidu.lbsapi;

public interface MKGeneralListener {
    /** @param state 0 when the key check passed */
    void onGetPermissionState(int state);
}
