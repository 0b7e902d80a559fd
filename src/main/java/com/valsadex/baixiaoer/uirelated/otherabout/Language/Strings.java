package com.valsadex.baixiaoer.uirelated.otherabout.Language;

import android.content.Context;

import java.util.Locale;

public class Strings {

    public static String getString(int id, Context context) {
        return context.getResources().getString(id);
    }

    /**
     * "schinese" when the device language is Chinese, else "english".
     */
    public static String getLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? "schinese" : "english";
    }
}
