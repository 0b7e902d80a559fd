/*
 * Shows the setup screen for the camera model chosen in FunctionSwitch.selectDeviceInfoBean and
 * switches between a Wi-Fi instruction panel and an init panel. The init panel has an in-progress
 * form and a retry form. Construction inflates the layout and fills in model-specific titles,
 * pictures and placeholder network names. It also records the title as
 * FunctionSwitch.mCurrentDeviceModel and registers with IpChangManager. Network callbacks and the
 * timeout only post messages to mHandler: START_CONNECT_DEVICE runs initDevice, which picks a
 * panel from the camera's online status and the phone's current network. GO_CAMERA_SHOW compares
 * the camera's reported product with the recorded model and, on a match, stores its network in
 * FunctionSwitch.mCurrentDeviceSsid.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceInitHelpDialog;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.wkl.R;

/**
 * @desc 设备初始化页面UI
 *
 */
public class ConnectView extends RelativeLayout implements View.OnClickListener, IpListenerDelagate {
    /**
     * Message codes understood by mHandler, and only their distinctness matters. CANNOT_GET_SSID
     * and IP_IS_NULL lead to deviceInitHandler, START_CONNECT_DEVICE reruns initDevice, and
     * GO_CAMERA_SHOW checks the reported firmware info.
     */
    private static final int CANNOT_GET_SSID = 10;
    private static final int START_CONNECT_DEVICE = 11;
    private static final int GO_CAMERA_SHOW = 12;
    private static final int IP_IS_NULL = 13;
    /**
     * Used for inflation, string lookup and starting activities. The back button casts it to
     * Activity, so the view must be built with an Activity context.
     */
    protected Context mContext;

    protected TextView mTitle;
    protected ImageView mBack;
    protected ImageView mSetting;

    //开始连接(正在初始化设备)
    protected RelativeLayout mDeviceInitRl;
    protected TextView mDeviceInitTip1;
    protected TextView mDeviceInitTip2;
    protected TextView mDeviceInitTip3;
    protected TextView mDeviceInitBtn;
    protected ImageView mInitBg;

    //wifi连接界面
    protected LinearLayout mDeviceWiFiRl;
    protected TextView mDeviceWiFITitle;
    protected TextView mDeviceWiFiTip;
    protected ImageView mDeviceWiFiTipImg;
    protected TextView mDeviceWiFiBtn;

    //正在连接绑定设备
    protected TextView mConnecting;
    protected TextView mConnectingTip;
    private ScrollView mDeviceInitView;
    private View mBaseLineView;
    private LinearLayout mBindDeviceLl;


    /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case CANNOT_GET_SSID:   //当前不满足获取ssid的条件
                    deviceInitHandler();
                    break;

                case START_CONNECT_DEVICE: //开始进行设备的连接
                    initDevice();
                    break;

                case GO_CAMERA_SHOW: //进入图像页
                    LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 进入图像页处理");
                    // A null result ends handling with the screen unchanged. A GO_CAMERA_SHOW that
                    // finds no firmware info therefore neither records a network nor shows the
                    // retry panel.
                    CameraFirmInfo info = CameraManager.getInstance().getDeviceFirmInfo2Type(true);
                    if (info == null) {
                        return;
                    }
                    String model = info.getProduct();
                    // Exact, case-sensitive match against the title recorded by showTitle.
                    // Example: with ms4 selected the recorded model is "MS4". A camera reporting
                    // product "MS4" has its ssid stored, while one reporting "W01A" sends the
                    // screen back to the retry panel.
                    if (FunctionSwitch.mCurrentDeviceModel.equals(model)) {
                        LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 ssid匹配成功");
                        // The network this device reported is the one initDevice waits on later.
                        FunctionSwitch.mCurrentDeviceSsid = info.getSsid();
                    } else {
                        LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 ssid匹配失败");
                        deviceInitHandler();
                    }
                    break;

