/*
 * Shows remote images in ImageViews. Cached bitmaps show at once; others download on a
 * three-thread pool, go into a 64-entry memory cache and are posted to the main thread. Each view
 * is tagged with its latest URL, so a late result for a reused view is dropped.
 */
package com.ellafen.party.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：在后台线程下载LOGO，缓存在内存中，回到主线程显示。列表中复用的ImageView只显示最后一次
 * 请求的图片。
 */
public class ImageLoadManager {
	private static ImageLoadManager instance;
	/**
	 * Without sizeOf overridden, LruCache counts entries, so 64 is a number of bitmaps, not bytes.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoadManager() {
	}

	public static synchronized ImageLoadManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoadManager();
		}
		return instance;
	}

	public void displayImg(String url, ImageView imageView) {
		display(url, imageView);
	}

	public void display(final String url, final ImageView imageView) {
		imageView.setTag(url);
		Bitmap bitmap = url == null ? null : cache.get(url);
		// Setting null clears a recycled view's old image while the new one loads.
		imageView.setImageBitmap(bitmap);
		// Null or empty URLs stop here after clearing; a failed download caches nothing, so the
		// next call tries again.
		if (bitmap != null || url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
