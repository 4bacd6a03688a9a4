/*
 * Playback states for an archived program; new programs start at IDEAL.
 */
package com.elbelix.radio.progarmarchive.model;

public enum  State {
    IDEAL, PLAYING , PAUSED , STOPPED , BUFFERING
}
