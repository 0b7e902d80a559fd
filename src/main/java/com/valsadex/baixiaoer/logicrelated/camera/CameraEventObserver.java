/*
 * A fan-out hub between the camera code and the rest of the app: each event kind has its own
 * listener interface, its own add method and its own list, and each send method calls every
 * listener in that list in the order they were added, on the caller's thread. CameraManager
 * creates one observer and hands the same one to both cameras, so a listener hears both and tells
 * them apart by the type argument. Nothing here stores events, so a listener added after an event
 * has missed it.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import android.graphics.Bitmap;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each camera event to every listener registered for its kind. type is the camera that sent
 * it (2: Wi-Fi, 4: USB).
 */
public class CameraEventObserver {

    public interface OnOnlineStatusListener {
        void onOnlineStatus(int status, int type);
    }

    public interface OnLicenseCheckListener {
        void onLicenseCheck(boolean isPass, int type);
    }

    public interface OnAcceptBitmapListener {
        void onAcceptBitmap(Bitmap bitmap, int type);
    }

    public interface OnResolutionListListener {
        void onResolutionList(ArrayList<AOADeviceCameraResolution> list, int type);
    }

    public interface OnCurrentResolutionListener {
        void onCurrentResolution(AOADeviceCameraConfig config, int type);
    }

    /**
     * Unlike most of the other callbacks it carries no camera type, so a listener cannot tell
     * which camera applied the setting.
     */
    public interface OnSetResolutionListener {
        void onSetResolution(boolean isSuccess);
    }

    public interface OnKeyPressListener {
        void onKeyPress(int keyCode, int type);
    }

    public interface OnFwInfoListener {
        void onFwInfo(boolean isSuccess, CameraFirmInfo info, int type);
    }

    /** fileType 1: photo, 2: video. */
    public interface OnTakePhotoRecoderListener {
        void onTakePhotoRecoder(boolean isSuccess, String path, int fileType);
    }

    /**
     * Copy-on-write lists let a send loop run while another thread adds a listener: the loop walks
     * a snapshot, so a listener added mid-dispatch is first called on the next event. Adding the
     * same listener twice makes it get each event twice.
     */
    private final List<OnOnlineStatusListener> mOnlineStatusListeners = new CopyOnWriteArrayList<>();
    private final List<OnLicenseCheckListener> mLicenseCheckListeners = new CopyOnWriteArrayList<>();
    private final List<OnAcceptBitmapListener> mAcceptBitmapListeners = new CopyOnWriteArrayList<>();
    private final List<OnResolutionListListener> mResolutionListListeners = new CopyOnWriteArrayList<>();
    private final List<OnCurrentResolutionListener> mCurrentResolutionListeners = new CopyOnWriteArrayList<>();
    private final List<OnSetResolutionListener> mSetResolutionListeners = new CopyOnWriteArrayList<>();
    private final List<OnKeyPressListener> mKeyPressListeners = new CopyOnWriteArrayList<>();
    private final List<OnFwInfoListener> mFwInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnTakePhotoRecoderListener> mTakePhotoRecoderListeners = new CopyOnWriteArrayList<>();

    public void addOnOnlineStatusListener(OnOnlineStatusListener listener) {
        mOnlineStatusListeners.add(listener);
    }

    public void addOnLicenseCheckListener(OnLicenseCheckListener listener) {
        mLicenseCheckListeners.add(listener);
    }

    public void addOnAcceptBitmapListener(OnAcceptBitmapListener listener) {
        mAcceptBitmapListeners.add(listener);
    }

    public void addOnResolutionListListener(OnResolutionListListener listener) {
        mResolutionListListeners.add(listener);
    }

    public void addOnCurrentResolutionListener(OnCurrentResolutionListener listener) {
        mCurrentResolutionListeners.add(listener);
    }

    public void addOnSetResolutionListener(OnSetResolutionListener listener) {
        mSetResolutionListeners.add(listener);
    }

    public void addOnKeyPressListener(OnKeyPressListener listener) {
        mKeyPressListeners.add(listener);
    }

    public void addOnFwInfoListener(OnFwInfoListener listener) {
        mFwInfoListeners.add(listener);
    }

    public void addOnTakePhotoRecoderListener(OnTakePhotoRecoderListener listener) {
        mTakePhotoRecoderListeners.add(listener);
    }

    /**
     * Returns the live list rather than a copy, so anything a caller adds or removes through it
     * changes who receives frames from then on.
     */
    public List<OnAcceptBitmapListener> getOnAcceptBitmapListenerList() {
        return mAcceptBitmapListeners;
    }

    /**
     * status is passed through as the camera reports it; CameraManager treats 33 as online.
     */
    public void cameraOnlineOrOffline(int status, int type) {
        for (OnOnlineStatusListener listener : mOnlineStatusListeners) {
            listener.onOnlineStatus(status, type);
        }
    }

    public void sendAllEventResponse2LicenseCheckObserver(boolean isPass, int type) {
        for (OnLicenseCheckListener listener : mLicenseCheckListeners) {
            listener.onLicenseCheck(isPass, type);
        }
    }

    /**
     * Called for each frame; every listener runs before this returns, so slow work in one listener
     * delays the caller and every listener after it.
     */
    public void sendAllEventResponse2ShowBitmapObserver(Bitmap bitmap, int type) {
        for (OnAcceptBitmapListener listener : mAcceptBitmapListeners) {
            listener.onAcceptBitmap(bitmap, type);
        }
    }

    public void sendAllEventResponse2ResolutionObserver(ArrayList<AOADeviceCameraResolution> list, int type) {
        for (OnResolutionListListener listener : mResolutionListListeners) {
            listener.onResolutionList(list, type);
        }
    }

    public void sendAllEventResponse2CurrentResolutionObserver(AOADeviceCameraConfig config, int type) {
        for (OnCurrentResolutionListener listener : mCurrentResolutionListeners) {
            listener.onCurrentResolution(config, type);
        }
    }

    public void sendAllEventResponse2SetResolutionObserver(boolean isSuccess) {
        for (OnSetResolutionListener listener : mSetResolutionListeners) {
            listener.onSetResolution(isSuccess);
        }
    }

    /**
     * The key code is passed on unchanged; type says which camera's button was pressed.
     */
    public void sendAllEventKeyPressStatus2ResolutionObserver(int keyCode, int type) {
        for (OnKeyPressListener listener : mKeyPressListeners) {
            listener.onKeyPress(keyCode, type);
        }
    }

    /**
     * CameraManager registers a listener here in its constructor and stores info per type only
     * when isSuccess is true, so a failed report leaves the earlier info in place.
     */
    public void sendAllEventResponse2FWObserver(boolean isSuccess, CameraFirmInfo info, int type) {
        for (OnFwInfoListener listener : mFwInfoListeners) {
            listener.onFwInfo(isSuccess, info, type);
        }
    }

    /**
     * A false isSuccess still reaches every listener, so each must check it before using path.
     */
    public void sendAllTakePhotoRecoder2FWObserver(boolean isSuccess, String path, int fileType) {
        for (OnTakePhotoRecoderListener listener : mTakePhotoRecoderListeners) {
            listener.onTakePhotoRecoder(isSuccess, path, fileType);
        }
    }
}
