/*
 * A small stand-in for the PDF viewer library's listener, written for this project.
 */
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    /**
     * Called after the current page is drawn, with the canvas, the drawn page size in pixels and its
     * 1-based position in the display order.
     */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
