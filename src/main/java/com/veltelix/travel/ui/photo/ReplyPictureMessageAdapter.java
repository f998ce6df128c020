/*
 * Shows local picture paths in a grid, decoding each file through one AsynLocalImage per adapter.
 * That loader caches bitmaps and skips results for rows that were reused meanwhile. A null list
 * gives zero rows.
 */
package com.veltelix.travel.ui.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltelix.travel.utils.HeadingImgUtils;
import com.veltelix.travel.utils.bitmap.AsynLocalImage;
import com.veltelix.travel2.ui.R;

import java.util.List;

/**
 * 刚发表的回复的图片网格：the pictures are still the local files that were sent, so they are
 * loaded from disk; sized like NewPictureAdapter's.
 */
public class ReplyPictureMessageAdapter extends BaseAdapter {

	private List<String> pictures;
	private LayoutInflater inflater;
	private AsynLocalImage ali;

	public ReplyPictureMessageAdapter(List<String> list, Context context) {
		pictures = list;
		inflater = LayoutInflater.from(context);
		// 0 sets no placeholder, so the image view is left as it is until the decode finishes.
		ali = new AsynLocalImage(context, 0);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_picture_item, null);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// Size is picked only when a row view is first inflated, from how many pictures the
			// list holds at that moment. More than one uses PhotoLarge3; a single picture uses
			// PhotoLarge8.
			if (pictures.size() > 1) {
				HeadingImgUtils.PhotoLarge3(image);
			} else {
				HeadingImgUtils.PhotoLarge8(image);
			}
		}
		ali.DisplayImage(pictures.get(position), (ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
