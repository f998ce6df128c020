/*
 * Adapter that shows a thumbnail for each image path in the given list, loaded with Universal
 * Image Loader from a fixed host plus the thumbnail path. Cells are reused through a ViewHolder.
 * The image size is chosen once per inflated cell: one size when the list holds more than one
 * picture, another when it holds exactly one.
 */
package com.veltelix.travel.ui.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.utils.HeadingImgUtils;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewPictureAdapter extends BaseAdapter {

	private List<String> pictures;

	private LayoutInflater inflater;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public NewPictureAdapter(List<String> list, Context context) {
		pictures = list;
		inflater = LayoutInflater.from(context);
	}

	private class ViewHolder {
		public ImageView image;
	}

	/**
	 * Replaces the extension with "_.jpg", so "/a/b.png" becomes "/a/b_.jpg". A path with no dot,
	 * or whose last dot is at index 0, is returned unchanged.
	 */
	private String getThumbImage(String image) {
		int iPos = image.lastIndexOf('.');
		if (iPos > 0 && iPos < image.length()) {
			String strTmp = image.substring(0, iPos);
			image = strTmp + "_" + ".jpg";
		}
		return image;
	}

	@Override
	public int getCount() {
		return pictures != null ? pictures.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_picture_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			// Sizing runs only when a cell is first inflated, so a recycled cell keeps the size
			// picked from the list's size at that time.
			if (pictures.size() > 1) {
				HeadingImgUtils.PhotoLarge3(viewHolder.image);
			} else {
				HeadingImgUtils.PhotoLarge8(viewHolder.image);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String thumbImg = getThumbImage(pictures.get(position));
		imageLoader.displayImage(
				"http://api.photo-host.example:12306" + thumbImg,
				viewHolder.image, BaseApplication.options);
		return convertView;
	}

}