                case IP_IS_NULL: //当前ip为空
                    // Leaves the user on the Wi-Fi instruction panel if it is open, so a lost IP
                    // while they switch networks does not pull them back to the retry panel.
                    if (mDeviceWiFiRl.getVisibility() != View.VISIBLE) {
                        deviceInitHandler();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 构造函数入口
     *
     * @param context：上下文
     */
    public ConnectView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * The order matters. initData and initListener use the views bound by initView, and
     * registering the network listener last means no callback reaches the handler before every
     * field is set.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // With a null parent, the layout root's own layout_ attributes are not applied.
        // removeAllViews followed by addView leaves the inflated tree as this view's only child,
        // with RelativeLayout's default layout parameters.
        View inflate = View.inflate(mContext, R.layout.activity_devcie_init, null);
        removeAllViews();
        addView(inflate);
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mSetting = findViewById(R.id.app_topbar_right_image);

        mDeviceInitRl = findViewById(R.id.device_init_rl);
        mDeviceInitTip1 = findViewById(R.id.device_init_tip1);
        mDeviceInitTip2 = findViewById(R.id.device_init_tip2);
        mDeviceInitTip3 = findViewById(R.id.device_init_tip3);
        mDeviceInitBtn = findViewById(R.id.device_init_btn);
        mInitBg = findViewById(R.id.device_init_bg);

        mDeviceWiFiRl = findViewById(R.id.device_wifi_setting_rl);
        mDeviceWiFITitle = findViewById(R.id.device_wifi_setting_title);
        mDeviceWiFiTip = findViewById(R.id.device_wifi_setting_tip);
        mDeviceWiFiTipImg = findViewById(R.id.device_wifi_setting_iv);
        mDeviceWiFiBtn = findViewById(R.id.device_wifi_setting_btn);

        mConnecting = findViewById(R.id.connect_progress_tv);
        mConnectingTip = findViewById(R.id.connect_progress_tip);
        mBindDeviceLl = findViewById(R.id.bind_device_loading_ll);

        mDeviceInitView = findViewById(R.id.device_connect_view);
        mBaseLineView = findViewById(R.id.base_topview);
        mBaseLineView.setVisibility(View.VISIBLE);

    }

