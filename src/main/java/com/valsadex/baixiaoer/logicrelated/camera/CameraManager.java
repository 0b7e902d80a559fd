package com.valsadex.baixiaoer.logicrelated.camera;

import android.util.SparseArray;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.camera.lexin.LexinCamera;
import com.valsadex.baixiaoer.logicrelated.camera.otg.UsbOtgCamera;

/**
 * Creates and starts the cameras, and answers which one is online and what firmware it reported.
 */
public class CameraManager {

    private static final int ONLINE = 33;
    private static final int TYPE_WIFI = 2;
    private static final int TYPE_USB = 4;

    private static CameraManager instance;

    private final CameraEventObserver mCameraEventObserver = new CameraEventObserver();
    private final LexinCamera mLexinCamera = new LexinCamera(mCameraEventObserver);
    private final UsbOtgCamera mUsbOtgCamera = new UsbOtgCamera(mCameraEventObserver);
    // The last firmware info each camera type reported.
    private final SparseArray<CameraFirmInfo> mFirmInfos = new SparseArray<>();

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    private CameraManager() {
        mCameraEventObserver.addOnFwInfoListener((isSuccess, info, type) -> {
            if (isSuccess) {
                mFirmInfos.put(type, info);
            }
        });
        mLexinCamera.initProgrammeSdk(WDApplication.getInstance().getApplicationContext());
        mUsbOtgCamera.initProgrammeSdk(WDApplication.getInstance().getApplicationContext());
    }

    public CameraEventObserver getCameraEventObserver() {
        return mCameraEventObserver;
    }

    public LexinCamera getLexinCamera() {
        return mLexinCamera;
    }

    public UsbOtgCamera getUsbOtgCamera() {
        return mUsbOtgCamera;
    }

    /**
     * True while either camera reports online (33).
     */
    public boolean getDeviceOnlineStatus() {
        return mLexinCamera.ismIsOnline() == ONLINE || mUsbOtgCamera.ismIsOnline() == ONLINE;
    }

    /**
     * The firmware info of the camera that is online, or null when none is. refresh asks that camera
     * afresh; otherwise it is what the camera last reported.
     */
    public CameraFirmInfo getDeviceFirmInfo2Type(boolean refresh) {
        ICameraProgramme camera;
        int type;
        if (mLexinCamera.ismIsOnline() == ONLINE) {
            camera = mLexinCamera;
            type = TYPE_WIFI;
        } else if (mUsbOtgCamera.ismIsOnline() == ONLINE) {
            camera = mUsbOtgCamera;
            type = TYPE_USB;
        } else {
            return null;
        }
        if (refresh) {
            camera.acceptFwInfo();
        }
        return mFirmInfos.get(type);
    }
}
