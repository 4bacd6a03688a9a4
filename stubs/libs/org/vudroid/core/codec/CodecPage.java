/*
 * A small stand-in for the vudroid decoder's page, written for this project.
 */
package org.vudroid.core.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One page of an opened document. Sizes are in PDF points.
 */
public interface CodecPage {

    int getWidth();

    int getHeight();

    /**
     * Renders the part of the page given by pageSliceBounds (fractions of the page, 0..1 on both
     * axes for the whole page) into a new bitmap of width x height pixels.
     */
    Bitmap renderBitmap(int width, int height, RectF pageSliceBounds);
}
