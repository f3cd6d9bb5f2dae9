/*
 * Stand-in for salmonzhg EasyPermission's denied callback (me.salmonzhg.easypermission), which no registry serves
 * (the app names it only under an obfuscated name, d.a; this name is ours). Called when some requested
 * permissions were refused: all refused ones, and those of them the system will no longer ask for
 * ("don't ask again"), which only the settings screen can grant.
 */
package me.salmonzhg.easypermission.callback;

import java.util.List;

public interface DeniedCallback {

    void onDenied(List<String> deniedPermissions, List<String> neverAskAgainPermissions);
}
