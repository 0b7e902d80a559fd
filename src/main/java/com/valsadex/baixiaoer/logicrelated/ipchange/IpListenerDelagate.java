/*
 * The callbacks IpChangManager sends when the Wi-Fi address changes or is lost.
 */
package com.valsadex.baixiaoer.logicrelated.ipchange;

public interface IpListenerDelagate {

    void onIpChangeListener(String newWifiName, String currentIpAddress);

    void onEmptyIpListener();
}
