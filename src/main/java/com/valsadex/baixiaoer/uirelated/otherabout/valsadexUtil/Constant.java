package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

public class Constant {

    public static final String SAVE_PHOTO_SUFFIX = ".jpg";

    // The size of the last camera frame, written by the cameras with each frame.
    public static int BITMAP_WIDTH;
    public static int BITMAP_HEIGHT;
}
