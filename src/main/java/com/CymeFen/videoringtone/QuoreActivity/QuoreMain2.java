/*
 * Settings screen that keeps the video-call and fullscreen switches, the chosen video and the
 * chosen background in the private preferences file "NAME_SHAREDPRE", and shows banner and
 * interstitial ads. Tapping the video or background row sets check_select and opens one dialog
 * whose Default and Gallery buttons act on whichever target that flag names. For a background from
 * the gallery, Crop.pickImage runs first, then onActivityResult passes the picked image to
 * beginCrop and the crop result to handleCrop, which stores the output URI. The ad loaders for the
 * two networks call each other on failure, so a failed load on one network starts a load on the
 * other.
 */
package com.CymeFen.videoringtone.QuoreActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.CymeFen.videoringtone.QuoreIndex.VideoLoader;
import com.CymeFen.videoringtone.Quoreservice.QuoreVideolist;
import com.CymeFen.videoringtone.Quoreservice.DefaultVideo;
import com.CymeFen.videoringtone.Quoreservice.MessageHelper;
import com.CymeFen.videoringtone.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soundcloud.android.crop.Crop;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.Calendar;

public class QuoreMain2 extends Activity implements View.OnClickListener {

    private RelativeLayout rl_video_call, rl_select_video, rl_fullscreen, rl_select_background, rl_view_policy;
    private SwitchButton btn_video_call, btn_fullscren;
    /**
     * One editor is created in onCreate and shared by every write in the class; each write path
     * calls commit, so the value is saved synchronously before the toast or next step.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * check_select starts true, so the dialog acts on the video until the background row is
     * tapped. onClick sets it before opening the picker dialog.
     */
    private boolean check_video_call, check_fullscreen, check_select = true;
    private int index = 0;

    /**
     * Deletes the previous crop output, whose path is stored under "PATH", then creates a fresh
     * target in the external storage root and starts a square crop of the picked image. The result
     * comes back to onActivityResult with Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri uri) {
        File f = new File(sharedPreferences.getString("PATH", ""));
        if (f.exists())
            f.delete();

        File externalRootDir = Environment.getExternalStorageDirectory();
        String fileName = getPackageName();
        long time = Calendar.getInstance().getTimeInMillis();

        // The name is the package name followed by the current milliseconds, so if the package
        // name is "pkg" and the time is 12345, the file is "pkg12345". The path is saved before
        // cropping starts so the next crop can delete this file.
        File file = new File(externalRootDir, fileName + time);
        editor.putString("PATH", file.getPath());
        editor.commit();

        Uri outputUri = Uri.fromFile(file);
        Crop.of(uri, outputUri).asSquare().start(this);
    }

    /**
     * Overloads the framework's findViewById(int) with a no-argument version that binds the rows
     * and switches and routes every row tap to this activity's onClick.
     */
    private void findViewById() {

        rl_video_call = findViewById(R.id.rl_video_call);
        rl_select_video = findViewById(R.id.rl_select_video);
        rl_fullscreen = findViewById(R.id.rl_fullscreen);
        rl_select_background = findViewById(R.id.rl_select_background);

        btn_video_call = findViewById(R.id.btn_video_call);
        btn_fullscren = findViewById(R.id.btn_fullscren);

        rl_video_call.setOnClickListener(this);
        rl_select_video.setOnClickListener(this);
        rl_fullscreen.setOnClickListener(this);
        rl_select_background.setOnClickListener(this);
    }

    /**
     * A successful crop stores the output URI as a string under "URI_BACKGROUND". An error shows
     * the library's message, and any other result code, such as a cancel, changes nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            editor.putString("URI_BACKGROUND", Crop.getOutput(result).toString());
            editor.commit();
            MessageHelper.callToast(this, "Change Background Success!");
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Missing keys fall back to video call on and fullscreen off, and the switches are set to
     * match.
     */
    private void setDataDef() {
        check_video_call = sharedPreferences.getBoolean("CHECK_VIDEO_CALL", true);
        check_fullscreen = sharedPreferences.getBoolean("CHECK_FULLSCREEN", false);

        btn_video_call.setChecked(check_video_call);
        btn_fullscren.setChecked(check_fullscreen);
    }

