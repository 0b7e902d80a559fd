/*
 * Lists the device models a user can add and opens the binding screen for the one tapped. onCreate
 * finds each model row, sets the title and back button, and chooses which rows are visible from
 * FunctionSwitch.A_GUARD. It then attaches this activity as the click listener for every row and
 * registers a receiver. onClick turns a row id into a model key and passes it to
 * MainFrameHandleInstance.showAddDeviceBindingNowActivity; the USB row first checks camera
 * permission. A BIND_DEVICE_END broadcast closes the list, and the model screen listens for the
 * same action, so both close when binding ends.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.wkl.R;

public class AddDeviceListActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mTopbar;
    protected TextView mTitle;
    protected ImageView mBack;
    /**
     * One row per model. Each is looked up in initView and routed to onClick, which maps its view
     * id to a model key string.
     */
    private RelativeLayout mW01ADeviceRl;
    private RelativeLayout mMs4DeviceRl;
    private RelativeLayout mMs2DeviceRl;
    private RelativeLayout mWifi30DeviceRl;
    private RelativeLayout mCm2DeviceRl;
    private RelativeLayout mUsbDeviceRl;
    private RelativeLayout mMs5DeviceRl;
    private RelativeLayout mW05aDeviceRl;
    private RelativeLayout mF1DeviceRl;
    private RelativeLayout mB3DeviceRl;
    private RelativeLayout mBKPublicDeviceRl;
    private RelativeLayout mW06aDeviceRl;
    private RelativeLayout mW07aDeviceRl;
    /**
     * Unlike the other rows, initData never changes this row's visibility, so it keeps whatever
     * the layout sets in both A_GUARD cases.
     */
    private RelativeLayout mMs5BDeviceRl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_list);
        SystemUtil.setStatusBarColor(this,R.color.app_style_bg,true);

        // Order matters: initData and initListener dereference the fields that initView fills, so
        // calling them first would throw a NullPointerException.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(mBindEndReceiver);
    }

    private void initView(){
        mTopbar = findViewById(R.id.add_device_topbar);
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        // The row with id ddl_device_rl is held in mW01ADeviceRl and maps to the "w01a" key in
        // onClick.
        mW01ADeviceRl = findViewById(R.id.ddl_device_rl);
        mMs4DeviceRl = findViewById(R.id.ms4_device_rl);
        mMs2DeviceRl = findViewById(R.id.ms2_device_rl);
        mWifi30DeviceRl = findViewById(R.id.wifi30_device_rl);
        mCm2DeviceRl = findViewById(R.id.cm2_device_rl);
        mUsbDeviceRl = findViewById(R.id.usb_device_rl);
        mW05aDeviceRl = findViewById(R.id.w05a_device_rl);
        mW06aDeviceRl = findViewById(R.id.w06a_device_rl);
        mW07aDeviceRl = findViewById(R.id.w07a_device_rl);
        mMs5DeviceRl = findViewById(R.id.ms5_device_rl);
        mF1DeviceRl = findViewById(R.id.f1_device_rl);
        mB3DeviceRl = findViewById(R.id.b3_device_rl);
        mBKPublicDeviceRl = findViewById(R.id.bk_public_device_rl);
        mMs5BDeviceRl = findViewById(R.id.ms5b_device_rl);
    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Add_Device, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);

        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        // A_GUARD splits the rows into two sets. When it is false, W01A, MS4, WIFI30, CM2, USB,
        // MS5, W05A, W06A and W07A are shown, and F1, B3 and BK-PUBLIC are hidden; when it is
        // true, the two sets swap. MS2 is hidden in both cases.
        if(!FunctionSwitch.A_GUARD){
            mW01ADeviceRl.setVisibility(View.VISIBLE);
            mMs4DeviceRl.setVisibility(View.VISIBLE);
            mMs2DeviceRl.setVisibility(View.GONE);
            mWifi30DeviceRl.setVisibility(View.VISIBLE);
            mCm2DeviceRl.setVisibility(View.VISIBLE);
            mUsbDeviceRl.setVisibility(View.VISIBLE);
            mMs5DeviceRl.setVisibility(View.VISIBLE);
            mW05aDeviceRl.setVisibility(View.VISIBLE);

            mW06aDeviceRl.setVisibility(View.VISIBLE);
            mW07aDeviceRl.setVisibility(View.VISIBLE);

            mF1DeviceRl.setVisibility(View.GONE);
            mB3DeviceRl.setVisibility(View.GONE);
            mBKPublicDeviceRl.setVisibility(View.GONE);
        }
        else{
            mW01ADeviceRl.setVisibility(View.GONE);
            mMs4DeviceRl.setVisibility(View.GONE);
            mMs2DeviceRl.setVisibility(View.GONE);
            mWifi30DeviceRl.setVisibility(View.GONE);
            mCm2DeviceRl.setVisibility(View.GONE);
            mUsbDeviceRl.setVisibility(View.GONE);
            mMs5DeviceRl.setVisibility(View.GONE);
            mW05aDeviceRl.setVisibility(View.GONE);

            mW06aDeviceRl.setVisibility(View.GONE);
            mW07aDeviceRl.setVisibility(View.GONE);

            mF1DeviceRl.setVisibility(View.VISIBLE);
            mB3DeviceRl.setVisibility(View.VISIBLE);
            mBKPublicDeviceRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every row gets a listener, even a hidden one. Views set to GONE are not laid out and receive
     * no touches, so only the visible set reacts.
     */
    private void initListener(){
        mBack.setOnClickListener(this);
        mW01ADeviceRl.setOnClickListener(this);
        mMs4DeviceRl.setOnClickListener(this);
        mMs2DeviceRl.setOnClickListener(this);
        mWifi30DeviceRl.setOnClickListener(this);
        mCm2DeviceRl.setOnClickListener(this);
        mUsbDeviceRl.setOnClickListener(this);
        mW05aDeviceRl.setOnClickListener(this);
        mW06aDeviceRl.setOnClickListener(this);
        mW07aDeviceRl.setOnClickListener(this);
        mMs5DeviceRl.setOnClickListener(this);
        mF1DeviceRl.setOnClickListener(this);
        mB3DeviceRl.setOnClickListener(this);
        mBKPublicDeviceRl.setOnClickListener(this);
        mMs5BDeviceRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            // Each key passed here must match a string compared in
            // AddDeviceBindingNowActivity.showModeBg, or that screen leaves its default icon and
            // label.
            case R.id.ddl_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"w01a");
                break;
            case R.id.ms4_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"ms4");
                break;
            case R.id.ms2_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"ms2");
                break;
            case R.id.wifi30_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"wifi30");
                break;
            case R.id.cm2_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"cm2");
                break;
            case R.id.usb_device_rl:
                // Camera permission is checked only on API 28 (P) and later. For example, on API
                // 28 without permission the guide screen opens. On API 27, or with permission
                // granted, the flow goes straight to the "TYPE-C/Micro USB" binding screen.
                if (!PermissionInstans.getInstance().isHavaSystemCameraPermission(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    MainFrameHandleInstance.getInstance().showGuidePermissionForCameraActivity(this, false, true);
                    // return rather than break, so the binding screen is not opened on top of the
                    // permission guide.
                    return;
                }
                // This key contains a space and a slash. The model screen matches it verbatim and
                // also shows it unchanged as the label.
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"TYPE-C/Micro USB");
                break;
            case R.id.ms5_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"ms5");
                break;
            case R.id.f1_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"f1");
                break;
            case R.id.b3_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"b3");
                break;
            case R.id.bk_public_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"bk-public");
                break;
            case R.id.w05a_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"w05a");
                break;
            case R.id.w06a_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"w06a");
                break;
            case R.id.w07a_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"w07a");
                break;
            case R.id.ms5b_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false,"ms5b");
                break;
            default:
                break;
        }
    }

    /**
     * Closes the list once a BIND_DEVICE_END broadcast arrives, so the list does not stay on the
     * back stack after binding ends.
     */
    private final BroadcastReceiver mBindEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "BindEndReceiver onReceive() action = " + action);
            switch (action) {
                case "BIND_DEVICE_END":
                    // isFinishing and isDestroyed belong to the enclosing activity; the guard
                    // avoids calling finish on a screen that is already being torn down.
                    if(!isFinishing() && !isDestroyed() ){
                        finish();
                    }
                    break;
            }
        }
    };

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BIND_DEVICE_END");
        // Resolves to the inherited Context.registerReceiver overload that takes a receiver and a
        // filter, not to a recursive call of this method.
        registerReceiver(mBindEndReceiver, filter);
    }
}
