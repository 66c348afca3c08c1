/*
 * Stand-in for TedPermission 2.x's PermissionListener (com.gun0912.tedpermission), which no
 * registry reachable here serves. Written from its callers in this project.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
