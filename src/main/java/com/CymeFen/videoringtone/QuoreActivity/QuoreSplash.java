package com.CymeFen.videoringtone.QuoreActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.CymeFen.videoringtone.R;

/**
 * Shows the splash layout for SPLASH_TIME_OUT, then opens QuoreMain2.
 */
public class QuoreSplash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quore_splash);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i = new Intent(QuoreSplash.this, QuoreMain2.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Delay in milliseconds: 3000 gives a three-second splash.
     */
    private static int SPLASH_TIME_OUT = 3000;
}
