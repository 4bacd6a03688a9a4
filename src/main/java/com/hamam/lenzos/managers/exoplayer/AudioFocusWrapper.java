/*
 * Audio focus is tied to the play-when-ready flag of one wrapped SimpleExoPlayer. Every request to
 * play goes through setPlayWhenReady, which asks the AudioManager for focus before touching the
 * player. The focus listener pauses or resumes that same player as the system takes focus away and
 * gives it back. One flag, resumeOnFocusGain, is shared by the listener and the app-facing calls:
 * a transient loss sets it, and an explicit play, pause, stop, release or permanent loss clears
 * it. Only play, pause, setPlayWhenReady, stop and release touch focus; every other member hands
 * its call to the wrapped player unchanged.
 */
package com.hamam.lenzos.managers.exoplayer;

import android.media.AudioManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

/**
 * An ExoPlayer that forwards every call to the wrapped player and manages audio focus for it:
 * focus is requested when playback is asked for and abandoned on stop and release. A transient
 * focus loss pauses playback and the following gain resumes it; a permanent loss pauses it and
 * gives the focus up.
 */
@SuppressWarnings("deprecation")
public class AudioFocusWrapper implements ExoPlayer {

    private final AudioManager audioManager;
    /**
     * Every forwarded call and every focus reaction acts on this one player, so its
     * play-when-ready flag is the state both sides see.
     */
    private final SimpleExoPlayer player;
    /**
     * Built once and used both to request and to abandon focus, because abandoning takes the same
     * request object that was granted.
     */
    private final AudioFocusRequestCompat audioFocusRequest;

    /**
     * Set when a transient focus loss paused playback, so the next focus gain starts it again.
     */
    private boolean resumeOnFocusGain = false;

    /**
     * AUDIOFOCUS_GAIN asks for focus of no set length. setWillPauseWhenDucked(true) tells the
     * system this app pauses on a duckable loss, which the listener does, instead of having its
     * volume lowered for it.
     */
    public AudioFocusWrapper(AudioAttributesCompat audioAttributes, AudioManager audioManager, SimpleExoPlayer player) {
        this.audioManager = audioManager;
        this.player = player;
        // The listener is called on the main thread, the thread the player is used on.
        audioFocusRequest = new AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(this::onAudioFocusChange)
                .setWillPauseWhenDucked(true)
                .build();
    }

