/*
 * Lists routes as rows showing the publisher's avatar, gender and nickname, followed by a summary
 * of destinations, start date, gender limit and trip length. A single mode flag, set by addItem or
 * refreshData, decides for every row whether the second line shows the start city (mode 2) or the
 * number of people who joined (any other value). The list is held by reference. refreshData
 * replaces it and clear empties it in place, each followed by notifyDataSetChanged, while addItem
 * leaves the refresh to the caller.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RouteListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private List<RouteModelEx> mList;
	/**
	 * Shared by all rows: 2 shows the start city and any other value shows the joined count; the
	 * last value passed to addItem or refreshData wins.
	 */
	int mStartDest = 2;  //2目的地行程 1出发地行程
	
	public RouteListAdapter(Context context, List<RouteModelEx> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because the constructor stores it without a check.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private class ViewHolder {
		RoundImageView userIcon; //用户头像
		ImageView genderImg;  //用户性别
		TextView nickNameTxt;   //用户昵称
		TextView destOrJoinText;   //未来行程 从哪儿出发     如果是历史行程： 多少人加入
		TextView toCityTxt;   //未来行程去哪里
		TextView placeTxt;  //未来行程去哪儿，暂不实现
		TextView routeDetailTxt; //历史行程 详情描述
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// A recycled view is reused only when it carries a holder in its tag; otherwise a new row
		// is inflated and its views are looked up once.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.route_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (RoundImageView)convertView.findViewById(R.id.userIcon);
			viewHolder.genderImg = (ImageView) convertView.findViewById(R.id.genderImg);
			viewHolder.nickNameTxt = (TextView) convertView.findViewById(R.id.nickNameTxt);
			
			viewHolder.destOrJoinText = (TextView) convertView.findViewById(R.id.destOrJoinText);
			viewHolder.toCityTxt = (TextView) convertView.findViewById(R.id.toCityTxt);
			viewHolder.placeTxt = (TextView) convertView.findViewById(R.id.placeTxt);
			viewHolder.routeDetailTxt = (TextView) convertView.findViewById(R.id.routeDetailTxt);
			
			convertView.setTag(viewHolder);
		}
		
		final RouteModelEx rm = mList.get(position);
		// Binding needs both the route and its publisher; otherwise the row is cleared.
		if (rm != null && rm.publisher != null) {
			imageLoader.displayImage("http://api.travel.example:12306"+rm.publisher.iconURL, viewHolder.userIcon, BaseApplication.options);
			viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
					intent.putExtra("parameterUserID", rm.publisher.userID);
					mContext.startActivity(intent);
				}
			});
			if (rm.publisher.gender == UserModel.GENDER_MAN) {				
				viewHolder.genderImg.setImageResource(R.drawable.gender_man);
			} else {
				viewHolder.genderImg.setImageResource(R.drawable.gender_woman);
			}
			viewHolder.nickNameTxt.setText(rm.publisher.nickName);		
			viewHolder.destOrJoinText.setText("");
			// In mode 2 a start city X shows X出发, and the text stays empty when startFrom is null;
			// in any other mode, 5 joiners show 5人加入.
			if (2 == mStartDest) { //去哪目的              
				if (rm.startFrom != null) {
					viewHolder.destOrJoinText.setText(rm.startFrom.city + "出发");
				}
			} else { 
				viewHolder.destOrJoinText.setText(rm.joinCount + "人加入");
			}			
			
			// Each destination adds its city, a space, its place and a space; trim drops the
			// trailing space, so two destinations give C1 P1 C2 P2.
			String destDesc = "";
			if (rm.destLst != null) {
				for (int i = 0; i < rm.destLst.size(); i++) {
					RouteAddrModel ram = rm.destLst.get(i);
					destDesc = destDesc + ram.city + " " + ram.place + " ";
				}
			}			
			viewHolder.toCityTxt.setText(destDesc.trim());
			
			// Joins the parts with slashes: a start time, a men-only limit and 3 days give
			// <MMdd>出发/限男性/3天行程, and without a start time the text begins at the gender part.
			String startDesc = "";
			if (StringUtil.isNotEmpty(rm.startTime)) {
				startDesc = DateTimeUtil.getMMdd(rm.startTime) + "出发" ;
			}
			
			// The slash is added only when a date part exists, so the text never starts with a
			// slash.
			if(StringUtil.isNotEmpty(startDesc))
				startDesc = startDesc + "/";
			// Any genderLimit other than the two named constants reads as no gender limit.
			if (RouteModelEx.GENDER_MAN == rm.genderLimit ) {
				startDesc += "限男性";
			} else if (RouteModelEx.GENDER_WOMAN == rm.genderLimit) {
				startDesc += "限女性";
			} else {
				startDesc += "性别不限";
			}

			if (StringUtil.isNotEmpty(rm.predictDays)) {
				startDesc += "/" + rm.predictDays + "天行程";
			}
			viewHolder.routeDetailTxt.setText(startDesc);				
		} else {
			imageLoader.cancelDisplayTask(viewHolder.userIcon);
			viewHolder.userIcon.setImageDrawable(null);
			viewHolder.userIcon.setOnClickListener(null);
			viewHolder.genderImg.setImageDrawable(null);
			viewHolder.nickNameTxt.setText("");
			viewHolder.destOrJoinText.setText("");
			viewHolder.toCityTxt.setText("");
			viewHolder.routeDetailTxt.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Null routes are ignored; a non-null route also overwrites the mode for every row.
	 */
	public void addItem(int startDest, RouteModelEx rm) {
		if (rm == null) {
			return;
		}
		mStartDest = startDest;
		mList.add(rm);
	}
	
	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * A null list is ignored, which keeps both the old list and the old mode.
	 */
	public void refreshData(int startDest, List<RouteModelEx> rmLst) {
		if (rmLst != null) {
			mStartDest = startDest;
			mList = rmLst;
			notifyDataSetChanged();
		}
	}
}
