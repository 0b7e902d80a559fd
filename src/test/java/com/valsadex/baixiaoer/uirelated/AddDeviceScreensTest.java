/*
 * Drives the add-device list and the binding screen it opens, with each screen built by
 * Robolectric and then clicked. Each test builds the list, clicks a row or a top-bar view, and
 * then checks one of three things: which rows are visible, the intent the list started, or a
 * binding screen built from that intent. The view readers text, image and visibility, along with
 * app and idle, come from AppTestCase. The guard test sets the static FunctionSwitch.A_GUARD
 * before openList, so the list it builds already sees the switch.
 */
package com.valsadex.baixiaoer.uirelated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsadex.baixiaoer.AppTestCase;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingNowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceListActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.wkl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The add-device list and the binding screen it opens.
 */
public class AddDeviceScreensTest extends AppTestCase {

    /**
     * The default list shows these rows and the guarded list hides them. GUARD_SET, below, follows
     * the opposite rule.
     */
    private static final int[] WIFI_SET = {R.id.ddl_device_rl, R.id.ms4_device_rl, R.id.wifi30_device_rl, R.id.cm2_device_rl,
            R.id.usb_device_rl, R.id.ms5_device_rl, R.id.w05a_device_rl, R.id.w06a_device_rl, R.id.w07a_device_rl};
    private static final int[] GUARD_SET = {R.id.f1_device_rl, R.id.b3_device_rl, R.id.bk_public_device_rl};

    /**
     * setup() carries the activity through create, start and resume, so its views and click
     * listeners exist before a test reads or clicks them.
     */
    private Activity openList() {
        return Robolectric.buildActivity(AddDeviceListActivity.class).setup().get();
    }

    /**
     * The message is the row's resource entry name, so a failure names the row, such as
     * w06a_device_rl, instead of only the two numbers.
     */
    private static void assertRows(Activity list, int[] rows, int visibility) {
        for (int row : rows) {
            assertEquals(list.getResources().getResourceEntryName(row), visibility, visibility(list, row));
        }
    }

    @Test
    public void listShowsTheProductSetAndBackClosesIt() {
        Activity list = openList();

        assertEquals("Add device", text(list, R.id.app_topbar_center_text));
        assertRows(list, WIFI_SET, View.VISIBLE);
        assertRows(list, GUARD_SET, View.GONE);
        // ms2 is hidden in both the default and the guarded list, while ms5b shows only in the
        // default check.
        assertRows(list, new int[]{R.id.ms2_device_rl}, View.GONE);
        assertRows(list, new int[]{R.id.ms5b_device_rl}, View.VISIBLE);

        list.findViewById(R.id.app_topbar_left_image).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void guardedListShowsOnlyItsProducts() {
        FunctionSwitch.A_GUARD = true;
        Activity list = openList();

        assertRows(list, GUARD_SET, View.VISIBLE);
        assertRows(list, WIFI_SET, View.GONE);
        assertRows(list, new int[]{R.id.ms2_device_rl}, View.GONE);
    }

    @Test
    public void tappingAModelOpensItsBindingScreen() {
        Activity list = openList();
        list.findViewById(R.id.w06a_device_rl).performClick();

        // A click does not open anything under Robolectric: the shadow records the started intent,
        // and the test builds the next screen from it by hand.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddDeviceBindingNowActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the lower-case row key "w06a", while the binding screen shows "W06"
        // and the W06 icon for it.
        assertEquals("w06a", next.getStringExtra("DEVICE_MODEL_TAG"));
        Activity binding = Robolectric.buildActivity(AddDeviceBindingNowActivity.class, next).setup().get();
        assertEquals(R.drawable.ic_w06, image(binding, R.id.device_teeth_icon));
        assertEquals("W06", text(binding, R.id.device_model_tv));
        assertEquals("Connect now", text(binding, R.id.add_device_now_btn));
    }

    @Test
    public void usbRowAsksForTheCameraFirstThenOpensTheBindingScreen() {
        Activity list = openList();
        list.findViewById(R.id.usb_device_rl).performClick();

        // Without the camera permission, the first click starts only the system permission request
        // and not the binding screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(list).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, the same row opens the binding screen, with the tag
        // "TYPE-C/Micro USB".
        list.findViewById(R.id.usb_device_rl).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("TYPE-C/Micro USB", next.getStringExtra("DEVICE_MODEL_TAG"));
        Activity binding = Robolectric.buildActivity(AddDeviceBindingNowActivity.class, next).setup().get();
        assertEquals(R.drawable.ic_usb_icon, image(binding, R.id.device_teeth_icon));
    }

    @Test
    public void bindDeviceEndClosesTheListAndTheBindingScreen() {
        Activity list = openList();
        // The binding screen is built straight from an intent holding a model tag, so both screens
        // are alive when the broadcast is sent.
        Activity binding = Robolectric.buildActivity(AddDeviceBindingNowActivity.class,
                new Intent().putExtra("DEVICE_MODEL_TAG", "ms4")).setup().get();
        assertFalse(binding.isFinishing());

        app.sendBroadcast(new Intent("BIND_DEVICE_END"));
        // The broadcast is queued on the main looper, so idle() must run before either screen has
        // received it and started finishing.
        idle();

        assertTrue(list.isFinishing());
        assertTrue(binding.isFinishing());
    }
}
