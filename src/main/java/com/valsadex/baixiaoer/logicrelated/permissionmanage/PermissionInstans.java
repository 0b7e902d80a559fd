/*
 * Answers whether this app process holds the camera permission, by checking it against the current
 * process and user ids. It only checks, and never asks the user.
 */
package com.valsadex.baixiaoer.logicrelated.permissionmanage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionInstans {

    private static final PermissionInstans instance = new PermissionInstans();

    public static PermissionInstans getInstance() {
        return instance;
    }

    public boolean isHavaSystemCameraPermission(Context context) {
        return context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
