/*
 * Each call queries one MediaStore collection on a new thread and passes the list to the listener
 * through a Handler on the main looper. Each row becomes a MediaModel holding the file path, the
 * flag given by the caller (0 for images, 1 for audio, 2 for video) and a duration string. Images
 * have no duration column, so their duration always reads 00:00.
 */
package com.miriza.camera.inscription.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.miriza.camera.inscription.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists local media from MediaStore on a background thread and hands the list back on the main
 * thread, newest first.
 */
public class MediaUtil {

    public interface MediaLoadListener {
        void onLoaded(ArrayList<MediaModel> list);
    }

    public static void loadImage(Context context, MediaLoadListener listener) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, listener);
    }

    public static void loadAudio(Context context, MediaLoadListener listener) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, listener);
    }

    public static void loadVideo(Context context, MediaLoadListener listener) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, listener);
    }

    private static void load(Context context, Uri uri, int flag, MediaLoadListener listener) {
        // The worker thread keeps only the application context, so an activity passed in is not
        // held while the query runs.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            // Images ask for the path column only; audio and video also ask for the duration in
            // milliseconds, at index 1.
            String[] projection = flag == 0 ? new String[]{MediaStore.MediaColumns.DATA}
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
            try (Cursor cursor = appContext.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor gives an empty list instead of an exception, and the listener
                // still runs.
                while (cursor != null && cursor.moveToNext()) {
                    // Truncates milliseconds to whole seconds: 125900 ms gives 125 s, shown below
                    // as 02:05. Minutes are not wrapped into hours, so 3725 s shows as 62:05.
                    long seconds = flag == 0 ? 0 : cursor.getLong(1) / 1000;
                    list.add(new MediaModel(cursor.getString(0), flag,
                            String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)));
                }
            }
            // Posted even when the list is empty.
            new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(list));
        }).start();
    }

    /** Tells the media store about a new file so it shows in the gallery. */
    public static void scanFile(Context context, String path) {
        // Passes no MIME type and no completion callback, and the scan finishes asynchronously.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
