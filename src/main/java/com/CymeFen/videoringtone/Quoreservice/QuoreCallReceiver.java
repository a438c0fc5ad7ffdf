/*
 * Reacts to phone-state broadcasts. Any state other than ringing, including a missing state extra,
 * stops QuoreMainservice. A ringing state starts the service only when the video-call setting
 * allows it.
 */
package com.CymeFen.videoringtone.Quoreservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * On a ringing call, when video call is on, stores the incoming number as NUMBER_PHONE and starts
 * QuoreMainservice; when the call is answered or ends, stops it.
 */
public class QuoreCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, QuoreMainservice.class);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("NAME_SHAREDPRE", Context.MODE_PRIVATE);
            // A missing CHECK_VIDEO_CALL counts as on, so the overlay works before the settings
            // screen has stored anything.
            if (sharedPreferences.getBoolean("CHECK_VIDEO_CALL", true)) {
                // commit rather than apply, so NUMBER_PHONE is on disk before the service starts
                // and reads it.
                sharedPreferences.edit()
                        .putString("NUMBER_PHONE", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER))
                        .commit();
                context.startService(service);
            }
        } else {
            // Stopping a service that is not running has no effect, so idle broadcasts with no
            // prior ring are harmless.
            context.stopService(service);
        }
    }
}
