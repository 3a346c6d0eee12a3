package com.evnoro.evnoro.Volley;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import app.net.BitmapMemoryCache;

import g.c.b.j_2;
import g.c.b.o_2;
import g.c.b.p_2;
import g.c.b.w.b;
import g.c.b.w.d;
import g.c.b.w.f;
import g.c.b.w.i_2;

import java.io.File;

/**
 * Static instance is set in onCreate, so getInstance returns null until the application has been
 * created.
 */
public class AppController extends MultiDexApplication {

	public static final String TAG = AppController.class.getSimpleName();

	public p_2 requestQueue;
	public i_2 imageLoader;
	public BitmapMemoryCache imageCache;
	public static AppController instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static synchronized AppController getInstance() {
		return instance;
	}

	/**
	 * The queue is built on first call and kept, so every later call returns the same object.
	 */
	public p_2 getRequestQueue() {
		if (requestQueue == null) {
			Context applicationContext = getApplicationContext();
			b network = new b(new f());
			// The disk cache goes in a "volley" subdirectory of the app cache directory.
			File cacheDir = new File(applicationContext.getCacheDir(), "volley");
			p_2 queue = new p_2(new d(cacheDir), network);
			// Stop any running dispatchers, then start the cache dispatcher and the network dispatchers
			g.c.b.d cacheDispatcher = queue.i;
			if (cacheDispatcher != null) {
				cacheDispatcher.j = true;
				cacheDispatcher.interrupt();
			}
			for (j_2 dispatcher : queue.h) {
				if (dispatcher != null) {
					dispatcher.j = true;
					dispatcher.interrupt();
				}
			}
			(queue.i = new g.c.b.d(queue.c, queue.d, queue.e, queue.g)).start();
			// One dispatcher is created per slot of queue.h, so that array's length sets how many
			// start.
			for (int i = 0; i < queue.h.length; i++) {
				j_2 dispatcher = new j_2(queue.d, queue.f, queue.e, queue.g);
				queue.h[i] = dispatcher;
				dispatcher.start();
			}
			requestQueue = queue;
		}
		return requestQueue;
	}

	/**
	 * getRequestQueue runs first so requestQueue is never null when passed to i_2.
	 */
	public i_2 getImageLoader() {
		getRequestQueue();
		if (imageLoader == null) {
			if(imageCache == null){
				imageCache = new BitmapMemoryCache();
			}
			imageLoader = new i_2(this.requestQueue, imageCache);
		}
		return this.imageLoader;
	}

	public <T> void addToRequestQueue(o_2<T> req, String tag) {
		// A null or empty tag falls back to TAG.
		req.t = TextUtils.isEmpty(tag) ? TAG : tag;
		getRequestQueue().a(req);
	}

	public <T> void addToRequestQueue(o_2<T> req) {
		req.t = TAG;
		getRequestQueue().a(req);
	}
}
