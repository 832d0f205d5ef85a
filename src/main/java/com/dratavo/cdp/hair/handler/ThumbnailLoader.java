/*
 * DisplayImage shows a cached bitmap at once; otherwise it puts the placeholder in the view and
 * hands the decode to a shared two-thread pool, then caches the result and posts it to the main
 * thread. The view's tag holds the path asked for last, which is how late results for recycled
 * views are dropped. Cache and pool are static, so every loader shares them, keyed by path and
 * size.
 */
package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.dratavo.cdp.hair.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows picture files in ImageViews as thumbnails, decoded off the UI thread and downsampled to
 * about the given size, with a cache of the decoded ones.
 */
public class ThumbnailLoader {

	/**
	 * LruCache counts entries here, not bytes, because sizeOf is not overridden, so it holds at
	 * most 32 bitmaps of any size.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int size;

	public ThumbnailLoader(Context context) {
		this(context, 200);
	}

	public ThumbnailLoader(Context context, int size) {
		this.size = size;
	}

	public void DisplayImage(final String filePath, final ImageView imageView) {
		imageView.setTag(filePath);
		// Putting the size in the key keeps loaders of different sizes from sharing a bitmap
		// decoded for another size.
		Bitmap cached = TextUtils.isEmpty(filePath) ? null : cache.get(filePath + "@" + size);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.img_no_image);
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(filePath);
				// A file that cannot be decoded leaves the placeholder and caches nothing, so a
				// later call tries again.
				if (bitmap == null) {
					return;
				}
				cache.put(filePath + "@" + size, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been reused for another file meanwhile.
						if (filePath.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		// The sample doubles while both halved sides stay at least size. A 640x480 file with size
		// 200 gives sample 2: 320x240 still fits, 160x120 does not. If the bounds read fails,
		// outWidth is -1 and the sample stays 1.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
