/*
 * Bridges Volley and Gson. Volley calls parseNetworkResponse on its worker thread to turn the raw
 * bytes into a T, then deliverResponse hands that T to the callback. The same callback is passed
 * to Request as the error listener, so one object receives both outcomes.
 */
package com.elbelix.radio.rest_api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose body is parsed into clazz with Gson. The result goes to the callback's
 * onSuccessResponse; network and parse errors go to its onErrorResponse.
 */
public class GsonRequest<T> extends Request<T> {

	private final Gson mGson = new Gson();
	private final Class<T> mClazz;
	private final Map<String, String> mHeaders;
	private final RequestCallback<T> mCallback;

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, RequestCallback<T> callback) {
		super(method, url, callback);
		mClazz = clazz;
		mHeaders = headers;
		mCallback = callback;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A null header map falls back to Volley's default headers.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, or utf-8 when the header names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// The cache entry is built from the response headers, so Volley caching follows what
			// the server sends.
			return Response.success(mGson.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JsonSyntaxException e) {
			// Both an unknown charset and malformed JSON become a ParseError, which goes to the
			// error listener instead of deliverResponse.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mCallback.onSuccessResponse(response);
	}
}
