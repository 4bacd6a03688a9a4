package com.elbelix.radio.route;

import java.util.ArrayList;

/**
 * Events of one route request, delivered on the main thread.
 */
public interface RoutingListener {
    void onRoutingFailure();

    void onRoutingStart();

    /**
     * shortestIndex points at the route with the smallest distance.
     */
    void onRoutingSuccess(ArrayList<Route> routes, int shortestIndex);

    void onRoutingCancelled();
}
