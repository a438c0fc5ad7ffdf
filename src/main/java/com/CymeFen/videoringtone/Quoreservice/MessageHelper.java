/*
 * Wraps Toast and Log so callers pass only a context and text; every log line is written at debug
 * level under the tag MessageHelper.
 */
package com.CymeFen.videoringtone.Quoreservice;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Small helpers: a short toast and a log line.
 */
public class MessageHelper {

    public static void callToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void callLog(String message) {
        Log.d("MessageHelper", message);
    }
}
