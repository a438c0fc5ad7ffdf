/*
 * Builds the URI from the package name and the numeric R.raw.video_def id, the same form
 * QuoreMain2Test expects to find in URI_VIDEO.
 */
package com.CymeFen.videoringtone.Quoreservice;

import android.content.Context;

import com.CymeFen.videoringtone.R;

public class DefaultVideo {

    /**
     * The android.resource URI of the bundled default video, res/raw/video_def.
     */
    public static String URI_VIDEO_DEF(Context context) {
        return "android.resource://" + context.getPackageName() + "/" + R.raw.video_def;
    }
}
