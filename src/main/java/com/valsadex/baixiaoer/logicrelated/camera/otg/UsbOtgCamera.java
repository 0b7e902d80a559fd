/*
 * Adapts a UVC camera attached over USB OTG to the app's camera programme interface, passing
 * frames, key presses, resolution lists and online status to a CameraEventObserver, mostly with
 * the tag 4. A caller checks for a device with isHasOtgDevice, registers the detach receiver
 * through initProgrammeSdk, then calls startOpenOtg with a view. The UVCCameraHelper singleton
 * then requests permission, opens the camera and starts preview once the surface exists. Each
 * preview frame reaches onPreviewResult, where it is decoded, optionally mirrored, fed to the
 * encoder while recording and pushed to the observer. Photos and videos go to one save directory,
 * and FILE_SAVE_PATH is shared between the save code and the media scanner callback.
 */
package com.valsadex.baixiaoer.logicrelated.camera.otg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.ICameraProgramme;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.encoder.RecodeInstans;
import com.valsadex.baixiaoer.logicrelated.encoder.RecordParams;
import com.valsadex.baixiaoer.logicrelated.recoder.RecoderVideoRunable;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.ImgUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media.OperateLocalMedia;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.jiangdg.usbcamera.UVCCameraHelper;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Receives callbacks from several sources: surface events from the camera view, attach and detach
 * events from the helper, NV21 preview frames from the camera handler, and frame-finish events
 * from the recorder.
 */
public class UsbOtgCamera implements ICameraProgramme, CameraViewInterface.Callback, UVCCameraHelper.OnMyDevConnectListener, AbstractUVCCameraHandler.OnPreViewResultListener, RecoderVideoRunable.RecoderDelegate, UVCCamera.LicenseDelegateListener {

    /**
     * Registered in registerOTGReceiver together with the detach action, but onReceive only acts
     * on detach.
     */
    public static final String ACTION_OTG_PERMISSION = "com.application.action.USB_PERMISSION"; //OtG设备

    private UVCCameraHelper mCameraHelper;
    private CameraViewInterface mUVCCameraView;

    /**
     * Holds the last frame passed to showBitmap.
     */
    private Bitmap mBitmap;

    private Activity activity;

    /**
     * Starts at 31, the same value that is reported on detach. isHasOtgDevice reports 33 when it
     * finds a device.
     */
    private int mOnlineStatus = 31;

    /**
     * Set by connection and surface callbacks. While true, startOpenOtg returns without doing
     * anything.
     */
    private boolean isPreview;

    /**
     * While true, every preview frame is handed to the encoder. startVideoRecoder sets it, and
     * stopVideoRecoder and onRecoderAddFrameFinish clear it.
     */
    private boolean IS_RECODEER = false;

    private boolean mirrorSwitch = false;

    private Context context;

    private CameraEventObserver mCameraEventObserver;

    private boolean Lic_Check_Error = false;

    /**
     * True only after resolutionSet receives a 1920x1440 request for a device with vendor id 1507.
     * The preview then runs at 640x480, and saved media is scaled to 1920x1440.
     */
    private boolean mResolution1080 = false;

    /**
     * Base path of the current recording without a suffix. On API 29 and above it is replaced with
     * the public path after the recording finishes.
     */
    private String mVideoSavePath = "";

    private SpUtils spUtils;

    private Timer timer;

    /**
     * Writes a static field on the handler class, so license callbacks go to the most recently
     * constructed instance.
     */
    public UsbOtgCamera(CameraEventObserver cameraEventObserver) {
        mCameraEventObserver = cameraEventObserver;
        AbstractUVCCameraHandler.licenseDelegateListener = this;
    }

    /**
     * 判断otg是否已插入
     *
     * @param context
     * @return
     */
    public boolean isHasOtgDevice(Context context) {
        // Keeps the context because the media scanner and media-database calls use it later.
        this.context = context;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if(usbManager == null) return false;
        //获取USB设备的列表
        UsbDevice mUsbDevice = acceptOTGDeviceInfo(usbManager);

        // Reports status 33 through cameraOnlineOrOffline, which also updates mOnlineStatus unless
        // that field is 2.
        if(mUsbDevice != null) {
            // 上线状态
            cameraOnlineOrOffline(33);
        }
        if (mUsbDevice != null)
            return true;
        return false;
    }

