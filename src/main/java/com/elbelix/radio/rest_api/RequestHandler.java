/*
 * Holds a queued Volley request so the caller can cancel it later; with a null request, cancel
 * does nothing.
 */
package com.elbelix.radio.rest_api;

import com.android.volley.Request;

public class RequestHandler {
	
	private final Request mRequest;

	public RequestHandler(Request request) {
		this.mRequest = request;
	}
	
	public void cancel(){
		if(mRequest!=null) mRequest.cancel();
	}

}
