/*
 * Checks under Robolectric that QuoreSplash starts QuoreMain2 and finishes itself once three
 * seconds of main-looper time have passed, and not before.
 */
package com.CymeFen.videoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.CymeFen.videoringtone.QuoreActivity.QuoreMain2;
import com.CymeFen.videoringtone.QuoreActivity.QuoreSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuoreSplashTest {

    @Test
    public void splashOpensSettingsAfterThreeSeconds() {
        QuoreSplash splash = Robolectric.buildActivity(QuoreSplash.class).setup().get();

        // The clock stops at 2900 ms, 100 ms short of the delay, so nothing may have started yet;
        // peek leaves the queue of started intents as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // These 100 ms bring the clock to exactly 3000 ms, which runs the delayed start, and
        // getNextStartedActivity then takes that intent off the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(QuoreMain2.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
