/*
 * Receives the raw text of a GsonStringRequest response, converts it to the class set by setClazz,
 * and reports every outcome through one onRestResponse(error, result) call. Errors are mapped the
 * same way as in RequestCallback.
 */
package com.elbelix.radio.rest_api;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public abstract class StringRequestCallback <T> implements Response.Listener<String>, Response.ErrorListener {

	private Gson mGson = new Gson();
	/**
	 * When this is String.class, the text is passed through unparsed; any other class is parsed as
	 * JSON with Gson.
	 */
	private Class<T> clazz;
	
	public void setClazz(Class<T> clazz) {
		this.clazz = clazz;
	}
	
	public void onSuccessResponse(T response) {
		onRestResponse(null, response);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		if(volleyError instanceof TimeoutError) onRestResponse(new VolleyError("Request time out"), null);
		else if(volleyError.networkResponse==null)
			onRestResponse(new VolleyError("No response from server"), null);
		else if(volleyError.networkResponse != null && volleyError.networkResponse.data!=null)
				onRestResponse(volleyError,null);
		else
			onRestResponse(volleyError,null);
	}
	
	@Override
	public void onResponse(String response) {
		try{
			// The success call runs inside the try, so an exception thrown by onRestResponse
			// itself is caught and followed by a second call that carries the generic error.
			// Invalid JSON and any other failure produce the same message.
			onSuccessResponse((clazz == String.class) ? (T)response : mGson.fromJson(response, clazz));
		} catch(JsonSyntaxException ex){
			onRestResponse(new VolleyError("Some error occurred."), null);
		} catch(Exception ex){
			onRestResponse(new VolleyError("Some error occurred."), null);
		}
	}
	
	public abstract void onRestResponse(Exception e, T response);

}
