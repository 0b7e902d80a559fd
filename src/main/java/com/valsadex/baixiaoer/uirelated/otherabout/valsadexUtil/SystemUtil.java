/*
 * Colours an activity's status bar, by default with the app's background colour and with dark
 * icons on Android 6.0 and later.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.valsadex.wkl.R;

public class SystemUtil {

    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity, R.color.app_style_bg, true);
    }

    /**
     * Colours the status bar with colorRes; darkText asks for dark status-bar icons.
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        // Without this window flag the status-bar colour set on the next line is not drawn.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORing into the current flags keeps any system-UI flags already set; the
            // light-status-bar flag exists only from API 23, hence the version check.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
