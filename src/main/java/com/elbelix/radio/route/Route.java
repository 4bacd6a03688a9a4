package com.elbelix.radio.route;

/**
 * One route of a Directions answer: its length in metres and its travel time as the service
 * words it, e.g. "12 mins".
 */
public class Route {

    private final int distance;
    private final String duration;

    public Route(int distance, String duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public int getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }
}
