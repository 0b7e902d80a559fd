/*
 * Writes camera frames into an MP4 file through one shared jcodec encoder. startRecording fixes
 * the path, size and callback; setFram scales, converts and encodes each frame; stopRecording
 * finishes the file and reports its path. All three are synchronized on the one instance, so a
 * frame is never encoded while the file is being opened or closed. Each of them treats a null
 * mEncoder as not recording.
 */
package com.valsadex.baixiaoer.logicrelated.encoder;

import android.graphics.Bitmap;

import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.ImgUtil;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Records the camera frames as an H.264 MP4 video. The cameras have no sound, so nothing records
 * audio.
 */
public class RecodeInstans {

    private static final RecodeInstans instance = new RecodeInstans();

    private SequenceEncoder mEncoder;
    private String mSavePath;
    private int mWidth;
    private int mHeight;
    private RecodeEndInterface mEndInterface;

    public interface RecodeEndInterface {
        void recoderEnd(String path);

        void initMediaCodecFaild(int initCodecCode, int cameraWidth, int cameraHeight, int resultWidth);
    }

    public static RecodeInstans getInstance() {
        return instance;
    }

    /**
     * Opens the encoder writing params' recordPath + ".mp4"; initMediaCodecFaild when it cannot, or
     * when the size is empty.
     */
    public synchronized void startRecording(RecordParams params, int width, int height, int frameRate, RecodeEndInterface endInterface) {
        // A zero or negative size fails at once through initMediaCodecFaild with code -1, before
        // any field is touched.
        if (width <= 0 || height <= 0) {
            endInterface.initMediaCodecFaild(-1, width, height, width);
            return;
        }
        mSavePath = params.getRecordPath() + ".mp4";
        mWidth = width;
        mHeight = height;
        mEndInterface = endInterface;
        try {
            // frameRate becomes the file's playback rate. On failure mEncoder stays null, so later
            // setFram and stopRecording calls do nothing.
            mEncoder = SequenceEncoder.createSequenceEncoder(new File(mSavePath), frameRate);
        } catch (IOException e) {
            LogWD.writeMsg(this, 16, "startRecording failed: " + e);
            mEncoder = null;
            endInterface.initMediaCodecFaild(-1, width, height, width);
        }
    }

    /**
     * Encodes the frame at the recording's width x height.
     */
    public synchronized void setFram(Bitmap bitmap) {
        if (mEncoder == null) {
            return;
        }
        // Every frame is scaled to the size fixed at start, so frames of any size fit the one
        // video; a 1280x720 frame in a 640x480 recording is squeezed, not cropped.
        Bitmap frame = ImgUtil.zoomBitmapNoRecyled(bitmap, mWidth, mHeight);
        int[] pixels = new int[mWidth * mHeight];
        frame.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        Picture picture = Picture.create(mWidth, mHeight, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // The encoder's picture takes each channel as a signed byte, the value minus 128, so
            // 255 becomes 127 and 0 becomes -128; the alpha byte of each ARGB pixel is dropped.
            rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        try {
            mEncoder.encodeNativeFrame(picture);
        } catch (IOException e) {
            LogWD.writeMsg(this, 16, "setFram failed: " + e);
        }
    }

    /**
     * Finishes the file and hands its path to recoderEnd.
     */
    public synchronized void stopRecording() {
        if (mEncoder == null) {
            return;
        }
        try {
            mEncoder.finish();
        } catch (IOException e) {
            LogWD.writeMsg(this, 16, "stopRecording failed: " + e);
        }
        // mEncoder is cleared before the callback, so a second stop or a late frame is ignored;
        // recoderEnd gets the path even when finish failed.
        mEncoder = null;
        mEndInterface.recoderEnd(mSavePath);
    }
}
