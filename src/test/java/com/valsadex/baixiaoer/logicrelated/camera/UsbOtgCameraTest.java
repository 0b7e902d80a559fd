/*
 * Tests the USB camera through CameraManager: a device is plugged into the shadow UsbManager,
 * opened against a started AddDeviceListActivity, and fed NV21 preview frames by calling
 * onPreviewResult directly. Checks read the event lines, the helper's open state and preview size,
 * and the saved files. Vendor 1507 gets extra sizes and its own resolution rules; vendor 1 plays
 * every other maker.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.valsadex.baixiaoer.AppTestCase;
import com.valsadex.baixiaoer.logicrelated.camera.otg.UsbOtgCamera;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The USB camera, reached through CameraManager, with the device played by UsbManager, the USB
 * broadcasts and onPreviewResult frames.
 */
public class UsbOtgCameraTest extends AppTestCase {

    private UsbOtgCamera camera;
    /**
     * One-slot holder for the surface callback the camera hands over, since a lambda cannot assign
     * a local; opened counts the handovers.
     */
    private final CameraViewInterface.Callback[] surface = new CameraViewInterface.Callback[1];
    private int opened;
    private Activity screen;

    @Before
    public void startCamera() {
        camera = cameras().getUsbOtgCamera();
        // A started activity to open the preview against.
        screen = Robolectric.buildActivity(AddDeviceListActivity.class).setup().get();
    }

    private UVCCameraHelper open(int vendorId) {
        // Plugged with permission, so startOpenOtg can open the device without asking.
        plugUsb(vendorId, true);
        camera.startOpenOtg(screen, callback -> {
            surface[0] = callback;
            opened++;
        });
        return camera.getmCameraHelper();
    }

    private static byte[] nv21(int width, int height, int luma) {
        // NV21 layout: width*height luma bytes, then half as many interleaved chroma bytes, so 4x2
        // gives 8 + 4 = 12; chroma 128 is neutral, leaving a grey picture set by luma alone.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) luma);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    private void setSize(int width, int height) {
        AOADeviceCameraConfig config = new AOADeviceCameraConfig();
        config.SetWidth(width);
        config.SetHeight(height);
        camera.resolutionSet(config);
    }

    @Test
    public void detectOpenPreviewAndUnplug() {
        assertFalse(camera.isHasOtgDevice(app));
        assertTrue(events("online").isEmpty());

        UVCCameraHelper helper = open(1507);
        assertTrue(camera.isHasOtgDevice(app));
        // Opening vendor 1507 reports online 33 for type 4.
        assertEquals(Collections.singletonList("online 33 4"), events("online"));
        assertTrue(helper.isCameraOpened());
        // After the surface is destroyed, another open hands over a new callback; once it is
        // created again, a further open does not.
        surface[0].onSurfaceDestroy(null, null);
        open(1507);
        assertEquals(2, opened);
        surface[0].onSurfaceCreated(null, null);
        open(1507);
        assertEquals(2, opened);

        // With the receiver registered, attaching then detaching the same device closes the
        // camera, sets UVCCamera.mIsReset and adds two offline events.
        camera.registerUSB();
        UsbDevice device = helper.getUsbDeviceList().get(0);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        idle();

        assertFalse(helper.isCameraOpened());
        assertTrue(UVCCamera.mIsReset);
        assertEquals(Arrays.asList("online 33 4", "online 31 4", "online 31 4"), events("online"));
    }

    @Test
    public void unplugBroadcastReportsOfflineWithoutAPreview() {
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        idle();
        // With nothing plugged in, a detach broadcast still reports offline, once.
        assertEquals(Collections.singletonList("online 31 4"), events("online"));
    }

