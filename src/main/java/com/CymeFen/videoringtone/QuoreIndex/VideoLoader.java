/*
 * Lists every video in the external MediaStore as a VideoItem, with no selection filter and the
 * provider's default order.
 */
package com.CymeFen.videoringtone.QuoreIndex;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.CymeFen.videoringtone.QuoreUtilize.VideoItem;

import java.util.ArrayList;

/**
 * Reads the phone's videos from MediaStore.
 */
public class VideoLoader {

    private Context context;

    public VideoLoader(Context context) {
        this.context = context;
    }

    /**
     * Each video's display name and path; an empty list when the query gives nothing.
     */
    public ArrayList<VideoItem> getData() {
        ArrayList<VideoItem> arr = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // A null cursor gives the empty list rather than null, so callers can iterate without a
        // check.
        if (cursor == null)
            return arr;
        while (cursor.moveToNext()) {
            // Projection index 1 is DISPLAY_NAME and 0 is DATA, swapped here to fit
            // VideoItem(name, path).
            arr.add(new VideoItem(cursor.getString(1), cursor.getString(0)));
        }
        cursor.close();
        return arr;
    }
}
