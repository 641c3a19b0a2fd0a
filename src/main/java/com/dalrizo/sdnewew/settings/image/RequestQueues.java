package com.dalrizo.sdnewew.settings.image;

import android.content.Context;

import com.a.a.a.r;
import com.a.a.f;
import com.a.a.p;
import com.a.a.s;
import com.dalrizo.sdnewew.HitapApp;

/**
 * The static getters work without getInstance(), since each builds its queue on first use under
 * the class lock. The volatile fields are what double-checked locking requires.
 */
public class RequestQueues {

	private static volatile RequestQueues instance;
	private static volatile s requestQueue;
	private static volatile s imageRequestQueue;

	private RequestQueues(Context context) {
		requestQueue = r.a(context, 4);
		imageRequestQueue = r.a(context, 1);
	}

	public static RequestQueues getInstance() {
		if (instance == null) {
			synchronized (RequestQueues.class) {
				if (instance == null) {
					Context appContext = HitapApp.getInstance()
							.getApplicationContext();
					instance = new RequestQueues(appContext);
				}
			}
		}
		return instance;
	}

	/**
	 * @return The {@link com.a.a.s} instance
	 */
	public static s getRequestQueue() {
		if (requestQueue == null) {
			synchronized (RequestQueues.class) {
				if (requestQueue == null) {
					requestQueue = r.a(
							HitapApp.getInstance().getApplicationContext(),
							4);
				}
			}
		}
		return requestQueue;
	}

	/**
	 * @return The {@link com.a.a.s} instance
	 */
	private static s getImageRequestQueue() {
		if (imageRequestQueue == null) {
			synchronized (RequestQueues.class) {
				if (imageRequestQueue == null) {
					imageRequestQueue = r.a(
							HitapApp.getInstance().getApplicationContext(),
							1);
				}
			}
		}
		return imageRequestQueue;
	}

	/**
	 * Sets the retry policy of the request and adds it to the shared queue.
	 * 
	 * @param p
	 */
	public static void enqueueRequest(p<?> p) {
		// Replaces any policy the caller already put in p.k. enqueueImageRequest does the same
		// with its own values.
		p.k = new f(3000, 3, 1);
		getRequestQueue().a(p);
	}

	public static void enqueueImageRequest(p<?> p) {
		p.k = new f(60000, 1, 1);
		getImageRequestQueue().a(p);
	}

}
