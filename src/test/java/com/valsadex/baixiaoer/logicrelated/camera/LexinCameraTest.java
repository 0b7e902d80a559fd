/*
 * Each test gets the Wi-Fi camera from cameras(), so every listener is recording, then plays the
 * device by posting to the SDK's EventBus tags and calling setStatus. Status 2 is what most tests
 * set before frames count. Outcomes are read from the event lines, the last bitmap, saved files
 * and the scanned list.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaActionSound;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.valsadex.baixiaoer.AppTestCase;
import com.valsadex.baixiaoer.logicrelated.camera.lexin.LexinCamera;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The Wi-Fi camera, reached through CameraManager, with the device played by the SDK's EventBus
 * posts and status calls.
 */
public class LexinCameraTest extends AppTestCase {

    private LexinCamera camera;

    @Before
    public void startCamera() {
        // Fetched through cameras so every listener is registered before the test drives the
        // device.
        camera = cameras().getLexinCamera();
    }

    private static void post(Object event, String tag) {
        EventBus.getDefault().post(event, tag);
    }

    /**
     * Only the width is set; the tests expect the height to follow the aspect of the last frame.
     */
    private static void setWidth(LexinCamera camera, int width) {
        AOADeviceCameraConfig config = new AOADeviceCameraConfig();
        config.SetWidth(width);
        camera.resolutionSet(config);
    }

    private String firmware() {
        // Clears all recorded events first, so checks after a call to firmware see only later
        // events.
        events.clear();
        camera.acceptFwInfo();
        return events("fw").get(0);
    }

    @Test
    public void statusesMapToOnlineCodesAndGoingOfflineForgetsTheDevice() {
        postWifiInfo(1, "ms4", "Cam-MS4-1");
        // Five statuses yield four online events, in this order.
        for (int status = 1; status <= 5; status++) {
            camera.setStatus(0, status);
        }
        assertEquals(Arrays.asList("online 32 2", "online 33 2", "online 3 2", "online 31 2"), events("online"));
        // model, SSID and serial cleared
        assertEquals("fw true 1    2", firmware());
    }

    @Test
    public void connectDisconnectAndRelease() {
        camera.resetConnect2DevChange();
        // Key 1 maps to code 20 while the subscription is alive.
        post(1, "OnGetGP_Status");
        assertEquals(Collections.singletonList("key 20 2"), events("key"));

        camera.disconnectDev();
        camera.release();
        // After disconnectDev and release the same post reaches no key listener, so the count
        // stays one.
        post(1, "OnGetGP_Status");
        assertEquals(1, events("key").size());
    }

    @Test
    public void goingOfflineStopsTheRecording() throws Exception {
        camera.startVideoRecoder();
        camera.setStatus(0, 4);
        // Going offline ends the recording as a failure with an empty path, hence the two spaces.
        assertEquals("file false  2", awaitEvent("file"));
    }

    @Test
    public void framesReachBitmapListenersOnlineCroppedMaskedAndMirrored() {
        Bitmap frame = frame(8, 4, Color.BLUE);
        // A red pixel at (1,0) on blue marks where the left edge ends up after each transform.
        frame.setPixel(1, 0, Color.RED);
        post(frame, "ReviceBMP");
        // A frame while offline moves the online code to 32 but reaches no bitmap listener,
        // neither this frame nor the next.
        assertEquals(32, camera.ismIsOnline());
        post(frame, "ReviceBMP");
        assertTrue(events("bitmap").isEmpty());

        camera.setStatus(0, 2);
        post(frame, "ReviceBMP");
        // Online, the 8x4 frame arrives as 5x4 and the red pixel moves from x 1 to 0, so one
        // column is cut from the left and two from the right.
        assertEquals("bitmap 5x4 2", events("bitmap").get(0));
        assertEquals(Color.RED, lastBitmap.getPixel(0, 0));

        camera.mirrorSwitch(true);
        post(frame, "ReviceBMP");
        // Left-right mirror: x 0 becomes 5 - 1 - 0 = 4; the top-bottom mirror then also moves y 0
        // to 3.
        assertEquals(Color.RED, lastBitmap.getPixel(4, 0));
        camera.setTopBottomMirror(true);
        post(frame, "ReviceBMP");
        assertEquals(Color.RED, lastBitmap.getPixel(4, 3));

        camera.setGyroscopeSwitch(true);
        post(frame, "ReviceBMP");
        // With the gyroscope switch on, the corner pixel is transparent while the centre stays
        // blue.
        assertEquals(Color.TRANSPARENT, lastBitmap.getPixel(4, 3));
        assertEquals(Color.BLUE, lastBitmap.getPixel(2, 2));
    }

