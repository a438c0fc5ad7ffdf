/*
 * Sets no layout: onCreate asks TelecomManager to answer the ringing call and then finishes, so
 * the activity exists only to carry out that one action.
 */
package com.CymeFen.videoringtone.Quoreservice;

import android.app.Activity;
import android.os.Bundle;
import android.telecom.TelecomManager;

/**
 * Answers the ringing call and finishes.
 */
public class AcceptCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
        telecomManager.acceptRingingCall();
        finish();
    }
}