    /**
     * 插入OTG后，获取OTG的信息（返回列表中的最后一个设备）
     *
     * @param usbManager
     *
     * @return
     */
    private UsbDevice acceptOTGDeviceInfo(UsbManager usbManager) {
        // The map comes from getDeviceList, so the loop keeps whichever device it visits last. The
        // map's iteration order decides which device that is when several are attached. An empty
        // map yields null.
        HashMap<String, UsbDevice> deviceHashMap = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceHashMap.values().iterator();
        UsbDevice usbDevice = null;
        while (deviceIterator.hasNext()) {
            //获取USB设备
            usbDevice = deviceIterator.next();
            // Logs the product id and the vendor id of each device the loop visits.
            LogWD.writeMsg(this, 2, "符合厂商型号: " + usbDevice.getProductId() + " " + usbDevice.getVendorId());
        }
        return usbDevice;
    }

    /**
     * Does nothing when preview is already running, and sets up the view only when a non-null view
     * is given.
     */
    public void startOpenOtg(Activity activity, CameraViewInterface uvcCameraView){
        if(isPreview){
            return;
        }
        this.activity = activity;
        mUVCCameraView = uvcCameraView;
        if(mUVCCameraView != null){
            initVideoView();
        }
    }

    /**
     * 初始化视频或者权限
     *
     * @param
     */
    private void initVideoView(){
        // The view callback, the USB monitor and the preview-frame listener are all wired before
        // the permission request, so the callbacks that follow permission find their handlers set.
        // Index 0 requests permission for the first device the helper lists.
        mCameraHelper = UVCCameraHelper.getInstance();
        mUVCCameraView.setCallback(this);
        mCameraHelper.initUSBMonitor(activity, mUVCCameraView, this);
        mCameraHelper.setOnPreviewFrameListener(this);
        if(mCameraHelper != null){
            mCameraHelper.requestPermission(0);
        }
    }


    /**
     * 注册USB监听
     */
    public void registerUSB() {
        if(mCameraHelper != null){
            mCameraHelper.registerUSB();
        }
    }

    /**
     * 释放资源
     */
    public void releaseOTG(){
        // Unregisters the USB listener before releasing the helper. The helper object itself stays
        // referenced after release.
        if(mCameraHelper != null){
            mCameraHelper.unregisterUSB();
        }
        if(mCameraHelper != null){
            mCameraHelper.release();
        }
    }


    /**
     * 初始化OTG SDK
     *
     * @param context
     */
    @Override
    public void initProgrammeSdk(Context context) {
        // Only registers the detach receiver here. Camera setup waits for startOpenOtg.
        this.context = context;
        registerOTGReceiver(context);
    }


    /**
     * 回调在线或者离线
     *
     * @param onlineStatus
     */
    @Override
    public void cameraOnlineOrOffline(int onlineStatus) {
        LogWD.writeMsg(this, 4, "上线状态  isOnline :" + onlineStatus);
        // Once mOnlineStatus is 2, which only setmOnlineStatus can set, this method leaves it
        // unchanged. The observer still receives every status.
        if(mOnlineStatus != 2){
            mOnlineStatus = onlineStatus;
        }
        // Going offline with 31 ends any recording in progress through stopVideoRecoder.
        if(onlineStatus == 31){
            stopVideoRecoder();
        }
        mCameraEventObserver.cameraOnlineOrOffline(onlineStatus, 4);
    }


    /**
     * 连接的设备 失去控制权
     */
    @Override
    public void disconnectDev() {

    }

    /**
     * 授权校验，直接回调成功
     */
    @Override
    public void licenseCheck() {
        // Clears the error flag and reports success to the observer without checking anything.
        Lic_Check_Error = false;
        LogWD.writeMsg(this, 2, "licenseCheckCommand："+" = "+true);
        mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(true, 4);
    }

    /**
     * 回调的图片
     *
     * @param imgData
     */
    @Override
    public void showBitmap(Bitmap imgData) {
        // Keeps the frame and forwards it with tag 4. onPreviewResult calls this for every decoded
        // frame.
        this.mBitmap = imgData;
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(imgData, 4);
    }

