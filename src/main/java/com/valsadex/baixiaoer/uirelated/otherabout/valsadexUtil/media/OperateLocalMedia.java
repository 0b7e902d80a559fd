/*
 * Keeps one eagerly created instance that passes a file path to Android's media scanner so the
 * file enters the media store.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class OperateLocalMedia {

    private static final OperateLocalMedia instance = new OperateLocalMedia();

    public static OperateLocalMedia getInstance() {
        return instance;
    }

    /**
     * Asks the media scanner to add the file at path.
     */
    public void updateMediaSqlite(Context context, String path) {
        // A null MIME type lets the scanner infer it from the file extension; with a null callback
        // the caller is never told when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
