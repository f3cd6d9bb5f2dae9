/*
 * Probes a URL with one synchronous HTTP request. It reports the outcome through the Callback on
 * the calling thread and also as the boolean return value.
 */
package com.valrevan.immediateposition.api;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlChecker {
    private Callback listener;

    public UrlChecker(Callback listener) {
        this.listener = listener;
    }

    public boolean checkUrl(String url, int timeout) {
        HttpURLConnection huc = null;
        try {
            URL u = new URL(url);
            huc = (HttpURLConnection) u.openConnection();
            huc.setUseCaches(false);
            huc.setInstanceFollowRedirects(true);
            huc.setConnectTimeout(timeout);
            huc.setReadTimeout(timeout);
            try {
                huc.connect();
            } catch (Exception e0) {
                // A failed connect, like any other exception, reports -100000000 together with the
                // exception.
                listener.onError(e0, -100000000);
                return false;
            }
            int responseCode = huc.getResponseCode();
            // Redirects are followed, so codes 100–399 count as reachable. Codes 400 and above
            // report the real code with a null exception. The timeout is in milliseconds and
            // applies to connect and to read separately.
            if (responseCode >= 100 && responseCode < 400) {
                listener.onSuccess(responseCode);
                return true;
            } else {
                listener.onError(null, responseCode);
                return false;
            }
        } catch (Exception e) {
            // This catch also receives exceptions thrown by listener.onSuccess. In that case the
            // listener gets onError as well, and the method returns false.
            listener.onError(e, -100000000);
            return false;
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
        }
    }

    public interface Callback {
        void onSuccess(int responseCode);

        void onError(Exception e, int responseCode);
    }

}