    /**
     * 获取灰度阈值
     *
     * @param graythreshold
     */
    @Override
    public void acceptThreshold(int graythreshold) {

    }

    /**
     * 回调摄像头支持的分辨率列表
     */
    @Override
    public void acceptResolutionList() {

        // Needs at least one device in the helper's list, because get(0) throws
        // IndexOutOfBoundsException on an empty list.
        ArrayList<AOADeviceCameraResolution> list = new ArrayList<>();

        // For vendor id 1507, the list starts with 1920x1440. resolutionSet turns that choice into
        // a 640x480 preview whose output is then scaled up.
        if (1507 == mCameraHelper.getUsbDeviceList().get(0).getVendorId()) {
            AOADeviceCameraResolution a = new AOADeviceCameraResolution();
            a.SetWidth(1920);
            a.SetHeight(1440);
            list.add(a);
        }

        //获取SDK支持分辨率列表
        List<Size> supportedPreviewSizes = mCameraHelper.getSupportedPreviewSizes();
        //用于存放过滤后的 分辨率的list
        List<String> tempList = new ArrayList<>();
        if(supportedPreviewSizes != null && supportedPreviewSizes.size() != 0) {
            for (Size resolution : supportedPreviewSizes) {
                if(resolution == null) continue;
                //过滤分辨率
                if (tempList.contains(String.valueOf(resolution.width + resolution.height))) continue;
                tempList.add(String.valueOf(resolution.width + resolution.height));
                //去除 宽度是 160 176 的分辨率
                if ((resolution.width == 160) || (resolution.width == 176)) {
                    continue;
                }
                AOADeviceCameraResolution a = new AOADeviceCameraResolution();
                a.SetWidth(resolution.width);
                a.SetHeight(resolution.height);
                list.add(a);
            }
        }
        // An empty list is still sent when the helper reports no sizes.
        mCameraEventObserver.sendAllEventResponse2ResolutionObserver(list, 4);
        LogWD.writeMsg(this, 2, "acceptResolutionList: ");

    }

    /**
     * 回调摄像头当前使用的分辨率
     */
    @Override
    public void acceptCurrentResolution() {

        AOADeviceCameraConfig mConfig = new AOADeviceCameraConfig();

        // When the 1920x1440 mode is active, reports the requested size rather than the real
        // 640x480 preview.
        if (1507 == mCameraHelper.getUsbDeviceList().get(0).getVendorId() && mResolution1080) {
            mConfig.SetWidth(1920);
            mConfig.SetHeight(1440);
        } else {
            int PREVIEW_WIDTH = mCameraHelper.getPreviewWidth();
            int PREVIEW_HEIGHT = mCameraHelper.getPreviewHeight();

            //把预览宽度 1280 修改为 640
            if (PREVIEW_WIDTH == 1280)
                PREVIEW_WIDTH = 640;
            //把预览高度 720 修改为 480
            if (PREVIEW_HEIGHT == 720)
                PREVIEW_HEIGHT = 480;

            mConfig.SetWidth(PREVIEW_WIDTH);
            mConfig.SetHeight(PREVIEW_HEIGHT);
        }

        mCameraEventObserver.sendAllEventResponse2CurrentResolutionObserver(mConfig, 4);
        LogWD.writeMsg(this, 2, "acceptCurrentResolution: ");
    }

    /**
     * 设置摄像头当前使用的分辨率
     *
     * @param aOADeviceCameraConfig
     */
    @Override
    public void resolutionSet(AOADeviceCameraConfig aOADeviceCameraConfig) {
        // Clears the output size shared by photo and video saving. getResolution only sets it
        // again when the 1920x1440 mode is chosen below.
        rWidth = 0; rHeight = 0;
        if (1507 == mCameraHelper.getUsbDeviceList().get(0).getVendorId()) {

            if (aOADeviceCameraConfig.wWidth == 1920 && aOADeviceCameraConfig.wHeight == 1440) {
                mCameraHelper.updateResolution(640, 480);
                mResolution1080 = true;
            } else {
                mResolution1080 = false;
                mCameraHelper.updateResolution(aOADeviceCameraConfig.wWidth, aOADeviceCameraConfig.wHeight);
            }

        } else {
            mResolution1080 = false;
            mCameraHelper.updateResolution(aOADeviceCameraConfig.wWidth, aOADeviceCameraConfig.wHeight);
        }

        // Reports success no matter which branch ran. This call passes no camera tag.
        mCameraEventObserver.sendAllEventResponse2SetResolutionObserver(true);
        LogWD.writeMsg(this, 2, "resolutionSet: ");

    }

