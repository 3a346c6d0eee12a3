/*
 * Application subclass that stores itself in a static field when created and lazily builds one
 * shared Volley request queue and an image loader on top of it. The queue pairs a disk cache under
 * the app cache directory with a network layer whose ServerStack can send every request to another
 * server given by a system property. Callers get the singleton through getInstance, which returns
 * null until onCreate has run, then add tagged requests or fetch the image loader, which always
 * reuses the same queue.
 */
package com.evnoro.evnoro.Volley;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import app.net.BitmapMemoryCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppController extends MultiDexApplication {

	public static final String TAG = AppController.class.getSimpleName();

	public RequestQueue requestQueue;
	public ImageLoader imageLoader;
	public BitmapMemoryCache imageCache;
	public static AppController instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// The static instance is only set here, so getInstance returns null if called before the
		// application is created.
		instance = this;
	}

	public static synchronized AppController getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		// The queue is built on first use and then reused by every later call.
		if (requestQueue == null) {
			Context applicationContext = getApplicationContext();
			BasicNetwork network = new BasicNetwork(new ServerStack());
			// Cached responses go in a "volley" folder inside the app cache directory.
			File cacheDir = new File(applicationContext.getCacheDir(), "volley");
			RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
			// The queue is started before it is stored, so callers can add requests at once.
			queue.start();
			requestQueue = queue;
		}
		return requestQueue;
	}

	/**
	 * HurlStack that sends every request to the server named by the system property
	 * "evnoro.server" (scheme, host and port), keeping the path; unset, URLs go out as written.
	 */
	public static class ServerStack extends HurlStack {
		@Override
		protected HttpURLConnection createConnection(URL url) throws IOException {
			return super.createConnection(serverUrl(url));
		}
	}

	public static URL serverUrl(URL url) throws IOException {
		String server = System.getProperty("evnoro.server");
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		String file = url.getFile();
		return new URL(server.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file));
	}

	/**
	 * getRequestQueue runs first so requestQueue is never null when passed to ImageLoader.
	 */
	public ImageLoader getImageLoader() {
		getRequestQueue();
		if (imageLoader == null) {
			if(imageCache == null){
				imageCache = new BitmapMemoryCache();
			}
			imageLoader = new ImageLoader(this.requestQueue, imageCache);
		}
		return this.imageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG, so every request can still be cancelled by that
		// tag.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}
}
