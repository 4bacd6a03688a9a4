/*
 * Turns Volley's success and error callbacks into one onRestResponse(error, result) call for
 * GsonRequest users: the error is null on success and the result is null on failure.
 */
package com.elbelix.radio.rest_api;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public abstract class RequestCallback <T> implements ResponseListener<T>{

	@Override
	public void onSuccessResponse(T response) {
		onRestResponse(null, response);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Timeouts and errors with no network response become a new VolleyError with a fixed
		// message; any other error is passed through unchanged.
		if(volleyError instanceof TimeoutError) onRestResponse(new VolleyError("Request time out"), null);
		else if(volleyError.networkResponse==null)
			onRestResponse(new VolleyError("No response from server"), null);
		else if(volleyError.networkResponse != null && volleyError.networkResponse.data!=null)
					onRestResponse(volleyError,null);
		else
				onRestResponse(volleyError,null);
	}
	public abstract void onRestResponse(Exception e, T response);
}
