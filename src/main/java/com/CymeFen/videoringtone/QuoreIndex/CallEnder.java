/*
 * Asks the system TelecomManager to hang up; CallOverlayTest counts these requests through its
 * RecordingTelecom shadow.
 */
package com.CymeFen.videoringtone.QuoreIndex;

import android.content.Context;
import android.telecom.TelecomManager;

public class CallEnder {

    /**
     * Ends the ringing or ongoing call.
     */
    public static void endCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telecomManager.endCall();
    }
}
