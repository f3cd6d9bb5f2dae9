/*
 * A stand-in for the Baidu Location SDK (com.baidu.location), which the package registry does not
 * serve, with only the members this app calls: receives the fixes a LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
