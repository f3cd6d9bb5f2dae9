/*
 * Stand-in for JPush's JCommonService (cn.jpush.android.service), which no registry serves. The app only extends
 * it (service/jpush/PushService). In the real SDK it hosts the push connection; the stand-in push has no
 * connection (messages are handed in through JPushInterface), so it is a Service with nothing to bind.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
