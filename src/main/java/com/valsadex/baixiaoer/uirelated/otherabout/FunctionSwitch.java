package com.valsadex.baixiaoer.uirelated.otherabout;

/**
 * App-wide switches and the state of the device being added.
 */
public class FunctionSwitch {

    // false: the W01A, MS4, WIFI30, CM2, USB, MS5, W05A, W06A and W07A product set; true: F1, B3, BK-PUBLIC
    public static boolean A_GUARD = false;

    public static String mCurrentDeviceModel = "";

    public static String mCurrentDeviceSsid = "";

    public static boolean isCheckError = false;

    public static final DeviceInfoBean selectDeviceInfoBean = new DeviceInfoBean();

    /**
     * The device picked for binding.
     */
    public static class DeviceInfoBean {
        private String mDeviceModelAlias;

        public String getmDeviceModelAlias() {
            return mDeviceModelAlias;
        }

        public void setmDeviceModelAlias(String mDeviceModelAlias) {
            this.mDeviceModelAlias = mDeviceModelAlias;
        }
    }
}
