package com.elbelix.radio.managers.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elbelix.radio.managers.RadioManager;

/**
 * Receives the play/stop and close buttons of the radio notification and hands them to
 * RadioManager.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (RadioService.ACTION_PLAY_STOP_NOTIFICATION.equals(action)) {
            RadioManager.getInstance().handlePlayPauseAction();
        } else if (RadioService.ACTION_CLOSE_NOTIFICATION.equals(action)) {
            RadioManager.getInstance().handleCloseAction();
        }
    }
}
