/*
 * Holds only the callback that reports the end of adding frames to a recording.
 */
package com.valsadex.baixiaoer.logicrelated.recoder;

public class RecoderVideoRunable {

    public interface RecoderDelegate {
        void onRecoderAddFrameFinish(boolean isRecoderSuccessful);
    }
}
