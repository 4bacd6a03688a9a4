package com.elbelix.radio.progarmarchive;

/**
 * Told which page a scrollbar entry asks to open.
 */
public interface ScrollbarEventListener {
    void openPage(int page);
}