    /**
     * 设备按键触发
     *
     * @param keyType
     */
    @Override
    public void acceptKeyPressStatus(int keyType) {
        LogWD.writeMsg(this, 2, "acceptKeyPressStatus keyType: "+keyType);
        mCameraEventObserver.sendAllEventKeyPressStatus2ResolutionObserver(keyType, 4);
    }

    @Override
    public void acceptFwInfo() {
        // Fixed placeholder values, because this path reads no firmware information from the
        // device.
        CameraFirmInfo mCameraFirmInfo = new CameraFirmInfo();
        mCameraFirmInfo.setSsid("TYPE-C/Micro USB");
        mCameraFirmInfo.setVersion("00");
        mCameraFirmInfo.setVendor("TYPE-C/Micro USB");
        mCameraFirmInfo.setProduct("TYPE-C/Micro USB");
        mCameraEventObserver.sendAllEventResponse2FWObserver(true, mCameraFirmInfo, 4);
    }

    /**
     * 预览的图片
     * @param bitmap
     */
    @Override
    public void takePhoto(final Bitmap bitmap) {
        LogWD.writeMsg(this, 16, "take photo");
        // Saving runs off the calling thread. The result is reported with type 1, and a null
        // bitmap is reported as failure.
        new Thread(){
            @Override
            public void run() {
                boolean isSuccess = false;
                if(bitmap != null){
                    isSuccess = isSavePhotoSuccful(bitmap);
                }
                mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(isSuccess, "", 1);
            }
        }.start();

    }

