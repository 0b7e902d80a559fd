/*
 * Carries the settings for one recording. Of its fields, only recordPath has a getter, and
 * RecodeInstans.startRecording reads it.
 */
package com.valsadex.baixiaoer.logicrelated.encoder;

public class RecordParams {

    // The file is written at recordPath + ".mp4".
    private String recordPath;
    // 0: no limit.
    private int recordDuration;
    private boolean voiceClose;

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setVoiceClose(boolean voiceClose) {
        this.voiceClose = voiceClose;
    }
}
