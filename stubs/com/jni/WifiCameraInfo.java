/*
 * Stand-in for the vendor camera SDK's Wi-Fi camera data classes (com.jni), which no reachable
 * registry serves; the app only passes them along.
 */
package com.jni;

public class WifiCameraInfo {

    public static class WifiCameraLedStatus {
    }

    public static class WifiCameraPic {
    }

    public static class WifiCameraStatusInfo {
    }
}
