/*
 * Shows a grid of picture paths, each with a checkbox. The static isSelected map is rewritten on
 * every bind: every picture except the last is checked, and the last is unchecked. A checkbox tap
 * sends the index and path to CallBack, and the map stays unchanged, so the next bind restores the
 * computed checkbox states.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.veltelix.travel.utils.HeadingImgUtils;
import com.veltelix.travel.utils.bitmap.AsynLocalImage;
import com.veltelix.travel2.ui.R;

import java.util.HashMap;
import java.util.List;

public class PictureFrameAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> pictures;
	private AsynLocalImage ali;
	private String key;

	private CallBack rCallback;

	/**
	 * Static, so all instances share one map. Each constructor call replaces it, and getIsSelected
	 * returns the map of the adapter built most recently.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public interface CallBack {
		public void changeState(int position, String picPath);
	}

	public PictureFrameAdapter(List<String> list, Context context, String key,
			CallBack rCallback) {
		this.rCallback = rCallback;
		this.pictures = list;
		this.key = key;
		inflater = LayoutInflater.from(context);
		ali = new AsynLocalImage(context, R.drawable.upload_pictures);
		isSelected = new HashMap<Integer, Boolean>();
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

	private class ViewHolder {
		public ImageView image;
		public CheckBox delRelPn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_note_main_list_item_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.delRelPn = (CheckBox) convertView
					.findViewById(R.id.delRelPn);
			// Sizing is chosen only when a row is inflated. "TemPhotoAdapter" hides the checkbox
			// and picks a size by picture count, and "ReleasePhotoNote" uses another size. The key
			// must not be null.
			if (key.equals("TemPhotoAdapter")) {
				viewHolder.delRelPn.setVisibility(View.GONE);
				if (pictures.size() > 1) {
					HeadingImgUtils.PhotoLarge6(viewHolder.image);
				} else {
					HeadingImgUtils.PhotoLarge7(viewHolder.image);
				}
			} else if (key.equals("ReleasePhotoNote")) {
				HeadingImgUtils.PhotoLarge4(viewHolder.image);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// With three pictures, indices 0 and 1 become true and index 2 false. With one picture,
		// only index 0 is set to false.
		if(pictures.size()-1>0){
			for(int i=0;i<pictures.size()-1;i++){
				getIsSelected().put(i, true);
			}
			getIsSelected().put((pictures.size() - 1), false);
		}else{
			getIsSelected().put(pictures.size() - 1, false);
		}
		
		viewHolder.delRelPn.setChecked(getIsSelected().get(position));
		// The checkbox carries its row index so the shared listener can find the picture's path
		// when it is tapped.
		viewHolder.delRelPn.setTag(position);
		viewHolder.delRelPn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer paraentIndex = (Integer) v.getTag();
				String pic = pictures.get(paraentIndex);
				rCallback.changeState(paraentIndex, pic);
			}
		});
		ali.DisplayImage(pictures.get(position), viewHolder.image);
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		PictureFrameAdapter.isSelected = isSelected;
	}
}