    @Test
    public void deviceKeysGiveKeyCodes() {
        // Eight status posts give seven key codes; a repeated 2 gives 21 then 22, 5 and 37 give
        // the same code, and so do 6 and 38.
        for (int key : new int[]{1, 2, 2, 5, 37, 6, 38, 9}) {
            post(key, "OnGetGP_Status");
        }
        // The byte form carries the key in its second byte and maps 1 and a repeated 2 as the
        // status posts do.
        post(new byte[]{0, 1, 0, 0}, "GP4225_GetKey");
        post(new byte[]{0, 2, 0, 0}, "GP4225_GetKey");
        post(new byte[]{0, 2, 0, 0}, "GP4225_GetKey");

        assertEquals(Arrays.asList("key 20 2", "key 21 2", "key 22 2", "key 23 2", "key 23 2", "key 24 2", "key 24 2",
                "key 20 2", "key 21 2", "key 22 2"), events("key"));
    }

    @Test
    public void wifiInfoGivesVersionModelAndSsid() {
        // NUL bytes end the model and the SSID, so junk and tail are dropped; 0x1A shows as
        // version 26 and the model is upper-cased.
        postWifiInfo(0x1A, "ms5b\0junk", "Cam-MS5B-7\0tail");

        assertEquals("fw true 26 MS5B Cam-MS5B-7  2", firmware());
        assertEquals("Cam-MS5B-7", camera.getCurrentDeviceSsid());
    }

    @Test
    public void licenceDataGivesTheSerialAndTheRefusedLicence() {
        postWifiInfo(1, "ms4", "s");
        camera.licenseCheck();
        // 97 bytes: a leading v, x filler, and the serial in the eight bytes from 89.
        byte[] withV = new byte[97];
        Arrays.fill(withV, (byte) 'x');
        withV[0] = 'v';
        System.arraycopy("SN123456".getBytes(), 0, withV, 89, 8);
        post(withV, "ReadDataFromFlash");

        // The x filler fails the licence check, and the failure is set both on the camera and in
        // FunctionSwitch.isCheckError.
        assertEquals(Collections.singletonList("licence false 2"), events("licence"));
        assertTrue(camera.isLic_Check_Error());
        assertTrue(FunctionSwitch.isCheckError);
        assertEquals("fw true 1 MS4 s SN123456 2", firmware());
    }

    @Test
    public void licenceDataWithoutItsLeadingVIsShiftedAndShortDataPadded() {
        // Without the leading v the same layout is one byte shorter, with the serial from 88.
        byte[] withoutV = new byte[96];
        System.arraycopy("AB345678".getBytes(), 0, withoutV, 88, 8);
        post(withoutV, "ReadDataFromFlash");
        assertTrue(firmware().endsWith(" AB345678 2"));

        // Data too short to reach the serial gives eight NUL characters instead.
        post("v12".getBytes(), "ReadDataFromFlash");
        assertTrue(firmware().endsWith(" \0\0\0\0\0\0\0\0 2"));
    }

    @Test
    public void missingLicenceDataFailsTheCheck() {
        // A null post still fails the check but, unlike refused data, leaves
        // FunctionSwitch.isCheckError false.
        post(null, "ReadDataFromFlash");

        assertEquals(Collections.singletonList("licence false 2"), events("licence"));
        assertTrue(camera.isLic_Check_Error());
        assertFalse(FunctionSwitch.isCheckError);
    }