    /**
     * Worked case: while playing, a call takes focus with LOSS_TRANSIENT, so the flag records true
     * and the player pauses; when the call ends, GAIN arrives, the flag is cleared and playback
     * restarts. Had the player already been paused, the flag records false and the gain does
     * nothing.
     */
    private void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (resumeOnFocusGain) {
                    resumeOnFocusGain = false;
                    player.setPlayWhenReady(true);
                }
                break;
            // A duckable loss is handled like a transient one: playback pauses rather than getting
            // quieter, matching setWillPauseWhenDucked(true).
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                resumeOnFocusGain = player.getPlayWhenReady();
                player.setPlayWhenReady(false);
                break;
            // After a permanent loss no gain is expected, so focus is given up and nothing is set
            // to resume; the next play must ask for focus again.
            case AudioManager.AUDIOFOCUS_LOSS:
                resumeOnFocusGain = false;
                player.setPlayWhenReady(false);
                abandonAudioFocus();
                break;
        }
    }

    /**
     * Clearing the flag here keeps a stopped or released player from being restarted by a stale
     * resume. Once the request is abandoned, the listener gets no further changes for it.
     */
    private void abandonAudioFocus() {
        resumeOnFocusGain = false;
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest);
    }

    /**
     * Playing starts only once the focus is granted; a refused request leaves the player as it is.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Each play asks again. If the request fails, for instance during a call, the player keeps
        // its flag false, and getPlayWhenReady still reads false afterwards.
        if (playWhenReady) {
            if (AudioManagerCompat.requestAudioFocus(audioManager, audioFocusRequest)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // An explicit play replaces any resume still pending from an earlier transient
                // loss.
                resumeOnFocusGain = false;
                player.setPlayWhenReady(true);
            }
        } else {
            // A pause asked for by the app is not undone by a later focus gain.
            resumeOnFocusGain = false;
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Routed through setPlayWhenReady so this Player convenience method cannot skip the focus
     * request.
     */
    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    /**
     * Clears any pending resume just as setPlayWhenReady(false) does, so a later focus gain leaves
     * the player paused.
     */
    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    /**
     * Gives up focus so other apps can play; a later play() asks for it again.
     */
    @Override
    public void stop() {
        abandonAudioFocus();
        player.stop();
    }

    /**
     * This overload is required by the interface, and the class-level deprecation suppression
     * covers it. Focus is handled as in stop().
     */
    @Override
    public void stop(boolean reset) {
        abandonAudioFocus();
        player.stop(reset);
    }

    /**
     * Focus is abandoned before release so that the listener, which calls the player, cannot act
     * on a released player afterwards.
     */
    @Override
    public void release() {
        abandonAudioFocus();
        player.release();
    }

    /**
     * The component objects come straight from the wrapped player, so calls made on them do not
     * pass through this class or its focus handling.
     */
    @Override
    public ExoPlayer.AudioComponent getAudioComponent() {
        return player.getAudioComponent();
    }

    @Override
    public ExoPlayer.VideoComponent getVideoComponent() {
        return player.getVideoComponent();
    }

    @Override
    public ExoPlayer.TextComponent getTextComponent() {
        return player.getTextComponent();
    }

    @Override
    public ExoPlayer.MetadataComponent getMetadataComponent() {
        return player.getMetadataComponent();
    }

    @Override
    public ExoPlayer.DeviceComponent getDeviceComponent() {
        return player.getDeviceComponent();
    }

    /**
     * Offload listeners are registered on the wrapped player and hear its events directly.
     */
    @Override
    public void addAudioOffloadListener(ExoPlayer.AudioOffloadListener listener) {
        player.addAudioOffloadListener(listener);
    }

    @Override
    public void removeAudioOffloadListener(ExoPlayer.AudioOffloadListener listener) {
        player.removeAudioOffloadListener(listener);
    }

    /**
     * Renderer and track-selector queries describe the wrapped player; nothing here changes them.
     */
    @Override
    public int getRendererCount() {
        return player.getRendererCount();
    }

    @Override
    public int getRendererType(int index) {
        return player.getRendererType(index);
    }

    @Override
    public TrackSelector getTrackSelector() {
        return player.getTrackSelector();
    }

    /**
     * Both loopers belong to the wrapped player: the playback looper runs its internal work, and
     * the application looper is where its listeners are called.
     */
    @Override
    public Looper getPlaybackLooper() {
        return player.getPlaybackLooper();
    }

    @Override
    public Clock getClock() {
        return player.getClock();
    }

    /**
     * Passes straight through without asking for focus; whether sound follows depends on the
     * wrapped player's current play-when-ready flag.
     */
    @Override
    public void retry() {
        player.retry();
    }

    /**
     * Preparing never asks for focus. A source set up here plays only after play() or
     * setPlayWhenReady(true) has been granted focus, or if the flag was already true.
     */
    @Override
    public void prepare(MediaSource mediaSource) {
        player.prepare(mediaSource);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        player.prepare(mediaSource, resetPosition, resetState);
    }

    /**
     * The media source and media item setters only change what is queued; focus and the resume
     * flag are left as they are.
     */
    @Override
    public void setMediaSources(List<MediaSource> mediaSources) {
        player.setMediaSources(mediaSources);
    }

    @Override
    public void setMediaSources(List<MediaSource> mediaSources, boolean resetPosition) {
        player.setMediaSources(mediaSources, resetPosition);
    }

    @Override
    public void setMediaSources(List<MediaSource> mediaSources, int startWindowIndex, long startPositionMs) {
        player.setMediaSources(mediaSources, startWindowIndex, startPositionMs);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        player.setMediaSource(mediaSource);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource, long startPositionMs) {
        player.setMediaSource(mediaSource, startPositionMs);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource, boolean resetPosition) {
        player.setMediaSource(mediaSource, resetPosition);
    }

    @Override
    public void addMediaSource(MediaSource mediaSource) {
        player.addMediaSource(mediaSource);
    }

    @Override
    public void addMediaSource(int index, MediaSource mediaSource) {
        player.addMediaSource(index, mediaSource);
    }

    @Override
    public void addMediaSources(List<MediaSource> mediaSources) {
        player.addMediaSources(mediaSources);
    }

    @Override
    public void addMediaSources(int index, List<MediaSource> mediaSources) {
        player.addMediaSources(index, mediaSources);
    }

    @Override
    public void setShuffleOrder(ShuffleOrder shuffleOrder) {
        player.setShuffleOrder(shuffleOrder);
    }

    /**
     * Messages created here belong to the wrapped player and are delivered by it.
     */
    @Override
    public PlayerMessage createMessage(PlayerMessage.Target target) {
        return player.createMessage(target);
    }

    @Override
    public void setSeekParameters(SeekParameters seekParameters) {
        player.setSeekParameters(seekParameters);
    }

    @Override
    public SeekParameters getSeekParameters() {
        return player.getSeekParameters();
    }

    @Override
    public void setForegroundMode(boolean foregroundMode) {
        player.setForegroundMode(foregroundMode);
    }

    @Override
    public void setPauseAtEndOfMediaItems(boolean pauseAtEndOfMediaItems) {
        player.setPauseAtEndOfMediaItems(pauseAtEndOfMediaItems);
    }

    @Override
    public boolean getPauseAtEndOfMediaItems() {
        return player.getPauseAtEndOfMediaItems();
    }

    @Override
    public void experimentalSetOffloadSchedulingEnabled(boolean offloadSchedulingEnabled) {
        player.experimentalSetOffloadSchedulingEnabled(offloadSchedulingEnabled);
    }

    @Override
    public boolean experimentalIsSleepingForOffload() {
        return player.experimentalIsSleepingForOffload();
    }

    @Override
    public Looper getApplicationLooper() {
        return player.getApplicationLooper();
    }

    /**
     * Listeners are added to the wrapped player, so they also see the play-when-ready changes that
     * focus handling makes, such as a false flag after a transient loss.
     */
    @Override
    public void addListener(Player.EventListener listener) {
        player.addListener(listener);
    }

    @Override
    public void addListener(Player.Listener listener) {
        player.addListener(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        player.removeListener(listener);
    }

    @Override
    public void removeListener(Player.Listener listener) {
        player.removeListener(listener);
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems) {
        player.setMediaItems(mediaItems);
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, boolean resetPosition) {
        player.setMediaItems(mediaItems, resetPosition);
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, int startWindowIndex, long startPositionMs) {
        player.setMediaItems(mediaItems, startWindowIndex, startPositionMs);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        player.setMediaItem(mediaItem);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem, long startPositionMs) {
        player.setMediaItem(mediaItem, startPositionMs);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem, boolean resetPosition) {
        player.setMediaItem(mediaItem, resetPosition);
    }

    @Override
    public void addMediaItem(MediaItem mediaItem) {
        player.addMediaItem(mediaItem);
    }

    @Override
    public void addMediaItem(int index, MediaItem mediaItem) {
        player.addMediaItem(index, mediaItem);
    }

    @Override
    public void addMediaItems(List<MediaItem> mediaItems) {
        player.addMediaItems(mediaItems);
    }

    @Override
    public void addMediaItems(int index, List<MediaItem> mediaItems) {
        player.addMediaItems(index, mediaItems);
    }

    /**
     * Index-based playlist edits follow the wrapped player's index rules and bounds.
     */
    @Override
    public void moveMediaItem(int currentIndex, int newIndex) {
        player.moveMediaItem(currentIndex, newIndex);
    }

    @Override
    public void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        player.moveMediaItems(fromIndex, toIndex, newIndex);
    }

    @Override
    public void removeMediaItem(int index) {
        player.removeMediaItem(index);
    }

    @Override
    public void removeMediaItems(int fromIndex, int toIndex) {
        player.removeMediaItems(fromIndex, toIndex);
    }

    @Override
    public void clearMediaItems() {
        player.clearMediaItems();
    }

    /**
     * Available commands are the wrapped player's own, so they do not show whether focus is held.
     */
    @Override
    public boolean isCommandAvailable(int command) {
        return player.isCommandAvailable(command);
    }

    @Override
    public Player.Commands getAvailableCommands() {
        return player.getAvailableCommands();
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    /**
     * Playback state and play-when-ready are separate: after a transient loss the state can stay
     * READY while the flag is false.
     */
    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public int getPlaybackSuppressionReason() {
        return player.getPlaybackSuppressionReason();
    }

    /**
     * Reads false while a focus loss keeps playback paused, even if a resume is pending.
     */
    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public ExoPlaybackException getPlayerError() {
        return player.getPlayerError();
    }

    /**
     * The deprecated name for the playback error; the wrapped player answers it like
     * getPlayerError.
     */
    @Override
    public ExoPlaybackException getPlaybackError() {
        return player.getPlaybackError();
    }

    /**
     * Reads the wrapped player's flag, not the wrapper's intent: after a transient loss it reads
     * false until focus comes back and playback resumes.
     */
    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    /**
     * Repeat and shuffle settings pass through; they decide which item plays next and have no
     * effect on focus.
     */
    @Override
    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    @Override
    public int getRepeatMode() {
        return player.getRepeatMode();
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        player.setShuffleModeEnabled(shuffleModeEnabled);
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return player.getShuffleModeEnabled();
    }

    @Override
    public boolean isLoading() {
        return player.isLoading();
    }

    /**
     * Seeks keep the current play-when-ready flag and do not ask for focus again.
     */
    @Override
    public void seekToDefaultPosition() {
        player.seekToDefaultPosition();
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {
        player.seekToDefaultPosition(windowIndex);
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
    }

    /**
     * These navigation calls follow the wrapped player's timeline, repeat mode and shuffle order,
     * and leave focus untouched.
     */
    @Override
    public boolean hasPrevious() {
        return player.hasPrevious();
    }

    @Override
    public void previous() {
        player.previous();
    }

    @Override
    public boolean hasNext() {
        return player.hasNext();
    }

    @Override
    public void next() {
        player.next();
    }

    /**
     * Speed and pitch settings go to the wrapped player; setPlaybackSpeed is a shorthand that
     * changes only the speed.
     */
    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        player.setPlaybackParameters(playbackParameters);
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return player.getPlaybackParameters();
    }

    /**
     * Track and metadata queries report on the wrapped player's current media.
     */
    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return player.getCurrentTrackGroups();
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return player.getCurrentTrackSelections();
    }

    @Override
    public List<Metadata> getCurrentStaticMetadata() {
        return player.getCurrentStaticMetadata();
    }

    @Override
    public MediaMetadata getMediaMetadata() {
        return player.getMediaMetadata();
    }

    @Override
    public Object getCurrentManifest() {
        return player.getCurrentManifest();
    }

    /**
     * Window and period indices refer to the wrapped player's timeline; the next and previous
     * indices can be C.INDEX_UNSET at either end.
     */
    @Override
    public Timeline getCurrentTimeline() {
        return player.getCurrentTimeline();
    }

    @Override
    public int getCurrentPeriodIndex() {
        return player.getCurrentPeriodIndex();
    }

    @Override
    public int getCurrentWindowIndex() {
        return player.getCurrentWindowIndex();
    }

    @Override
    public int getNextWindowIndex() {
        return player.getNextWindowIndex();
    }

    @Override
    public int getPreviousWindowIndex() {
        return player.getPreviousWindowIndex();
    }

    @Override
    public Object getCurrentTag() {
        return player.getCurrentTag();
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return player.getCurrentMediaItem();
    }

    @Override
    public int getMediaItemCount() {
        return player.getMediaItemCount();
    }

    @Override
    public MediaItem getMediaItemAt(int index) {
        return player.getMediaItemAt(index);
    }

    /**
     * Positions and durations are in milliseconds as the wrapped player reports them; the duration
     * can be C.TIME_UNSET while it is unknown.
     */
    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public long getTotalBufferedDuration() {
        return player.getTotalBufferedDuration();
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return player.isCurrentWindowDynamic();
    }

    /**
     * Live checks and the live offset come from the wrapped player's current window.
     */
    @Override
    public boolean isCurrentWindowLive() {
        return player.isCurrentWindowLive();
    }

    @Override
    public long getCurrentLiveOffset() {
        return player.getCurrentLiveOffset();
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return player.isCurrentWindowSeekable();
    }

    /**
     * Ad queries pass through; this wrapper plays no ads of its own.
     */
    @Override
    public boolean isPlayingAd() {
        return player.isPlayingAd();
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return player.getCurrentAdGroupIndex();
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return player.getCurrentAdIndexInAdGroup();
    }

    @Override
    public long getContentDuration() {
        return player.getContentDuration();
    }

    @Override
    public long getContentPosition() {
        return player.getContentPosition();
    }

    @Override
    public long getContentBufferedPosition() {
        return player.getContentBufferedPosition();
    }

    /**
     * These are the player's own audio attributes, separate from the ones given to the focus
     * request in the constructor.
     */
    @Override
    public AudioAttributes getAudioAttributes() {
        return player.getAudioAttributes();
    }

    /**
     * Volume goes only to the wrapped player. Focus losses never lower it, because duckable losses
     * pause playback instead.
     */
    @Override
    public void setVolume(float audioVolume) {
        player.setVolume(audioVolume);
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    /**
     * Video surface calls pass through unchanged; this wrapper deals only with audio focus.
     */
    @Override
    public void clearVideoSurface() {
        player.clearVideoSurface();
    }

    @Override
    public void clearVideoSurface(Surface surface) {
        player.clearVideoSurface(surface);
    }

    @Override
    public void setVideoSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        player.setVideoSurfaceHolder(surfaceHolder);
    }

    @Override
    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        player.clearVideoSurfaceHolder(surfaceHolder);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        player.setVideoSurfaceView(surfaceView);
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        player.clearVideoSurfaceView(surfaceView);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        player.setVideoTextureView(textureView);
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
        player.clearVideoTextureView(textureView);
    }

    @Override
    public VideoSize getVideoSize() {
        return player.getVideoSize();
    }

    /**
     * Cues are the wrapped player's current subtitles, if any.
     */
    @Override
    public List<Cue> getCurrentCues() {
        return player.getCurrentCues();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return player.getDeviceInfo();
    }

    /**
     * Device volume calls pass through and act on the device volume, not on the player volume set
     * by setVolume.
     */
    @Override
    public int getDeviceVolume() {
        return player.getDeviceVolume();
    }

    @Override
    public boolean isDeviceMuted() {
        return player.isDeviceMuted();
    }

    @Override
    public void setDeviceVolume(int volume) {
        player.setDeviceVolume(volume);
    }

    @Override
    public void increaseDeviceVolume() {
        player.increaseDeviceVolume();
    }

    @Override
    public void decreaseDeviceVolume() {
        player.decreaseDeviceVolume();
    }

    /**
     * Muting the device leaves focus and the resume flag untouched.
     */
    @Override
    public void setDeviceMuted(boolean muted) {
        player.setDeviceMuted(muted);
    }
}
