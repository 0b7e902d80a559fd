/*
 * A plain holder for a camera's firmware details. CameraManager keeps the last one that each
 * camera type reported successfully and returns it from getDeviceFirmInfo2Type.
 */
package com.valsadex.baixiaoer.logicrelated.camera.bean;

/**
 * A camera's firmware information, as its firmware event carries it.
 */
public class CameraFirmInfo {

    private String ssid;
    private String version;
    private String vendor;
    private String product;
    private String sn;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
