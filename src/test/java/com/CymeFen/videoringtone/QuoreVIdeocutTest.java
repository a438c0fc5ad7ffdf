/*
 * Exercises the trim screen of QuoreVIdeocut. The before-method puts a video path into the
 * NAME_SHAREDPRE preferences ahead of launch, then fakes that the VideoView has prepared a
 * 10-second clip. Each test then moves the two seek bars, presses save, and checks what the
 * activity wrote back to the same preferences.
 */
package com.CymeFen.videoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.CymeFen.videoringtone.QuoreIndex.QuoreVIdeocut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class QuoreVIdeocutTest {

    private SharedPreferences prefs;
    private QuoreVIdeocut activity;

    @Before
    public void openTenSecondVideo() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NAME_SHAREDPRE", Context.MODE_PRIVATE);
        // commit() writes at once, so the path is already stored when the activity reads it during
        // setup.
        prefs.edit().putString("URI_VIDEO_SELECT", "/sdcard/b.mp4").commit();
        activity = Robolectric.buildActivity(QuoreVIdeocut.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vv_cut));
        assertEquals("/sdcard/b.mp4", video.getVideoPath());
        // Robolectric never decodes media, so the duration is set on the shadow and the prepared
        // listener is called by hand; the null stands in the listener's MediaPlayer argument.
        video.setDuration(10000);
        video.getOnPreparedListener().onPrepared(null);
    }

    /**
     * Both values are in milliseconds. The left bar is set first, then the right, and the save
     * click reads them both.
     */
    private void cut(int left, int right) {
        ((SeekBar) activity.findViewById(R.id.sb_left)).setProgress(left);
        ((SeekBar) activity.findViewById(R.id.sb_right)).setProgress(right);
        activity.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void savesChosenRange() {
        // The right bar's maximum equals the faked 10000 ms duration, so progress maps one to one
        // onto milliseconds of the clip.
        assertEquals(10000, ((SeekBar) activity.findViewById(R.id.sb_right)).getMax());
        // A valid range, since 7000 lies after 2000; it is stored as given and the screen closes.
        cut(2000, 7000);
        assertEquals("/sdcard/b.mp4", prefs.getString("URI_VIDEO", null));
        assertEquals(2000, prefs.getInt("LEFT_DRUCATION", -1));
        assertEquals(7000, prefs.getInt("RIGHT_DRUCATION", -1));
        assertTrue(prefs.getBoolean("CHECK_DRUCATION", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endNotAfterStartIsRefused() {
        // Equal start and end, 5000 and 5000, are refused, so the end must be strictly greater. A
        // toast is shown, no key is written and the activity stays open.
        cut(5000, 5000);
        assertEquals("The end must come after the start!", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("URI_VIDEO"));
        assertFalse(prefs.contains("CHECK_DRUCATION"));
        assertFalse(activity.isFinishing());
    }
}
