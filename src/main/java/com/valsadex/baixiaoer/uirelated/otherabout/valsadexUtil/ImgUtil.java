package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jiangdg.usbcamera.UVCCameraHelper;

public class ImgUtil {

    /**
     * A copy scaled to width x height; the source is left alone.
     */
    public static Bitmap zoomBitmapNoRecyled(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The image mirrored left-right (horizontal) and/or top-bottom (vertical).
     */
    public static Bitmap rotateBitmap3(Bitmap bitmap, boolean horizontal, boolean vertical) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixelsOf(bitmap);
        int[] mirrored = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                mirrored[y * width + x] = pixels[(vertical ? height - 1 - y : y) * width + (horizontal ? width - 1 - x : x)];
            }
        }
        return Bitmap.createBitmap(mirrored, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The frame cut, centred, to the shape it is saved at: 16:9 when its width/height rounds to 1.8
     * (the rule LexinCamera picks its sizes by), else 4:3. A frame of that shape passes whole.
     */
    public static Bitmap cuttingZoom(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = Math.round((float) width / height * 10) / 10f == 1.8f ? 16f / 9 : 4f / 3;
        int cutWidth = Math.min(width, Math.round(height * ratio));
        int cutHeight = Math.min(height, Math.round(width / ratio));
        return Bitmap.createBitmap(bitmap, (width - cutWidth) / 2, (height - cutHeight) / 2, cutWidth, cutHeight);
    }

    /**
     * The image inside the circle that fits it, transparent outside.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixelsOf(bitmap);
        float radius = Math.min(width, height) / 2f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5f - width / 2f;
                float dy = y + 0.5f - height / 2f;
                if (dx * dx + dy * dy > radius * radius) {
                    pixels[y * width + x] = Color.TRANSPARENT;
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The NV21 preview frame as a bitmap, at the USB helper's preview size.
     */
    public static Bitmap byteToBitmap(byte[] nv21) {
        int width = UVCCameraHelper.getInstance().getPreviewWidth();
        int height = UVCCameraHelper.getInstance().getPreviewHeight();
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            int uvRow = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                int v = (nv21[uvRow + (x & ~1)] & 0xff) - 128;
                int u = (nv21[uvRow + (x & ~1) + 1] & 0xff) - 128;
                float c = 1.164f * Math.max(luma, 0);
                argb[y * width + x] = Color.rgb(clamp(c + 1.596f * v), clamp(c - 0.813f * v - 0.391f * u), clamp(c + 2.018f * u));
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int[] pixelsOf(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
