/*
 * Lets the user trim a video to a start and end range in milliseconds. onCreate reads the selected
 * path, wires both SeekBars to this activity and starts loading the video. Once the video is
 * prepared, both bars take its duration as their maximum, the right bar moves to the end and
 * playback begins. Dragging either bar seeks to that bar's value, and every change redraws the
 * range text. The save button writes the path and range only when the end is greater than the
 * start, then closes.
 */
package com.CymeFen.videoringtone.QuoreIndex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.CymeFen.videoringtone.Quoreservice.MessageHelper;
import com.CymeFen.videoringtone.R;

/**
 * Plays the URI_VIDEO_SELECT video and lets the user choose a start and an end in milliseconds
 * within its duration. Save stores that path as URI_VIDEO with LEFT_DRUCATION, RIGHT_DRUCATION and
 * CHECK_DRUCATION, which QuoreMainservice reads back.
 */
public class QuoreVIdeocut extends Activity implements SeekBar.OnSeekBarChangeListener {

    private VideoView vv_cut;
    private SeekBar sb_left, sb_right;
    private TextView tv_range;
    private SharedPreferences sharedPreferences;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quore_videocut);

        sharedPreferences = getSharedPreferences("NAME_SHAREDPRE", MODE_PRIVATE);
        // An empty default means no video was selected; nothing here checks for it before
        // setVideoPath.
        path = sharedPreferences.getString("URI_VIDEO_SELECT", "");

        vv_cut = findViewById(R.id.vv_cut);
        sb_left = findViewById(R.id.sb_left);
        sb_right = findViewById(R.id.sb_right);
        tv_range = findViewById(R.id.tv_range);
        sb_left.setOnSeekBarChangeListener(this);
        sb_right.setOnSeekBarChangeListener(this);

        // The bars span the video once its duration is known; until then both stay at 0.
        vv_cut.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                sb_left.setMax(vv_cut.getDuration());
                sb_right.setMax(vv_cut.getDuration());
                // Putting the right bar at the full duration makes the default range the whole
                // video, for example 0 - 5000 ms for a 5-second clip.
                sb_right.setProgress(vv_cut.getDuration());
                vv_cut.start();
            }
        });
        // The path is set after the prepared listener is registered, so the listener is in place
        // before preparation can finish.
        vv_cut.setVideoPath(path);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * An end not after the start is refused and nothing is stored.
     */
    private void save() {
        int left = sb_left.getProgress();
        int right = sb_right.getProgress();
        // Equal values are refused as well: left 2000 and right 2000 give an empty range.
        if (right <= left) {
            MessageHelper.callToast(this, "The end must come after the start!");
            return;
        }
        // commit writes synchronously, so the values are stored before finish closes the screen.
        sharedPreferences.edit()
                .putString("URI_VIDEO", path)
                .putInt("LEFT_DRUCATION", left)
                .putInt("RIGHT_DRUCATION", right)
                .putBoolean("CHECK_DRUCATION", true)
                .commit();
        MessageHelper.callToast(this, "Cut Video Success!");
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads both bars instead of only the moved one, so the text is right whichever bar
        // changed; the setProgress call in onPrepared also lands here with fromUser false, which
        // updates the text without seeking.
        tv_range.setText(sb_left.getProgress() + " - " + sb_right.getProgress() + " ms");
        if (fromUser)
            vv_cut.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
