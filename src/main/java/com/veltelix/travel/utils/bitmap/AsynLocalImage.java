/*
 * Loads in two stages. DisplayImage tags the view with the path, then either serves a cached
 * bitmap at once or queues a decode on a shared two-thread pool. The result is posted back to the
 * main thread. The path tag links request and view: only a view still tagged with the same path
 * receives the bitmap.
 */
package com.veltelix.travel.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载本地图片文件到ImageView. Pictures are decoded off the UI thread, scaled down to the
 * screen width, and kept in a small memory cache. Until one is ready the view shows the default
 * image (none for 0); a view recycled for another path meanwhile is left alone.
 */
public class AsynLocalImage {

	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Measured in bytes via sizeOf and limited to an eighth of the heap limit; e.g. a 256 MB limit
	 * allows 32 MB of bitmaps, shared by all instances.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int defaultResId;
	private final int maxSide;

	public AsynLocalImage(Context context, int defaultResId) {
		this.defaultResId = defaultResId;
		this.maxSide = context.getResources().getDisplayMetrics().widthPixels;
	}

	public void DisplayImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				if (bitmap != null) {
					// Cached even if the view has since moved on, so the next request for this
					// path is served at once.
					cache.put(path, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		ImageFileUtils.decodeFile(path, options);
		if (options.outWidth <= 0) {
			return null;
		}
		// Scales so the longest side fits the screen width; e.g. 4000x3000 at width 1080 gives a
		// sample of 4, decoding to 1000x750.
		options.inSampleSize = ImageFileUtils.sampleSize(options, Math.max(maxSide, 1));
		options.inJustDecodeBounds = false;
		return ImageFileUtils.decodeFile(path, options);
	}
}
