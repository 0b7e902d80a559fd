/*
 * The set of operations both camera types implement, so CameraManager can drive either one through
 * the same type. Results come back asynchronously through the CameraEventObserver each camera was
 * built with, not as return values.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * The calls every camera type answers; results go out through its CameraEventObserver.
 */
public interface ICameraProgramme {

    /**
     * CameraManager calls it once per camera, from its constructor, with the application context.
     */
    void initProgrammeSdk(Context context);

    void resetConnect2DevChange();

    void disconnectDev();

    void setStatus(int dev, int status);

    void cameraOnlineOrOffline(int onlineStatus);

    void licenseCheck();

    void showBitmap(Bitmap bmp);

    void acceptThreshold(int level);

    void acceptResolutionList();

    void acceptCurrentResolution();

    void resolutionSet(AOADeviceCameraConfig cameraConfig);

    void acceptKeyPressStatus(int keyCode);

    /**
     * CameraManager calls this when getDeviceFirmInfo2Type is asked to refresh, then returns
     * whatever firmware info its listener has stored for that camera type.
     */
    void acceptFwInfo();

    void takePhoto(Bitmap bitmap);

    void startVideoRecoder();

    void stopVideoRecoder();

    void setGyroscopeSwitch(boolean showCircle);

    void gyroscopeChangeAngle(float startYaw, float angle);

    void setData(int cmd, AOADeviceCameraData info);

    void setData(int cmd, WifiCameraPic pic);

    void setCameraInfo(int state, WifiCameraStatusInfo info);

    WifiCameraLedStatus ledOnOrOffGet(int num);

    void ledOnOrOffSet(boolean switchOn, int num);

    void sendWifiCameraStatusInfo(int cameraStatus, WifiCameraStatusInfo cameraStatusInfo);

    void sendBatteryAndChargingStatus(int level, float voltage, int chargingStatus);

    void sendLowerBattery(int enable);

    void sendLongTimePrompt(boolean enable);
}
