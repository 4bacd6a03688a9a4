/*
 * A small stand-in for Google Maps' BitmapDescriptor, written for this project: a marker image
 * taken from a drawable resource.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public Drawable getDrawable(Context context) {
        return context.getDrawable(resourceId);
    }
}