    private boolean isSavePhotoSuccful(Bitmap b){
        boolean isSuccess;
        try{
            //处理分辨率
            getResolution();
            if(rWidth != 0 && rHeight != 0){
                // Scales the bitmap when a target size is known, for example a 640x480 frame
                // becomes 1920x1440.
                b = ImgUtil.zoomBitmapNoRecyled(b, rWidth, rHeight);
            }

            long currrentTime = System.currentTimeMillis();
            // Colons in the time string become underscores so the text can be used in a file name.
            String strTime = UtilTools.getMsecTimeFromLong(currrentTime).replace(":","_");
            String dir = AppPathInfo.getSaveCameraDataPath2AndroidO();
            String fileName = "Photo_"+strTime+ Constant.SAVE_PHOTO_SUFFIX;

            if (!new File(dir).exists()) {
                UtilTools.createFolderInSdcard(dir);
            }
            // Written to the shared field because the scanner callback reads FILE_SAVE_PATH when
            // it connects.
            FILE_SAVE_PATH = dir + File.separator+fileName;
            isSuccess = FileUtil.bytesToImageBitmap(b, FILE_SAVE_PATH);

            if(isSuccess){
                // The scanner connection is created once and reused. Each connect scans the
                // current FILE_SAVE_PATH, and the client disconnects when the scan completes.
                if(mMs == null){
                    mMs = new MediaScannerConnection(context, connectionClient);
                }
                mMs.connect();
            }

            LogWD.writeMsg(this, 16, "take photo save: "+isSuccess);

        }catch (Exception e){
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }

    private boolean takePhoto2HightVersion(String strTime, Bitmap b){
        // Saves through FileUtil.saveBitmap under the shared save directory name, then records the
        // final path and adds it to the media database.
        boolean isSuccess = FileUtil.saveBitmap(context, b, "Photo_" + strTime);
        if(isSuccess){
            String path = AppPathInfo.getSaveCameraDataPath2AndroidO()
                    +File.separator+"Photo_"+ strTime + Constant.SAVE_PHOTO_SUFFIX;
            FILE_SAVE_PATH = path;
            //添加图片到数据库
            OperateLocalMedia.getInstance().updateMediaSqlite(context, path);
        }
        return isSuccess;
    }


    private boolean takePhoto2LowerVersion(String strTime, Bitmap b){
        // Creates the file first and logs the creation result, then writes the bitmap and
        // registers the path in the media database.
        String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator+"Photo_"+ strTime + Constant.SAVE_PHOTO_SUFFIX;
        LogWD.writeMsg(this, 16, "take photo savePath: "+savePath);
        LogWD.writeMsg(this, 16, "take photo creat savePath: "+UtilTools.createFileInfSdcard(savePath));
        boolean isSuccess = FileUtil.bytesToImageBitmap(b, savePath);
        if(isSuccess){
            FILE_SAVE_PATH = savePath;
            //添加图片到数据库
            OperateLocalMedia.getInstance().updateMediaSqlite(context, savePath);
        }
        return isSuccess;
    }

    /**
     * 开始录像
     */
    @Override
    public void startVideoRecoder() {

        long currrentTime = System.currentTimeMillis();
        String strTime = UtilTools.getMsecTimeFromLong(currrentTime).replace(":","_");
        String dir = AppPathInfo.getSaveCameraDataPath2AndroidO();
        // The name has no extension here. The recorder receives this base path and reports the
        // finished path in recoderEnd.
        String fileName = "Video_" + strTime;

        if (!new File(dir).exists()) {
            UtilTools.createFolderInSdcard(dir);
        }

        FILE_SAVE_PATH = dir + File.separator+fileName;
        mVideoSavePath = FILE_SAVE_PATH;

        //处理分辨率
        getResolution();

        //避免出现，宽或长为0的现象
        if(rWidth == 0 || rHeight == 0){
            rWidth = Constant.BITMAP_WIDTH;
            rHeight = Constant.BITMAP_HEIGHT;
        }

        final RecordParams mRecordParams = new RecordParams();
        mRecordParams.setRecordPath(mVideoSavePath);
        // A duration of 0 and a closed voice channel are passed as recording settings.
        mRecordParams.setRecordDuration(0);
        mRecordParams.setVoiceClose(true);
        RecodeInstans.getInstance().startRecording(mRecordParams, rWidth,
                rHeight, 16, new RecodeInstans.RecodeEndInterface() {
            @Override
            public void recoderEnd(String path) {
                FILE_SAVE_PATH = path;
                // A file that fails the video check is deleted and reported as a failed type 2
                // event. A valid file is scanned into the media store and its path is reported.
                if(!FileUtil.checkVideoFile(path)){
                    File file = new File(path);
                    file.delete();
                    mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(false, "", 2);
                }else{
                    if(mMs == null){
                        mMs = new MediaScannerConnection(context, connectionClient);
                    }
                    mMs.connect();
                    mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(true, FILE_SAVE_PATH, 2);
                }
            }

            @Override
            public void initMediaCodecFaild(int initCodecCode, int cameraWidth, int cameraHeight, int resultWidth) {

            }


        });
        // Set after startRecording returns, so frames from onPreviewResult only reach the encoder
        // once the recorder has been started.
        IS_RECODEER = true;

    }

    /**
     * 拍视频
     * @param fram
     */
    private void videoRecorder(Bitmap fram){
        LogWD.writeMsg(this, 16, "videoRecorder: "+IS_RECODEER);
        // The recording flag gates frames, so a frame that arrives after stopVideoRecoder is not
        // passed on.
        if(IS_RECODEER){
            RecodeInstans.getInstance().setFram(fram);
        }
    }

    /**
     * 视频录制结束
     */
    @Override
    public void onRecoderAddFrameFinish(boolean isFinish) {
        LogWD.writeMsg(this, 16, "onRecoderAddFrameFinish: "+isFinish);
        // Cancels and drops any timer before the recording flag is cleared.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        IS_RECODEER = false;
        // On API 29 and above the file is copied out of private storage and the private copy
        // deleted. FILE_SAVE_PATH and mVideoSavePath, which the observer below receives, take the
        // public path.
        if (Build.VERSION.SDK_INT >= 29) {
            File file = new File(mVideoSavePath);
            FileUtil.copyPrivateToPictures(context, file.getAbsolutePath(), file.getName());
            file.delete();
            FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() +File.separator+ file.getName();
            mVideoSavePath = FILE_SAVE_PATH;
        } else {
            // Below API 29 the file stays where it is and is only added to the media database.
            OperateLocalMedia.getInstance().updateMediaSqlite(context, mVideoSavePath);
        }
        mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(isFinish, mVideoSavePath, 2);
    }

    /**
     * 停止录制
     */
    @Override
    public void stopVideoRecoder() {
        // The flag is cleared before stopping, so a repeated call, such as one triggered by going
        // offline, stops the recorder only once.
        if(IS_RECODEER) {
            IS_RECODEER = false;
            RecodeInstans.getInstance().stopRecording();
        }

    }

    /**
     * 解析分辨率
     */
    int rWidth = 0, rHeight = 0;
    /**
     * Shares the output size with the photo and video code through the two package-private fields
     * declared above. It needs at least one listed device.
     */
    private void getResolution() {
        if (1507 == mCameraHelper.getUsbDeviceList().get(0).getVendorId() && mResolution1080) {
            rWidth = 1920; rHeight = 1440;
        }
    }

    /**
     * 返回设备的ssid
     *
     * @return
     */
    public String getCurrentDeviceSsid() {
        // Returns a fixed identifier because a USB camera has no network name.
        return "USB";
    }

    /**
     * 设置陀螺仪
     *
     * @param isOpen
     */
    @Override
    public void setGyroscopeSwitch(boolean isOpen) {

    }

    /**
     * 获取陀螺仪摄像头的旋转角度
     *
     * @param radianX
     * @param radianY
     */
    @Override
    public void gyroscopeChangeAngle(float radianX, float radianY) {

    }

    @Override
    public void setData(int cmd, AOADeviceCameraData info) {

    }

    @Override
    public void setData(int cmd, WifiCameraPic pic) {

    }

    @Override
    public void setCameraInfo(int state, WifiCameraStatusInfo info) {

    }

    @Override
    public WifiCameraLedStatus ledOnOrOffGet(int num) {
        return null;
    }

    @Override
    public void ledOnOrOffSet(boolean switchOn, int num) {

    }

    @Override
    public void setStatus(int dev, int status) {

    }

    @Override
    public void sendWifiCameraStatusInfo(int cameraStatus, WifiCameraStatusInfo cameraStatusInfo) {

    }

    @Override
    public void acceptLicenseFinish(byte[] bytes) {

    }

    @Override
    public void onSurfaceCreated(CameraViewInterface view, Surface surface) {
        // Starts preview only when the camera is already open and preview is not running, so
        // repeated surface creation does not start it twice.
        if(!isPreview && mCameraHelper.isCameraOpened()){
            mCameraHelper.startPreview(mUVCCameraView);
            isPreview = true;
        }

    }

    @Override
    public void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height) {

    }

