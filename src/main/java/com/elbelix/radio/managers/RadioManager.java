package com.elbelix.radio.managers;

import android.content.Context;
import android.content.Intent;

import com.elbelix.radio.managers.exoplayer.RadioService;
import com.elbelix.radio.utils.Utils;

/**
 * Front end that drives RadioService only through intents. initialize must run once before
 * getInstance, which otherwise throws.
 */
public class RadioManager {

    private static RadioManager instance;
    private Context context;

    private RadioManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls are ignored, so the first context passed is kept for the life of the process.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new RadioManager(context);
        }
    }

    public static RadioManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Initialize should be called first");
        }
        return instance;
    }


    /**
     * Start playing audio from http
     */
    public void startRadio() {
        Intent serviceIntent = new Intent(context, RadioService.class);
        serviceIntent.setAction(RadioService.ACTION_START);
        // Each action is delivered as a start command. The service is created on first use, then
        // dispatches on the action in onStartCommand.
        Utils.startForegroundService(context, serviceIntent);
    }

    /**
     * Stop playing audio from http
     * This method doesn't call release()
     */
    public void stopRadio() {
        Intent serviceIntent = new Intent(context, RadioService.class);
        serviceIntent.setAction(RadioService.ACTION_PAUSE);
        Utils.startForegroundService(context, serviceIntent);
    }

    public void stopService() {
        Intent serviceIntent = new Intent(context, RadioService.class);
        // Stops the service without sending an action; its onDestroy then releases the player.
        context.stopService(serviceIntent);
    }

    /**
     * @return true if the player is currently playing, false otherwise
     */
    public boolean isPlaying() {

        // The instance is null before the service is created and after it closes, and both count
        // as not playing.
        if (RadioService.getServiceInstance() == null)
            return false;

        return RadioService.getServiceInstance().isPlaying();
    }

    /**
     * handles when someone clicks on play/stop button from the notification
     */
    public void handlePlayPauseAction() {
        Intent serviceIntent = new Intent(context, RadioService.class);
        serviceIntent.setAction(RadioService.ACTION_PLAY_PAUSE);
        Utils.startForegroundService(context, serviceIntent);
    }

    /**
     * Handles when someone clicks on X button from the notification
     */
    public void handleCloseAction() {
        Intent serviceIntent = new Intent(context, RadioService.class);
        serviceIntent.setAction(RadioService.ACTION_CLOSE);
        Utils.startForegroundService(context, serviceIntent);
    }
}
