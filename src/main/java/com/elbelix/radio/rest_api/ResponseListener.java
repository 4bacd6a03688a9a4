/*
 * A Volley error listener extended with a typed success callback.
 */
package com.elbelix.radio.rest_api;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener{
    void onSuccessResponse(T response);
}
