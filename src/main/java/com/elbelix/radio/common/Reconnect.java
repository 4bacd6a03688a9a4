package com.elbelix.radio.common;

/**
 * Implemented by a screen whose content can be loaded again, e.g. after a retry button is tapped.
 */
public interface Reconnect {
    void reconnect();
}
