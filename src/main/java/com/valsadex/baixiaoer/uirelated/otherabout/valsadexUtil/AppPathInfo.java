package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.os.Environment;

import com.valsadex.baixiaoer.WDApplication;

public class AppPathInfo {

    /**
     * The folder photos and videos are saved in: the app's external Pictures folder, writable
     * without permissions.
     */
    public static String getSaveCameraDataPath2AndroidO() {
        return WDApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
