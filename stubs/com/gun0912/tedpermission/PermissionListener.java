// Stand-in for TedPermission's PermissionListener (com.gun0912.tedpermission): the answer of a permission check.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
