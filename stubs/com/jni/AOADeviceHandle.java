/*
 * Stand-in for the vendor camera SDK's data classes (com.jni), which no reachable registry serves.
 */
package com.jni;

public class AOADeviceHandle {

    public static class AOADeviceCameraResolution {
        public int wWidth;
        public int wHeight;

        public void SetWidth(int width) {
            wWidth = width;
        }

        public void SetHeight(int height) {
            wHeight = height;
        }
    }

    public static class AOADeviceCameraConfig extends AOADeviceCameraResolution {
    }

    public static class AOADeviceCameraData {
    }
}
