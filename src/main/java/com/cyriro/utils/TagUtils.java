package com.cyriro.utils;

import java.util.UUID;

/**
 * desc   : 网络请求的tag
 */
public class TagUtils {

    public static String newTag() {
        return UUID.randomUUID().toString();
    }
}