    /**
     * The initial tips here are the same in-progress texts that deviceInitingHandler sets.
     * showTitle at the end overwrites the third tip and the Wi-Fi instructions with model-specific
     * text.
     */
    private void initData() {
        // The size is in scaled pixels, the TextView default unit.
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mSetting.setImageResource(R.drawable.ic_setting_icon);
        mSetting.setVisibility(View.VISIBLE);
        /* 第一块页面数据*/
        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, mContext));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, mContext));

        mDeviceInitBtn.setText(Strings.getString(R.string.Device_Init_Start, mContext));

        /* wifi连接处理 */
        mDeviceWiFITitle.setText(Strings.getString(R.string.Device_Init_WiFi_Title, mContext));
        mDeviceWiFiBtn.setText(Strings.getString(R.string.Device_Init_WiFi_Connect, mContext));

        /* 设备连接界面数据 */
        mConnecting.setText(Strings.getString(R.string.Device_Connecting, mContext));
        mConnectingTip.setText(Strings.getString(R.string.Device_Connecting_Tip, mContext));

        /* 其他界面布局处理 */
        showTitle();
    }

    /**
     * 根据型号设置标题背景以及的界面数据
     */
    private void showTitle() {
        // The alias must be set on FunctionSwitch.selectDeviceInfoBean before the view is built.
        // Each comparison puts the literal first, so a null alias matches nothing and falls
        // through to the final else.
        String type = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();
        // Only the w01a and bk-public branches keep this value. Every other known model sets its
        // own placeholder name, and an unknown one gets "Cam-W01A-XXX".
        String ssId = "Cam-XXXX";
        if ("w01a".equals(type)) {
            mTitle.setText("W01A");
            // Any language other than "schinese" gets the English instruction picture. The USB
            // branch uses the same picture for both.
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a);
            }

        } else if ("ms4".equals(type)) {
            mTitle.setText("MS4");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms4_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms4);
            }
            ssId = "Cam-MS4-XXX";
        } else if ("ms2".equals(type)) {
            mTitle.setText("MS2");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms2_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms2);
            }
            ssId = "wifi-camera_MS2_XXXX";
        } else if ("wifi30".equals(type)) {
            mTitle.setText("WIFI30");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_wifi30_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_wifi30);
            }
            ssId = "wifi-camera_WIFI30_XXXX";
        } else if ("cm2".equals(type)) {
            mTitle.setText("CM2");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_cm2_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_cm2);
            }
            ssId = "wifi-CM2-XXX";
        } else if ("ms5".equals(type)) {
            mTitle.setText("MS5");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms5_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms5);
            }
            ssId = "wifi-camera_MS5_XXXX";
        } else if ("f1".equals(type)) {
            mTitle.setText("F1");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_f1_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_f1);
            }
            ssId = "wifi-F1-XXX";
        } else if ("b3".equals(type)) {
            mTitle.setText("B3");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_b3_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_b3);
            }
            ssId = "wifi-B3-XXX";
        } else if ("bk-public".equals(type)) {
            mTitle.setText("BK-PUBLIC");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a);
            }
        } else if ("TYPE-C/Micro USB".equals(type)) {
            mTitle.setText("TYPE-C/Micro USB");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_usb_connect);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_usb_connect);
            }
            ssId = "Cam-W01A-XXX";
        } else if ("w05a".equals(type)) {
            mTitle.setText("W05A");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a);
            }
            ssId = "MKL_WIFI_xxxx";
        } else if ("w06a".equals(type)) {
            mTitle.setText("W06");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a);
            }
            ssId = "HD-W06-xxxx";
        } else if ("w07a".equals(type)) {
            mTitle.setText("W07");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a);
            }
            ssId = "HD-W07-xxxx";
        } else if ("ms5b".equals(type)) {
            mTitle.setText("MS5B");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms5b_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms5b);
            }
            ssId = "wifi-camera_MS5B_XXXX";
        } else {
            ssId = "Cam-W01A-XXX";
        }
        // The placeholder network name shown under the tips on the init panel.
        // deviceInitingHandler hides it, and deviceInitHandler shows it again except for USB.
        mDeviceInitTip3.setText(ssId);
        // The title is the model name the cameras report, so GO_CAMERA_SHOW compares theirs with
        // it. An unknown model has no title and records nothing.
        if (mTitle.length() > 0) {
            FunctionSwitch.mCurrentDeviceModel = mTitle.getText().toString();
        }

        // USB devices get a USB-specific title and tip with no network name. For Wi-Fi models the
        // name is placed between two localized strings; ms4, for example, yields the first tip
        // string, then "Cam-MS4-XXX", then the second.
        if ("TYPE-C/Micro USB".equals(type)) {
            mDeviceWiFiTip.setText(Strings.getString(R.string.Device_Init_USB_Tip, mContext));
            mDeviceWiFITitle.setText(Strings.getString(R.string.Device_Init_USB_Title, mContext));
        } else {
            String wifiStr = Strings.getString(R.string.Device_Init_WiFi_Tip, mContext);
            String wifiStr2 = Strings.getString(R.string.Device_Init_WiFi_Tip2, mContext);
            mDeviceWiFiTip.setText(wifiStr + ssId + wifiStr2);
        }

    }

    /**
     * All four clickable views share this object's onClick, which tells them apart by view id.
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);

        mDeviceInitBtn.setOnClickListener(this);
        mDeviceWiFiBtn.setOnClickListener(this);
        // Pairs with the removal in onDetachedFromWindow. Registration happens only during
        // construction, so a view attached again after detaching no longer receives network
        // changes.
        IpChangManager.getInstance().addWifiChangeListener(this);
    }


    /**
     * 开始初始化设备
     */
    private void initDevice() {
        // Chooses the panel that matches the current link to the camera. It is reached only
        // through START_CONNECT_DEVICE, so each run happens on the handler's thread.
        LogWD.writeMsg(this, 8, "initDevice  start");
        boolean online = CameraManager.getInstance().getDeviceOnlineStatus();
        if (online) {//1.初始化过 设备在线显示正常
            LogWD.writeMsg(this, 8, "ConnectView initDevice  设备已在线 非绑定流程  显示连接中");
            deviceInitingHandler();
            // An online camera skips the network check: the in-progress panel is shown and
            // GO_CAMERA_SHOW is queued with no delay. The firmware comparison therefore runs after
            // this message finishes rather than inside it.
            mHandler.sendEmptyMessageDelayed(GO_CAMERA_SHOW, 0);
        } else {
            LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线");
            String currentSsid = UtilTools.acceptCurrentWifiId(mContext);
            Log.d("liusheng", "initDevice  获取当前ssid:" + currentSsid);
            LogWD.writeMsg(this, 8, "ConnectView initDevice  获取当前ssid:" + currentSsid);
            // A match means the phone is on the camera's recorded network while the camera is not
            // yet online. The in-progress panel stays until a later network change or timeout runs
            // the checks again.
            if (currentSsid.equals(FunctionSwitch.mCurrentDeviceSsid)) { //2.未初始化过  设备未在线 wifi已连设备 显示正在连接中
                LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线  当前ssid是选择记录的ssid 等待上线");
                deviceInitingHandler();
            } else if (currentSsid.equals("CANNOT_GET_SSID")) { //3.wifi未连接 显示未连接
                LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线  当前不满足获取ssid的条件 先等待上线 2s未上线提示用户未连接");
                if (mDeviceWiFiRl.getVisibility() != View.VISIBLE){
                    deviceInitHandler();
                }
            } else { //4.wifi连接的不是设备的或热点被关 显示未连接
                LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线 当前ssid不是选择记录的ssid  提示用户未连接");
                if (mDeviceWiFiRl.getVisibility() != View.VISIBLE){
                    deviceInitHandler();
                }

            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                ((Activity) mContext).finish();
                break;
            case R.id.app_topbar_right_image:
                MainFrameHandleInstance.getInstance().showDeviceSettingActivity(mContext, false);
                break;
            /** 设备初始化开始按钮**/
            case R.id.device_init_btn:
                // The start button only changes panels. The connection check itself runs when a
                // network change arrives.
                showWiFiConnect();
                break;

            case R.id.device_wifi_setting_btn:
                Intent intent = new Intent();
                // A standard platform action that opens the system Wi-Fi picker, where the user
                // can join the camera's network.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                mContext.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 当前连接的WiFi改变的监听回调
     *
     * @param newWifiName
     * @param currentIpAddress
     */
    @Override
    public void onIpChangeListener(String newWifiName, String currentIpAddress) {
        Log.d("liusheng", "ConnectView  wifi发生变化");
        // Removing a pending START_CONNECT_DEVICE before sending a new one folds a burst of
        // network changes into a single initDevice run.
        mHandler.removeMessages(START_CONNECT_DEVICE);
        mHandler.sendEmptyMessage(START_CONNECT_DEVICE);
    }

    @Override
    public void onEmptyIpListener() { //ip为空时 显示未连接提示
        Log.d("liusheng", "ConnectView  空ip处理");
        // The same coalescing as for network changes, so repeated empty-IP callbacks check the
        // panels only once.
        mHandler.removeMessages(IP_IS_NULL);
        mHandler.sendEmptyMessage(IP_IS_NULL);
    }

    /**
     * The view leaves with its screen: it stops following the network and drops its pending
     * checks.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        IpChangManager.getInstance().removeWifiChangeListener(this);
        // A null token matches every message, including the five-second GO_CAMERA_SHOW queued by
        // checkTimeout.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * wifi连接界面
     */
    public void showWiFiConnect() {
        // Neither deviceInitHandler nor deviceInitingHandler makes the settings icon visible
        // again, so once this runs the icon stays hidden for the rest of this view's life.
        mDeviceWiFiRl.setVisibility(View.VISIBLE);
        mDeviceInitRl.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);
    }


    private void showHelpDialog() {
        // The back key and touches outside both leave the dialog open, so it has to be closed
        // through its own handling.
        DeviceInitHelpDialog dialog = new DeviceInitHelpDialog(mContext);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 设备初始化失败处理
     */
    public void deviceInitHandler() {
        // Retry form of the init panel: the network name and start button reappear so the user can
        // reopen the Wi-Fi instructions. showConnectBg then sets the error picture and texts, and
        // for USB it hides the name again.
        mDeviceWiFiRl.setVisibility(View.GONE);
        mDeviceInitRl.setVisibility(View.VISIBLE);
        mDeviceInitTip3.setVisibility(View.VISIBLE);
        mDeviceInitBtn.setVisibility(View.VISIBLE);

        showConnectBg();
    }

    private void showConnectBg() {
        // Also rewrites the title with the same names showTitle uses. An unknown alias changes
        // neither title nor picture, but still gets the Wi-Fi retry texts below.
        String type = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();
        if ("w01a".equals(type)) {
            mTitle.setText("W01A");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_w01a);
        } else if ("ms4".equals(type)) {
            mTitle.setText("MS4");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms4);
        } else if ("ms2".equals(type)) {
            mTitle.setText("MS2");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms2);

        } else if ("wifi30".equals(type)) {
            mTitle.setText("WIFI30");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_wifi30);
        } else if ("cm2".equals(type)) {
            mTitle.setText("CM2");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_cm2);
        } else if ("TYPE-C/Micro USB".equals(type)) {
            mTitle.setText("TYPE-C/Micro USB");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_usb);
        } else if ("ms5".equals(type)) {
            mTitle.setText("MS5");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms5);
        } else if ("f1".equals(type)) {
            mTitle.setText("F1");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_f1_ms5);
        } else if ("b3".equals(type)) {
            mTitle.setText("B3");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_b3_ms5);
        } else if ("bk-public".equals(type)) {
            mTitle.setText("BK-PUBLIC");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bk_public);
        } else if ("w05a".equals(type)) {
            mTitle.setText("W05A");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_w05a);
        } else if ("w06a".equals(type)) {
            mTitle.setText("W06");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_w06a);
        } else if ("w07a".equals(type)) {
            mTitle.setText("W07");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_w07a);
        } else if ("ms5b".equals(type)) {
            mTitle.setText("MS5B");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms5);
        }

        // For USB the network-name tip is hidden, overriding deviceInitHandler having just made it
        // visible.
        if ("TYPE-C/Micro USB".equals(type)) {
            mDeviceInitTip1.setText(Strings.getString(R.string.Device_Init_USB_Title, mContext));
            mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_USB_Tip, mContext));
            mDeviceInitTip3.setVisibility(View.GONE);
        } else {
            mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing_Please, mContext));
            mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip2, mContext));
            mDeviceInitTip3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设备初始化中...
     */
    public void deviceInitingHandler() {
        // In-progress form of the init panel. Hiding the start button keeps the user from
        // reopening the Wi-Fi panel while waiting for the camera.
        mDeviceWiFiRl.setVisibility(View.GONE);
        mDeviceInitRl.setVisibility(View.VISIBLE);
        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, mContext));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, mContext));

        //连接设备中 需要隐藏ssid
        mDeviceInitTip3.setVisibility(View.GONE);
        mDeviceInitBtn.setVisibility(View.GONE);
        showConnectInitBg();
    }

    private void showConnectInitBg() {
        // Unlike showConnectBg, this sets only the picture. An unknown alias leaves whatever
        // picture was shown before.
        String type = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();
        if ("w01a".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_w01a);
        } else if ("ms4".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms4);
        } else if ("ms2".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms2);
        } else if ("wifi30".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_wifi30);
        } else if ("cm2".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_cm2);
        } else if ("TYPE-C/Micro USB".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_usb);
        } else if ("ms5".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms5);
        } else if ("ms5b".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms5);
        } else if ("f1".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_f1);
        } else if ("b3".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_b3);
        } else if ("bk-public".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_public);
        } else if ("w05a".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_w05a);
        } else if ("w06a".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_w06a);
        } else if ("w07a".equals(type)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_w07a);
        }
    }

    /**
     * 检测设备上线超时
     */
    public void checkTimeout() {
        // Each call queues one more GO_CAMERA_SHOW five seconds out without removing earlier ones,
        // so repeated calls run the firmware check several times. If the camera then reports a
        // different product, the retry panel appears.
        mHandler.sendEmptyMessageDelayed(GO_CAMERA_SHOW, 5000);
    }

    /**
     * 用当前设备型号刷新ssid提示
     */
    public void refreshCurrentSsid(){
        // Replaces the placeholder network name with the recorded model name, for example "MS4" in
        // place of "Cam-MS4-XXX" after showTitle ran for ms4. The null check covers a layout that
        // lacks that view.
        if (mDeviceInitTip3 != null){
            mDeviceInitTip3.setText(FunctionSwitch.mCurrentDeviceModel);
        }
    }
}
