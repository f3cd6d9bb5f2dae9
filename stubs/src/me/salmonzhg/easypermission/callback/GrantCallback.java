/*
 * Stand-in for salmonzhg EasyPermission's grant callback (me.salmonzhg.easypermission), which no registry serves
 * (the app names it only under an obfuscated name, d.b; this name is ours). Called once every requested
 * permission is granted.
 */
package me.salmonzhg.easypermission.callback;

public interface GrantCallback {

    void onGranted();
}
