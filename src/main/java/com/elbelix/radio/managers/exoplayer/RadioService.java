/*
 * A foreground service that streams one audio link with ExoPlayer. It is driven by action intents
 * sent from RadioManager and by buttons in its own notification. onCreate builds the player,
 * attaches a listener and posts the notification. onStartCommand dispatches each action to start,
 * stop, toggle or close. The listener keeps the notification icon in step with playback and
 * reports buffering, playing, paused and error states as local broadcasts. The static instance
 * lets RadioManager ask whether audio is playing.
 */
package com.elbelix.radio.managers.exoplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.AudioAttributesCompat;
import androidx.media.app.NotificationCompat;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.common.AppPreferences;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.hamam.lenzos.managers.exoplayer.AudioFocusWrapper;

public class RadioService extends Service {

    public static final int RADIO_NOTIFICATION_ID = 1011;

    /**
     * Set in onCreate and cleared on close or destroy. RadioManager.isPlaying treats null as not
     * playing.
     */
    private static RadioService instance = null;
    private Context context;
    private ExoPlayer exoPlayer;
    private String radioLink;
    static boolean isPlaying = false;
    public static final String TAG = RadioService.class.getSimpleName();
    public static final String ACTION_PLAY_STOP_NOTIFICATION = "PLAY_STOP_ACTION";
    public static final String ACTION_CLOSE_NOTIFICATION = "ACTION_CLOSE_NOTIFICATION";
    private NotificationManager notificationManager;

    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_PLAY_PAUSE = "ACTION_PLAY_PAUSE";
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    public static final String ACTION_STATE_BUFFERING = "ACTION_STATE_BUFFERING";
    public static final String ACTION_AUDIO_PLAYING = "ACTION_AUDIO_PLAYING";
    public static final String ACTION_AUDIO_PAUSED = "ACTION_AUDIO_PAUSED";
    public static final String ACTION_PLAYER_ERROR = "ACTION_PLAYER_ERROR";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // If the service is being created
        super.onCreate();
        instance = this;
        context = this;

