/*
 * Writes bitmaps and recordings to disk or into the shared media store, and checks that a recorded
 * MP4 holds video. Both shared-store savers go through openInPictures, which inserts a MediaStore
 * row and opens a stream to it; any failure along the way becomes an IOException that the callers
 * turn into false. checkVideoFile walks the file's top-level boxes itself before letting jcodec's
 * demuxer count the frames.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {

    /**
     * Writes the bitmap as a JPEG at path; true on success.
     */
    public static boolean bytesToImageBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the highest JPEG setting. compress reports a failed write by
            // returning false rather than by throwing.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Saves the bitmap as a JPEG named name into the shared Pictures collection.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        try (OutputStream out = openInPictures(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                name + Constant.SAVE_PHOTO_SUFFIX, "image/jpeg")) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the file at path into the shared Pictures collection under name.
     */
    public static boolean copyPrivateToPictures(Context context, String path, String name) {
        // Recordings go into the video collection with name used as given, so the caller supplies
        // the .mp4 ending; saveBitmap instead appends .jpg itself.
        try (OutputStream out = openInPictures(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, "video/mp4")) {
            Files.copy(Paths.get(path), out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static OutputStream openInPictures(Context context, Uri collection, String name, String mimeType) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from Android 10 (Q) on; before that the store places the file
        // in its own default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = context.getContentResolver().insert(collection, values);
        // insert returns null when the row cannot be created. Both that and a null stream become
        // an IOException, so every caller sees a single failure path.
        OutputStream out = uri == null ? null : context.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("cannot add " + name + " to " + collection);
        }
        return out;
    }

    /**
     * True only for a readable video file with at least one frame.
     */
    public static boolean checkVideoFile(String path) {
        // The demuxer never ends on a box that claims no size, as a recording without frames
        // leaves, so the file must first hold a movie box.
        if (!hasMovieBox(path)) {
            return false;
        }
        try (SeekableByteChannel channel = NIOUtils.readableChannel(new File(path))) {
            DemuxerTrack track = MP4Demuxer.createMP4Demuxer(channel).getVideoTrack();
            // A file with a movie box but no video track, or a track with zero frames, still
            // fails.
            return track != null && track.getMeta().getTotalFrames() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasMovieBox(String path) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            while (true) {
                // Each box begins with a 4-byte big-endian size and a 4-byte type. The mask reads
                // the size as unsigned, so a value such as 0xFFFFFFF0 does not turn negative.
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                int header = 8;
                // A size of 1 means a 64-bit size follows the type, which makes the header 16
                // bytes instead of 8.
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type == 0x6d6f6f76) { // "moov"
                    return true;
                }
                // A size smaller than its header, 0 included, would leave nothing to skip and the
                // reader would not move forward, so the walk stops with no movie box found.
                if (size < header) {
                    return false;
                }
                // Skips the box body. Reaching the end of the file throws EOFException, an
                // IOException, so a file without a movie box returns false.
                in.skipNBytes(size - header);
            }
        } catch (IOException e) {
            return false;
        }
    }
}
