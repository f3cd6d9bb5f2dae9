package com.valrevan.immediateposition.api;

import android.text.TextUtils;

import d.l;
import d.m;
import d.t;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionCookieJar implements m {
    private final HashMap<t, List<l>> cookieStore = new HashMap<>();

    private List<l> loginCookies = null;

    @Override
    public void a(t url, List<l> cookies) {
        if(!cookieStore.containsKey(url)) {
            cookieStore.put(url, cookies);
        }
        if(TextUtils.equals(url.toString(), "https://tracker.example/user/login.do")) {
            loginCookies = cookieStore.get(url);
        }
    }

    @Override
    public List<l> b(t url) {
        if(loginCookies == null) {
            return new ArrayList<>();
        } else {
            return loginCookies;
        }
    }
}
