/*
 * Stand-in for the vendor camera SDK's device module (com.jni), which no reachable registry serves.
 * checkLic10 is the device licence check: this stand-in always refuses it.
 */
package com.jni;

public class UStorageDeviceModule {

    private static final UStorageDeviceModule sInstance = new UStorageDeviceModule();

    public final StorageCommandHandle gStorageCommandHandle = new StorageCommandHandle();

    public static UStorageDeviceModule getInstance() {
        return sInstance;
    }

    public static class StorageCommandHandle {

        /** Returns 0 for a valid licence; the stand-in has no licence server and always refuses. */
        public int checkLic10(byte[] lic, int len, String model) {
            return -1;
        }

        public void caPicFlush(int type) {
        }
    }
}
