/*
 * Shows a static connecting screen. onCreate builds the views, fills the title, the progress text
 * and its tip from localized strings, and wires only the back button, which finishes the activity.
 * Nothing here starts or tracks a connection, so the screen stays as drawn until it is closed.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.wkl.R;

public class DeviceAutoConnectActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;

    protected TextView mConnecting;
    protected TextView mConnectingTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devcie_connect);
        // Uses the single-argument status bar call, unlike the add-device screens, which pass a
        // colour and a flag.
        SystemUtil.setStatusBarColor(this);
        initView();
        initData();
        initListener();
    }

    /**
     * Must run before initData and initListener, which use the fields it fills.
     */
    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mConnecting = findViewById(R.id.connect_progress_tv);
        mConnectingTip = findViewById(R.id.connect_progress_tip);
    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Device_Binding, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);

        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mConnecting.setText(Strings.getString(R.string.Device_Connecting,this));
        mConnectingTip.setText(Strings.getString(R.string.Device_Connecting_Tip,this));
    }

    private void initListener(){
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.add_device_now_btn:
                break;
            default:
                break;
        }
    }
}
