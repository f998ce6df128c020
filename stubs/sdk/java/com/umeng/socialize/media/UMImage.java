// Stand-in for the Umeng share SDK: an image shared by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}
}
