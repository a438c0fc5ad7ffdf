/*
 * Drives QuoreVideolist against a fake media provider, which is registered under the authority
 * "media" before launch because the list is filled during setup. The first test picks the second
 * of two videos and checks that its path lands under URI_VIDEO_SELECT. It then presses both
 * buttons of the dialog that opens: yes plays the file through an ACTION_VIEW intent, and no opens
 * QuoreVIdeocut and finishes the list. The second test checks which views show when there are no
 * videos.
 */
package com.CymeFen.videoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.CymeFen.videoringtone.QuoreIndex.QuoreVIdeocut;
import com.CymeFen.videoringtone.Quoreservice.QuoreVideolist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuoreVideolistTest {

    @Test
    public void pickedVideoIsStoredThenPlayedOrCut() {
        // Neither row has a "number" key, so both answer whatever URI under "media" the activity
        // queries, in this order.
        ShadowContentResolver.registerProviderInternal("media", new TableProvider(
                Map.of(MediaStore.Video.Media.DATA, "/sdcard/a.mp4", MediaStore.Video.Media.DISPLAY_NAME, "a.mp4"),
                Map.of(MediaStore.Video.Media.DATA, "/sdcard/b.mp4", MediaStore.Video.Media.DISPLAY_NAME, "b.mp4")));
        QuoreVideolist activity = Robolectric.buildActivity(QuoreVideolist.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_listvideo);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second row, b.mp4; the null view is allowed because only the position
        // and id are passed on.
        grid.performItemClick(null, 1, 1);
        assertEquals("/sdcard/b.mp4", RuntimeEnvironment.getApplication()
                .getSharedPreferences("NAME_SHAREDPRE", Context.MODE_PRIVATE).getString("URI_VIDEO_SELECT", null));

        // The latest dialog is the one opened by the item click just above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("/sdcard/b.mp4", play.getDataString());

        dialog.findViewById(R.id.btn_no).performClick();
        assertEquals(QuoreVIdeocut.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noVideosShowsEmptyText() {
        // With no rows the cursor is empty but still has the asked-for columns, and the activity
        // then shows tv_empty and hides the grid.
        ShadowContentResolver.registerProviderInternal("media", new TableProvider());
        QuoreVideolist activity = Robolectric.buildActivity(QuoreVideolist.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gv_listvideo).getVisibility());
    }
}
