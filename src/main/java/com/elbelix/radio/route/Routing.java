/*
 * Supplies AbstractRouting with a Directions URL built from options collected by Builder. Builder
 * gathers the listener, the travel mode (DRIVING unless changed), the alternatives flag and the
 * waypoint list, and build copies them into a Routing. constructURL sends only the first and last
 * waypoints as origin and destination; points in between are not sent. execute then runs the fetch
 * and parse inherited from AbstractRouting.
 */
package com.elbelix.radio.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A Directions request from the first waypoint to the last one, built with Builder and started
 * with execute().
 */
public class Routing extends AbstractRouting {

    /**
     * Base endpoint; constructURL appends the query string to it.
     */
    private static final String DIRECTIONS_API = "https://maps.googleapis.com/maps/api/directions/json";

    private final TravelMode travelMode;
    private final boolean alternativeRoutes;
    private final List<LatLng> waypoints;

    private Routing(Builder builder) {
        super(builder.listener);
        travelMode = builder.travelMode;
        alternativeRoutes = builder.alternativeRoutes;
        waypoints = builder.waypoints;
    }

    @Override
    protected String constructURL() {
        // waypoints must hold at least one point; with one point, origin and destination are the
        // same.
        LatLng origin = waypoints.get(0);
        LatLng destination = waypoints.get(waypoints.size() - 1);
        StringBuilder url = new StringBuilder(DIRECTIONS_API);
        // E.g. a point at 30.1, 31.2 appends "?origin=30.1,31.2", with the doubles in Java's
        // default decimal form.
        url.append("?origin=").append(origin.latitude).append(',').append(origin.longitude);
        url.append("&destination=").append(destination.latitude).append(',').append(destination.longitude);
        url.append("&mode=").append(travelMode.getValue());
        // The alternatives parameter is added only when set; otherwise the query carries just
        // origin, destination and mode.
        if (alternativeRoutes) {
            url.append("&alternatives=true");
        }
        return url.toString();
    }

    public static class Builder {

        private RoutingListener listener;
        private TravelMode travelMode = TravelMode.DRIVING;
        private boolean alternativeRoutes;
        private List<LatLng> waypoints;

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder alternativeRoutes(boolean alternativeRoutes) {
            this.alternativeRoutes = alternativeRoutes;
            return this;
        }

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        /**
         * The first entry is the origin and the last one the destination.
         */
        public Builder waypoints(List<LatLng> waypoints) {
            // The list is stored as given, not copied, so changes made to it before execute reach
            // the URL.
            this.waypoints = waypoints;
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
