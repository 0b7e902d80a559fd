/*
 * Boots the app's launcher activity under Robolectric and prints its top-bar title and the labels
 * of the visible rows in the list that holds ddl_device_rl; it asserts nothing.
 */
package com.valsadex.baixiaoer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.valsadex.wkl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the host does: the launcher activity, then prints what its screen shows.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher activity, and its class is loaded by name, so the
        // test follows whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume so its views exist before
        // they are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.app_topbar_center_text)).getText());
        // The rows are the siblings of ddl_device_rl, reached through its parent.
        printRows(activity.findViewById(R.id.ddl_device_rl).getParent());
    }

    private static void printRows(Object list) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Hidden and gone rows are skipped; each shown row must be a ViewGroup whose first
            // child is a TextView, or the casts fail.
            if (row.getVisibility() == View.VISIBLE) {
                System.out.println("  [" + ((TextView) ((ViewGroup) row).getChildAt(0)).getText() + "]");
            }
        }
    }
}
