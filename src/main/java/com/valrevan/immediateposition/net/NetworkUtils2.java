/*
 * Reports whether the device has an active network that is marked available, using the application
 * context's ConnectivityManager.
 */
package com.valrevan.immediateposition.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对像
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // No active network also falls through to false.
            if (info != null) {

                return info.isAvailable();
            }
        }
        return false;
    }

}
