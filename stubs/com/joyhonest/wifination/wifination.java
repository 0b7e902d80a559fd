/*
 * Stand-in for the Wi-Fi camera's native SDK, which no reachable registry serves and which talks to
 * a device this host has not got. Its calls do nothing; the device's answers reach LexinCamera as
 * EventBus posts with the SDK's tags ("ReviceBMP", "GetWifiInfoData", "ReadDataFromFlash",
 * "OnGetGP_Status", "GP4225_GetKey", "Key_Pressed", "OnGetAngle") and as calls of its setStatus.
 */
package com.joyhonest.wifination;

import android.content.Context;

public class wifination {

    public static Context appContext;

    public static void naSetRevBmp(boolean revBmp) {
    }

    public static void naStopRecord_All() {
    }

    public static void naStop() {
    }

    public static void naSetGsensorPara(int level, float value) {
    }

    public static void naInit(String address) {
    }

    public static void naSetMirror(boolean mirror) {
    }

    public static void naSetEnableRotate(boolean enable) {
    }

    public static void naSetCircul(boolean circul) {
    }

    public static void naSetSensor(boolean sensor) {
    }

    public static void naSetSensorA(boolean sensor) {
    }

    public static void naStartReadUdp(int port) {
    }

    public static void naStopReadUdp() {
    }

    public static void naReadDataFromFlash() {
    }

    public static void naGetGP_RTSP_Status() {
    }
}
