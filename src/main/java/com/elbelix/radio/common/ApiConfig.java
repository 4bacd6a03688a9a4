package com.elbelix.radio.common;

/**
 * Endpoints of outside services. Callers append the query parameters right after the "?".
 */
public class ApiConfig {

    public static final String NEARBY_SEARCH_API = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
}
