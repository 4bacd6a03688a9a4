/*
 * Robolectric tests play the radio the way the home starts it. They check the state text the home
 * shows, the notification's play/pause and close actions, how audio focus changes pause and resume
 * playback, and the error state for a file that is not audio. ShadowSpeaker makes the playback
 * head follow Robolectric's clock, so a stream lasts as long as its audio. setUp registers a
 * pass-through raw audio decoder so ExoPlayer can decode the stub's PCM stream. Each test builds
 * RadioService from the start intent the app records and delivers later commands with
 * startCommand. waitForRadio moves the clock until the wanted state shows.
 */
package com.elbelix.radio.managers.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.widget.TextView;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;
import com.elbelix.radio.common.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadioServiceTest.ShadowSpeaker.class)
public class RadioServiceTest {

    /**
     * The phone's speaker. Robolectric's AudioTrack counts a write as played at once, so a stream
     * would end within one clock tick; here the playback head moves in time with Robolectric's
     * clock while the track plays, up to what was written.
     */
    @Implements(AudioTrack.class)
    public static class ShadowSpeaker extends ShadowAudioTrack {
        /**
         * The AudioTrack this shadow is attached to; its sample rate converts elapsed milliseconds
         * into frames.
         */
        @RealObject
        private AudioTrack track;
        /**
         * Frames the playback head has reached, as this shadow counts them.
         */
        private long headFrames;
        /**
         * Clock reading at the last advance, so only time since then is counted.
         */
        private long lastMs;
        private boolean playing;

        private void advance() {
            long now = SystemClock.uptimeMillis();
            if (playing) {
                // Adds elapsed ms × sample rate / 1000 frames, capped by what the base shadow
                // counts as written. For example, 20 ms at 8000 Hz adds 160 frames. lastMs moves
                // even while paused, so paused time is never counted later.
                headFrames = Math.min(super.getPlaybackHeadPosition(), headFrames + (now - lastMs) * track.getSampleRate() / 1000);
            }
            lastMs = now;
        }

        @Override
        @Implementation
        protected synchronized int getPlaybackHeadPosition() {
            // Synchronized because ExoPlayer's playback thread polls the head while the main
            // thread plays and pauses.
            advance();
            return (int) headFrames;
        }

        @Override
        @Implementation
        protected synchronized void play() {
            // Advances first so that the time since the last call, spent not playing, is not
            // counted once playing is set.
            advance();
            super.play();
            playing = true;
        }

        @Implementation
        protected synchronized void pause() {
            advance();
            playing = false;
            // Counts the time played up to now, then calls the real pause through the reflector's
            // @Direct method, which skips this shadow and so does not call back into it.
            reflector(AudioTrackReflector.class, track).pause();
        }

        @Override
        @Implementation
        protected synchronized void flush() {
            super.flush();
            // Flush discards the written data, so the head starts again from zero.
            headFrames = 0;
        }
    }

    @ForType(AudioTrack.class)
    interface AudioTrackReflector {
        @Direct
        void pause();
    }

    private StubServer server;
    private Application app;
    private NotificationManager notifications;
    private ShadowAudioManager audio;
    private QuranHomeActivity home;
    private ServiceController<RadioService> service;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // The phone's PCM decoder, passing the samples through; Robolectric's AudioTrack is the speaker.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/raw");
        // A codec advertising audio/raw lets ExoPlayer find a decoder for the stream's PCM
        // samples.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.raw.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).build()).build());
        // Buffers of 64 KiB; the function copies each input buffer to the output unchanged.
        ShadowMediaCodec.addDecoder("test.raw.decoder",
                new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Destroyed after each test that built the service, so its player and notification do
            // not carry into the next test.
            service.destroy();
        }
    }

    @Test
    public void homePlaysTheStreamAndTheNotificationPausesAndCloses() {
        playFromHome("https://app-backend.example/files/stream.wav");
        waitForRadio(R.string.radio_buffering);
        waitForRadio(R.string.radio_playing);
        // The stub records each request as the method followed by host and path.
        assertTrue(server.requests().contains("GET app-backend.example/files/stream.wav"));
        assertEquals(R.drawable.ic_notification_pause, playPauseIcon());

        // Action 0 is play/pause and action 1 is close, as the icons checked here and the close
        // assertions show.
        notificationAction(0);
        waitForRadio(R.string.radio_paused);
        assertEquals(R.drawable.ic_notification_play, playPauseIcon());
        // Pausing gives up audio focus: the request abandoned is the very one that was made when
        // playback started.
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());

        notificationAction(1);
        // Close stops the service, removes its notification and clears the static service
        // instance.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(RadioService.RADIO_NOTIFICATION_ID));
        assertNull(RadioService.getServiceInstance());
    }

    @Test
    public void losingAudioFocusPausesTheRadioAndAShortLossResumesIt() {
        playFromHome("https://app-backend.example/files/stream.wav");
        waitForRadio(R.string.radio_playing);
        // The listener the service passed with its focus request; calling it plays the system's
        // focus changes.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // A transient loss pauses the radio and the next gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitForRadio(R.string.radio_paused);
        assertEquals(R.drawable.ic_notification_play, playPauseIcon());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitForRadio(R.string.radio_playing);
        assertEquals(R.drawable.ic_notification_pause, playPauseIcon());

        // A permanent loss pauses the radio and also gives up the focus request.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitForRadio(R.string.radio_paused);
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void homeShowsTheErrorWhenTheStreamCannotBePlayed() {
        // An image is not playable audio, so the player fails and the home shows the error text.
        playFromHome("https://app-backend.example/files/banner1.png");
        waitForRadio(R.string.radio_error);
    }

    /** The link as the splash saves it; the home's press reaches the service as the system would start it. */
    private void playFromHome(String link) {
        AppPreferences.getInstance().saveRadioLink(app, link);
        home = Robolectric.buildActivity(QuranHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_radio).performClick();
        // The home's press records a service start; building the service from that intent delivers
        // it as the system would, with start id 1.
        service = Robolectric.buildService(RadioService.class, shadowOf(app).getNextStartedService());
        service.create().startCommand(0, 1);
    }

    /** ExoPlayer's playback thread runs its work by SystemClock, which Robolectric moves only when told. */
    private void waitForRadio(int stateText) {
        TextView state = home.findViewById(R.id.txt_radio_state);
        String expected = home.getString(stateText);
        // Each unmet check moves Robolectric's clock 20 ms, which lets ExoPlayer's playback thread
        // go on.
        TestSupport.waitWithClock(expected, () -> expected.contentEquals(state.getText()));
    }

    private int playPauseIcon() {
        // Action 0's icon tells whether the notification offers pause (while playing) or play.
        return shadowOf(notifications).getNotification(RadioService.RADIO_NOTIFICATION_ID).actions[0].getIcon().getResId();
    }

    /** The notification button's broadcast goes to the receiver, whose command reaches the service. */
    private void notificationAction(int index) {
        Notification notification = shadowOf(notifications).getNotification(RadioService.RADIO_NOTIFICATION_ID);
        // The shadow PendingIntent keeps the intent it wraps. Handing it to NotificationReceiver
        // stands in for the broadcast, and the receiver then starts the service with a command.
        new NotificationReceiver().onReceive(app, shadowOf(notification.actions[index].actionIntent).getSavedIntent());
        // The command the receiver started is delivered with start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }
}
