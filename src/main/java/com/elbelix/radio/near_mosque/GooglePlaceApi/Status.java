/*
 * Enumerates five fixed status values; nothing beyond the constants is defined.
 */
package com.elbelix.radio.near_mosque.GooglePlaceApi;

public enum Status {
    OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST;

}
