/*
 * A Volley string request that sends its parameters as a form-encoded body and hands the raw
 * response text to a StringRequestCallback, which serves as both success and error listener.
 * Headers and params are gathered in two maps, filled through putHeaders and putParams before the
 * request is queued.
 */
package com.elbelix.radio.rest_api;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class GsonStringRequest <K> extends StringRequest {

	protected static final String PROTOCOL_CHARSET = "utf-8";
	protected static final String PROTOCOL_CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);

	private final Map<String, String> headers = new HashMap<>();
	private final Map<String, String> params = new HashMap<>();

	public GsonStringRequest(int method, String url, StringRequestCallback<K> listener) {
		super(method, url, listener, listener);
		initializeHeaders();
	}

	private void initializeHeaders() {
		putHeaders("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if(headers != null) return headers;
		else return super.getHeaders();
	}

	public void putHeaders(String key, String value){
		if(headers != null) headers.put(key, value);
	}

	public void putParams(String key, String value){
		if(params != null) params.put(key, value);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley reads this map when it builds the request body, so params have to be put before
		// the request is sent.
		return params;
	}
}