    @Override
    public void onSurfaceDestroy(CameraViewInterface view, Surface surface) {
        // Mirrors onSurfaceCreated and stops preview only when it is running on an open camera.
        if(isPreview && mCameraHelper.isCameraOpened()){
            mCameraHelper.stopPreview();
            isPreview = false;
        }
    }

    @Override
    public void onAttachDev(UsbDevice device) {
        LogWD.writeMsg(this, 2, "onAttachDev：");
        // Ignores attach events until the helper exists and lists at least one device.
        if (mCameraHelper == null || mCameraHelper.getUsbDeviceCount() == 0) {
            return;
        }

        // isRequest keeps permission from being requested again on each attach event until a
        // detach clears it.
        if(!isRequest) {
            isRequest = true;
            if (mCameraHelper != null) {

                mCameraHelper.requestPermission(0);

            }
        }
    }

    private boolean isRequest;

    @Override
    public void onDisConnectDev(UsbDevice device) {

    }

    @Override
    public void onDettachDev(UsbDevice device) {
        // Closes the camera only if this instance requested permission. The detach steps then run
        // in order: reset the camera, clear preview, release the helper, and report status 31,
        // which also stops recording.
        if(isRequest) {
            isRequest = false;
            mCameraHelper.closeCamera();
        }
        LogWD.writeMsg(this, 4, "usb onDettachDev 掉线");
        UVCCamera.mIsReset = true;
        isPreview = false;
        releaseOTG();
        cameraOnlineOrOffline(31);
    }

