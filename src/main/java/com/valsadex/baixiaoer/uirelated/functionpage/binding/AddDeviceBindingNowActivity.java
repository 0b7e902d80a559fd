/*
 * Shows the confirmation screen for one chosen device model. onCreate reads the model key from the
 * DEVICE_MODEL_TAG extra, then builds the views, fills in the title and button text, wires the
 * clicks and registers a receiver. The key picks the icon and label in showModeBg, and the connect
 * button passes the same key on through
 * MainFrameHandleInstance.showAddDeviceBindingIntroduceActivity. A BIND_DEVICE_END broadcast
 * closes the screen. The receiver is registered in onCreate and unregistered in onDestroy, so the
 * two calls stay paired for each instance.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.wkl.R;

public class AddDeviceBindingNowActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;

    protected TextView mModelTv;
    private ImageView mIconBg;
    protected TextView mTeethNowBtn;
    /**
     * Model key from the launching intent. It is null when the extra is absent, and then
     * showModeBg leaves the layout's default icon and text.
     */
    private String model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_binding_now);
        SystemUtil.setStatusBarColor(this,R.color.app_style_bg,true);
        Intent intent = getIntent();
        // Read before initView, because initView calls showModeBg, which branches on this value.
        model = intent.getStringExtra("DEVICE_MODEL_TAG");
        // initView must come before initData and initListener, which dereference the fields it
        // fills; reversing the order would throw a NullPointerException.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; Android reports a leaked receiver if a
        // registered receiver outlives its activity.
        unregisterReceiver(mBindEndReceiver);
    }

    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mTeethNowBtn = findViewById(R.id.add_device_now_btn);
        mIconBg = findViewById(R.id.device_teeth_icon);
        mModelTv = findViewById(R.id.device_model_tv);

        showModeBg();
    }

    /**
     * Maps the model key to an icon and a display label. Each comparison puts the literal first,
     * so a null key matches nothing instead of throwing. For example, "wifi30" shows ic_ddl_icon
     * with "WIFI30", and "ms5b" reuses the ms5 icon but shows "MS5B". A key outside this list
     * changes neither view.
     */
    private void showModeBg (){
        if ("w01a".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_w01a_icon);
            mModelTv.setText("W01A");
        } else if("ms4".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_ms4_icon);
            mModelTv.setText("MS4");
        }else if("ms2".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_ms2_icon);
            mModelTv.setText("MS2");
        }
        else if ("wifi30".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_ddl_icon);
            mModelTv.setText("WIFI30");
        }else if("cm2".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_cm2_icon);
            mModelTv.setText("CM2");
        }else if("TYPE-C/Micro USB".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_usb_icon);
            mModelTv.setText("TYPE-C/Micro USB");
        }else if("ms5".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_ms5_icon);
            mModelTv.setText("MS5");
        }else if("f1".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_f1_icon);
            mModelTv.setText("F1");
        }else if("b3".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_b3_icon);
            mModelTv.setText("B3");
        }else if("bk-public".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_bk_public_icon);
            mModelTv.setText("BK-PUBLIC");
        }else if("w05a".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_w05a_icon);
            mModelTv.setText("W05A");
        }else if("w06a".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_w06);
            mModelTv.setText("W06");
        }
        else if("w07a".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_w07);
            mModelTv.setText("W07");
        }
        else if("ms5b".equals(model)){
            mIconBg.setImageResource(R.drawable.ic_ms5_icon);
            mModelTv.setText("MS5B");
        }
    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Add_Device, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);

        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mTeethNowBtn.setText(Strings.getString(R.string.App_Connect_Now,this));
    }

    private void initListener(){
        mBack.setOnClickListener(this);
        mTeethNowBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.add_device_now_btn:
                // Forwards the same model key to the next step, so the following screen gets the
                // device that was chosen in the list.
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this,false,model);
                break;
            default:
                break;
        }
    }

    private final BroadcastReceiver mBindEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "BindEndReceiver onReceive() action = " + action);
            switch (action) {
                case "BIND_DEVICE_END":
                    // isFinishing and isDestroyed resolve to the enclosing activity, since
                    // BroadcastReceiver has no such methods; the check skips finish when the
                    // screen is already closing.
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
        // Calls the inherited two-argument Context.registerReceiver, not this zero-argument
        // method, so there is no recursion.
        registerReceiver(mBindEndReceiver, filter);
    }
}
