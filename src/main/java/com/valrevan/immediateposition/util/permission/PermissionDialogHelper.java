/*
 * Turns a list of denied Android permission strings into readable names. showPermissionDialog
 * presents them in a QMUI message dialog that offers to open the app's system settings page or to
 * cancel. Each permission maps to a string resource through getPermissionName, and unknown
 * permissions map to a default name. The names are joined one per line after a fixed header
 * string. buildPermissionMessage produces the same text without showing any dialog.
 */
package com.valrevan.immediateposition.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.valrevan.immediateposition.R;

import java.util.List;

/**
 * PermissionDialogHelper: 权限帮助工具
 */
public class PermissionDialogHelper {

    /**
     * 权限帮助工具
     *
     * @param activity          上下文
     * @param deniedPermissions 未授权的权限集合
     * @param listener          取消的点击监听事件
     */
    public static void showPermissionDialog(final Activity activity, final List<String> deniedPermissions, QMUIDialogAction.ActionListener listener) {
        // An empty list produces only the header text with no names.
        int length = deniedPermissions.size();
        String permissionNames[] = new String[length];

        for (int i = 0; i < length; i++) {
            permissionNames[i] = getPermissionName(activity, deniedPermissions.get(i));
        }

        StringBuilder builder = new StringBuilder();
        for (String name : permissionNames) {
            // A newline goes before each name, so the list starts below the header; e.g. two names
            // give header, "\n", A, "\n", B.
            builder.append("\n").append(name);
        }

        String message = activity.getString(R.string.str_3) + builder.toString();
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(R.string.str_2)
                .setMessage(message)
                .addAction(R.string.label_setting, (dialog, index) -> {
                    openAppSettings(activity);
                    dialog.dismiss();
                })
                .addAction(R.string.cancel, listener)
                .show();
    }


    /**
     * 传入权限，返回权限名称
     *
     * @param activity   Activity
     * @param permission Permission
     * @return 权限名称
     */
    public static String getPermissionName(final Activity activity, final String permission) {
        // Null or empty input throws a RuntimeException instead of falling back to the default
        // name.
        if (TextUtils.isEmpty(permission)) {
            throw new RuntimeException("are you fucking kidding me?");
        }
        int resId;
        // The String switch compares by equals; any permission not listed here, for example one
        // added later to the manifest, gets permission_default.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                resId = R.string.permission_fine_location;
                break;

            case Manifest.permission.CAMERA:
                resId = R.string.permission_camera;
                break;

            case Manifest.permission.CALL_PHONE:
                resId = R.string.permission_call_phone;
                break;

            case Manifest.permission.READ_CONTACTS:
                resId = R.string.permission_read_contacts;
                break;

            case Manifest.permission.RECORD_AUDIO:
                resId = R.string.permission_record_audio;
                break;

            case Manifest.permission.ACCESS_COARSE_LOCATION:
                resId = R.string.permission_coarse_location;
                break;

            case Manifest.permission.SEND_SMS:
                resId = R.string.permission_send_sms;
                break;

            case Manifest.permission.READ_EXTERNAL_STORAGE:
                resId = R.string.permission_read_external_storage;
                break;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                resId = R.string.permission_write_external_storage;
                break;

            default:
                resId = R.string.permission_default;
                break;
        }

        return activity.getString(resId);
    }


    /**
     * 打开应用详情设置页
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name tells the details-settings action
        // which app's page to open.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            // When the activity is finishing, nothing is started and no toast appears.
            if (!activity.isFinishing()) {
                activity.startActivity(intent);
                Toast.makeText(activity, R.string.str_13, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // An exception from startActivity, e.g. when no activity handles the intent, shows the
            // fallback toast instead of the guidance toast.
            e.printStackTrace();
            Toast.makeText(activity, R.string.str_16, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 把多个denied 权限合并为message
     */
    public static String buildPermissionMessage(final Activity act, final List<String> deniedPermissions) {
        // Same name lookup and line joining as showPermissionDialog, so a permission with an empty
        // string throws here too.
        int length = deniedPermissions.size();
        String permissionNames[] = new String[length];

        for (int i = 0; i < length; i++) {
            permissionNames[i] = getPermissionName(act, deniedPermissions.get(i));
        }

        StringBuilder builder = new StringBuilder();
        for (String name : permissionNames) {
            builder.append("\n").append(name);
        }

        return act.getString(R.string.str_3) + builder.toString();
    }
}