        // The link is read once here. startRadio reloads it only while it is still null.
        radioLink = AppPreferences.getInstance().getRadioLink(context);
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);


        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returning here leaves exoPlayer null and posts no notification.
        if (audioManager == null) {
            return;
        }

        AudioAttributesCompat audioAttributes = new AudioAttributesCompat.Builder()
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .build();

        // The SimpleExoPlayer is wrapped in AudioFocusWrapper together with the music/media
        // attributes and the AudioManager, and all later player calls go through that wrapper.
        exoPlayer =
                new AudioFocusWrapper(
                        audioAttributes, audioManager, new SimpleExoPlayer.Builder(context).build());
        attachPlayerListener();


        // The first notification shows the play icon because nothing is playing yet.
        Notification notification = showNotification(false);
        if (notification != null) {
            startForeground(RADIO_NOTIFICATION_ID, notification);
        }
    }

    public static RadioService getServiceInstance() {
        return instance;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system recreates the service after START_STICKY. Nothing
        // is restarted then; the service just stays alive.
        if (intent == null || intent.getAction() == null)
            return START_STICKY;

        switch (intent.getAction()) {
            case ACTION_START:
                startRadio();
                break;
            case ACTION_PAUSE:
                // The playing check avoids stopping and reposting the notification when nothing is
                // playing.
                if (isPlaying()) {
                    stopRadio(false);
                }
                break;
            case ACTION_PLAY_PAUSE:
                handlePlayPauseAction();
                break;
            case ACTION_CLOSE:
                handleCloseAction();
                break;
        }
        return START_STICKY;
    }

    /*
     * This method starts playing audio from radioLink
     */
    public void startRadio(){
          if (radioLink == null) {
            radioLink = AppPreferences.getInstance().getRadioLink(context);
        }
        // Every start prepares a fresh media source, so after stop() the stream starts again from
        // the live link instead of resuming.
        exoPlayer.prepare(buildMediaSource(radioLink));
        exoPlayer.setPlayWhenReady(true);
    }

    private MediaSource buildMediaSource(String streamUri) {
        // The string is passed as the HTTP user agent. ProgressiveMediaSource treats the link as
        // one continuous stream.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,  "Quran Dubai");
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(streamUri));
    }


    public boolean isPlaying() {
        // Reads the player's live state rather than the static isPlaying field.
        return exoPlayer.isPlaying();
    }

    /**
     * Stops the audio, it doesn't call release()
     */
    public void stopRadio( boolean isClosing)  {
        exoPlayer.stop();
        // When closing, the notification is cancelled right after this call, so it is not
        // reposted.
        if(!isClosing)
            showNotification(false);
    }

    /**
     * Call release() from the active player instance. Calling this method will cause the Player
     * object to enter the End state and
     * free many resources, including decoding threads, that it may be holding. Once a Player has
     * reached the End state, it cannot be used again.
     */
    public void releasePlayer() {
        cancelNotification();
        // The null check makes a second call a no-op: handleCloseAction releases the player and
        // onDestroy calls this again.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    private void attachPlayerListener() {
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Called when the value returned from either {@link #getPlayWhenReady()} or {@link
                // #getPlaybackState()} changes.

                if (playbackState == Player.STATE_BUFFERING) {
                    LocalBroadcastManager.getInstance(getBaseContext()).
                            sendBroadcast(new Intent(ACTION_STATE_BUFFERING));
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Called when the value returned from either {@link #getPlayWhenReady()} or {@link
                // Player#getPlaybackState()} changes.
                showNotification(isPlaying);
                if (isPlaying) {
                    LocalBroadcastManager.getInstance(getBaseContext()).
                            sendBroadcast(new Intent(ACTION_AUDIO_PLAYING));
                } else {
                    LocalBroadcastManager.getInstance(getBaseContext()).
                            sendBroadcast(new Intent(ACTION_AUDIO_PAUSED));
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {

                LocalBroadcastManager.getInstance(getBaseContext()).
                        sendBroadcast(new Intent(ACTION_PLAYER_ERROR));
                showNotification(false);
                // Stopping after an error returns the player to idle, so the next startRadio
                // prepares it again.
                exoPlayer.stop();
            }
        });
    }


    /**
     * If the player is stopped then start it,
     * otherwise, if the player is started, then pause it
     */
    public void handlePlayPauseAction() {
        // Stopping is done with stop() rather than pause, so toggling back on rebuilds the stream
        // through startRadio.
        if (isPlaying()) {
            stopRadio(false);
        } else {
            startRadio();
        }
    }


    /**
     * handles when someone clicks on X button from the notification
     */
    public void handleCloseAction() {
        // Order matters: stop without reposting the notification, release the player, remove the
        // notification and foreground state, then end the service. Clearing instance last makes
        // RadioManager.isPlaying return false instead of reaching a service whose exoPlayer is
        // null.
        stopRadio(true);
        releasePlayer();
        cancelNotification();
        stopForeground(true);
        stopSelf();
        instance = null;
    }


    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onDestroy() {
        // Releasing here covers the case where the service is destroyed without a close action.
        releasePlayer();
        instance = null;
        stopSelf();
        super.onDestroy();
    }

    private void cancelNotification() {
        notificationManager.cancel(RADIO_NOTIFICATION_ID);
    }

    private Notification showNotification(Boolean play){

        int iconPlayPause;
        // play true means audio is playing, so the button offers pause. Its label stays "Play"
        // either way.
        if (play) {
            iconPlayPause = R.drawable.ic_notification_pause;
        } else {
            iconPlayPause = R.drawable.ic_notification_play;
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        String channelID = "DubiQuranRadioChannel01";
        // Every call posts under RADIO_NOTIFICATION_ID and replaces the previous notification.
        // setOngoing stops the user from swiping it away. Progress 0 of 0, not indeterminate,
        // shows no bar.
        Notification notification = new androidx.core.app.NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.logo).setLargeIcon(icon)
                .setContentTitle( context.getResources().getString(R.string.app_name_notification) )
                .addAction(iconPlayPause, "Play", getPendingIntentPlayPause())
                .addAction(R.drawable.ic_notification_close, "Close", getPendingIntentClose())
                .setStyle(
                        new NotificationCompat.MediaStyle()
                )
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(getTargetActivity())
                .setProgress(0 ,0 ,false)
        .build();
        notificationManager.notify(RADIO_NOTIFICATION_ID, notification);
        return notification;
    }


    /**
     * Gets the intent that contains target to start activity
     */
    private PendingIntent getTargetActivity() {
        Intent homeScreenIntent = new Intent(context, QuranHomeActivity.class);
        // Tapping the notification body opens QuranHomeActivity.
        return PendingIntent.getActivity(context, 0, homeScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    private PendingIntent getPendingIntentPlayPause() {
        Intent playIntent = new Intent(context, NotificationReceiver.class);
        playIntent.setAction(ACTION_PLAY_STOP_NOTIFICATION);
        // The play/stop button sends a broadcast to NotificationReceiver with
        // ACTION_PLAY_STOP_NOTIFICATION. FLAG_UPDATE_CURRENT reuses any existing matching
        // PendingIntent and updates its intent.
        return PendingIntent.getBroadcast(context, 201, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingIntentClose() {
        Intent closeIntent = new Intent(context, NotificationReceiver.class);
        closeIntent.setAction(ACTION_CLOSE_NOTIFICATION);
        // The close button uses its own action and request code, so it stays a separate
        // PendingIntent from the play/stop one.
        return PendingIntent.getBroadcast(context, 301, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
