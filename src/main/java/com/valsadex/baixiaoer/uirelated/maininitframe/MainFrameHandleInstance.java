/*
 * A shared instance that starts the app's screens from a given context. Each show method builds an
 * intent for its activity and passes the chosen device model either as an intent extra or through
 * FunctionSwitch's static bean. The camera-permission request casts the context to an Activity, so
 * that method must be called with one.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingIntroduceActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingNowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceSettingActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;

/**
 * Opens the app's screens.
 */
public class MainFrameHandleInstance {

    /**
     * The request code handed to requestPermissions; the activity gets it back in
     * onRequestPermissionsResult and uses it to match the answer to this request.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private static final MainFrameHandleInstance instance = new MainFrameHandleInstance();

    public static MainFrameHandleInstance getInstance() {
        return instance;
    }

    public void showAddDeviceBindingNowActivity(Context context, boolean flag, String model) {
        Intent intent = new Intent(context, AddDeviceBindingNowActivity.class);
        // Here the model travels in the intent under the DEVICE_MODEL_TAG key, not through shared
        // state.
        intent.putExtra("DEVICE_MODEL_TAG", model);
        context.startActivity(intent);
    }

    /**
     * Opens the device-init screen for model, which ConnectView reads from
     * FunctionSwitch.selectDeviceInfoBean.
     */
    public void showAddDeviceBindingIntroduceActivity(Context context, boolean flag, String model) {
        // The model goes into the shared static bean before the start because this intent carries
        // no extras; a later call overwrites it for any screen still reading it.
        FunctionSwitch.selectDeviceInfoBean.setmDeviceModelAlias(model);
        context.startActivity(new Intent(context, AddDeviceBindingIntroduceActivity.class));
    }

    /**
     * Asks the user for the camera permission; the system's permission screen is the guide.
     */
    public void showGuidePermissionForCameraActivity(Context context, boolean flag, boolean flag2) {
        ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    public void showDeviceSettingActivity(Context context, boolean flag) {
        context.startActivity(new Intent(context, DeviceSettingActivity.class));
    }
}
