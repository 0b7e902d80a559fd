/*
 * Base for the app's Robolectric tests. Subclasses call cameras() once to get the shared
 * CameraManager with recording listeners, drive the device through joinWifi, plugUsb, postWifiInfo
 * and EventBus posts, and check the text lines in events with events or awaitEvent. Work queued on
 * the main looper runs only when idle is called, which await does on every poll. Media scan
 * requests reach the static scanned list through MediaStoreProvider, registered under the media
 * store authority before each test.
 */
package com.valsadex.baixiaoer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Gives each test a freshly started process (the app's singletons cleared), plays the host's
 * Wi-Fi and USB, and records every camera event as a line of text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The paths the host's media store was asked to scan. */
    protected static final List<String> scanned = new CopyOnWriteArrayList<>();
    /**
     * Each event as text: its name, its fields, then the camera type last, e.g. "online 33 4". A
     * copy-on-write list because listeners may add from another thread while the test reads it.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Set by the bitmap listener, possibly on another thread, so volatile makes the newest frame
     * visible to the test thread.
     */
    protected volatile Bitmap lastBitmap;
    protected Context app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The list is static and shared by all tests, so it is emptied before each one.
        scanned.clear();
        // Registers MediaStoreProvider under the media store authority so scan requests reach its
        // call method and land in scanned.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Nulling the singleton fields makes the next getInstance build new objects, so no camera
        // or network state carries over from an earlier test.
        setStatic(CameraManager.class, "instance", null);
        setStatic(IpChangManager.class, "instance", null);
        setStatic(UVCCameraHelper.class, "sInstance", null);
        // EventBus.getDefault is process-wide; clearing its subscriber list drops subscribers left
        // by earlier tests so a post reaches only the ones the current test creates.
        Field subscribers = EventBus.class.getDeclaredField("mSubscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        // Static switches the app code reads and writes go back to known starting values; the
        // licence tests check isCheckError against this false.
        FunctionSwitch.A_GUARD = false;
        FunctionSwitch.mCurrentDeviceModel = "";
        FunctionSwitch.mCurrentDeviceSsid = "";
        FunctionSwitch.isCheckError = false;
        FunctionSwitch.selectDeviceInfoBean.setmDeviceModelAlias(null);
        // Zeroed bitmap dimensions likewise start each test with no frame size recorded.
        Constant.BITMAP_WIDTH = 0;
        Constant.BITMAP_HEIGHT = 0;
    }

    /**
     * Sets a static field by name whatever its access; a missing field throws NoSuchFieldException
     * and fails the setup.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The program's cameras, with every event they send recorded. */
    protected CameraManager cameras() {
        CameraManager manager = CameraManager.getInstance();
        CameraEventObserver observer = manager.getCameraEventObserver();
        // Each call adds another set of listeners to the same observer, so tests call it once,
        // before driving the camera.
        observer.addOnOnlineStatusListener((status, type) -> events.add("online " + status + " " + type));
        observer.addOnLicenseCheckListener((pass, type) -> events.add("licence " + pass + " " + type));
        observer.addOnAcceptBitmapListener((bitmap, type) -> {
            lastBitmap = bitmap;
            events.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + type);
        });
        observer.addOnResolutionListListener((list, type) -> {
            List<String> sizes = new ArrayList<>();
            // Each offered size becomes WxH, joined with commas, e.g. "resolutions
            // 640x360,1280x720,1920x1080 2".
            list.forEach(size -> sizes.add(size.wWidth + "x" + size.wHeight));
            events.add("resolutions " + String.join(",", sizes) + " " + type);
        });
        observer.addOnCurrentResolutionListener((config, type) -> events.add("current " + config.wWidth + "x" + config.wHeight + " " + type));
        observer.addOnSetResolutionListener(ok -> events.add("set " + ok));
        observer.addOnKeyPressListener((key, type) -> events.add("key " + key + " " + type));
        // The firmware line has four fields between the ok flag and the type; an empty field
        // leaves two spaces in a row, as in "fw true 1    2".
        observer.addOnFwInfoListener((ok, info, type) -> events.add("fw " + ok + " " + info.getVersion() + " " + info.getProduct()
                + " " + info.getSsid() + " " + info.getSn() + " " + type));
        // File events end with kind rather than the camera type; the tests expect 1 after a photo
        // and 2 after a video.
        observer.addOnTakePhotoRecoderListener((ok, path, kind) -> events.add("file " + ok + " " + path + " " + kind));
        return manager;
    }

    /** The recorded events that start with prefix, in order. */
    protected List<String> events(String prefix) {
        List<String> found = new ArrayList<>();
        // Streams over a snapshot of the copy-on-write list, so events added during the scan show
        // up only on the next call.
        events.stream().filter(event -> event.startsWith(prefix)).forEach(found::add);
        return found;
    }

    /** Waits for an event that starts with prefix, sent from another thread. */
    protected String awaitEvent(String prefix) throws InterruptedException {
        await(() -> !events(prefix).isEmpty());
        // Returns the earliest matching event, not the newest.
        return events(prefix).get(0);
    }

    /** Waits for condition, met on another thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, 50 ms apart, about 15 seconds in all, idling the main looper on
        // each pass so work other threads post there runs.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // One last check after the final poll, so a condition met during it still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper; broadcasts and main-thread posts are not
        // delivered until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Wi-Fi camera's info block, posted as its SDK does: version byte 33, model from 17, SSID from 62. */
    protected static void postWifiInfo(int version, String model, String ssid) {
        // Example: postWifiInfo(1, "ms4", "") builds 62 bytes with m, s, 4 at 17 to 19 and 1 at
        // 33; the model must be at most 16 characters to end before the version byte, and the SSID
        // runs to the end of the array.
        byte[] data = new byte[62 + ssid.length()];
        data[33] = (byte) version;
        System.arraycopy(model.getBytes(), 0, data, 17, model.length());
        System.arraycopy(ssid.getBytes(), 0, data, 62, ssid.length());
        // GetWifiInfoData is the tag whose posts the Wi-Fi camera tests read back as version,
        // model and SSID.
        EventBus.getDefault().post(data, "GetWifiInfoData");
    }

    /** A saved image's size on disk, as "WxH". */
    protected static String imageSize(String path) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the header is read, so the size is known without decoding the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        return size.outWidth + "x" + size.outHeight;
    }

    protected static int videoFrames(String path) throws IOException {
        // The total frame count of the MP4's video track, as jcodec's demuxer reports it.
        return MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(path))).getVideoTrack().getMeta().getTotalFrames();
    }

    protected static Bitmap frame(int width, int height, int color) {
        // ARGB_8888 keeps full colour and alpha per pixel, which the exact pixel checks in the
        // tests compare against.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The host joins a Wi-Fi network (null ssid: hidden from the app; empty ip: no address yet) and says so. */
    protected void joinWifi(String ssid, String ip) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        if (!ip.isEmpty()) {
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        }
        // The new info is installed before the broadcast so receivers that query WifiManager see
        // it; idle then delivers the broadcast.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle();
    }

    /** Plugs a USB device in. */
    protected UsbDevice plugUsb(int vendorId, boolean permitted) {
        // Every call uses the same bus path, product id 1, no configurations and a serial reader
        // that always answers "serial"; only vendorId varies.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 1, 0, 0, 0, "maker", "camera", "1",
                new UsbConfiguration[0], "serial", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "serial";
                    }
                });
        // permitted sets whether the shadow UsbManager reports permission for the device; false
        // leaves the app to request it.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, permitted);
        return device;
    }

    /** The host's media store, as far as the media scanner uses it. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only calls named scan_file are recorded, with arg as the path; the camera tests wait
            // on this with await(() -> scanned.contains(path)).
            if ("scan_file".equals(method)) {
                scanned.add(arg);
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded and usable.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries return no cursor, and the remaining operations below report nothing done.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int image(Activity activity, int id) {
        // The resource id the ImageView's drawable was loaded from, per Robolectric's shadow, so
        // tests compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static int visibility(Activity activity, int id) {
        // One of View.VISIBLE, INVISIBLE or GONE.
        return activity.findViewById(id).getVisibility();
    }
}
