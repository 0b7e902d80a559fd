/*
 * Stand-in for the USB camera library's helper (com.jiangdg.usbcamera), which no reachable registry
 * serves. It stands for the device: the device list comes from UsbManager, the preview size and the
 * supported sizes are plain state (the device side fills the list), a permitted device opens on
 * requestPermission, any other opens when the host's answer to its permission request grants it,
 * and USB attach/detach broadcasts reach the listener. Frames reach the camera as
 * onPreviewResult calls made by whoever plays the device.
 */
package com.jiangdg.usbcamera;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.serenegiant.usb.Size;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.util.ArrayList;
import java.util.List;

public class UVCCameraHelper {

    private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

    private static UVCCameraHelper sInstance;

    private Activity mActivity;
    private UsbManager mUsbManager;
    private OnMyDevConnectListener mListener;
    private final List<Size> mSupportedSizes = new ArrayList<>();
    private int mPreviewWidth = 640;
    private int mPreviewHeight = 480;
    private UsbDevice mOpenedDevice;
    private boolean mRegistered;
    private boolean mPermissionRegistered;

    public interface OnMyDevConnectListener {
        void onAttachDev(UsbDevice device);

        void onDettachDev(UsbDevice device);

        void onConnectDev(UsbDevice device, boolean isConnected);

        void onDisConnectDev(UsbDevice device);
    }

    public static synchronized UVCCameraHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UVCCameraHelper();
        }
        return sInstance;
    }

    public void initUSBMonitor(Activity activity, CameraViewInterface cameraView, OnMyDevConnectListener listener) {
        mActivity = activity;
        mUsbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        mListener = listener;
    }

    /** Frames are handed to the listener by whoever plays the device, not by this stand-in. */
    public void setOnPreviewFrameListener(AbstractUVCCameraHandler.OnPreViewResultListener listener) {
    }

    public void registerUSB() {
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            mActivity.registerReceiver(mUsbReceiver, filter);
            mRegistered = true;
        }
    }

    public void unregisterUSB() {
        if (mRegistered) {
            mActivity.unregisterReceiver(mUsbReceiver);
            mRegistered = false;
        }
    }

    public void release() {
        closeCamera();
        mListener = null;
    }

    public List<UsbDevice> getUsbDeviceList() {
        return new ArrayList<>(mUsbManager.getDeviceList().values());
    }

    public int getUsbDeviceCount() {
        return mUsbManager.getDeviceList().size();
    }

    public List<Size> getSupportedPreviewSizes() {
        return mSupportedSizes;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void updateResolution(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    /** Opens device index when UsbManager says it is permitted, else asks UsbManager for it. */
    public void requestPermission(int index) {
        List<UsbDevice> devices = getUsbDeviceList();
        if (index >= devices.size()) {
            return;
        }
        UsbDevice device = devices.get(index);
        if (mUsbManager.hasPermission(device)) {
            mOpenedDevice = device;
            mListener.onConnectDev(device, true);
        } else {
            if (!mPermissionRegistered) {
                mActivity.getApplicationContext().registerReceiver(mPermissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
                mPermissionRegistered = true;
            }
            // Mutable and aimed at this package, so the host can add the device and its answer.
            mUsbManager.requestPermission(device, PendingIntent.getBroadcast(mActivity, 0,
                    new Intent(ACTION_USB_PERMISSION).setPackage(mActivity.getPackageName()), PendingIntent.FLAG_MUTABLE));
        }
    }

    public boolean isCameraOpened() {
        return mOpenedDevice != null;
    }

    /** The stand-in has no surface to draw on: frames go to the preview listener instead. */
    public void startPreview(CameraViewInterface cameraView) {
    }

    public void stopPreview() {
    }

    public void closeCamera() {
        mOpenedDevice = null;
    }

    /** The host's answer to requestPermission: a granted device opens. */
    private final BroadcastReceiver mPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device != null && mListener != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                mOpenedDevice = device;
                mListener.onConnectDev(device, true);
            }
        }
    };

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (mListener == null) {
                return;
            }
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                mListener.onAttachDev(device);
            } else {
                mListener.onDettachDev(device);
            }
        }
    };
}
