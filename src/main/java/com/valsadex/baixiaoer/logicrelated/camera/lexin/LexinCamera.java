/*
 * Adapts a Wi-Fi camera driven by the wifination native library to the app's ICameraProgramme
 * interface, and relays every result to a CameraEventObserver. connectDev initialises the library
 * and registers this object on EventBus, after which tagged events bring in frames, key presses,
 * device info and flash data. Frames go through ReviceBMP, which checks the online status set by
 * setStatus and cameraOnlineOrOffline, transforms them and hands them to showBitmap; showBitmap
 * feeds any active recording and forwards them to listeners. Resolution is kept as an index 0–2
 * whose pixel sizes depend on whether the frame aspect ratio rounds to 1.8, and photo and video
 * saving scale to that size before announcing the file to the media scanner. The license check is
 * a two-step exchange: licenseCheck asks for flash data, and ReadDataFromFlash parses it and
 * verifies it against the model that GetWifiInfoData read earlier.
 */
package com.valsadex.baixiaoer.logicrelated.camera.lexin;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.ICameraProgramme;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.encoder.RecodeInstans;
import com.valsadex.baixiaoer.logicrelated.encoder.RecordParams;
import com.valsadex.baixiaoer.logicrelated.recoder.RecoderVideoRunable;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.ImgUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media.OperateLocalMedia;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.jni.UStorageDeviceModule;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.joyhonest.wifination.wifination;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * describe： 乐信
 */
public class LexinCamera implements ICameraProgramme, RecoderVideoRunable.RecoderDelegate{

    /**
     * Sink for every result this class produces; set once by the constructor and used without null
     * checks.
     */
    private CameraEventObserver mCameraEventObserver;
    // 初始化乐信handler
    private static final int LEXIN_INIT = 111;
    private Bitmap mBitmap;
    /**
     * Online status shared by setStatus, cameraOnlineOrOffline and ReviceBMP; 31 is the value
     * treated as offline, so the camera starts offline, and ReviceBMP forwards frames only at 33.
     */
    private int mOnlineStatus = 31;
    private Context mContext;
    private String mVideoSavePath = "";
    /**
     * Path of the last saved photo or video, reported to observers and read by the media-scanner
     * client only when its connection completes, so a newer save can replace it before the scan
     * runs.
     */
    private String FILE_SAVE_PATH = "";
    /**
     * True when the last flash license check failed; stays false until ReadDataFromFlash runs.
     */
    private boolean Lic_Check_Error = false;
    /**
     * Model from GetWifiInfoData; it is cleared when going offline, and an empty model while
     * offline makes ReviceBMP request device status instead of showing a frame.
     */
    private String mModel = "";
    private String mFirmwareVersion;
    private String mSn = "";
    private String mSsid = "";
    /**
     * Index 0–2 into the three-size tables used by acceptResolutionList, acceptCurrentResolution
     * and getResolution; only resolutionSet changes it.
     */
    private int mResolutionPostion = 0;

