/*
 * Drives IpChangManager through a series of Wi-Fi joins and checks which of them reach its
 * listener, and in what order.
 */
package com.valsadex.baixiaoer.logicrelated;

import static org.junit.Assert.assertEquals;

import com.valsadex.baixiaoer.AppTestCase;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IpChangManagerTest extends AppTestCase {

    @Test
    public void reportsEachNewNetworkOnceAndEveryEmptyIp() throws Exception {
        List<String> heard = new ArrayList<>();
        IpChangManager.getInstance().addWifiChangeListener(new IpListenerDelagate() {
            @Override
            public void onIpChangeListener(String newWifiName, String currentIpAddress) {
                heard.add(newWifiName + " " + currentIpAddress);
            }

            @Override
            public void onEmptyIpListener() {
                heard.add("empty");
            }
        });

        // Expected: a repeat of the same network and address is silent, a new address or a new
        // network is reported, an empty address is reported on every join, and the address
        // returning after an empty one is reported again.
        joinWifi("Cam-MS4-0001", "127.0.0.5");
        joinWifi("Cam-MS4-0001", "127.0.0.5");
        joinWifi("Cam-MS4-0001", "127.0.0.6");
        joinWifi("home", "127.0.0.6");
        joinWifi("home", "");
        joinWifi("home", "");
        joinWifi("home", "127.0.0.6");

        assertEquals(Arrays.asList("Cam-MS4-0001 127.0.0.5", "Cam-MS4-0001 127.0.0.6", "home 127.0.0.6",
                "empty", "empty", "home 127.0.0.6"), heard);
    }
}
