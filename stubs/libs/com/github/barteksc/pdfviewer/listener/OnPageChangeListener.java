/*
 * A small stand-in for the PDF viewer library's listener, written for this project.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /**
     * Called when a page is shown through jumpTo or a swipe, with its 1-based position in the display
     * order and the number of displayed pages.
     */
    void onPageChanged(int page, int pageCount);
}
