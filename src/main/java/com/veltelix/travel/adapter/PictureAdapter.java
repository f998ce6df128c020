/*
 * Shows picture paths as rounded thumbnails, each with a delete control. The adapter does not
 * remove a picture itself when the control is tapped. It reports the row's position through
 * DelPicCallBack, and the owner then calls delItem or refresh to change the list.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelix.travel.utils.bitmap.AsynLocalImage;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;

import java.util.List;


public class PictureAdapter extends BaseAdapter {	
	
	private LayoutInflater inflater;
	private List<String> pictures;
	private AsynLocalImage ali;
	private DelPicCallBack mCallback;

	public interface DelPicCallBack {
		public void onDelPic(int position);
	}

	public PictureAdapter(List<String> list, Context context,
			DelPicCallBack delCallBack) {
		this.pictures = list;
		inflater = LayoutInflater.from(context);
		this.mCallback = delCallBack;
		// Thumbnails load asynchronously, with the default photo drawable used as the placeholder.
		ali = new AsynLocalImage(context, R.drawable.photo_default_show);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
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

	/**
	 * A null list is ignored, and the current pictures stay.
	 */
	public void refresh(List<String> picList) {
		if (picList != null) {
			this.pictures = picList;
			notifyDataSetChanged();
		}
	}

	/**
	 * The position must be in range, or remove throws. The list is shared with the caller, so the
	 * caller's list shrinks too.
	 */
	public void delItem(int position) {
		pictures.remove(position);
		notifyDataSetChanged();
	}

	
	private class ViewHolder {
		public RoundImageView image;
		public TextView delPhoto;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (RoundImageView) convertView
					.findViewById(R.id.image);
			viewHolder.delPhoto = (TextView) convertView
					.findViewById(R.id.delPhoto);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ali.DisplayImage(pictures.get(position), viewHolder.image);
		// The listener is replaced on each bind, so a recycled row reports its current position.
		viewHolder.delPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mCallback.onDelPic(position);
			}
		});
		return convertView;
	}
}
