/*
 * Decides between Google (0) and Baidu (1). Baidu is chosen when it is preferred and available, or
 * when Google Play services are not usable. Any saved SP_MAP_TYPE other than -1 then replaces that
 * detected choice.
 */
package com.valrevan.immediateposition.map;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;

public class MapTypeResolver {

    /**
     * 0 = Google map, 1 = Baidu map; a saved choice overrides the detected default.
     */
    public static int getMapType() {
        int mapType = 0;
        if ((DeviceUtils.isBaiduPreferred() && DeviceUtils.isBaiduAvailable())
                || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PosApp.getContext()) != ConnectionResult.SUCCESS)
            mapType = 1;

        // A saved value of -1 leaves the detected choice in place. For example, a saved 1 forces
        // Baidu even when Play services work, and a saved 0 forces Google even without them.
        if (SharedPrefs.getInt("SP_MAP_TYPE") != -1) {
            int savedMapType = SharedPrefs.getInt("SP_MAP_TYPE");
            if (savedMapType == 0)
                mapType = 0;
            else
                mapType = savedMapType;
        }
        return mapType;
    }

}