    @Override
    public void onConnectDev(UsbDevice device, boolean isConnected) {
        LogWD.writeMsg(this, 2, "connecting：");
        // The connection result becomes the preview flag, which onSurfaceCreated and startOpenOtg
        // check.
        isPreview = isConnected;
    }


    @Override
    public void onPreviewResult(byte[] nv21Yuv) {
        // Decodes the NV21 bytes and, when mirroring is on, flips the bitmap.
        Bitmap b = ImgUtil.byteToBitmap(nv21Yuv);
        if(mirrorSwitch){
            b = ImgUtil.rotateBitmap3(b, true, false);
        }
        // Stores the frame size globally. startVideoRecoder falls back to it when no output size
        // is set.
        Constant.BITMAP_WIDTH = b.getWidth();
        Constant.BITMAP_HEIGHT = b.getHeight();
        // The frame goes to the recorder before it is shown, and both use the same bitmap.
        videoRecorder(b);
        showBitmap(b);

    }

    @Override
    public void deviceTakePhotoClick() {
        LogWD.writeMsg(this, 16, "按键拍照");
        // Key code 20 is sent for the device's photo button.
        acceptKeyPressStatus(20);
    }

    @Override
    public void deviceZoomClick() {
        LogWD.writeMsg(this, 16, "UP");
        // Key code 23 is sent for the device's zoom button.
        acceptKeyPressStatus(23);
    }

    @Override
    public void resetConnect2DevChange() {

    }

    @Override
    public void sendBatteryAndChargingStatus(int batteryValue, float voltageValue, int chargingStatus) {

    }

    @Override
    public void sendLowerBattery(int batteryValue) {

    }

    @Override
    public void sendLongTimePrompt(boolean switchValue) {

    }

    public void mirrorSwitch(boolean isOpen){
        // Affects only frames decoded after the call.
        mirrorSwitch = isOpen;
    }

    /**
     * 注册OTG广播监听
     *
     * @param context
     */
    private void registerOTGReceiver(Context context) {

        // The filter accepts the permission action and device detach. Only detach changes state,
        // by reporting status 31.
        IntentFilter usb_intent_filter = new IntentFilter(ACTION_OTG_PERMISSION);
        usb_intent_filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);//usb 拔插

        context.registerReceiver(mUsbReceiver, usb_intent_filter);
    }


    private MediaScannerConnection mMs = null;
    /**
     * Scans the file named by FILE_SAVE_PATH at the moment the connection opens, so a save that
     * changes the field before then gets that newer path scanned.
     */
    private MediaScannerConnection.MediaScannerConnectionClient connectionClient = new   MediaScannerConnection.MediaScannerConnectionClient(){

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(FILE_SAVE_PATH, "");
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnects after each scan, so the next connect call can reopen the same
            // connection.
            mMs.disconnect();
        }
    };



    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        /**
         * otg 广播监听
         *
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 4, "BroadcastReceiver：监听到的广播action： " + action);
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                cameraOnlineOrOffline(31);
            }
        }
    };


    /**
     * Setting 2 here freezes the field, since cameraOnlineOrOffline no longer overwrites it.
     */
    public void setmOnlineStatus(int mOnlineStatus){
        this.mOnlineStatus = mOnlineStatus;
    }

    /**
     * Returns the same status as ismIsOnline, and the two differ only in their log text.
     */
    public int ismOnlineStatus(){
        LogWD.writeMsg(this, 8, "ismOnlineStatus： " + mOnlineStatus);
        return mOnlineStatus;
    }

    public UVCCameraHelper getmCameraHelper(){
        return mCameraHelper;
    }

    public int ismIsOnline(){
        LogWD.writeMsg(this, 8, "ismIsOnline： " + mOnlineStatus);
        return mOnlineStatus;
    }


    /**
     * Last saved or recorded path, written by the photo code, the video code and the recorder
     * callbacks and read by the media scanner client.
     */
    private String FILE_SAVE_PATH = "";

    public boolean isLic_Check_Error() {
        return Lic_Check_Error;
    }
}
