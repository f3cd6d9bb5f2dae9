/*
 * Cookie jar that records the cookies of every response by URL. It sends only the cookies saved
 * from the login URL, and sends them with every request to any host.
 */
package com.valrevan.immediateposition.api;

import android.text.TextUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionCookieJar implements CookieJar {
    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

    private List<Cookie> loginCookies = null;

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.put(url, cookies);
        // This is an exact string match against the base URL plus user/login.do. Any other form of
        // that URL leaves loginCookies unchanged.
        if(TextUtils.equals(url.toString(), ApiUrls.getInstance().getBaseUrl() + "user/login.do")) {
            loginCookies = cookieStore.get(url);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Until a login response arrives, requests carry no cookies.
        if(loginCookies == null) {
            return new ArrayList<>();
        } else {
            return loginCookies;
        }
    }
}
