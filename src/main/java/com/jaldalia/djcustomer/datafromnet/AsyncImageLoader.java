/*
 * Downloads images on a fresh thread per request and delivers them through a callback on the main
 * thread. Results are cached by URL behind soft references. A cache hit answers at once on the
 * caller's thread.
 */
package com.jaldalia.djcustomer.datafromnet;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片：后台线程下载，主线程回调，下载过的图片缓存起来
 */
public class AsyncImageLoader {

	/**
	 * Soft references let the garbage collector reclaim drawables under memory pressure. A cleared
	 * entry counts as a miss and is downloaded again.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * On a hit the callback runs synchronously and the drawable is also returned. On a miss the
	 * method returns null, and the callback fires later with the drawable, or with null if the
	 * download failed.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null && softReference.get() != null) {
				imageCallback.imageLoaded(softReference.get(), imageUrl);
				return softReference.get();
			}
		}
		// Bound to the main looper, so imageLoaded always runs on the UI thread whichever thread
		// called loadDrawable.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// Failed downloads are not cached, so the next request for that URL tries again.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
