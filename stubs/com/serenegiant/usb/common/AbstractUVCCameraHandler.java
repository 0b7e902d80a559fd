/*
 * Stand-in for the USB camera library's camera handler (com.serenegiant.usb.common), which no
 * reachable registry serves: the preview-frame listener and the licence listener it calls.
 */
package com.serenegiant.usb.common;

import com.serenegiant.usb.UVCCamera;

public abstract class AbstractUVCCameraHandler {

    public static UVCCamera.LicenseDelegateListener licenseDelegateListener;

    public interface OnPreViewResultListener {
        void onPreviewResult(byte[] nv21Yuv);
    }
}
