package com.valsadex.baixiaoer.uirelated.otherabout.logmanage;

import android.util.Log;

public class LogWD {

    /**
     * Writes msg to the system log, tagged with the caller's class and the message level.
     */
    public static void writeMsg(Object who, int level, String msg) {
        Log.d(who.getClass().getSimpleName(), "[" + level + "] " + msg);
    }
}
