/*
 * A small stand-in for Google Maps' GoogleMap, written for this project. Google's map needs the
 * phone's Google Play services app; this plain map keeps its markers, camera and my-location
 * layer, and draws them on a flat background (no map tiles, no controls): markers with their
 * icons, the open info window and the device's location. A tap on a marker goes to the marker
 * click listener, and unless it returns true the map centres the marker and opens its info window.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    public interface OnMarkerClickListener {
        /**
         * Returns true when the click is fully handled, so the map does not centre the marker and
         * open its info window.
         */
        boolean onMarkerClick(Marker marker);
    }

    private final Context context;
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = MIN_ZOOM;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(Context context) {
        this.context = context;
        view = new MapView(context);
    }

    View getView() {
        return view;
    }

    /**
     * Screen pixels per degree at a zoom level: the whole world (360 degrees) is 256 pixels wide
     * at zoom 0 and doubles with each level.
     */
    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static double zoomFor(double pixelsPerDegree) {
        return Math.log(pixelsPerDegree * 360 / 256) / Math.log(2);
    }

    void setCamera(LatLng target, float zoom) {
        cameraTarget = target;
        cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Turns the my-location layer on or off; the caller must hold a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /**
     * The device's most recent last known location over the enabled providers, or null while the
     * my-location layer is off or no location is known.
     */
    @SuppressLint("MissingPermission")
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::onMarkerChanged);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * Moves the camera at once; the stand-in does not animate.
     */
    public void animateCamera(CameraUpdate update) {
        update.applyTo(this, view.getWidth(), view.getHeight());
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    private void onMarkerChanged(Marker changed) {
        // Only one info window is open at a time.
        if (changed.isInfoWindowShown()) {
            for (Marker marker : markers) {
                if (marker != changed && marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
        }
        view.invalidate();
    }

    private void onMarkerTapped(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            setCamera(marker.getPosition(), cameraZoom);
            marker.showInfoWindow();
        }
    }

    private class MapView extends View {

        private final float density = getResources().getDisplayMetrics().density;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
        }

        private PointF toScreen(LatLng latLng) {
            double scale = pixelsPerDegree(cameraZoom);
            return new PointF((float) (getWidth() / 2f + (latLng.longitude - cameraTarget.longitude) * scale),
                    (float) (getHeight() / 2f - (latLng.latitude - cameraTarget.latitude) * scale));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(232, 230, 223));

            for (Marker marker : markers) {
                PointF point = toScreen(marker.getPosition());
                Drawable icon = marker.getIcon() != null ? marker.getIcon().getDrawable(getContext()) : null;
                if (icon != null) {
                    int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (32 * density);
                    int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (32 * density);
                    icon.setBounds((int) point.x - width / 2, (int) point.y - height, (int) point.x + width / 2, (int) point.y);
                    icon.draw(canvas);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(point.x, point.y, 8 * density, paint);
                }
            }

            Location myLocation = getMyLocation();
            if (myLocation != null) {
                PointF point = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(point.x, point.y, 9 * density, paint);
                paint.setColor(Color.rgb(66, 133, 244));
                canvas.drawCircle(point.x, point.y, 7 * density, paint);
            }

            for (Marker marker : markers) {
                if (marker.isInfoWindowShown()) {
                    drawInfoWindow(canvas, marker);
                }
            }
        }

        private void drawInfoWindow(Canvas canvas, Marker marker) {
            PointF point = toScreen(marker.getPosition());
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            String title = marker.getTitle() != null ? marker.getTitle() : "";
            String snippet = marker.getSnippet();
            float lineHeight = paint.getFontSpacing();
            float width = Math.max(paint.measureText(title), snippet != null ? paint.measureText(snippet) : 0)
                    + 16 * density;
            float height = lineHeight * (snippet != null ? 2 : 1) + 12 * density;
            float bottom = point.y - 40 * density;
            RectF box = new RectF(point.x - width / 2, bottom - height, point.x + width / 2, bottom);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
            paint.setColor(Color.BLACK);
            float baseline = box.top + 6 * density - paint.ascent();
            canvas.drawText(title, box.centerX(), baseline, paint);
            if (snippet != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(snippet, box.centerX(), baseline + lineHeight, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                performClick();
                onTap(event.getX(), event.getY());
                return true;
            }
            return super.onTouchEvent(event);
        }

        private void onTap(float x, float y) {
            // The marker drawn last lies on top, so it gets the tap.
            float reach = 24 * density;
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                PointF point = toScreen(marker.getPosition());
                if (Math.hypot(point.x - x, point.y - y) <= reach) {
                    onMarkerTapped(marker);
                    return;
                }
            }
            for (Marker marker : markers) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
        }
    }
}
