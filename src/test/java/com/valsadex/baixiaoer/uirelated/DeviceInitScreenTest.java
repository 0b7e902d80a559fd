/*
 * Tests the device-init screen, which is reached through the binding screen's Connect now.
 * initScreen builds that path for a model tag and checks that the click targets
 * AddDeviceBindingIntroduceActivity. Tests then change one input at a time and read the
 * ConnectView widgets to tell the connecting screen from the failure screen. The inputs are the
 * default locale, the Lexin camera's posted info and status, the joined network through joinWifi,
 * and the main looper clock. The default locale is process-wide, so it is saved when the test
 * object is made and restored after every test.
 */
package com.valsadex.baixiaoer.uirelated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valsadex.baixiaoer.AppTestCase;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.lexin.LexinCamera;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingIntroduceActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingNowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceSettingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ConnectView;
import com.valsadex.wkl.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

/**
 * The device-init screen (ConnectView in its host activity), opened from the binding screen.
 */
public class DeviceInitScreenTest extends AppTestCase {

    /**
     * This is captured when JUnit creates the test instance, before the test body runs, so it
     * holds the locale from before any change.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private Activity openInit(String model) {
        return initScreen(model).get();
    }

    /** The binding screen for model, then its "Connect now". */
    private ActivityController<AddDeviceBindingIntroduceActivity> initScreen(String model) {
        Activity binding = Robolectric.buildActivity(AddDeviceBindingNowActivity.class,
                new Intent().putExtra("DEVICE_MODEL_TAG", model)).setup().get();
        binding.findViewById(R.id.add_device_now_btn).performClick();
        Intent next = shadowOf(binding).getNextStartedActivity();
        assertEquals(AddDeviceBindingIntroduceActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddDeviceBindingIntroduceActivity.class, next).setup();
    }

    /**
     * The failure screen: the Wi-Fi panel is hidden, the init button is shown, and tip1 asks the
     * user to initialise the device again.
     */
    private static void assertFailureScreen(Activity init) {
        assertEquals(View.GONE, visibility(init, R.id.device_wifi_setting_rl));
        assertEquals(View.VISIBLE, visibility(init, R.id.device_init_btn));
        assertEquals(init.getString(R.string.Device_Initing_Please), text(init, R.id.device_init_tip1));
    }

    /**
     * The connecting screen: the init area is shown, the button and the SSID hint are hidden, and
     * tip1 reads "initialising".
     */
    private static void assertConnectingScreen(Activity init) {
        assertEquals(View.VISIBLE, visibility(init, R.id.device_init_rl));
        assertEquals(View.GONE, visibility(init, R.id.device_init_btn));
        assertEquals(View.GONE, visibility(init, R.id.device_init_tip3));
        assertEquals(init.getString(R.string.Device_Initing), text(init, R.id.device_init_tip1));
    }

