/*
 * Reads package data through the object returned by zzbhf.zzdb. zzx returns the integer metadata
 * value stored under "com.google.android.gms.version", or -1 when it cannot find one, and zzz
 * tests one bit of a package's application flags. A package that is not installed gives -1 or
 * false rather than an exception.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.zzbhf;

public final class zzc {
    public static int zzx(Context context, String packageName) {
        ApplicationInfo applicationInfo;
        Bundle bundle;
        PackageInfo packageInfoOrNull = zzy(context, packageName);
        // Any missing link in the chain returns -1: an absent package, null applicationInfo, or
        // null metaData. Because the assignments happen inside the condition, each value is read
        // only after the one before it is known to be non-null.
        if (packageInfoOrNull == null || (applicationInfo = packageInfoOrNull.applicationInfo) == null || (bundle = applicationInfo.metaData) == null) {
            return -1;
        }
        // Also returns -1 when the bundle exists but has no such key.
        return bundle.getInt("com.google.android.gms.version", -1);
    }

    @Nullable
    private static PackageInfo zzy(Context context, String packageName) {
        try {
            return zzbhf.zzdb(context).getPackageInfo(packageName, 128);
        } catch (PackageManager.NameNotFoundException unused) {
            // Turns an unknown package into null, which zzx then reports as -1.
            return null;
        }
    }

    public static boolean zzz(Context context, String packageName) {
        "com.google.android.gms".equals(packageName);
        try {
            // Masks the flags with 2097152, a single bit, and gives true when that bit is set.
            return (zzbhf.zzdb(context).getApplicationInfo(packageName, 0).flags & 2097152) != 0;
        } catch (PackageManager.NameNotFoundException unused) {
            // An unknown package counts as having the bit clear.
            return false;
        }
    }
}
