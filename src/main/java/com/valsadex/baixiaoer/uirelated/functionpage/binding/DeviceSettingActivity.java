/*
 * Shows the shared top-bar layout as a settings screen, titled from the string resources, and
 * closes itself when the back image in that bar is tapped.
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

/**
 * The device settings screen: its title, and back closes it.
 */
public class DeviceSettingActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is the top-bar layout, so both views looked up below must exist in it,
        // or findViewById returns null and the setup calls fail.
        setContentView(R.layout.app_topbar);
        SystemUtil.setStatusBarColor(this);
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);

        mTitle.setText(Strings.getString(R.string.App_Device_Setting, this));
        mTitle.setTextSize(18);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This activity sets itself as a click listener only on the back image, so the id check
        // just guards against any other view.
        if (view.getId() == R.id.app_topbar_left_image) {
            finish();
        }
    }
}
