/*
 * Single-method receiver for the Message produced by a request or an error handler.
 */
package com.cyriro.net;

import android.os.Message;

public interface ResponseCallback {
    void onMessage(Message msg);
}