    @Test
    public void aDeviceTheHostThenAllowsOpensAndPreviews() throws Exception {
        // Plugged without permission, so startOpenOtg cannot open it yet.
        UsbDevice device = plugUsb(1, false);
        camera.startOpenOtg(screen, callback -> opened++);
        assertFalse(camera.getmCameraHelper().isCameraOpened());

        // FLAG_NO_CREATE fetches the permission PendingIntent the camera already registered
        // instead of making one, so this works only after startOpenOtg has asked; sending it with
        // EXTRA_PERMISSION_GRANTED true plays the host's approval.
        PendingIntent.getBroadcast(app, 0, new Intent("com.serenegiant.USB_PERMISSION").setPackage(app.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE).send(app, 0,
                new Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        idle();
        assertTrue(camera.getmCameraHelper().isCameraOpened());
        camera.startOpenOtg(screen, callback -> opened++);
        // Across both startOpenOtg calls the callback is handed over once.
        assertEquals(1, opened);
    }

    @Test
    public void previewFramesBecomeMirroredBitmaps() {
        open(1);
        setSize(4, 2);
        byte[] frame = nv21(4, 2, 235);
        // In video-range luma 235 is white and 16 black, so only the first pixel is dark.
        frame[0] = 16;
        camera.onPreviewResult(frame);
        assertEquals("bitmap 4x2 4", events("bitmap").get(0));
        assertEquals(Color.BLACK, lastBitmap.getPixel(0, 0));
        assertEquals(Color.WHITE, lastBitmap.getPixel(3, 0));

        camera.mirrorSwitch(true);
        camera.onPreviewResult(frame);
        // Mirroring moves the dark pixel from x 0 to x 3.
        assertEquals(Color.WHITE, lastBitmap.getPixel(0, 0));
        assertEquals(Color.BLACK, lastBitmap.getPixel(3, 0));
    }

    @Test
    public void resolutionListAddsTheVendorSizeAndDropsRepeatsAndTinySizes() {
        // Input: 640x480, two tiny sizes, their rotated twins, 1280x720, a null and 160x120;
        // vendor 1507's list starts with an added 1920x1440 and keeps only 640x480 and 1280x720.
        open(1507).getSupportedPreviewSizes().addAll(Arrays.asList(new Size(640, 480), new Size(176, 144),
                new Size(480, 640), new Size(144, 176), new Size(1280, 720), null, new Size(160, 120)));
        camera.acceptResolutionList();
        assertEquals("resolutions 1920x1440,640x480,1280x720 4", events("resolutions").get(0));
    }

    @Test
    public void otherVendorsGetOnlyTheReportedSizes() {
        // Vendor 1 gets no added size.
        open(1).getSupportedPreviewSizes().add(new Size(640, 480));
        camera.acceptResolutionList();
        assertEquals("resolutions 640x480 4", events("resolutions").get(0));
    }

    @Test
    public void currentAndSetResolution() {
        UVCCameraHelper helper = open(1507);
        setSize(1280, 720);
        // For vendor 1507 a 1280x720 request reports 640x480, and 1920x1440 is reported as current
        // while the helper's preview stays 640x480.
        camera.acceptCurrentResolution();
        setSize(1920, 1440);
        camera.acceptCurrentResolution();
        assertEquals(640, helper.getPreviewWidth());
        assertEquals(480, helper.getPreviewHeight());

        assertEquals(Arrays.asList("set true", "set true"), events("set"));
        assertEquals(Arrays.asList("current 640x480 4", "current 1920x1440 4"), events("current"));
    }

    @Test
    public void otherVendorsHaveNo1080Mode() {
        // Vendor 1 runs the preview at the requested 1920 width.
        UVCCameraHelper helper = open(1);
        setSize(1920, 1440);
        camera.acceptCurrentResolution();
        assertEquals(1920, helper.getPreviewWidth());
        assertEquals("current 1920x1440 4", events("current").get(0));
    }

    @Test
    public void photoIn1080ModeIsSavedAt1920x1440() throws Exception {
        open(1507);
        setSize(1920, 1440);
        // A 640x480 frame is saved at the reported 1920x1440; the file event carries an empty
        // path, so the file is found by listing the pictures folder.
        camera.takePhoto(frame(640, 480, Color.RED));

        assertEquals("file true  1", awaitEvent("file"));
        File[] saved = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals("1920x1440", imageSize(saved[0].getPath()));
        await(() -> scanned.contains(saved[0].getPath()));
    }

    @Test
    public void videoRecordsThePreviewFrames() throws Exception {
        open(1);
        setSize(32, 16);
        // This frame arrives before recording starts and is left out of the video, which ends with
        // two frames.
        camera.onPreviewResult(nv21(32, 16, 100));
        camera.startVideoRecoder();
        camera.onPreviewResult(nv21(32, 16, 120));
        camera.onPreviewResult(nv21(32, 16, 140));
        camera.stopVideoRecoder();

        String result = awaitEvent("file");
        // USB videos also end their file event with kind 2.
        assertTrue(result, result.startsWith("file true ") && result.endsWith(".mp4 2"));
        assertEquals(2, videoFrames(result.substring(10, result.length() - 2)));
    }

    @Test
    public void aRecordingBeforeAnyFrameFailsAtItsStartAndFramesGoOn() {
        open(1);
        setSize(4, 2);
        // Recording started before any frame fails at once: no file event and no file, yet the
        // later frame still reaches the bitmap listener.
        camera.startVideoRecoder();
        camera.onPreviewResult(nv21(4, 2, 100));
        camera.stopVideoRecoder();

        assertEquals("bitmap 4x2 4", events("bitmap").get(0));
        assertTrue(events("file").isEmpty());
        assertEquals(0, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
    }

    @Test
    public void firmwareLicenceAndDeviceButtons() {
        camera.acceptFwInfo();
        camera.licenseCheck();
        // The handler's static licence listener plays the device's photo and zoom buttons, giving
        // key codes 20 and 23.
        AbstractUVCCameraHandler.licenseDelegateListener.deviceTakePhotoClick();
        AbstractUVCCameraHandler.licenseDelegateListener.deviceZoomClick();

        // USB firmware info has fixed fields: version 00, product and SSID both the TYPE-C/Micro
        // USB label, and a null serial; its licence check passes.
        assertEquals("fw true 00 TYPE-C/Micro USB TYPE-C/Micro USB null 4", events("fw").get(0));
        assertEquals("licence true 4", events("licence").get(0));
        assertEquals(Arrays.asList("key 20 4", "key 23 4"), events("key"));
    }
}
