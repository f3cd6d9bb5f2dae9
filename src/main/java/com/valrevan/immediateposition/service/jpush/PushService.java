/*
 * Subclasses the JPush common service with no overrides, keeping all inherited behavior.
 */
package com.valrevan.immediateposition.service.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
