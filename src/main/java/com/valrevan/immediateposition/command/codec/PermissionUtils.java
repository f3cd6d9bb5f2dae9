/*
 * Account permissions are read from the "user_permission" string in SharedPrefs and cached in a
 * static set until clearPermissions empties it. getPermissions asks Android whether the camera
 * permission is still missing for an activity.
 */
package com.valrevan.immediateposition.command.codec;

import android.text.TextUtils;

import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionUtils {

    private static Set<String> permissions = new HashSet<>();

    public static void clearPermissions(){
        permissions.clear();
    }

    public static boolean hasPermission(String permission) {
        // The set is refilled only when empty, so an empty stored value is read again on every
        // call.
        if (permissions.isEmpty()) {
            String userPermissions = SharedPrefs.getString("user_permission");
            if (!TextUtils.isEmpty(userPermissions)) {
                StringBuilder builder = new StringBuilder(userPermissions);
                // The first and last characters are cut off, and the rest is split on commas
                // without trimming. Entries keep their double quotes, which is why the lookup
                // below wraps the permission in quotes.
                String newUserPermissions = builder.substring(1, builder.length() - 1);
                String[] permissionsArray = newUserPermissions.split(",");
                permissions.addAll(Arrays.asList(permissionsArray));
            }
        }
        // When AddressResolver.isTestUser() is true, every permission check passes.
        if(AddressResolver.isTestUser()){
            return true;
        }else {
            String permissionItem = "\"" + permission + "\"";
            return permissions.contains(permissionItem);
        }
    }

    /** The camera permissions the QR scanner still lacks; empty when all are granted. */
    public static String[] getPermissions(android.app.Activity activity) {
        java.util.List<String> denied = new java.util.ArrayList<>();
        for (String p : new String[]{android.Manifest.permission.CAMERA}) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, p)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied.toArray(new String[0]);
    }
}
