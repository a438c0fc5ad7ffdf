/*
 * Shows a full-screen overlay window while a call rings, loops a chosen video in it, and offers
 * accept and decline buttons. onCreate reads its settings from the NAME_SHAREDPRE preferences:
 * video path, trim flag, caller number and fullscreen choice. It then adds the inflated layout to
 * the WindowManager, binds its views and starts playback, so initService must run before
 * findViewById and setupData. Playback loops by posting delayed runnables on the shared handler. A
 * PhoneStateListener keeps the static phoneRinging flag in step with the call state, and onDestroy
 * tears down the handler tasks, listener, video views and overlay.
 */
package com.CymeFen.videoringtone.Quoreservice;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.CymeFen.videoringtone.NotificationService;
import com.CymeFen.videoringtone.QuoreImage.QuoreBlur;
import com.CymeFen.videoringtone.QuoreImage.Contact;
import com.CymeFen.videoringtone.QuoreIndex.CallEnder;
import com.CymeFen.videoringtone.QuoreIndex.ContactLookup;
import com.CymeFen.videoringtone.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class QuoreMainservice extends Service implements View.OnClickListener {

    private Context context;
    private View rootView, mView;
    private RelativeLayout rl_video_no_fullscreen, rl_video_fullscreen;
    private Button btn_decline, btn_accept;
    private ImageView img_background;
    private VideoView vv_ringring_no_fullscreen;
    /**
     * Start of the trimmed segment in milliseconds, passed to seekTo; re-read from LEFT_DRUCATION
     * on every loop pass.
     */
    private int iLeft;
    private QuoreVideoView vv_ringring_fullscreen;
    private TextView tv_phone_name, tv_type_phone;
    private QuoreBlur blur;
    private SharedPreferences sharedPreferences;
    private LayoutInflater inflate;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private Contact contactDetail;

    /**
     * When true, each loop plays only from LEFT_DRUCATION to RIGHT_DRUCATION instead of the whole
     * video.
     */
    private boolean check_dru = false;
    /**
     * End of the trimmed segment in milliseconds; only the difference iRight - iLeft is used, as
     * the repost delay.
     */
    private int iRight;
    /**
     * phone_number stays empty when NUMBER_PHONE is unset, and setupData then leaves the caller
     * labels as the layout defines them.
     */
    private String phone_number = "",uriBackground = "";
    /**
     * Fallback video from DefaultVideo, used when the stored path is not an existing file or
     * setVideoURI throws.
     */
    private String uriDef = "";
    private String uriVideo = "";
    private TelephonyManager telephonyManager;
    private Uri uriTemp;
    private PhoneStateListener mListener;
    /** Runs the looping play and keep-alive tasks; onDestroy removes them all. */
    private final Handler handler = new Handler();
    WindowManager windowManager;
    /**
     * Public and static, so it can be read without a service instance; in this file only mListener
     * writes it.
     */
    public static boolean phoneRinging = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // RINGING sets phoneRinging; OFFHOOK (call answered or dialing) and IDLE both clear it.
        mListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        phoneRinging = false;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        phoneRinging = true;
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        phoneRinging = false;
                        break;
                }
            }
        };
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is registered only when the telephony service exists; onDestroy unregisters
        // it with LISTEN_NONE.
        if (telephonyManager != null) {
            telephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The runnable does nothing except repost itself, so the handler always has a pending task
        // until onDestroy clears them all.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reschedules itself every second.
                handler.postDelayed(this, 1000);
            }
        }, 1000);

        sharedPreferences = context.getSharedPreferences("NAME_SHAREDPRE", Context.MODE_PRIVATE);
        uriDef = DefaultVideo.URI_VIDEO_DEF(context);
        // An unset URI_VIDEO falls back to the default video path.
        uriVideo = sharedPreferences.getString("URI_VIDEO", uriDef);
        check_dru = sharedPreferences.getBoolean("CHECK_DRUCATION", false);
        // uriTemp is parsed before the existence check below, so the log shows the stored value,
        // not the one finally used.
        uriTemp = Uri.parse(uriVideo);
        MessageHelper.callLog(uriTemp + "Service");
        // The check treats the string as a filesystem path, so any value that is not an existing
        // file, such as a content URI, is replaced by uriDef.
        if (!new File(uriVideo).exists()) {
            uriVideo = uriDef;
        }
        MessageHelper.callLog(uriVideo);
        blur = new QuoreBlur(this);

        // The order matters: initService creates mView, findViewById looks up children of mView,
        // and setupData fills those views.
        initService();
        findViewById();
        setupData();
    }

    private void initService() {

        // FLAG_TRANSLUCENT_STATUS is added to these flags below.
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);
        // The window covers the whole screen as a system-alert overlay, shows over the lock screen
        // and never takes key focus; orientation is then pinned to portrait.
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflate = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent because the window manager hosts it, and the size
        // and position come from mParams.
        mView = inflate.inflate(R.layout.layout_ringingcall, null);
        // Adding a TYPE_SYSTEM_ALERT window needs permission to draw over other apps; without it
        // addView throws.
        mWindowManager.addView(mView, mParams);
    }

    private void findViewById() {
        rl_video_no_fullscreen = mView.findViewById(R.id.rl_video_no_fullscreen);
        rl_video_fullscreen = mView.findViewById(R.id.rl_video_fullscreen);
        tv_phone_name = mView.findViewById(R.id.tv_phone_name);
        tv_type_phone = mView.findViewById(R.id.tv_type_phone);
        btn_decline = mView.findViewById(R.id.btn_decline);
        btn_accept = mView.findViewById(R.id.btn_accept);
        img_background = mView.findViewById(R.id.img_background);
        vv_ringring_no_fullscreen = mView.findViewById(R.id.vv_ringring_no_fullscreen);
        vv_ringring_fullscreen = mView.findViewById(R.id.vv_ringring_fullscreen);
        // Both buttons share this service's onClick, which tells them apart by view id.
        btn_accept.setOnClickListener(this);
        btn_decline.setOnClickListener(this);

        Animation amDecline = AnimationUtils.loadAnimation(this,R.anim.move_deceline);
        btn_decline.startAnimation(amDecline);
        Animation amCall = AnimationUtils.loadAnimation(this,R.anim.move_call);
        btn_accept.startAnimation(amCall);

    }

    /**
     * A number that matches a contact shows the contact name with the mobile label; otherwise the
     * raw number and the unknown label are shown. Only the framed, non-fullscreen mode also loads
     * a background image.
     */
    private void setupData() {
        phone_number = sharedPreferences.getString("NUMBER_PHONE", "");
        if (!phone_number.equalsIgnoreCase("")) {
            contactDetail = new ContactLookup(context).getRowContact(phone_number);
            if (contactDetail != null && contactDetail.getName() != null) {
                tv_phone_name.setText(contactDetail.getName());
                tv_type_phone.setText(R.string.stringMobile);
            } else {
                tv_phone_name.setText(phone_number);
                tv_type_phone.setText(R.string.stringUnknown);
            }
        }
        // Volumes are set before any video starts, so the first frame already plays at the new
        // level.
        setupSoundCall();
        if (sharedPreferences.getBoolean("CHECK_FULLSCREEN", false)) {
            viewVideoFullscreen();
        } else {
            viewVideoNotFullscreen();
            setupBackground();
        }
    }

    /**
     * Loads the image stored under URI_BACKGROUND through MediaStore. Any IOException instead
     * shows drawable bgr_main through Glide; other exceptions are not caught here.
     */
    private void setupBackground() {
        uriBackground = sharedPreferences.getString("URI_BACKGROUND", "");
        try {
            img_background.setImageBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(uriBackground)));
            img_background.setBackgroundColor(getResources().getColor(R.color.color_background));

        } catch (IOException e) {
            e.printStackTrace();
            Glide.with(this).load(R.drawable.bgr_main).fitCenter().into(img_background);
        }
    }

    /**
     * Mutes the ring stream so the system ringtone is silent, and raises the music stream, which
     * MediaPlayer uses by default, to its maximum. A flag value of 0 shows no volume UI.
     */
    private void setupSoundCall() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    /**
     * Shows the framed video container and hides the fullscreen one. If setVideoURI throws, the
     * default video is loaded instead. Playback is started right away and again from onPrepared
     * once the player is ready.
     */
    private void viewVideoNotFullscreen() {
        rl_video_no_fullscreen.setVisibility(View.VISIBLE);
        rl_video_fullscreen.setVisibility(View.GONE);
        try {
            vv_ringring_no_fullscreen.setVideoURI(Uri.parse(uriVideo));
            playVideoNotFullscreen();
        } catch (Exception e) {
            vv_ringring_no_fullscreen.setVideoURI(Uri.parse(uriDef));
            playVideoNotFullscreen();
            e.printStackTrace();
        }
        vv_ringring_no_fullscreen.requestFocus();
        vv_ringring_no_fullscreen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                playVideoNotFullscreen();
            }
        });
    }

    /**
     * Loops by seeking to the segment start, playing, and posting itself again after the segment
     * length. Trimmed example: LEFT 2000 and RIGHT 7000 seek to 2000 ms and repeat after 5000 ms;
     * with both keys unset the defaults give a 100 ms segment from 0. Untrimmed, it seeks to 0 and
     * repeats after getDuration().
     */
    private void playVideoNotFullscreen() {
        if (check_dru) {
            iLeft = sharedPreferences.getInt("LEFT_DRUCATION", 0);
            iRight = sharedPreferences.getInt("RIGHT_DRUCATION", 100);
            vv_ringring_no_fullscreen.seekTo(iLeft);
            vv_ringring_no_fullscreen.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoNotFullscreen();
                }
            }, iRight - iLeft);
        } else {
            vv_ringring_no_fullscreen.seekTo(0);
            vv_ringring_no_fullscreen.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoNotFullscreen();
                }
            }, vv_ringring_no_fullscreen.getDuration());
        }
    }

    /**
     * Same flow as the framed mode, using the QuoreVideoView. On an exception, the default video
     * is started directly instead of through playVideoFullscreen.
     */
    private void viewVideoFullscreen() {
        rl_video_no_fullscreen.setVisibility(View.GONE);
        rl_video_fullscreen.setVisibility(View.VISIBLE);
        try {
            vv_ringring_fullscreen.setVideoURI(Uri.parse(uriVideo));
            playVideoFullscreen();
        } catch (Exception e) {
            vv_ringring_fullscreen.setVideoURI(Uri.parse(uriDef));
            vv_ringring_fullscreen.start();
            e.printStackTrace();
        }
        vv_ringring_fullscreen.requestFocus();
        vv_ringring_fullscreen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                playVideoFullscreen();
            }
        });
    }

    /**
     * Same loop as playVideoNotFullscreen, applied to the fullscreen view; see the worked trim
     * example there.
     */
    private void playVideoFullscreen() {
        if (check_dru) {
            iLeft = sharedPreferences.getInt("LEFT_DRUCATION", 0);
            iRight = sharedPreferences.getInt("RIGHT_DRUCATION", 100);
            vv_ringring_fullscreen.seekTo(iLeft);
            vv_ringring_fullscreen.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoFullscreen();
                }
            }, iRight - iLeft);
        } else {
            vv_ringring_fullscreen.seekTo(0);
            vv_ringring_fullscreen.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoFullscreen();
                }
            }, vv_ringring_fullscreen.getDuration());
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                acceptCall();
                removePopup();
                break;
            case R.id.btn_decline:
                CallEnder.endCall(context);
                stopSelf();
                removePopup();
                break;
        }
    }

    @TargetApi(21)
    private void acceptCall() {
        if (NotificationService.getAllNotifications() != null) {
            performNotificationOperation(NotificationService.getAllNotifications());
            Log.e("NotificationService", "NotificationService");
        } else {
            Log.e("acceptcall", "acceptcall");
            flashAcceptCall();
        }
        answerCall();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void performNotificationOperation(ArrayList<StatusBarNotification> listNoti) {
        if (listNoti.size() > 0) {
            boolean noActionFlag = false;
            for (StatusBarNotification sbn : listNoti) {
                try {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        if (sbn.getNotification().actions != null) {
                            for (Notification.Action action : sbn.getNotification().actions) {
                                // The break leaves only the inner action loop; the outer loop
                                // continues with the next notification.
                                if (action.title.toString().equals("Trả lời") || action.title.toString().equals("Answer")) {
                                    try {
                                        action.actionIntent.send();
                                        noActionFlag = true;
                                        break;
                                    } catch (PendingIntent.CanceledException e) {
                                        e.printStackTrace();
                                        flashAcceptCall();
                                    }
                                }
                            }
                        } else {
                            flashAcceptCall();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    flashAcceptCall();
                }
                if (!noActionFlag) {
                    flashAcceptCall();
                }
            }
        }
        // The notification list is refreshed after each attempt; if that throws, the activity
        // route is used.
        try {
            NotificationService.updateNotificationList();
        } catch (Exception e) {
            flashAcceptCall();
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void flashAcceptCall() {
        Intent intent = new Intent(context, AcceptCallActivity.class);
        // The flags are combined with + instead of |; because each is a distinct single bit, the
        // sum equals the bitwise OR.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Runs the shell input tool to inject a headset-hook key press. exec returns without waiting
     * for the process or checking its result. Only an IOException from launching it triggers the
     * broadcast fallback.
     */
    public void answerCall() {
        try {
            String command = "input keyevent "
                    + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            answerRingingCallWithIntent();
        }
    }

    /**
     * Imitates a wired headset: plug in, press and release the hook button, then unplug. Each step
     * is an ordered broadcast that only receivers holding CALL_PRIVILEGED get. The plug must come
     * before the key events and the unplug after them, and any exception is swallowed.
     */
    public void answerRingingCallWithIntent() {
        try {
            Intent plugIntent = new Intent("android.intent.action.HEADSET_PLUG");
            plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            plugIntent.putExtra("state", 1);
            plugIntent.putExtra("microphone", 1);
            plugIntent.putExtra("name", "Headset");
            sendOrderedBroadcast(plugIntent, "android.permission.CALL_PRIVILEGED");
            Intent keyDownIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
            keyDownIntent.putExtra("android.intent.extra.KEY_EVENT", keyDown);
            sendOrderedBroadcast(keyDownIntent, "android.permission.CALL_PRIVILEGED");
            Intent keyUpIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            keyUpIntent.putExtra("android.intent.extra.KEY_EVENT", keyUp);
            sendOrderedBroadcast(keyUpIntent, "android.permission.CALL_PRIVILEGED");
            Intent unplugIntent = new Intent("android.intent.action.HEADSET_PLUG");
            unplugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            unplugIntent.putExtra("state", 0);
            unplugIntent.putExtra("microphone", 1);
            unplugIntent.putExtra("name", "Headset");
            sendOrderedBroadcast(unplugIntent, "android.permission.CALL_PRIVILEGED");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception is swallowed, including the one from removing a view that is no longer
     * attached, so callers may invoke this more than once.
     */
    private void removePopup() {
        try {
            if (mView != null && mWindowManager != null)
                mWindowManager.removeView(mView);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler first stops the keep-alive and loop runnables before the video
        // views are stopped.
        handler.removeCallbacksAndMessages(null);
        if (telephonyManager != null) {
            telephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
        if (vv_ringring_fullscreen != null)
            vv_ringring_fullscreen.stopPlayback();
        if (vv_ringring_no_fullscreen != null)
            vv_ringring_no_fullscreen.stopPlayback();
        removePopup();
    }
}
