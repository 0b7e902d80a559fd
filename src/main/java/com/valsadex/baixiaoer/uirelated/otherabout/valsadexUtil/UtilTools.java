/*
 * Static helpers that read the connected Wi-Fi name, format a millisecond timestamp, create
 * folders and files on a path and play the camera shutter sound; the methods share no state and
 * can be called in any order.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.content.Context;
import android.media.MediaActionSound;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilTools {

    /**
     * The connected Wi-Fi's SSID without quotes, or "CANNOT_GET_SSID" when none can be read (Wi-Fi
     * off, not connected, or the SSID hidden from the app).
     */
    public static String acceptCurrentWifiId(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A disabled radio or a missing WifiManager skips getConnectionInfo, so both fall into the
        // CANNOT_GET_SSID branch below.
        WifiInfo info = wifiManager == null || !wifiManager.isWifiEnabled() ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "CANNOT_GET_SSID";
        }
        // Android wraps readable SSIDs in double quotes, so a reported "home" with its quotes
        // comes back as home.
        return ssid.replace("\"", "");
    }

    public static String getMsecTimeFromLong(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(time));
    }

    public static void createFolderInSdcard(String dir) {
        // The mkdirs result is ignored, so an existing folder and a failure look the same to the
        // caller.
        new File(dir).mkdirs();
    }

    public static boolean createFileInfSdcard(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            // An existing file counts as success; an IOException from createNewFile becomes false.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static void playTakePhotoAudio(Context context) {
        new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
    }
}
