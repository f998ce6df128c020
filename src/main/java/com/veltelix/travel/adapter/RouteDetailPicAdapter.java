/*
 * Shows a route's note pictures as a grid of image cells, loading each picture from its relative
 * picUrl and opening a full-screen pager at the tapped picture. The list is held by reference, so
 * changes the owner makes to it appear on the next bind, and a null list gives no cells.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.RouteNotePicModel;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.HeadingImgUtils;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RouteDetailPicAdapter extends BaseAdapter {
	List<RouteNotePicModel> mPicLst;
	protected ImageLoader imageLoader = ImageLoader.getInstance();	
	private Context mContext;
	
	public RouteDetailPicAdapter(List<RouteNotePicModel> list, Context context) {
		mPicLst = list; 
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mPicLst != null? mPicLst.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return mPicLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// Only freshly inflated cells are sized by HeadingImgUtils.RoutePhotoLarge, using 26dp
		// converted to pixels; recycled cells keep the size set at their first inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.new_picture_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			HeadingImgUtils.RoutePhotoLarge(viewHolder.image, ClassUtils.dip2px(mContext, 26.0F));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RouteNotePicModel notePicModel = mPicLst.get(position);
		// A null entry skips loading and clears the recycled view's previous image.
		if(notePicModel !=null){
			imageLoader.displayImage("http://api.travel.example:12306"+notePicModel.picUrl,viewHolder.image, BaseApplication.options);
		} else {
			imageLoader.cancelDisplayTask(viewHolder.image);
			viewHolder.image.setImageDrawable(null);
		}
		// The listener is replaced on every bind so that it captures the current position.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the array at tap time from the current list, keeping null slots for null
				// entries so indexes still match positions; tapping cell 2 of 4 opens the pager at
				// index 2 of a 4-entry array of unprefixed picUrl values.
				String imgUrls[] = new String[mPicLst.size()];
				for (int i = 0; i < mPicLst.size(); i++) {
					imgUrls[i] = mPicLst.get(i) != null ? mPicLst.get(i).picUrl : null;
				}
				Intent intent = new Intent(mContext,
						ClassUtils.getAAClass(ImagePagerShow.class));
				intent.putExtra("Images", imgUrls);
				intent.putExtra("ImagePosition", position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
	}
	
}
