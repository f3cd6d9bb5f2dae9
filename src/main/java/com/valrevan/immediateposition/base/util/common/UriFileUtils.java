package com.valrevan.immediateposition.base.util.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 图片文件与 Uri 之间的转换：拍照/裁剪输出文件的 Uri，选中图片的文件路径
 */
public class UriFileUtils {

    /** A file: Uri for fileName in the picture folder (PosApp's VM policy lets file Uris reach the camera) */
    public static Uri createUri(Context context, String fileName) {
        return Uri.fromFile(new File(StorageUtils.getImageDir(), fileName));
    }

    public static String getFilePath(Activity activity, Uri uri) {
        return StorageUtils.getPathFromUri(activity, uri);
    }
}
