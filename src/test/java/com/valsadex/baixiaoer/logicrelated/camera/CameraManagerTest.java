/*
 * Checks how CameraManager chooses between its Wi-Fi and USB cameras: which one counts as online,
 * and whose firmware info getDeviceFirmInfo2Type returns.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.valsadex.baixiaoer.AppTestCase;

import org.junit.Test;

import java.util.Collections;

public class CameraManagerTest extends AppTestCase {

    @Test
    public void startsBothCamerasAndAnswersForTheOneOnline() {
        CameraManager manager = cameras();
        assertFalse(manager.getDeviceOnlineStatus());
        assertNull(manager.getDeviceFirmInfo2Type(true));

        // A detach broadcast with nothing plugged in yields only the USB camera's event, online 31
        // with type 4.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        idle();
        assertEquals(Collections.singletonList("online 31 4"), events("online"));

        postWifiInfo(1, "ms4", "");
        // Status 2 brings the Wi-Fi camera online; the model posted as ms4 comes back upper-cased.
        manager.getLexinCamera().setStatus(0, 2);
        assertTrue(manager.getDeviceOnlineStatus());
        assertEquals("MS4", manager.getDeviceFirmInfo2Type(true).getProduct());
        postWifiInfo(1, "cm2", "");
        // After a second post, false still gives the earlier MS4 while true gives the new CM2.
        assertEquals("MS4", manager.getDeviceFirmInfo2Type(false).getProduct());
        assertEquals("CM2", manager.getDeviceFirmInfo2Type(true).getProduct());

        // With the Wi-Fi camera at status 4 and a permitted USB device plugged in, the answers
        // come from the USB camera.
        manager.getLexinCamera().setStatus(0, 4);
        plugUsb(1, true);
        assertTrue(manager.getUsbOtgCamera().isHasOtgDevice(app));
        assertTrue(manager.getDeviceOnlineStatus());
        assertEquals("TYPE-C/Micro USB", manager.getDeviceFirmInfo2Type(true).getProduct());
    }
}