    /**
     * The dialog does not know its target: both button listeners read check_select at click time,
     * so onClick must set the flag before calling this.
     */
    private void viewDialogSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Select . . .");
        builder.setPositiveButton("Default", new QuoreMain2.DefaultClickListener());
        builder.setNegativeButton("Gallery", new QuoreMain2.GalleryClickListener());

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A pick is passed on only when it succeeded, because result.getData() is needed for the
        // crop source. A crop result is passed on with any result code, and handleCrop sorts the
        // result codes.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    @Override
    public void onClick(View view) {
        index++;

        switch (view.getId()) {
            case R.id.rl_video_call:
                // Tapping this row always sets video call to true; unlike fullscreen, it does not
                // toggle.
                check_video_call = true;
                btn_video_call.setChecked(check_video_call);

                editor.putBoolean("CHECK_VIDEO_CALL", check_video_call);
                editor.commit();

                Google_Itrestial_Ads(this, getString(R.string.ads_inter));
                break;

            case R.id.rl_select_video:
                check_select = true;
                viewDialogSelect();

                Google_Itrestial_Ads(this, getString(R.string.ads_inter));
                break;

            case R.id.rl_fullscreen:
                // Flips the stored state, so two taps return it to where it began.
                check_fullscreen = !check_fullscreen;
                btn_fullscren.setChecked(check_fullscreen);

                editor.putBoolean("CHECK_FULLSCREEN", check_fullscreen);
                editor.commit();
                break;

            case R.id.rl_select_background:
                check_select = false;
                viewDialogSelect();

                Google_Itrestial_Ads(this, getString(R.string.ads_inter));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quore_main2);
        Banner(findViewById(R.id.bnr), this);

        // Preferences and editor must exist before setDataDef, beginCrop or any click handler
        // runs, since all of them read or write through these fields.
        sharedPreferences = getSharedPreferences("NAME_SHAREDPRE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        ImageView imageView = findViewById(R.id.back1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        new VideoLoader(QuoreMain2.this).getData();
        // Views must be bound before setDataDef, which sets the switches' checked state.
        findViewById();
        setDataDef();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The banner view is added to the layout at once, but the layout is only made visible when an
     * ad loads. If loading fails, a Facebook banner is tried in the same layout.
     */
    public void Banner(final RelativeLayout Ad_Layout, final Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(getString(R.string.ads_bnr));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Ad_Layout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Ad_Layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                fb_baner(Ad_Layout, context);
            }
        });
    }

    /**
     * On error this calls Banner again, so each failed attempt adds another ad view to the layout
     * and switches to the other network. Any exception thrown while building the ad is swallowed.
     */
    public void fb_baner(final RelativeLayout ad_layout, final Context context) {
        try {
            com.facebook.ads.AdView ad = new com.facebook.ads.AdView(context,
                    getString(R.string.fb_bnr),
                    com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            ad_layout.addView(ad);
            ad.setAdListener(
                    new com.facebook.ads.AdListener() {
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
            ad.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the interstitial as soon as it loads; on error it falls back to the Google
     * interstitial with the unit ads_inter.
     */
    public void fb_interstal(final Context context) {
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(context,
                    getString(R.string.fb_inter));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Google_Itrestial_Ads(context, getString(R.string.ads_inter));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * The ad is loaded and then shown from onAdLoaded, so nothing appears until the load finishes.
     * A failed load falls back to fb_interstal, and any exception thrown during setup is
     * swallowed.
     */
    public void Google_Itrestial_Ads(final Context context, String s) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd interstitialAds = new com.google.android.gms.ads.InterstitialAd(context);
            interstitialAds.setAdUnitId(s);
            interstitialAds.loadAd(adRequest);
            interstitialAds.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAds.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    fb_interstal(context);
                }

                @Override
                public void onAdClosed() {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The video branch restores the default video URI from DefaultVideo and writes false to
     * "CHECK_DRUCATION". The background branch stores an empty string as "URI_BACKGROUND".
     */
    class DefaultClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (check_select) {
                editor.putString("URI_VIDEO", DefaultVideo.URI_VIDEO_DEF(getApplicationContext()));
                editor.putBoolean("CHECK_DRUCATION", false);
                editor.commit();

                MessageHelper.callToast(QuoreMain2.this, "Change Video Default Success!");
            } else {
                editor.putString("URI_BACKGROUND", "");
                editor.commit();

                MessageHelper.callToast(QuoreMain2.this, "Change Background Default Success!");
            }
        }
    }

    /**
     * Video branch opens the video list screen. Background branch starts the image pick, whose
     * result comes back through onActivityResult to beginCrop and then handleCrop.
     */
    class GalleryClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (check_select) {
                startActivity(new Intent(QuoreMain2.this, QuoreVideolist.class));
            } else {
                Crop.pickImage(QuoreMain2.this);
            }
        }
    }

}
