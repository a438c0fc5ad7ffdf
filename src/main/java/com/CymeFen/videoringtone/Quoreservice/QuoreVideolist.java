/*
 * Lists the videos from VideoLoader in a grid, or shows an empty-state text when there are none,
 * below an ad banner. Tapping an item saves its path in the shared NAME_SHAREDPRE preferences and
 * opens a dialog. The dialog's buttons either hand the path to an external player or start
 * QuoreVIdeocut and close this screen. The banner alternates between two ad libraries, each asking
 * the other to load when its own load fails.
 */
package com.CymeFen.videoringtone.Quoreservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CymeFen.videoringtone.QuoreImage.VideoGridAdapter;
import com.CymeFen.videoringtone.QuoreIndex.VideoLoader;
import com.CymeFen.videoringtone.QuoreIndex.QuoreVIdeocut;
import com.CymeFen.videoringtone.QuoreUtilize.VideoItem;
import com.CymeFen.videoringtone.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Grid of videos from VideoLoader. Picking one stores its path under URI_VIDEO_SELECT and then offers
 * to play it or continue to QuoreVIdeocut.
 */
public class QuoreVideolist extends Activity implements AdapterView.OnItemClickListener{

    private GridView gv_listvideo;
    private TextView tv_empty;
    private ArrayList<VideoItem> arrVideo;
    private VideoLoader videoLoader;
    private VideoGridAdapter adapter;
    /**
     * Path of the last tapped video; the dialog button handlers read it after onItemClick has set
     * it.
     */
    private String uri = "";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private void findViewById() {
        gv_listvideo = findViewById(R.id.gv_listvideo);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quore_select_video);
        RelativeLayout Ad_Layout = findViewById(R.id.bnr);
        Banner(Ad_Layout, QuoreVideolist.this);

        sharedPreferences = getSharedPreferences("NAME_SHAREDPRE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        arrVideo = new ArrayList<>();
        videoLoader = new VideoLoader(this);
        // Replaces the empty list created on the line above with the loader's result.
        arrVideo = videoLoader.getData();

        findViewById();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoreVideolist.this.finish();
            }
        });

        // With no videos, the grid is hidden and no adapter is set, so it has no items to tap even
        // though the click listener is attached.
        if (arrVideo.size() == 0) {
            gv_listvideo.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            gv_listvideo.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            adapter = new VideoGridAdapter(this, arrVideo);
            gv_listvideo.setAdapter(adapter);
        }
        gv_listvideo.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes arrVideo directly because the adapter was built from that same
        // list.
        uri = arrVideo.get(position).getPath();
        editor.putString("URI_VIDEO_SELECT", uri);
        // commit writes synchronously, so the path is saved before the dialog opens and before any
        // next screen starts.
        editor.commit();
        openDialognew();
    }

    /**
     * AlertDialog form of the choice: OK continues to QuoreVIdeocut and finishes this activity,
     * and Play Video opens an external viewer.
     */
    public void openDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Select Video");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(QuoreVideolist.this, QuoreVIdeocut.class));
                        finish();
                    }
                });
        builder.setNegativeButton("Play Video",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // setDataAndType replaces the data set in the constructor and adds the
                        // video/mp4 type. startActivity throws ActivityNotFoundException if no app
                        // handles it.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(uri));
                        intent.setDataAndType(Uri.parse(uri), "video/mp4");
                        startActivity(intent);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Custom-layout dialog: btn_no leads on to QuoreVIdeocut, while btn_yes plays the video and
     * leaves the dialog open.
     */
    private void openDialognew() {
        final Dialog dialog = new Dialog(this,R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.quore_videolist);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button btnGo = dialog.findViewById(R.id.btn_yes);
        Button btnCancle = dialog.findViewById(R.id.btn_no);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before finish() destroys this activity, so its window is
                // not left attached to a finished activity.
                dialog.cancel();//close the dialog
                startActivity(new Intent(QuoreVideolist.this, QuoreVIdeocut.class));
                finish();
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uri));
                intent.setDataAndType(Uri.parse(uri), "video/mp4");
                startActivity(intent);
            }
        });

        dialog.show();
    }



    /**
     * The ad view is added to the layout and loaded; the layout becomes visible only when an ad
     * arrives. A load failure hands over to fb_baner.
     */
    public void Banner(final RelativeLayout Ad_Layout, final Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.ads_bnr));
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Ad_Layout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Ad_Layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure adds a new banner from the other library to the same layout, so
                // repeated failures keep alternating between the two.
                fb_baner(Ad_Layout, context);
            }
        });
    }


    /**
     * Creates a 50dp-high banner, adds it to the layout and loads it; an error calls Banner again.
     * Any exception thrown while setting this up is swallowed.
     */
    public void fb_baner(final RelativeLayout ad_layout, final Context context) {
        try {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, getString(R.string.fb_bnr), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            ad_layout.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Banner(ad_layout, context);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    ad_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        }catch (Exception e){}
    }

    /**
     * Every callback is empty, so an interstitial using this listener would react to no events.
     */
    class InterstitialListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }


}