    private static ConnectView connectView(Activity init) {
        // ConnectView must be the first child of the content frame; if the host lays itself out
        // another way, the cast fails.
        return (ConnectView) ((ViewGroup) init.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The Wi-Fi camera reports itself online with this model and network. */
    private static void wifiCameraOnline(String model, String ssid) {
        LexinCamera camera = CameraManager.getInstance().getLexinCamera();
        // The camera info is posted before the status is set, so that the status change finds this
        // model and network in place.
        postWifiInfo(1, model, ssid);
        camera.setStatus(0, 2);
    }

    @Test
    public void connectNowOpensTheInitScreenForTheSameModel() {
        Activity init = openInit("ms2");

        assertEquals("MS2", text(init, R.id.app_topbar_center_text));
        // Each known model shows its expected camera SSID, with XXXX standing in the text for the
        // varying suffix.
        assertEquals("wifi-camera_MS2_XXXX", text(init, R.id.device_init_tip3));
        assertEquals(init.getString(R.string.Device_Init_WiFi_Tip) + "wifi-camera_MS2_XXXX" + init.getString(R.string.Device_Init_WiFi_Tip2),
                text(init, R.id.device_wifi_setting_tip));
        assertEquals(R.drawable.ic_wifi_connect_ms2_en, image(init, R.id.device_wifi_setting_iv));
        assertEquals(View.GONE, visibility(init, R.id.device_wifi_setting_rl));
    }

    @Test
    public void chineseGetsTheChineseWifiImage() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // In simplified Chinese, w07a uses the w05a connect image instead of a model-specific
        // English one.
        assertEquals(R.drawable.ic_wifi_connect_w05a, image(openInit("w07a"), R.id.device_wifi_setting_iv));
    }

    @Test
    public void initScreenButtons() {
        Activity init = openInit("cm2");

        // The init button swaps the init area for the Wi-Fi panel and hides the top-bar settings
        // icon.
        init.findViewById(R.id.device_init_btn).performClick();
        assertEquals(View.VISIBLE, visibility(init, R.id.device_wifi_setting_rl));
        assertEquals(View.GONE, visibility(init, R.id.device_init_rl));
        assertEquals(View.GONE, visibility(init, R.id.app_topbar_right_image));

        init.findViewById(R.id.device_wifi_setting_btn).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(init).getNextStartedActivity().getAction());

        // performClick still fires the listener on a view that is GONE, so settings can be opened
        // here.
        init.findViewById(R.id.app_topbar_right_image).performClick();
        Intent settingsIntent = shadowOf(init).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, settingsIntent).setup().get();
        assertEquals("Device settings", text(settings, R.id.app_topbar_center_text));
        settings.findViewById(R.id.app_topbar_left_image).performClick();
        assertTrue(settings.isFinishing());

