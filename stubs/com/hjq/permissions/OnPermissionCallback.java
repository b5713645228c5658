package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback (pre-v20 API; the library is not served here).
 * onGranted gets the granted permissions and whether all asked were granted; onDenied gets the
 * denied ones and whether Android will no longer ask (the default does nothing).
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
