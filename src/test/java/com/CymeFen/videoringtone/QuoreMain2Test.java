/*
 * Checks the settings screen QuoreMain2 against the shared NAME_SHAREDPRE preferences. The
 * switches show the stored flags, and tapping a row toggles its switch and stores the new value.
 * The video row's dialog either stores the bundled video or opens QuoreVideolist. The background
 * row's dialog either clears the background or runs a gallery pick followed by a crop. Each test
 * seeds preferences before open, because the activity reads them when it is set up.
 */
package com.CymeFen.videoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.CymeFen.videoringtone.QuoreActivity.QuoreMain2;
import com.CymeFen.videoringtone.Quoreservice.QuoreVideolist;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuoreMain2Test {

    private SharedPreferences prefs;
    private QuoreMain2 activity;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NAME_SHAREDPRE", Context.MODE_PRIVATE);
    }

    private void open() {
        activity = Robolectric.buildActivity(QuoreMain2.class).setup().get();
        // SwitchButton.setChecked animates; isChecked() follows once the animation has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean checked(int id) {
        return ((SwitchButton) activity.findViewById(id)).isChecked();
    }

    /** Taps a row, then the dialog's button. */
    private void choose(int row, int button) {
        // getLatestDialog is the most recently shown dialog, so the row must open an AlertDialog
        // or the cast fails.
        activity.findViewById(row).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesShowWhatIsStoredAndRowsStoreThem() {
        prefs.edit().putBoolean("CHECK_VIDEO_CALL", false).putBoolean("CHECK_FULLSCREEN", true).commit();
        open();
        assertFalse(checked(R.id.btn_video_call));
        assertTrue(checked(R.id.btn_fullscren));

        // Tapping the rows, not the switches, must flip both: video call from false to true and
        // fullscreen from true to false.
        activity.findViewById(R.id.rl_video_call).performClick();
        activity.findViewById(R.id.rl_fullscreen).performClick();
        // Idled again so the switch animations finish before isChecked is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(checked(R.id.btn_video_call));
        assertFalse(checked(R.id.btn_fullscren));
        assertTrue(prefs.getBoolean("CHECK_VIDEO_CALL", false));
        assertFalse(prefs.getBoolean("CHECK_FULLSCREEN", true));
    }

    @Test
    public void videoRowDefaultStoresBundledVideoAndGalleryOpensList() {
        // Seeded true so that choosing the default video has to clear it to false.
        prefs.edit().putBoolean("CHECK_DRUCATION", true).commit();
        open();
        choose(R.id.rl_select_video, AlertDialog.BUTTON_POSITIVE);
        // Spelled out with the literal package name, so this matches the URI DefaultVideo builds.
        assertEquals("android.resource://com.CymeFen.videoringtone/" + R.raw.video_def, prefs.getString("URI_VIDEO", null));
        assertFalse(prefs.getBoolean("CHECK_DRUCATION", true));

        choose(R.id.rl_select_video, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(QuoreVideolist.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundRowDefaultClearsBackground() {
        prefs.edit().putString("URI_BACKGROUND", "file:///old.png").commit();
        open();
        choose(R.id.rl_select_background, AlertDialog.BUTTON_POSITIVE);
        // The default choice stores an empty string instead of removing the key, so the stored
        // value reads as empty, not null.
        assertEquals("", prefs.getString("URI_BACKGROUND", null));
    }

    @Test
    public void backgroundFromGalleryIsCroppedAndStored() {
        open();
        choose(R.id.rl_select_background, AlertDialog.BUTTON_NEGATIVE);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The output URI the activity gave the crop; this is the value it should store once the
        // crop succeeds.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // A cancelled crop stores nothing.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.contains("URI_BACKGROUND"));

        // A successful crop stores the output URI's string form as URI_BACKGROUND.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertEquals(output.toString(), prefs.getString("URI_BACKGROUND", null));
    }
}
