/*
 * Static helpers for image files: JPEG saving, in-place compression to a side and byte limit, and
 * background download of a picture into a Handler message. Decoding runs in two passes: first with
 * inJustDecodeBounds to read the size, then with the power-of-two sample from sampleSize. File
 * writes go through writeFile, which writes a temporary file and renames it onto the target.
 */
package com.veltelix.travel.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFileUtils {

	// 压缩后图片的最长边(像素)和文件大小上限(字节)
	private static final int MAX_SIDE = 1280;
	private static final int MAX_BYTES = 200 * 1024;

	/**
	 * 把图片以JPEG格式、给定质量(0-100)保存到path, creating its folder
	 */
	public static void saveImageToPath(String path, Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		writeFile(path, out.toByteArray());
	}

	/**
	 * 压缩path处的图片并写回原文件：缩到最长边不超过MAX_SIDE, then lowers the JPEG quality step by
	 * step until the file is at most MAX_BYTES. A file that is no image stays as it is.
	 */
	public static void autoCompressBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeFile(path, options);
		// A non-positive size means the bounds pass found no image, so the file is left untouched.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return;
		}
		// E.g. 4000x3000 with MAX_SIDE 1280: 4000 and 2000 both exceed it, so the sample is 4 and
		// the bitmap is 1000x750.
		options.inSampleSize = sampleSize(options, MAX_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decodeFile(path, options);
		if (bitmap == null) {
			return;
		}
		byte[] data;
		int quality = 90;
		// Tries quality 90, 80 and so on, down to 20 at most. The loop ends at the first result of
		// at most 204800 bytes, or after the pass at 20, whose result is written even if it is
		// larger.
		do {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			data = out.toByteArray();
			quality -= 10;
		} while (data.length > MAX_BYTES && quality > 10);
		bitmap.recycle();
		writeFile(path, data);
	}

	/**
	 * 在后台线程下载原图, then sends handler message 1 with arg1 = index and obj = the bitmap, or
	 * null when it can't be had.
	 */
	public static void getOriginalPic(final String url, final int index, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					byte[] data;
					try {
						// Milliseconds; a timeout throws an IOException and is handled like any
						// other failure.
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(20000);
						try (InputStream in = conn.getInputStream()) {
							data = readStream(in);
						}
					} finally {
						conn.disconnect();
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					// Allows twice MAX_SIDE. Data that isn't an image leaves the size unknown,
					// gets sample 1 and decodes to null.
					options.inSampleSize = sampleSize(options, 2 * MAX_SIDE);
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sent after a success and after a caught IOException alike, so in both cases the
				// receiver gets one message per call.
				handler.obtainMessage(1, index, 0, bitmap).sendToTarget();
			}
		}.start();
	}

	/**
	 * 解码时的缩小倍数(2的幂), so that the longest side is at most maxSide
	 */
	static int sampleSize(BitmapFactory.Options options, int maxSide) {
		int sample = 1;
		// Integer division: 3000 with maxSide 1280 goes 3000, 1500, 750, giving 4. A size of 0 or
		// less returns 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * BitmapFactory.decodeFile, but reading through a plain FileInputStream; null when the file
	 * can't be read
	 */
	static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	private static void writeFile(String path, byte[] data) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Written beside the target and then renamed, so a failed write leaves the old file
		// intact; after a failed rename the temporary copy is removed.
		File tmp = new File(path + ".tmp");
		try (FileOutputStream fos = new FileOutputStream(tmp)) {
			fos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
			tmp.delete();
			return;
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
		}
	}
}
