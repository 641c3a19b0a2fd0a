package com.dalrizo.sdnewew.settings.image;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.dalrizo.sdnewew.HitapApp;

import java.io.File;

/**
 * The static getters work without getInstance(), since each builds its queue on first use under
 * the class lock. The volatile fields are what double-checked locking requires.
 */
public class RequestQueues {

	private static volatile RequestQueues instance;
	private static volatile RequestQueue requestQueue;
	private static volatile RequestQueue imageRequestQueue;

	private RequestQueues(Context context) {
		if (requestQueue == null) requestQueue = newRequestQueue(context, 4);
		if (imageRequestQueue == null) imageRequestQueue = newRequestQueue(context, 1);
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
	 * @return The {@link RequestQueue} instance
	 */
	public static RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			synchronized (RequestQueues.class) {
				if (requestQueue == null) {
					requestQueue = newRequestQueue(
							HitapApp.getInstance().getApplicationContext(),
							4);
				}
			}
		}
		return requestQueue;
	}

	/**
	 * @return The {@link RequestQueue} instance
	 */
	private static RequestQueue getImageRequestQueue() {
		if (imageRequestQueue == null) {
			synchronized (RequestQueues.class) {
				if (imageRequestQueue == null) {
					imageRequestQueue = newRequestQueue(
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
	public static void enqueueRequest(Request<?> p) {
		// Replaces any policy the caller already set. enqueueImageRequest does the same
		// with its own values.
		p.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 1));
		getRequestQueue().add(p);
	}

	public static void enqueueImageRequest(Request<?> p) {
		p.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
		getImageRequestQueue().add(p);
	}

	/**
	 * A started queue with a disk cache under the app cache dir and the given number of network
	 * threads.
	 */
	private static RequestQueue newRequestQueue(Context context, int threadPoolSize) {
		File cacheDir = new File(context.getCacheDir(), "volley");
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
				new BasicNetwork(new HurlStack()), threadPoolSize);
		queue.start();
		return queue;
	}

}
