/*
 * Turns any Drawable into an in-memory stream of JPEG bytes at quality 100, through a stateless,
 * eagerly created singleton.
 */
package com.veltelix.travel.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageUtils {

	private static ImageUtils instance = new ImageUtils();

	public static ImageUtils getInstance() {
		return instance;
	}

	/**
	 * 把Drawable转成JPEG数据流, e.g. for an upload
	 */
	public InputStream Drawable2InputStream(Drawable drawable) {
		Bitmap bitmap;
		// A BitmapDrawable's own bitmap is compressed directly; any other drawable is drawn onto a
		// new ARGB bitmap.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Intrinsic sizes are -1 for drawables that have none, such as a ColorDrawable, so
			// such a drawable becomes a 1x1 image.
			bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
					Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