    private int  maxInitIndex = 5;
    private int mCurrentIndex = 0;
    /**
     * True between connectDev and disconnectDev, so connectDev can stop a running session before
     * it initialises again.
     */
    private boolean LexinRun =false;
    /**
     * Round-crop flag set by setGyroscopeSwitch and applied to every shown frame.
     */
    private boolean isShowCirle = false;
    private boolean mDevVideoFirstClick = true; //设备物理录制开关

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == LEXIN_INIT) {
                LogWD.writeMsg(this,2,"handler msg LEXIN_INIT  开始处理初始化线程： 当前线程id:  " + android.os.Process.myTid());
                Log.d("liusheng", "handler msg LEXIN_INIT  开始处理初始化线程   当前线程id:  " + android.os.Process.myTid());
            }
        }
    };

    public LexinCamera(CameraEventObserver cameraEventObserver){
        mCameraEventObserver = cameraEventObserver;
    }

    @Override
    public void initProgrammeSdk(Context context) {
        // The context must be stored before connectDev, which hands it to the library and later
        // builds MediaScannerConnection from it.
        mContext = context;
        connectDev();
    }


    @Override
    public void resetConnect2DevChange() {
        // Initialises again with the context stored by initProgrammeSdk, so initProgrammeSdk must
        // run first.
        connectDev();
    }

    /**
     * describe:连接wifi设备
     */
    private void connectDev() {
        LogWD.writeMsg(this,2,"乐信设备初始化");
        // Registration lets the @Subscriber methods below receive the library's tagged events;
        // release undoes it, disconnectDev does not.
        EventBus.getDefault().register(this);
        wifination.appContext = mContext;
        wifination.naSetRevBmp(true);
        // When a session is already running, recording and streaming are stopped, and the 200 ms
        // pause gives the library time to stop before naInit starts it again.
        if(LexinRun) {
            wifination.naStopRecord_All();    //关闭录像
            wifination.naStop();
            SystemClock.sleep(200);
        }
        wifination.naSetGsensorPara(10,2.0f);
        wifination.naInit("");
        // Library mirroring stays off; flipping of shown frames is done in ReviceBMP through
        // mirrorSwitch and topBottomMirror.
        wifination.naSetMirror(false);

        // Gyroscope features start disabled; the UDP reader started there is stopped only by
        // releaseGyroscope.
        initGyroscope();
        LexinRun = true;
    }


    @Override
    public void disconnectDev() {
        // The LexinRun guard makes a second call do nothing; event subscriptions stay registered.
        if(LexinRun) {
            wifination.naStopRecord_All();    //关闭录像
            wifination.naStop();
            LexinRun=false;
        }
    }

    /**
     * Turns rotation, circle and sensor off and starts reading UDP on port 20001;
     * setGyroscopeSwitch later switches rotation and sensor together.
     */
    private void initGyroscope() {
        wifination.naSetEnableRotate(false);
        wifination.naSetCircul(false);
        wifination.naSetSensor(false);
        wifination.naStartReadUdp(20001);
    }

    @Override
    public void setStatus(final int dev, final int status) {
        switch (status){
            case 1:
                LogWD.writeMsg(this,8,"底层回调状态   发现设备");
                cameraOnlineOrOffline(32);
                break;
            case 2:
                LogWD.writeMsg(this,8,"底层回调状态   设备上线成功");
                Log.d("liusheng", "乐信上线");
                cameraOnlineOrOffline(33);
                break;
            case 3:
                LogWD.writeMsg(this,8,"底层回调状态   设备上线失败");
                cameraOnlineOrOffline(3);
                break;
            case 4:
                LogWD.writeMsg(this,8,"底层回调状态   设备掉线");
                Log.d("liusheng", "乐信掉线");
                cameraOnlineOrOffline(31);
                break;
            case 5:
                LogWD.writeMsg(this,8,"底层回调状态   底层不能创建Socket的错误");
                break;
        }
    }

    @Override
    public void setGyroscopeSwitch(boolean showCircle) {
        this.isShowCirle = showCircle;
        wifination.naSetEnableRotate(showCircle);
        wifination.naSetCircul(false);
        wifination.naSetSensor(showCircle);
    }

    private boolean mirrorSwitch = false;
    /**
     * Read by ReviceBMP on every frame to flip it with rotateBitmap3(…, true, false); nothing is
     * sent to the library.
     */
    public void mirrorSwitch(boolean mirror){
        this.mirrorSwitch = mirror;
    }

    private boolean topBottomMirror = false;
    /**
     * Read by ReviceBMP on every frame, applied after mirrorSwitch, with rotateBitmap3(…, false,
     * true).
     */
    public void setTopBottomMirror(boolean isTopBottom) {
        topBottomMirror = isTopBottom;
    }

    /**
     * Undoes what initGyroscope and setGyroscopeSwitch switched on; called from release.
     */
    private void releaseGyroscope() {
        wifination.naStopReadUdp();
        wifination.naSetSensorA(false);
        wifination.naSetEnableRotate(false);
        wifination.naSetCircul(false);
    }

    /**
     * Full teardown: unsubscribes from events, stops the UDP reader, recording and streaming, then
     * blocks the calling thread for 200 ms.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        releaseGyroscope();
        wifination.naStopRecord_All();    //关闭录像
        wifination.naStop();
        SystemClock.sleep(200);
    }

    @Subscriber(tag = "OnGetGP_Status")
    private void OnGetGP_Status(int nKey) {
        Log.d("liusheng", "OnGetGP_Status： " + nKey);
        if(nKey==1){
            LogWD.writeMsg(this,16,"按键拍照");
            acceptKeyPressStatus(20);
        }
        else if(nKey==2){
            LogWD.writeMsg(this,16,"按键录制");
            // The record key toggles between start (21) and save (22) on each press. The flag
            // starts true and is shared with GP4225_GetKey. Going offline, which stops any
            // recording, sets it back to start.
            if(mDevVideoFirstClick){
                LogWD.writeMsg(this,2,"物理录制按键 开始");
                acceptKeyPressStatus(21);
            }else{
                LogWD.writeMsg(this,2,"物理录制按键 保存");
                acceptKeyPressStatus(22);
            }

            mDevVideoFirstClick = !mDevVideoFirstClick;
        }
        else if(nKey==5 || nKey==37){
            LogWD.writeMsg(this,16,"UP");
            acceptKeyPressStatus(23);
        }
        else if(nKey==6 || nKey==38){
            LogWD.writeMsg(this,16,"DOWN");
            acceptKeyPressStatus(24);
        }
    }
    @Subscriber(tag = "Key_Pressed")
    private void Key_Pressed(Integer nValue) {
        Log.d("liusheng", "Key_Pressed： " + nValue);
    }
    @Subscriber(tag = "GP4225_GetKey")
    private void GP4225_GetKey(byte []bValue) {
        Log.d("liusheng", "Key_Pressed： " + bValue[1]);

        byte bType = bValue[0];
        byte bKeyCode = bValue[1];
        byte bStart_Button = bValue[2];
        byte bDown_Stop_Button = bValue[3];

        if(bValue[1] == 1){
            LogWD.writeMsg(this,16,"按键拍照");
            acceptKeyPressStatus(20);
        }
        else if(bValue[1] == 2){
            LogWD.writeMsg(this,16,"按键录制");
            if(mDevVideoFirstClick){
                LogWD.writeMsg(this,2,"物理录制按键 开始");
                acceptKeyPressStatus(21);
            }else{
                LogWD.writeMsg(this,2,"物理录制按键 保存");
                acceptKeyPressStatus(22);
            }

            mDevVideoFirstClick = !mDevVideoFirstClick;
        }
    }


    @Override
    public void cameraOnlineOrOffline(int onlineStatus) {
        mOnlineStatus = onlineStatus;
        if (mOnlineStatus == 31) {
            // 掉线后停止视频录制
            stopVideoRecoder();
            mDevVideoFirstClick = true;
            mModel = "";
            mSsid = "";
        }
        mCameraEventObserver.cameraOnlineOrOffline(onlineStatus,2);
    }

    @Override
    public void licenseCheck() {
        LogWD.writeMsg(this,16,"licenseCheck");
        Log.d("liusheng", "licenseCheck start");
        wifination.naReadDataFromFlash();
    }

    @Override
    public void showBitmap(Bitmap bmp) {
        videoRecorder(bmp);
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(bmp,2);
    }

    @Override
    public void acceptResolutionList() {
        ArrayList<AOADeviceCameraResolution> list = new ArrayList<>();
        AOADeviceCameraResolution res1 = new AOADeviceCameraResolution();
        AOADeviceCameraResolution res2 = new AOADeviceCameraResolution();
        AOADeviceCameraResolution res3 = new AOADeviceCameraResolution();
        if(isFrame16By9()){
            res1.SetWidth(640);
            res1.SetHeight(360);
            res2.SetWidth(1280);
            res2.SetHeight(720);
            res3.SetWidth(1920);
            res3.SetHeight(1080);
        }else{
            res1.SetWidth(640);
            res1.SetHeight(480);
            res2.SetWidth(1280);
            res2.SetHeight(960);
            res3.SetWidth(1920);
            res3.SetHeight(1440);
        }
        list.add(res1);
        list.add(res2);
        list.add(res3);
        mCameraEventObserver.sendAllEventResponse2ResolutionObserver(list,2);
        LogWD.writeMsg(this,2,"acceptResolutionList: ");
    }

    @Override
    public void acceptCurrentResolution() {
        AOADeviceCameraConfig config = new AOADeviceCameraConfig();
        if(isFrame16By9()){
            if(mResolutionPostion==0){
                config.SetWidth(640);
                config.SetHeight(360);
            }
            else if(mResolutionPostion==1){
                config.SetWidth(1280);
                config.SetHeight(720);
            }else if(mResolutionPostion==2){
                config.SetWidth(1920);
                config.SetHeight(1080);
            }
        }else{
            if(mResolutionPostion==0){
                config.SetWidth(640);
                config.SetHeight(480);
            }
            else if(mResolutionPostion==1){
                config.SetWidth(1280);
                config.SetHeight(960);
            }else if(mResolutionPostion==2){
                config.SetWidth(1920);
                config.SetHeight(1440);
            }
        }

        mCameraEventObserver.sendAllEventResponse2CurrentResolutionObserver(config,2);
        LogWD.writeMsg(this,2,"acceptCurrentResolution: ");
    }

    @Override
    public void resolutionSet(AOADeviceCameraConfig cameraConfig) {
        // Only the width picks the index, so 1280x720 and 1280x960 both store 1; any other width
        // keeps the previous index, yet success is still reported. Nothing is sent to the device:
        // the index only changes reported resolution and saved photo and video size.
        if(cameraConfig.wWidth==640){
            mResolutionPostion=0;
        }else if(cameraConfig.wWidth==1280){
            mResolutionPostion=1;
        }else if(cameraConfig.wWidth==1920){
            mResolutionPostion=2;
        }
        mCameraEventObserver.sendAllEventResponse2SetResolutionObserver(true);
        LogWD.writeMsg(this,2,"resolutionSet: ");
    }

    @Override
    public void acceptKeyPressStatus(int keyCode) {
        LogWD.writeMsg(this,2,"acceptKeyPressStatus keyType: "+keyCode);
        mCameraEventObserver.sendAllEventKeyPressStatus2ResolutionObserver(keyCode,2);
    }

    @Override
    public void acceptFwInfo() {
        CameraFirmInfo fwInfo = new CameraFirmInfo();
        fwInfo.setVersion(mFirmwareVersion);
        fwInfo.setProduct(mModel);
        fwInfo.setSn(mSn);
        fwInfo.setSsid(mSsid);
        mCameraEventObserver.sendAllEventResponse2FWObserver(true,fwInfo,2);
    }



    @Override
    public void acceptThreshold(int level) {}

    @Override
    public void gyroscopeChangeAngle(float startYaw, float angle) {
    }
    @Override
    public void sendBatteryAndChargingStatus(int level, float voltage, int chargingStatus) {
    }

    @Override
    public void sendLowerBattery(int enable) {
    }

    @Override
    public void sendLongTimePrompt(boolean enable) {
    }

    @Override
    public void sendWifiCameraStatusInfo(int cameraStatus, WifiCameraStatusInfo cameraStatusInfo) {
    }

    @Override
    public void ledOnOrOffSet(boolean switchOn, int num) {
    }

    @Override
    public WifiCameraLedStatus ledOnOrOffGet(int num) {
        return null;
    }

    @Override
    public void setData(int cmd, AOADeviceCameraData info) {}

    @Override
    public void setData(int cmd, WifiCameraPic pic) {
    }

    @Override
    public void setCameraInfo(int state, WifiCameraStatusInfo info) {
    }

    @Override
    public void takePhoto(final Bitmap mBitmap) {
        LogWD.writeMsg(this,16,"take photo");
        UtilTools.playTakePhotoAudio(WDApplication.getInstance().getApplicationContext());

        new Thread() {
            public void run() {
                boolean iSaveSuccful = false;
                if (mBitmap != null) {
                    iSaveSuccful = isSavePhotoSuccful(mBitmap);
                }
                mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(iSaveSuccful, FILE_SAVE_PATH, 1);
            }
        }.start();
    }


    /**
     * Target size written by getResolution and shared by photo scaling and video recording; 0
     * until first computed.
     */
    int rWidth = 0;
    int rHeight = 0;

    /**
     * getResolution always sets nonzero sizes, so the frame is always scaled to the chosen
     * resolution before saving; any exception turns the result into false.
     */
    private boolean isSavePhotoSuccful(Bitmap mBitmap){
        boolean iSaveSuccful = false;
        try {
            getResolution();
            if(rWidth!=0 && rHeight!=0){
                mBitmap = ImgUtil.zoomBitmapNoRecyled(mBitmap,rWidth,rHeight);
            }

            String timeLong = UtilTools.getMsecTimeFromLong(System.currentTimeMillis());
            // Makes the timestamp file-name friendly, e.g. 12:30:05 becomes 12_30_05.
            timeLong = timeLong.replace(":","_");
            String filePath = AppPathInfo.getSaveCameraDataPath2AndroidO();
            String fileName = "Photo_" + timeLong + Constant.SAVE_PHOTO_SUFFIX;
            File file = new File(filePath);
            if (!file.exists()) {
                UtilTools.createFolderInSdcard(filePath);
            }
            FILE_SAVE_PATH = filePath + File.separator + fileName;
            iSaveSuccful = FileUtil.bytesToImageBitmap(mBitmap, FILE_SAVE_PATH);// 保存图片到sd卡
            if (iSaveSuccful) {
                // The scanner connection is created once and reused; the scan itself starts in
                // onMediaScannerConnected.
                if (mMs == null) {
                    mMs = new MediaScannerConnection(mContext, connectionClient);
                }
                mMs.connect();
            }
            LogWD.writeMsg(this, 16, "take photo save: " + iSaveSuccful);
        } catch (Exception e) {
            e.printStackTrace();
            iSaveSuccful = false;
        }
        return iSaveSuccful;
    }

    /**
     * Saves through FileUtil.saveBitmap, then records the path in the app's media store;
     * FILE_SAVE_PATH changes only on success.
     */
    private boolean takePhoto2HightVersion(String timeLong,Bitmap mBitmap){
        boolean iSaveSuccful = FileUtil.saveBitmap(mContext, mBitmap,"Photo_" + timeLong);
        if(iSaveSuccful){
            FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + timeLong + Constant.SAVE_PHOTO_SUFFIX;
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext,FILE_SAVE_PATH);
        }
        return iSaveSuccful;
    }

    /**
     * Creates the file before writing and, on success, stores and registers the path; on failure
     * FILE_SAVE_PATH keeps its previous value.
     */
    private boolean takePhoto2LowerVersion(String timeLong,Bitmap mBitmap){
        boolean iSaveSuccful;
        String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + timeLong + Constant.SAVE_PHOTO_SUFFIX;
        LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
        boolean created = UtilTools.createFileInfSdcard(savePath);
        LogWD.writeMsg(this, 16, "take photo creat savePath: " + created);
        iSaveSuccful = FileUtil.bytesToImageBitmap(mBitmap, savePath);// 保存图片到sd卡
        if(iSaveSuccful){
            FILE_SAVE_PATH = savePath;
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext,savePath);
        }
        return iSaveSuccful;
    }


    /**
     * 开始录制video
     */
    @Override
    public void startVideoRecoder() {
        // Frames reach the encoder afterwards through showBitmap while IS_RECODEER is true.
        startSendRecoder();
    }

    @Override
    public void stopVideoRecoder() {
        // Does nothing unless a recording is active; also called when the camera goes offline.
        sendFinishRecoder();
    }

    /**
     * describe:启用录制
     */
    private boolean IS_RECODEER = false;
    /**
     * Names the file Video_ plus timestamp with no suffix and starts RecodeInstans at the current
     * size, with no duration limit and sound off; IS_RECODEER is raised after startRecording so
     * frames are fed only once recording has begun.
     */
    private void startSendRecoder() {
        getResolution();
        String timeLong = UtilTools.getMsecTimeFromLong(System.currentTimeMillis());
        timeLong = timeLong.replace(":","_");
        String filePath = AppPathInfo.getSaveCameraDataPath2AndroidO();
        String fileName = "Video_" + timeLong;
        File file = new File(filePath);
        if (!file.exists()) {
            UtilTools.createFolderInSdcard(filePath);
        }
        FILE_SAVE_PATH = filePath + File.separator + fileName;
        mVideoSavePath = FILE_SAVE_PATH;

        RecordParams params = new RecordParams();
        params.setRecordPath(mVideoSavePath);
        params.setRecordDuration(0);
        params.setVoiceClose(true);
        RecodeInstans.getInstance().startRecording(params, rWidth, rHeight, 16, new RecodeInstans.RecodeEndInterface() {
            @Override
            public void recoderEnd(String savePath) {
                FILE_SAVE_PATH = savePath;
                if(!FileUtil.checkVideoFile(savePath)){
                    // 视频录制失败 删除错误视频
                    File file = new File(savePath);
                    file.delete();
                    mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(false, "", 2);
                }else{
                    if (mMs == null) {
                        mMs = new MediaScannerConnection(mContext, connectionClient);
                    }
                    mMs.connect();
                    mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(true, FILE_SAVE_PATH, 2);
                }

            }

            @Override
            public void initMediaCodecFaild(int initCodecCode, int cameraWidth, int cameraHeight, int resultWidth) {
            }
        });
        IS_RECODEER = true;
    }

    @Override
    public void onRecoderAddFrameFinish(boolean isRecoderSuccessful) {
        LogWD.writeMsg(this,16,"onRecoderAddFrameFinish: " + isRecoderSuccessful);
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        IS_RECODEER = false;

        // From API 29 the private file is copied to the shared pictures location and then deleted.
        // FILE_SAVE_PATH and mVideoSavePath, which the observer gets, are pointed at the copy.
        if (Build.VERSION.SDK_INT >= 29){
            File file = new File(mVideoSavePath);
            FileUtil.copyPrivateToPictures(mContext, file.getAbsolutePath(),file.getName());
            file.delete();
            FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + file.getName();
            mVideoSavePath = FILE_SAVE_PATH;
        } else {
            // Below API 29 the file stays where it was written and is only registered in the app's
            // media store.
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext,mVideoSavePath);
        }
        mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(isRecoderSuccessful, mVideoSavePath, 2);
    }

    private Timer timer;
    /**
     * defin:发送录制视频的数据
     */
    private void videoRecorder(final Bitmap mBitmap) {
        // Frames that arrive outside a recording are dropped.
        if(IS_RECODEER){
            RecodeInstans.getInstance().setFram(mBitmap);
        }
    }

    /**
     * defin:通知底层发送视频结束
     */
    private void sendFinishRecoder() {
        LogWD.writeMsg(this,16,"sendFinishRecoder: ");
        // Clearing the flag before stopRecording keeps showBitmap from queueing more frames while
        // the encoder shuts down.
        if(IS_RECODEER){
            IS_RECODEER = false;
            RecodeInstans.getInstance().stopRecording();
        }
    }

    /**
     * Same tables as acceptCurrentResolution, but any index other than 0 or 2 falls back to the
     * middle size, so rWidth and rHeight are always set; e.g. index 2 with 4:3 frames gives
     * 1920x1440.
     */
    private void getResolution() {
        if(isFrame16By9()){
            if(mResolutionPostion==2){
                rWidth = 1920;
                rHeight = 1080;
            }
            else if(mResolutionPostion==0){
                rWidth = 640;
                rHeight = 360;
            }else{
                rWidth = 1280;
                rHeight = 720;
            }
        }else{
            if(mResolutionPostion==2){
                rWidth = 1920;
                rHeight = 1440;
            }
            else if(mResolutionPostion==0){
                rWidth = 640;
                rHeight = 480;
            }else{
                rWidth = 1280;
                rHeight = 960;
            }
        }
    }

    @Subscriber(tag = "ReadDataFromFlash")
    private void ReadDataFromFlash(byte[]bFileData) {
        LogWD.writeMsg(this,16,"licenseCheck ReadDataFromFlash");
        Log.d("liusheng", "licenseCheck ReadDataFromFlash");

        if(bFileData == null)
        {
            Lic_Check_Error = true;
            LogWD.writeMsg(this,2,"licenseCheckCommand：" + " = false");
            mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(false,2);
            return;
        }
        final int nLicCheckLen = 96;
        byte [] mFlashLicBuff;

        // 缺少首位 'v' 时补上
        if(bFileData[0] != 0x76)
        {
            mFlashLicBuff = new byte[nLicCheckLen+1];
            mFlashLicBuff[0] = (byte)0x76;
            byte[] temp = Arrays.copyOfRange(bFileData, 0, nLicCheckLen);
            System.arraycopy(temp, 0, mFlashLicBuff, 1, temp.length);

        }
        else
        {
            mFlashLicBuff = Arrays.copyOfRange(bFileData, 0, nLicCheckLen + 1);
        }

        // Layout of the 97 bytes: 0–3 project, 4–88 the 85-byte body copied into strSubLic, 89–96
        // an 8-character serial; e.g. i = 88 fills strSubLic[84], its last slot.
        byte []strSubLic = new byte[nLicCheckLen - 12 + 1]; //去掉首位，车型号，条形码
        String mProject = "";
        String mSerialNumber = "";
        for(int i=0;i<mFlashLicBuff.length;i++) {
            if (i <= 3) {
                mProject += (char) mFlashLicBuff[i];
            } else if (i <= nLicCheckLen - 8) {
                strSubLic[i - 4] = mFlashLicBuff[i];
            } else if (i <= nLicCheckLen) {
                mSerialNumber += (char) mFlashLicBuff[i];
            }
        }
        // The serial is kept for acceptFwInfo even when the check fails.
        mSn = mSerialNumber;
        // The whole 97-byte buffer is verified with the model from GetWifiInfoData, which is an
        // empty string if wifi info has not arrived or the camera went offline.
        Lic_Check_Error = !wifiLicenseCheck(mFlashLicBuff,mModel);
        Log.d("liusheng", "license校验结果:" + !Lic_Check_Error + "  lic:" + mFlashLicBuff.toString() + "  lic.length:" + mFlashLicBuff.length
                + "  mModel: "+mModel);
        LogWD.writeMsg(this,2,"license校验结果: " + !Lic_Check_Error + "  lic:" + mFlashLicBuff.toString() + "  lic.length:" + mFlashLicBuff.length);
        // Set true after every check, whatever the result.
        FunctionSwitch.isCheckError = true;
        mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(!Lic_Check_Error,2);
    }

    /**
     * True only when checkLic10 returns 0; any other code counts as failure.
     */
    private boolean wifiLicenseCheck(byte[]Lic, String model){

        int iLicCheckCode = 0;
        iLicCheckCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.checkLic10(Lic, Lic.length, model);

        Log.d("liusheng", "license校验结果  code : " + iLicCheckCode);
        if(iLicCheckCode != 0 ) {
            return false;
        } else {
            return true;
        }
    }

    @Subscriber(tag = "OnGetAngle")
    private void OnGetAngle(Float yawAngle) {

    }

    @Subscriber(tag = "ReviceBMP")
    private void ReviceBMP(Bitmap BMP) {
        if(TextUtils.isEmpty(mModel) && mOnlineStatus == 31){
            mOnlineStatus = 32;
            wifination.naGetGP_RTSP_Status();
            return;
        }
        // Runs for every frame past the first check, even ones dropped below.
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caPicFlush(2);
        LogWD.writeMsg(this,2,"ReviceBMP mOnlineStatus: " + mOnlineStatus);
        // The frame size is stored before the online check, so isFrame16By9 can choose a
        // resolution family even while frames are not yet shown.
        Constant.BITMAP_WIDTH = BMP.getWidth();
        Constant.BITMAP_HEIGHT = BMP.getHeight();
        if(mOnlineStatus != 33)
            return ;
        // With no frame listeners the frame is dropped before showBitmap, so it also does not
        // reach an active recording.
        if(mCameraEventObserver.getOnAcceptBitmapListenerList().size() <= 0) {
            return ;
        }
        // Crop-zoom comes first, then the optional round crop and the two flips driven by
        // mirrorSwitch and topBottomMirror.
        BMP = ImgUtil.cuttingZoom(BMP);
        if(isShowCirle){
            BMP = ImgUtil.toRoundBitmap(BMP);
        }
        if(mirrorSwitch){
            BMP= ImgUtil.rotateBitmap3(BMP,true,false);
        }
        if (topBottomMirror) {
            BMP = ImgUtil.rotateBitmap3(BMP, false, true);
        }
        showBitmap(BMP);
    }


    @Subscriber(tag = "GetWifiInfoData")
    private void GetWifiInfoData(byte []wifiInfoData){
        int i =0;

        byte bSwVer = wifiInfoData[33];

        // The hex round trip leaves the unsigned decimal value of byte 33, e.g. 0x1A gives "1a",
        // parsed back to 26 and stored as "26"; the zero padding does not change the value.
        String SwitchVer_str = Integer.toHexString(bSwVer&0xFF);
        if(SwitchVer_str.length() <2)
        {
            SwitchVer_str = "0" + SwitchVer_str;
        }
        i = Integer.valueOf(SwitchVer_str,16);
        SwitchVer_str = String.valueOf(i);

        mFirmwareVersion = SwitchVer_str;

        // Bytes 17–31 (end exclusive) hold the model, read up to the first zero byte, one char per
        // byte, then upper-cased.
        byte[] modelTemp = Arrays.copyOfRange(wifiInfoData, 17,32);
        mModel = "";
        for(int index=0;index<modelTemp.length;index++){
            byte posByte = modelTemp[index];
            if(posByte ==0){
                break;
            }
            mModel += (char) posByte;
        }
        mModel = mModel.toUpperCase();
        LogWD.writeMsg(this,2,"model: " + mModel);

        String currentSsid = "";
        // The SSID runs from byte 62 to the end or to the first zero byte.
        byte []SsidTemp = Arrays.copyOfRange(wifiInfoData, 62,wifiInfoData.length);
        for(int index=0;index<SsidTemp.length;index++){
            byte posByte = SsidTemp[index];
            if(posByte==0){
                break;
            }
            currentSsid += (char)posByte;
        }
        mSsid = currentSsid;
        Log.d("liusheng", "currentSsid: " + currentSsid);
        LogWD.writeMsg(this,2,"currentSsid: " + currentSsid);
    }

    /**
     * Returns the raw status value, not a boolean; 33 is the value under which frames are shown.
     */
    public int ismIsOnline() {
        LogWD.writeMsg(this,8,"ismIsOnline： " + mOnlineStatus);
        return mOnlineStatus;
    }

    /**
     * Overwrites the status without the offline cleanup that cameraOnlineOrOffline performs.
     */
    public void setmOnlineStatus(int mOnlineStatus) {
        this.mOnlineStatus = mOnlineStatus;
    }


    /**
     * Lower-case hex, two digits per byte: -1 becomes 255 and "ff", 10 becomes "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(digital));
        }
        return hex.toString();
    }



    /**
     * Expects upper-case digit pairs; an odd trailing character is ignored and a character outside
     * 0-9A-F counts as -1; e.g. "4142" gives bytes 0x41 and 0x42, decoded with the platform
     * charset.
     */
    public static String hexStr2Str(String hexStr)
    {
        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;

        for (int i = 0; i < bytes.length; i++)
        {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    public boolean isLic_Check_Error() {
        return Lic_Check_Error;
    }

    /**
     * Scanner client shared by photo and video saves: it scans whatever FILE_SAVE_PATH holds when
     * the connection completes and disconnects after the scan, so the next save can call connect
     * again on the same object.
     */
    private MediaScannerConnection.MediaScannerConnectionClient connectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
        //使用这个client中的方法

        public void onMediaScannerConnected() {
            //用connect方法扫描之后只是会回调该方法，并不会直接回调onScanCompleted方法。
            //如果要对扫描的文件进行操作，要写到这里
            mMs.scanFile(FILE_SAVE_PATH, "");
        }

        public void onScanCompleted(String path, Uri uri) {
            //不要忘记用完了断开连接
            mMs.disconnect();
        }
    };
    private MediaScannerConnection mMs;


    /**
     * Rounds width/height to one decimal and compares with 1.8: 1280/720 = 1.777 rounds to 1.8 and
     * gives true, 640/480 = 1.333 rounds to 1.3 and gives false; a zero height never rounds to
     * 1.8, so it gives false.
     */
    private boolean isFrame16By9() {
        LogWD.writeMsg(this,1,"Constant.BITMAP_WIDTH: " + Constant.BITMAP_WIDTH + "   Constant.BITMAP_HEIGHT: " + Constant.BITMAP_HEIGHT);
        Log.d("liusheng", Constant.BITMAP_WIDTH + " -- " + Constant.BITMAP_HEIGHT);
        float value = (float)Constant.BITMAP_WIDTH / Constant.BITMAP_HEIGHT;
        LogWD.writeMsg(this,1,"value: " + value);
        float v1 = Math.round(value * 10) / (float)10;
        LogWD.writeMsg(this,1,"v1: " + v1);
        Log.d("liusheng", "v1:  " + v1);
        if(v1 == 1.8f){
            return  true;
        }else{
            return false;
        }
    }

    /**
     * Empty until GetWifiInfoData runs, and again after going offline.
     */
    public String getCurrentDeviceSsid() {
        return mSsid;
    }

}
