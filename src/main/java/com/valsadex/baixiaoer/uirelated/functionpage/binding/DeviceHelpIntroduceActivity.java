/*
 * Shows a fixed help page with two questions and their answers. onCreate looks up the title, the
 * back button and four text views, fills them from localized strings, and wires the back button to
 * finish the activity. The page holds no state and registers no receivers, so onDestroy needs no
 * cleanup.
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

public class DeviceHelpIntroduceActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;
    protected TextView mHelpQ1;
    protected TextView mHelpA1;
    protected TextView mHelpQ2;
    protected TextView mHelpA2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_introduce_help);
        SystemUtil.setStatusBarColor(this);
        initView();
        initData();
        initListener();
    }

    /**
     * Must run before initData and initListener, which dereference the views found here.
     */
    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mHelpQ1 = findViewById(R.id.help_Q1);
        mHelpA1 = findViewById(R.id.help_A1);
        mHelpQ2 = findViewById(R.id.help_Q2);
        mHelpA2 = findViewById(R.id.help_A2);
    }



    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Help_QA, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);

        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        // Questions and answers are paired by number, Q1 with A1 and Q2 with A2, each text in its
        // own view from the layout.
        mHelpQ1.setText(Strings.getString(R.string.App_Help_Q1, this));
        mHelpA1.setText(Strings.getString(R.string.App_Help_A1, this));
        mHelpQ2.setText(Strings.getString(R.string.App_Help_Q2, this));
        mHelpA2.setText(Strings.getString(R.string.App_Help_A2, this));
    }

    private void initListener(){
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button has a listener, so no other id reaches this method from the views
        // wired here.
        switch(view.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            default:
                break;
        }
    }
}