    @Test
    public void resolutionsFollowTheFrameAspect() {
        camera.setStatus(0, 2);
        // A 1920x1080 frame sets the aspect; every listed height is width * 1080 / 1920, e.g. 1280
        // gives 720.
        post(frame(1920, 1080, Color.BLACK), "ReviceBMP");
        camera.acceptResolutionList();
        setWidth(camera, 1920);
        camera.acceptCurrentResolution();
        // A width that is not offered still reports success and leaves the current size at
        // 1920x1080.
        setWidth(camera, 1000);
        camera.acceptCurrentResolution();

        assertEquals("resolutions 640x360,1280x720,1920x1080 2", events("resolutions").get(0));
        assertEquals(Arrays.asList("set true", "set true"), events("set"));
        assertEquals(Arrays.asList("current 1920x1080 2", "current 1920x1080 2"), events("current"));
    }

    @Test
    public void fourByThreeFramesGiveTheFourByThreeSizes() {
        camera.setStatus(0, 2);
        // A 640x480 frame gives 4:3 sizes: width 1280 becomes 1280 * 480 / 640 = 960.
        post(frame(640, 480, Color.BLACK), "ReviceBMP");
        camera.acceptResolutionList();
        setWidth(camera, 1280);
        camera.acceptCurrentResolution();

        assertEquals("resolutions 640x480,1280x960,1920x1440 2", events("resolutions").get(0));
        assertEquals("current 1280x960 2", events("current").get(0));
    }

    @Test
    public void takePhotoSavesTheShownFrameWholeAtTheChosenResolution() throws Exception {
        camera.setStatus(0, 2);
        Bitmap frame = frame(192, 108, Color.GREEN);
        // A red band over the left columns of a green frame; the saved image must be red at x 100
        // and green at its centre, so the left edge is kept and scaled, not cut away.
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 108; y++) {
                frame.setPixel(x, y, Color.RED);
            }
        }
        post(frame, "ReviceBMP");
        setWidth(camera, 1280);
        // takePhoto gets the frame the bitmap listener last received.
        camera.takePhoto(lastBitmap);

        String[] result = awaitEvent("file").split(" ", 3);
        assertEquals("true", result[1]);
        // The event reads file, ok, path, kind; split with limit 3 keeps any spaces in the path,
        // and dropping the trailing space and kind 1 leaves the path.
        String path = result[2].substring(0, result[2].length() - 2);
        assertTrue(result[2].endsWith(" 1"));
        assertEquals("1280x720", imageSize(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertTrue(Color.red(saved.getPixel(100, 360)) > 200 && Color.green(saved.getPixel(100, 360)) < 80);
        assertTrue(Color.green(saved.getPixel(640, 360)) > 200);
        // The shutter sound plays once, and the test then waits for the media scan request for the
        // saved path.
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        await(() -> scanned.contains(path));
    }

    @Test
    public void takePhotoWithoutAFrameFails() throws Exception {
        // With no frame the photo fails off the test thread, so the test waits for the file event.
        camera.takePhoto(null);
        assertTrue(awaitEvent("file").startsWith("file false"));
    }

    @Test
    public void recordingMakesAVideoOfTheShownFrames() throws Exception {
        camera.setStatus(0, 2);
        camera.startVideoRecoder();
        for (int i = 0; i < 3; i++) {
            // Three distinct frames while recording give a video with three frames.
            post(frame(640, 480, Color.rgb(80 * i, 40, 200)), "ReviceBMP");
        }
        camera.stopVideoRecoder();

        String result = awaitEvent("file");
        assertTrue(result, result.startsWith("file true ") && result.endsWith(".mp4 2"));
        // Strips the ten characters of "file true " and the trailing " 2" to get the path.
        String path = result.substring(10, result.length() - 2);
        await(() -> scanned.contains(path));
        assertEquals(3, videoFrames(path));
    }

    @Test
    public void aRecordingWithoutFramesIsDeleted() throws Exception {
        camera.startVideoRecoder();
        camera.stopVideoRecoder();

        assertEquals("file false  2", awaitEvent("file"));
        File folder = app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // No video file is left behind in the pictures folder.
        assertEquals(0, folder.listFiles().length);
    }
}