        init.findViewById(R.id.app_topbar_left_image).performClick();
        assertTrue(init.isFinishing());
    }

    @Test
    public void unknownModelKeepsItsTitleAndGetsThePlaceholderSsid() {
        Activity init = openInit("zz");

        // An unknown tag leaves the title empty and falls back to the W01A SSID pattern.
        assertEquals("", text(init, R.id.app_topbar_center_text));
        assertEquals("Cam-W01A-XXX", text(init, R.id.device_init_tip3));
    }

    @Test
    public void usbModelGetsUsbInstructionsAndNoSsidOnFailure() throws Exception {
        Activity init = openInit("TYPE-C/Micro USB");
        assertEquals(init.getString(R.string.Device_Init_USB_Title), text(init, R.id.device_wifi_setting_title));
        assertEquals(init.getString(R.string.Device_Init_USB_Tip), text(init, R.id.device_wifi_setting_tip));

        // An empty IP on a home network fails the connection, and for USB the failure screen shows
        // the USB title with no SSID hint.
        joinWifi("home", "");
        assertEquals(View.GONE, visibility(init, R.id.device_init_tip3));
        assertEquals(init.getString(R.string.Device_Init_USB_Title), text(init, R.id.device_init_tip1));
        assertEquals(R.drawable.ic_device_init_error_bg_usb, image(init, R.id.device_init_bg));
    }

    @Test
    public void theChosenModelOnlineStaysConnectingAndItsNetworkShowsConnectingOffline() throws Exception {
        // Trace for ms4: with the camera online on Cam-MS4-0001, the screen stays connecting.
        // After a status change, joining "home" gives failure. Rejoining the camera's network
        // returns to connecting with the ms4 background.
        Activity init = openInit("ms4");
        wifiCameraOnline("ms4", "Cam-MS4-0001");
        joinWifi("Cam-MS4-0001", "127.0.0.5");
        assertConnectingScreen(init);

        CameraManager.getInstance().getLexinCamera().setStatus(0, 4);
        joinWifi("home", "127.0.0.6");
        assertFailureScreen(init);
        joinWifi("Cam-MS4-0001", "127.0.0.7");
        assertConnectingScreen(init);
        assertEquals(R.drawable.ic_device_init_bg_ms4, image(init, R.id.device_init_bg));
    }

    @Test
    public void wifiChangeElsewhereShowsTheFailureScreenUnlessTheWifiPanelShows() throws Exception {
        Activity init = openInit("ms4");
        init.findViewById(R.id.device_init_btn).performClick();

        // While the Wi-Fi panel is visible, a network change leaves the panel in place instead of
        // showing failure.
        joinWifi("home", "127.0.0.5");
        assertEquals(View.VISIBLE, visibility(init, R.id.device_wifi_setting_rl));

        // The panel is hidden by hand so that the next network change takes the failure path.
        init.findViewById(R.id.device_wifi_setting_rl).setVisibility(View.GONE);
        joinWifi("office", "127.0.0.6");
        assertFailureScreen(init);
        assertEquals(R.drawable.ic_device_init_error_bg_ms4, image(init, R.id.device_init_bg));
        assertEquals(View.VISIBLE, visibility(init, R.id.device_init_tip3));
    }

    @Test
    public void unreadableSsidShowsTheFailureScreen() throws Exception {
        Activity init = openInit("b3");
        // A null SSID counts as a failure, even with an IP present.
        joinWifi(null, "127.0.0.5");
        assertFailureScreen(init);
        assertEquals(R.drawable.ic_device_init_error_b3_ms5, image(init, R.id.device_init_bg));
    }

    @Test
    public void onlineDeviceOfAnotherModelShowsTheFailureScreen() throws Exception {
        Activity init = openInit("ms4");
        // A camera reporting w01a while the screen waits for ms4 does not count as success,
        // whatever network is joined.
        wifiCameraOnline("w01a", "");

        joinWifi("Cam-W01A-0001", "127.0.0.5");

        assertFailureScreen(init);
    }

    @Test
    public void checkTimeoutRunsTheModelCheckAfterFiveSeconds() {
        Activity init = openInit("ms4");
        ConnectView view = connectView(init);
        wifiCameraOnline("cm2", "");

        view.checkTimeout();
        // The check is due at 5000 ms: at 4900 ms tip1 still reads "initialising", and another 200
        // ms (5100 in all) shows the failure screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(init.getString(R.string.Device_Initing), text(init, R.id.device_init_tip1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFailureScreen(init);

        // After the timeout, refreshing the SSID puts the chosen model name "MS4" in tip3.
        view.refreshCurrentSsid();
        assertEquals("MS4", text(init, R.id.device_init_tip3));
    }

    @Test
    public void aClosedInitScreenNoLongerFollowsTheNetworkOrItsTimeout() throws Exception {
        ActivityController<AddDeviceBindingIntroduceActivity> screen = initScreen("ms4");
        Activity init = screen.get();
        connectView(init).checkTimeout();
        wifiCameraOnline("cm2", "");
        // The screen is destroyed before both the network change and the pending five-second
        // check.
        screen.pause().stop().destroy();

        joinWifi("home", "127.0.0.5");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds is past the timeout, yet tip1 still reads "initialising", so neither the
        // network listener nor the delayed check ran.
        assertEquals(init.getString(R.string.Device_Initing), text(init, R.id.device_init_tip1));
    }

    @Test
    public void emptyIpShowsTheFailureScreenUnlessTheWifiPanelShows() throws Exception {
        Activity init = openInit("w01a");
        init.findViewById(R.id.device_init_btn).performClick();

        joinWifi("home", "");
        assertEquals(View.VISIBLE, visibility(init, R.id.device_wifi_setting_rl));

        init.findViewById(R.id.device_wifi_setting_rl).setVisibility(View.GONE);
        joinWifi("home", "");
        assertFailureScreen(init);
        // The failure screen keeps the model's title.
        assertEquals("W01A", text(init, R.id.app_topbar_center_text));
    }
}
