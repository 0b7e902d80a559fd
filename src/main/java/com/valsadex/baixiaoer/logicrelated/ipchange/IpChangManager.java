/*
 * Watches the Wi-Fi network-state broadcast and turns it into two callbacks for registered
 * listeners: one for a new network or address, and one when there is no address. The single
 * instance registers its receiver on the application in its constructor, so listeners get events
 * only once getInstance has been called. The receiver remembers the last SSID and address so that
 * it can drop repeats.
 */
package com.valsadex.baixiaoer.logicrelated.ipchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the Wi-Fi network or its IP address changes, and when there is no IP.
 */
public class IpChangManager {

    private static IpChangManager instance;

    private final List<IpListenerDelagate> mListeners = new CopyOnWriteArrayList<>();
    private String mLastSsid;
    private String mLastIp;

    public static synchronized IpChangManager getInstance() {
        if (instance == null) {
            instance = new IpChangManager();
        }
        return instance;
    }

    private IpChangManager() {
        WDApplication.getInstance().registerReceiver(mWifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public void addWifiChangeListener(IpListenerDelagate listener) {
        mListeners.add(listener);
    }

    public void removeWifiChangeListener(IpListenerDelagate listener) {
        mListeners.remove(listener);
    }

    private final BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // An address of 0 means Wi-Fi holds no IPv4 address. Clearing mLastIp makes the next
            // real address be announced even if it matches the earlier one.
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            if (ip == 0) {
                mLastIp = null;
                for (IpListenerDelagate listener : mListeners) {
                    listener.onEmptyIpListener();
                }
                return;
            }
            String ssid = UtilTools.acceptCurrentWifiId(context);
            String ipAddress = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
            // The same network and the same address together mean a repeat broadcast, which is
            // dropped; a change in either one is announced.
            if (ssid.equals(mLastSsid) && ipAddress.equals(mLastIp)) {
                return;
            }
            mLastSsid = ssid;
            mLastIp = ipAddress;
            for (IpListenerDelagate listener : mListeners) {
                listener.onIpChangeListener(ssid, ipAddress);
            }
        }
    };
}
