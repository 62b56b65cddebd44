package com.tencent.qqmusic.module.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.qqmusic.module.common.Global;

/**
 * Runtime permission checks against the module's context.
 */
public class PermissionUtil {

    /**
     * True when every permission is granted; false without a context.
     */
    public static boolean hasPermission(String... permissions) {
        Context context = Global.getContext();
        if (context == null) {
            return false;
        }
        if (permissions != null) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
