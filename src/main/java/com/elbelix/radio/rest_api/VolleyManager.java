package com.elbelix.radio.rest_api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley RequestQueue of the process. Responses are delivered on the main thread.
 */
public class VolleyManager {

	private static VolleyManager sInstance;
	private final RequestQueue mRequestQueue;

	private VolleyManager(Context context) {
		// The application context keeps the queue from holding on to an activity.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleyManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new VolleyManager(context);
		}
		return sInstance;
	}

	/**
	 * Tags the request, queues it and returns it, so the caller can cancel it later.
	 */
	public <T> Request<T> addToRequestQueue(Request<T> request, String tag) {
		request.setTag(tag);
		return mRequestQueue.add(request);
	}
}
