/*
 * Drives the incoming-call overlay under Robolectric. A phone-state broadcast reaches
 * QuoreCallReceiver, which starts QuoreMainservice, and the test then inspects the overlay through
 * the shadow window manager. Two shadows stand in for the phone: RecordingTelecom counts hang-ups
 * and answers, and LongVideo gives every VideoView a duration. setUp resets the counters and
 * registers a one-row contacts provider, so 5551234 resolves to a named contact and other numbers
 * find nobody. The tests check the shown name, type, video and layout, and what the decline and
 * accept buttons do.
 */
package com.CymeFen.videoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.CymeFen.videoringtone.Quoreservice.AcceptCallActivity;
import com.CymeFen.videoringtone.Quoreservice.QuoreMainservice;
import com.CymeFen.videoringtone.Quoreservice.DefaultVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CallOverlayTest.RecordingTelecom.class, CallOverlayTest.LongVideo.class})
public class CallOverlayTest {

    /** The phone's part: records the calls ended and answered. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecom extends ShadowTelecomManager {
        /**
         * Static so that every shadow instance adds to the same counts; setUp zeroes them because
         * statics outlive each test.
         */
        static int ended, accepted;

        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }

        @Implementation
        protected void acceptRingingCall() {
            accepted++;
        }
    }

    /** Under Robolectric a VideoView has no duration; the service's whole-video loop needs one. */
    @Implements(VideoView.class)
    public static class LongVideo extends ShadowVideoView {
        @Implementation
        protected int getDuration() {
            // Fixed, so every VideoView in the overlay reports 5000 ms whatever it plays, even a
            // file that is empty.
            return 5000;
        }
    }

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("NAME_SHAREDPRE", Context.MODE_PRIVATE);
        RecordingTelecom.ended = RecordingTelecom.accepted = 0;
        // The single row maps 5551234 to id 7 and the name Ann Lee; the test using 5550000 depends
        // on finding no row.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new TableProvider(
                Map.of("number", "5551234", PhoneLookup._ID, 7, PhoneLookup.DISPLAY_NAME, "Ann Lee")));
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling the main looper delivers the broadcast to QuoreCallReceiver before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        // Every view the service has added to the window manager; the helpers below assume the
        // overlay is at index 0.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private String text(int id) {
        return ((TextView) windows().get(0).findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return windows().get(0).findViewById(id).getVisibility();
    }

    private ShadowVideoView video(int id) {
        return shadowOf((VideoView) windows().get(0).findViewById(id));
    }

    private QuoreMainservice startService() {
        // Built without an intent and then idled, so the overlay comes only from what the
        // preferences hold at that moment.
        QuoreMainservice service = Robolectric.buildService(QuoreMainservice.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void ringingShowsContactOverBackgroundUntilCallEnds() {
        prefs.edit().putString("URI_BACKGROUND", "file:///sdcard/bg.png").commit();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        assertEquals("5551234", prefs.getString("NUMBER_PHONE", null));
        // The receiver only asks for a start, which Robolectric records; the test then builds the
        // service from that intent itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QuoreMainservice.class.getName(), started.getComponent().getClassName());

        ServiceController<QuoreMainservice> service = Robolectric.buildService(QuoreMainservice.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann Lee", text(R.id.tv_phone_name));
        assertEquals("Mobile", text(R.id.tv_type_phone));
        assertEquals(View.VISIBLE, visibility(R.id.rl_video_no_fullscreen));
        assertEquals(View.GONE, visibility(R.id.rl_video_fullscreen));
        ImageView background = windows().get(0).findViewById(R.id.img_background);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // Robolectric's bitmap description names the source it was decoded from, which shows the
        // background came from the stored URI.
        assertTrue(shadowOf(shown).getDescription().contains("file:///sdcard/bg.png"));
        assertEquals(DefaultVideo.URI_VIDEO_DEF(app), video(R.id.vv_ringring_no_fullscreen).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(R.id.vv_ringring_no_fullscreen).getCurrentVideoState());
        // Only these two flags are masked out, so other flags the service sets do not change the
        // result.
        int flags = ((WindowManager.LayoutParams) windows().get(0).getLayoutParams()).flags;
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED));
        // Kept while the overlay still exists, because video() can no longer find the view once it
        // is removed.
        ShadowVideoView playing = video(R.id.vv_ringring_no_fullscreen);

        // A missed call: the phone goes idle, the service is stopped and the overlay goes with it.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(QuoreMainservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records stopService, so destroy is called directly to run the service's
        // teardown.
        service.destroy();
        assertTrue(windows().isEmpty());
        // The looping playback ends with the service.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(ShadowVideoView.STOP, playing.getCurrentVideoState());
    }

    @Test
    public void videoCallOffStartsNothing() {
        // With the switch off, the receiver must neither store the number nor start the service.
        prefs.edit().putBoolean("CHECK_VIDEO_CALL", false).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(prefs.contains("NUMBER_PHONE"));
    }

    @Test
    public void unknownNumberPlaysCutRangeFullscreen() throws Exception {
        File clip = new File(app.getFilesDir(), "clip.mp4");
        // An empty file, so the stored path names a real file; LongVideo supplies the duration.
        clip.createNewFile();
        // 5550000 has no row in the provider, so the number itself is shown with type Unknown;
        // playback must begin at LEFT_DRUCATION, 2000 ms.
        prefs.edit().putString("NUMBER_PHONE", "5550000").putBoolean("CHECK_FULLSCREEN", true)
                .putString("URI_VIDEO", clip.getPath()).putBoolean("CHECK_DRUCATION", true)
                .putInt("LEFT_DRUCATION", 2000).putInt("RIGHT_DRUCATION", 7000).commit();
        startService();
        assertEquals("5550000", text(R.id.tv_phone_name));
        assertEquals("Unknown", text(R.id.tv_type_phone));
        assertEquals(View.VISIBLE, visibility(R.id.rl_video_fullscreen));
        assertEquals(View.GONE, visibility(R.id.rl_video_no_fullscreen));
        assertEquals(clip.getPath(), video(R.id.vv_ringring_fullscreen).getVideoURIString());
        assertEquals(2000, ((VideoView) windows().get(0).findViewById(R.id.vv_ringring_fullscreen)).getCurrentPosition());
    }

    @Test
    public void declineEndsCallAndRemovesOverlay() {
        // No preferences are seeded, so this checks decline on whatever defaults the service uses.
        QuoreMainservice service = startService();
        windows().get(0).findViewById(R.id.btn_decline).performClick();
        assertEquals(1, RecordingTelecom.ended);
        // isStoppedBySelf is true only if the service called stopSelf itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void acceptAnswersThroughActivityOrPostedNotification() {
        // No notification listener is connected yet, so accept falls back to starting
        // AcceptCallActivity.
        startService();
        windows().get(0).findViewById(R.id.btn_accept).performClick();
        assertTrue(windows().isEmpty());
        Intent accept = shadowOf(app).getNextStartedActivity();
        assertEquals(AcceptCallActivity.class.getName(), accept.getComponent().getClassName());
        // The activity answers and finishes in create, which bumps the accepted count to 1.
        assertTrue(Robolectric.buildActivity(AcceptCallActivity.class, accept).create().get().isFinishing());
        assertEquals(1, RecordingTelecom.accepted);

        NotificationService listener = Robolectric.setupService(NotificationService.class);
        Notification call = new Notification.Builder(app, "calls").addAction(new Notification.Action.Builder(null, "Answer",
                PendingIntent.getBroadcast(app, 0, new Intent("ANSWER"), PendingIntent.FLAG_IMMUTABLE)).build()).build();
        ((ShadowNotificationListenerService) Shadow.extract(listener)).addActiveNotification("dialer", 1, call);
        // Called directly so NotificationService stores itself and snapshots a list that includes
        // this notification.
        listener.onListenerConnected();
        try {
            startService();
            windows().get(0).findViewById(R.id.btn_accept).performClick();
            // The service fired the Answer action's PendingIntent instead of starting
            // AcceptCallActivity, so no activity start is recorded.
            assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ANSWER".equals(i.getAction())));
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(windows().isEmpty());
        } finally {
            // Disconnecting clears NotificationService's static state, so later tests again see no
            // listener.
            listener.onListenerDisconnected();
        }
    }
}
