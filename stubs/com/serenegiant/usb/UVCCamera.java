/*
 * Stand-in for the USB camera library's UVCCamera (com.serenegiant.usb), which no reachable
 * registry serves: the reset flag and the listener for the device's licence data and buttons.
 */
package com.serenegiant.usb;

public class UVCCamera {

    public static boolean mIsReset;

    public interface LicenseDelegateListener {
        void acceptLicenseFinish(byte[] license);

        void deviceTakePhotoClick();

        void deviceZoomClick();
    }
}
