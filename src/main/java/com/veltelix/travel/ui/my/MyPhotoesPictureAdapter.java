/*
 * Binds a list of WantPicModel to rows that each show one image, loaded through the shared
 * Universal Image Loader with BaseApplication.options. refresh swaps the list reference and
 * triggers a redraw. getCount treats a null list as empty, so the adapter can be set before any
 * data arrives.
 */
package com.veltelix.travel.ui.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册图片的适配器：每张图片显示其缩略图(或无缩略图时的原图). It holds the given list, so
 * changes to it show after notifyDataSetChanged.
 */
public class MyPhotoesPictureAdapter extends BaseAdapter {

	private List<WantPicModel> mPicList;
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public MyPhotoesPictureAdapter(List<WantPicModel> picList, Context context) {
		mPicList = picList;
		mInflater = LayoutInflater.from(context);
	}

	public void refresh(List<WantPicModel> picList) {
		mPicList = picList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPicList != null ? mPicList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_album_picture, null);
		}
		WantPicModel pic = mPicList.get(position);
		// Prefers thumbImage; only a null thumbImage falls back to image, so an empty string is
		// still used.
		String path = pic.thumbImage != null ? pic.thumbImage : pic.image;
		// Runs on every bind, recycled rows included, so a reused view is pointed at the new row's
		// picture.
		imageLoader.displayImage("http://img.travel.example:12306" + path,
				(ImageView) convertView.findViewById(R.id.image), BaseApplication.options);
		return convertView;
	}
}
