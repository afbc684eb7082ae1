/*
 * Floating audio-player bubble that plays one audio stream and keeps a shared playback flag in
 * step with outside senders. The constructor inflates the layout and wires a play/pause button, a
 * close button and a MediaPlayer whose source is read from the CacheManager key "audiourl1".
 * Playback state lives in the CacheManager flag "audio1": "1" while playing, "0" while paused and
 * empty once closed. Three receivers, registered in the constructor, let other components start,
 * pause or close playback, and every change sends "com.ellalin.push.audio". A caller must call
 * setPlayerUrl before playback can start, and playerStop ends the view's use by releasing the
 * player and unregistering the receivers.
 */
package com.galmera.floatingview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.floatingview.utils.AudioNotification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

/**
 * MagnetView
 */
public class EnFloatingView extends FloatingMagnetView {

    private CircleImageView img_photo;
    private ImageView img_start;
    private ImageView img_cancal;
    private ImageView img_anim;
    /**
     * Created once in the constructor and released in playerStop.
     */
    private MediaPlayer player;

    private final RelativeLayout mIcon;
    /**
     * Kept because the receivers registered here must be unregistered on this same context in
     * playerStop.
     */
    private Context context;


    public EnFloatingView(@NonNull Context context) {
        super(context, null);
        // The layout has to be inflated before any findViewById below, or every lookup returns
        // null.
        inflate(context, R.layout.en_floating_view, this);
        this.context = context;
        mIcon = (RelativeLayout) findViewById(R.id.rl_audio);
        img_photo = (CircleImageView) findViewById(R.id.img_photo);
        img_start = (ImageView) findViewById(R.id.img_start);
        img_cancal = (ImageView) findViewById(R.id.img_cancal);
        img_anim = (ImageView) findViewById(R.id.img_anim);

        // Close button: hides the bubble, clears the shared flags, stops playback and removes the
        // notification. Any exception in these steps is caught and ignored, so later steps are
        // skipped once one throws.
        img_cancal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FloatingView.get().remove();
                    Animation anim = AnimationUtils.loadAnimation(App.getInstance().getActivity(), R.anim.trans_out);
                    FloatingView.get().getView().startAnimation(anim);
                    // Emptying "audio1" and "newId1" records that no audio is loaded, as distinct
                    // from "0", which means paused.
                    CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                    CacheManager.getInstance().saveNewByPageFlag("newId1","");
                    // Besides stopping, this also unregisters the three receivers.
                    playerStop();
                    AudioNotification notification = new AudioNotification(context);
                    notification.cancelNotification();
                } catch (Exception e) {

                }
            }
        });

        // Play/pause toggle driven by the cached flag rather than by player.isPlaying().
        img_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "1" means playing, so a paused "0", an empty flag or a null read all take
                // the start branch below.
                if ("1".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {
                    img_start.setImageResource(R.mipmap.icon_start);
                    // The close button is shown only while paused, so a playing stream has to be
                    // paused before it can be dismissed.
                    img_cancal.setVisibility(View.VISIBLE);
                    CacheManager.getInstance().saveNewByPageFlag("audio1", "0");

                    stopHear();
                    playerPause();

                    // This view's own receiverStop also gets this broadcast and repeats the pause,
                    // but the isPlaying check in playerPause turns the second call into a no-op.
                    Intent intentStop = new Intent();
                    intentStop.setAction("net.qingtian.UPDATA_STATUS_FROM_WIDGET_STOP");
                    App.getInstance().sendBroadcast(intentStop);
                } else {
                    img_start.setImageResource(R.mipmap.icon_stop);
                    img_cancal.setVisibility(View.GONE);
                    CacheManager.getInstance().saveNewByPageFlag("audio1", "1");

                    startHear();
                    playerStart();

                    Intent intentStart = new Intent();
                    intentStart.setAction("net.qingtian.UPDATA_STATUS_FROM_WIDGET_START");
                    App.getInstance().sendBroadcast(intentStart);
                }
                // Sent from both branches, so listeners refresh after every toggle.
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("com.ellalin.push.audio");
                App.getInstance().sendBroadcast(refreshIntent);
            }
        });

        player = new MediaPlayer();
        // When the stream ends, the bubble is torn down the same way as the close button, and a
        // refresh broadcast is sent as well.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    FloatingView.get().remove();
                    Animation anim = AnimationUtils.loadAnimation(App.getInstance().getActivity(), R.anim.trans_out);
                    FloatingView.get().getView().startAnimation(anim);
                    CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                    playerStop();
                    CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                    CacheManager.getInstance().saveNewByPageFlag("newId1", "");

                    Intent refreshIntent = new Intent();
                    refreshIntent.setAction("com.ellalin.push.audio");
                    App.getInstance().sendBroadcast(refreshIntent);

                    AudioNotification notification = new AudioNotification(context);
                    notification.cancelNotification();
                } catch (Exception e) {

                }
            }
        });

        // Each instance registers its own three receivers. They stay registered until playerStop
        // runs.
        IntentFilter mFilter = new IntentFilter("net.qingtian.UPDATA_STATUS_FROM_WIDGET_START");
        context.registerReceiver(receiverStart, mFilter);
        IntentFilter mFilter1 = new IntentFilter("net.qingtian.UPDATA_STATUS_FROM_WIDGET_STOP");
        context.registerReceiver(receiverStop, mFilter1);
        IntentFilter mFilter2 = new IntentFilter("net.qingtian.UPDATA_STATUS_FROM_WIDGET_CLOSE");
        context.registerReceiver(receiverClose, mFilter2);

    }

    /**
     * Does what the play branch of the toggle does but does not send START again, so there is no
     * broadcast loop.
     */
    private BroadcastReceiver receiverStart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_start.setImageResource(R.mipmap.icon_stop);
            img_cancal.setVisibility(View.GONE);
            CacheManager.getInstance().saveNewByPageFlag("audio1", "1");

            startHear();
            playerStart();

            Intent refreshIntent = new Intent();
            refreshIntent.setAction("com.ellalin.push.audio");
            App.getInstance().sendBroadcast(refreshIntent);
        }
    };

    /**
     * Pause counterpart of receiverStart: it shows the close button and sets the flag to "0".
     */
    private BroadcastReceiver receiverStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_start.setImageResource(R.mipmap.icon_start);
            img_cancal.setVisibility(View.VISIBLE);
            CacheManager.getInstance().saveNewByPageFlag("audio1", "0");

            stopHear();
            playerPause();

            Intent refreshIntent = new Intent();
            refreshIntent.setAction("com.ellalin.push.audio");
            App.getInstance().sendBroadcast(refreshIntent);
        }
    };

    /**
     * Outside close request that repeats the completion teardown. The notification is built from
     * the onReceive context argument, which shadows the field.
     */
    private BroadcastReceiver receiverClose = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FloatingView.get().remove();
                Animation anim = AnimationUtils.loadAnimation(App.getInstance().getActivity(), R.anim.trans_out);
                FloatingView.get().getView().startAnimation(anim);
                CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                playerStop();
                CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                CacheManager.getInstance().saveNewByPageFlag("newId1", "");

                Intent refreshIntent = new Intent();
                refreshIntent.setAction("com.ellalin.push.audio");
                App.getInstance().sendBroadcast(refreshIntent);

                AudioNotification notification = new AudioNotification(context);
                notification.cancelNotification();

            } catch (Exception e) {

            }
        }
    };

    /**
     * Loads "audiourl1" into the player. Pass isReset as true when a source was already set,
     * because reset returns the player to the idle state that setDataSource requires. prepare() is
     * synchronous and blocks the calling thread until the stream is ready.
     */
    public void setPlayerUrl(boolean isReset) {
        try {
            if (isReset) {
                player.reset();
            }
            String url = CacheManager.getInstance().readNewByPageFlag("audiourl1");
            player.setDataSource(url);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            CacheManager.getInstance().saveNewByPageFlag("audio1", "");
            CacheManager.getInstance().saveNewByPageFlag("newId1", "");
        }
    }

    /**
     * Same load without a reset. On an IOException it only logs the error and leaves the cached
     * flags untouched.
     */
    public void setPlayerUrl() {
        try {
            String url = CacheManager.getInstance().readNewByPageFlag("audiourl1");
            player.setDataSource(url);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPhotoImage(String resId) {
        // The string is passed through UriUtil.checkUri before GlideUtil loads it into the round
        // photo view.
        GlideUtil.with(UriUtil.checkUri(resId), img_photo);
    }

    public void setIconImage(@DrawableRes int resId) {
        img_start.setImageResource(resId);
    }

    /**
     * Falls back to a fresh lookup when the cached reference is null.
     */
    public ImageView getImgCancal() {
        return img_cancal == null ? (ImageView) findViewById(R.id.img_cancal) : img_cancal;
    }

    public ImageView getImgStart() {
        return img_start == null ? (ImageView) findViewById(R.id.img_start) : img_start;
    }

    public ImageView getImgAnim() {
        return img_anim == null ? (ImageView) findViewById(R.id.img_anim) : img_anim;
    }

    /**
     * Shows the listening animation. The cast requires img_anim's drawable to be an
     * AnimationDrawable, otherwise it throws a ClassCastException.
     */
    public void startHear() {
        if (img_anim != null) {
            img_anim.setVisibility(View.VISIBLE);
            AnimationDrawable animDrawable = (AnimationDrawable) img_anim.getDrawable();
            animDrawable.start();
        }
    }

    public void stopHear() {
        if (img_anim != null) {
            img_anim.setVisibility(View.GONE);
            AnimationDrawable animDrawable = (AnimationDrawable) img_anim.getDrawable();
            animDrawable.stop();
        }
    }

    /**
     * The isPlaying checks let repeated start or pause requests, such as one from a button
     * followed by the matching broadcast, do nothing the second time.
     */
    public void playerStart() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void playerPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * The player is released after stop. Unregistering uses the context field, so it matches the
     * registration made in the constructor.
     */
    public void playerStop() {
        if (player != null) {
            player.stop();
            player.release();
        }
        if (receiverStart != null) {
            context.unregisterReceiver(receiverStart);
        }
        if (receiverStop != null) {
            context.unregisterReceiver(receiverStop);
        }
        if (receiverClose != null) {
            context.unregisterReceiver(receiverClose);
        }

    }
}
