package com.cyriro.utils;

import android.widget.Toast;

import com.cyriro.AppInitializer;

public class ToastHelper {

    public static void show(String text) {
        Toast.makeText(AppInitializer.context, text, Toast.LENGTH_SHORT).show();
    }
}
