/*
 * Builds each help-related screen with Robolectric and checks what it shows: the top-bar title,
 * and text that must equal its string resource. For the help and auto-connect screens, the test
 * also checks that the back image finishes the screen. The help dialog is shown on a live activity
 * and closed by its own button.
 */
package com.valsadex.baixiaoer.uirelated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valsadex.baixiaoer.AppTestCase;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceAutoConnectActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceHelpIntroduceActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceInitHelpDialog;
import com.valsadex.wkl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The help and auto-connect screens and the device-init help dialog.
 */
public class InfoScreensTest extends AppTestCase {

    @Test
    public void helpScreenShowsTwoQuestionsAndBackClosesIt() {
        Activity help = Robolectric.buildActivity(DeviceHelpIntroduceActivity.class).setup().get();

        assertEquals("Help", text(help, R.id.app_topbar_center_text));
        assertEquals(help.getString(R.string.App_Help_Q1), text(help, R.id.help_Q1));
        assertEquals(help.getString(R.string.App_Help_A1), text(help, R.id.help_A1));
        assertEquals(help.getString(R.string.App_Help_Q2), text(help, R.id.help_Q2));
        assertEquals(help.getString(R.string.App_Help_A2), text(help, R.id.help_A2));
        // The help screen uses the black back arrow in its top bar.
        assertEquals(R.drawable.ic_app_back_black, image(help, R.id.app_topbar_left_image));

        help.findViewById(R.id.app_topbar_left_image).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void autoConnectScreenShowsConnectingAndBackClosesIt() {
        Activity connect = Robolectric.buildActivity(DeviceAutoConnectActivity.class).setup().get();

        assertEquals("Device binding", text(connect, R.id.app_topbar_center_text));
        assertEquals(connect.getString(R.string.Device_Connecting), text(connect, R.id.connect_progress_tv));
        assertEquals(connect.getString(R.string.Device_Connecting_Tip), text(connect, R.id.connect_progress_tip));

        connect.findViewById(R.id.app_topbar_left_image).performClick();
        assertTrue(connect.isFinishing());
    }

    @Test
    public void helpDialogClosesOnItsButton() {
        // The dialog needs an activity context to show its window, so the auto-connect screen
        // serves only as its host.
        Activity host = Robolectric.buildActivity(DeviceAutoConnectActivity.class).setup().get();
        DeviceInitHelpDialog dialog = new DeviceInitHelpDialog(host);
        dialog.show();
        assertTrue(dialog.isShowing());

        // The dialog's views can be looked up only after show() has inflated its content.
        dialog.findViewById(R.id.help_dialog_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
