package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ConnectView;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;

/**
 * Hosts the device-init screen (ConnectView) for the model picked on the binding screen.
 */
public class AddDeviceBindingIntroduceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ConnectView(this));
        SystemUtil.setStatusBarColor(this);
    }
}
