/*
 * Stand-in for salmonzhg EasyPermission's helper (me.salmonzhg.easypermission), which no registry serves (the app
 * names it only under an obfuscated name, b; this name and its members' names are ours); only the members this
 * app calls. It hands on to the Android permission calls (ContextCompat.checkSelfPermission,
 * ActivityCompat.requestPermissions, shouldShowRequestPermissionRationale).
 * - request: grants at once when every permission is held, else asks the system for the missing ones;
 * - onRequestPermissionsResult: answers a request from the activity's result;
 * - onResume: a request still waiting whose permissions have all been granted meanwhile (e.g. in the system
 *   settings, or the result was lost) is answered as granted;
 * - release: drops the activity and every waiting request (onDestroy).
 */
package me.salmonzhg.easypermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.salmonzhg.easypermission.callback.DeniedCallback;
import me.salmonzhg.easypermission.callback.GrantCallback;

public class EasyPermission {

    /** Request codes of this helper: 0x3A00 + n, in the 16 low bits that ActivityCompat allows. */
    private static final int BASE_CODE = 0x3A00;

    private Activity activity;
    private int nextCode;
    private final Map<Integer, Pending> pending = new LinkedHashMap<>();

    private static final class Pending {
        final GrantCallback grant;
        final DeniedCallback denied;
        final String[] permissions;

        Pending(GrantCallback grant, DeniedCallback denied, String[] permissions) {
            this.grant = grant;
            this.denied = denied;
            this.permissions = permissions;
        }
    }

    public EasyPermission(Activity activity) {
        if (activity == null) throw new IllegalArgumentException("activity == null");
        this.activity = activity;
    }

    public void request(GrantCallback grantCallback, DeniedCallback deniedCallback, String... permissions) {
        if (activity == null) return;
        List<String> missing = missing(permissions);
        if (missing.isEmpty()) {
            if (grantCallback != null) grantCallback.onGranted();
            return;
        }
        int code = BASE_CODE + (nextCode++ & 0xFF);
        pending.put(code, new Pending(grantCallback, deniedCallback, permissions));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Pending p = pending.remove(requestCode);
        if (p == null || activity == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults != null && i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) denied.add(permissions[i]);
        }
        if (permissions.length == 0) denied.addAll(missing(p.permissions)); // the request was interrupted
        if (denied.isEmpty()) {
            if (p.grant != null) p.grant.onGranted();
            return;
        }
        List<String> neverAskAgain = new ArrayList<>();
        for (String perm : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) neverAskAgain.add(perm);
        }
        if (p.denied != null) p.denied.onDenied(denied, neverAskAgain);
    }

    public void onResume() {
        if (activity == null || pending.isEmpty()) return;
        List<Pending> granted = new ArrayList<>();
        for (Iterator<Pending> it = pending.values().iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (missing(p.permissions).isEmpty()) {
                it.remove();
                granted.add(p);
            }
        }
        for (Pending p : granted) if (p.grant != null) p.grant.onGranted();
    }

    public void release() {
        pending.clear();
        activity = null;
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions == null) return missing;
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        return missing;
    }
}
