/*
 * Feeds a list with one route-detail row followed by one row per comment of a single RouteModelEx.
 * Position 0 maps to the route itself, and position n maps to commentLst entry n-1. getView
 * inflates one shared layout and shows either its route block or its comment block. The route
 * model is held by reference. addCommentList and addItem append to its commentLst and then call
 * notifyDataSetChanged, refreshData swaps the whole model, and clear drops it. Comment-row taps
 * are handed to the caller through RouteCommentCallBack, while avatar and edit taps start
 * activities directly from the stored Context.
 */
package com.veltelix.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.MyGridView;
import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteCommentModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.ui.route.PublishRoute;
import com.veltelix.travel.ui.route.RouteDetails;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailAdapter extends BaseAdapter {

	/**
	 * Holds the picture adapter built during the latest bind of the route row; it is replaced each
	 * time that row is bound with pictures.
	 */
	RouteDetailPicAdapter mDetailPicAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private RouteModelEx mRouteModel;
	/**
	 * Must be non-null whenever comment rows are shown, because the comment-row click handler
	 * calls it directly.
	 */
	private RouteCommentCallBack mCallback;
	
	public RouteDetailAdapter(Context context, RouteModelEx routeModel, RouteCommentCallBack callback) {
		mContext = context;
		mRouteModel = routeModel;
		mCallback = callback;
	}

	/**
	 * Lets the hosting screen decide what a tap on a comment row does; the adapter only passes
	 * along the tapped RouteCommentModel.
	 */
	public interface RouteCommentCallBack {
		public void toUserComment(RouteCommentModel rcm);
	}
	
	@Override
	public int getCount() {
		// One row for the route plus one per comment: a model with 3 comments gives 4 rows, a
		// model with a null comment list gives 1, and no model gives 0.
		int count = 0;
		if (mRouteModel != null) {
			count = 1;
			if (mRouteModel.commentLst != null) {
				count += mRouteModel.commentLst.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Every position after 0 is shifted down by one into commentLst, so position 3 returns
		// commentLst.get(2).
		return position == 0 ? mRouteModel :mRouteModel.commentLst.get(position -1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends a page of comments to the route model's own list, creating that list on first use;
	 * null or empty input or a missing model changes nothing and skips the refresh.
	 */
	public void addCommentList(List<RouteCommentModel> rcmList) {
		if (rcmList == null || rcmList.isEmpty() || mRouteModel == null) {
			return;
		}
		if (mRouteModel.commentLst == null) {
			mRouteModel.commentLst = new ArrayList<RouteCommentModel>();
		}
		for (int i = 0; i < rcmList.size(); i++) {
			mRouteModel.commentLst.add(rcmList.get(i));

		}
		// One refresh for the whole batch instead of one per comment.
		notifyDataSetChanged();

	}
	
	/**
	 * Adds the comment at the end of the list, so it appears as the last row.
	 */
	public void addItem(RouteCommentModel rcm) {
		if (rcm == null || mRouteModel == null) {
			return;
		}
		if (mRouteModel.commentLst == null) {
			mRouteModel.commentLst = new ArrayList<RouteCommentModel>();
		}
		mRouteModel.commentLst.add(rcm);
		notifyDataSetChanged();
	}


	/**
	 * With the model dropped, getCount returns 0 and the list stays empty until refreshData
	 * supplies a new model.
	 */
	public void clear() {
			mRouteModel = null;
		notifyDataSetChanged();
	}
	
	/**
	 * A null argument is ignored, so clear is the only way to empty the adapter.
	 */
	public void refreshData(RouteModelEx rm) {
		if (rm != null) {
			mRouteModel = rm;
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the views of both blocks of the shared row layout; getView makes at most one of the
	 * two blocks visible per row.
	 */
	private static class ViewHolder {
		LinearLayout routeLayout; //行程
		RoundImageView headImg; //发布者头像
		TextView nickNameTxt;  //发布者昵称
		LinearLayout userColorLayout;
		TextView levelTxt;  //发布者等级
		ImageView genderImg;  //发布者性别
		ImageView authImg;  //发布者认证图标
		LinearLayout editRouteLayout; //编辑行程

		TextView readCountTxt;  //阅读数
		TextView commentCountTxt; //评论数
		TextView publishTimeTxt;  //发布时间
		TextView startDestTxt;   //出发 去往地点
		TextView daysCostTxt;  //行程天数、费用预计
		TextView genderMemberTxt;  //性别人数  

		TextView noteTxt;   //特别介绍
		MyGridView notePicGridView;  //行程图片
		
		TextView modifyCountTxt;    //修改次数
		TextView modifyTimeTxt;     //修改时间
		TextView joinCountTxt;     //参行人数
		
		LinearLayout commentLayout;
		ImageView commentUserIcon;
		TextView commentUserNickname;
		ImageView commentUserJoinImg;
		TextView commentContent;
		TextView commentTime;
		Button commentUserMsg;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A recycled view is reused only when it carries a holder in its tag; otherwise a fresh
		// row is inflated and its views are looked up once.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.route_details_item, null);
			viewHolder = new ViewHolder();
			viewHolder.routeLayout = (LinearLayout) convertView.findViewById(R.id.routeLayout);
			viewHolder.headImg = (RoundImageView)convertView.findViewById(R.id.headImg);
			viewHolder.nickNameTxt = (TextView)convertView.findViewById(R.id.nickNameTxt);			
			viewHolder.userColorLayout = (LinearLayout)convertView.findViewById(R.id.userColorLayout);
			viewHolder.levelTxt = (TextView)convertView.findViewById(R.id.levelTxt);
			viewHolder.genderImg = (ImageView)convertView.findViewById(R.id.genderImg);
			viewHolder.authImg = (ImageView)convertView.findViewById(R.id.authImg);
			viewHolder.editRouteLayout = (LinearLayout)convertView.findViewById(R.id.editRouteLayout);

			viewHolder.readCountTxt = (TextView)convertView.findViewById(R.id.readCountTxt);
			viewHolder.commentCountTxt = (TextView)convertView.findViewById(R.id.commentCountTxt);
			viewHolder.publishTimeTxt = (TextView)convertView.findViewById(R.id.publishTimeTxt);
			viewHolder.startDestTxt = (TextView)convertView.findViewById(R.id.startDestTxt);
			viewHolder.daysCostTxt = (TextView)convertView.findViewById(R.id.daysCostTxt);
			viewHolder.genderMemberTxt = (TextView)convertView.findViewById(R.id.genderMemberTxt); //性别人数

			viewHolder.noteTxt = (TextView)convertView.findViewById(R.id.noteTxt);
			viewHolder.notePicGridView = (MyGridView)convertView.findViewById(R.id.notePicGridView);

			viewHolder.modifyCountTxt = (TextView)convertView.findViewById(R.id.modifyCountTxt);
			viewHolder.modifyTimeTxt = (TextView)convertView.findViewById(R.id.modifyTimeTxt);
			viewHolder.joinCountTxt = (TextView)convertView.findViewById(R.id.joinCountTxt);

			viewHolder.commentLayout = (LinearLayout)convertView.findViewById(R.id.commentLayout);
			viewHolder.commentUserIcon = (ImageView)convertView.findViewById(R.id.commentUserIcon);
			viewHolder.commentUserNickname = (TextView)convertView.findViewById(R.id.commentUserNickname);
			viewHolder.commentUserJoinImg = (ImageView)convertView.findViewById(R.id.commentUserJoinImg);
			viewHolder.commentContent = (TextView)convertView.findViewById(R.id.commentContent);
			viewHolder.commentTime = (TextView)convertView.findViewById(R.id.commentTime);
			viewHolder.commentUserMsg = (Button)convertView.findViewById(R.id.commentUserMsg);

			convertView.setTag(viewHolder);
		}
		
		// Hiding both blocks first stops a recycled row that showed the route from still showing
		// it when rebound as a comment, and the reverse.
		viewHolder.routeLayout.setVisibility(View.GONE);
		viewHolder.commentLayout.setVisibility(View.GONE);
		
		Object obj = getItem(position);
		// The route block needs both position 0 and an item whose simple class name matches
		// RouteModelEx.
		if (position == 0 && obj.getClass().getSimpleName().equals(RouteModelEx.class.getSimpleName())) {
			final RouteModelEx rm = (RouteModelEx) obj;
			viewHolder.routeLayout.setVisibility(View.VISIBLE);
			if (rm.publisher != null) {
				// Server icon paths are relative and get the fixed host prefixed before loading.
				imageLoader.displayImage("http://api.travel.example:12306"+rm.publisher.iconURL, viewHolder.headImg, BaseApplication.options);
				viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
						intent.putExtra("parameterUserID", rm.publisher.userID);
						mContext.startActivity(intent);
					}

				});
				viewHolder.nickNameTxt.setText(rm.publisher.nickName);
				viewHolder.levelTxt.setText("LV"+rm.publisher.level);
				// Any gender value other than GENDER_MAN gets the female icon and the red
				// background.
				if (rm.publisher.gender == UserModel.GENDER_MAN) {
					viewHolder.genderImg.setBackgroundResource(R.drawable.manflag1);
					viewHolder.userColorLayout.setBackgroundResource(R.drawable.blue_round_shape);
				} else {
					viewHolder.genderImg.setBackgroundResource(R.drawable.womanflag1);
					viewHolder.userColorLayout.setBackgroundResource(R.drawable.red_round_shape);
				}
			}
			// The loop breaks after loading the first entry's icon, so only one auth image is
			// shown even when several exist.
			if (rm.authInfoList != null) {
				for (int i = 0; i < rm.authInfoList.size(); i++) {
					AuthInfoModel aim = rm.authInfoList.get(i);
					imageLoader.displayImage("http://api.travel.example:12306"+aim.authIconPath, viewHolder.authImg, BaseApplication.options);
					break;
				}
			}
			
			// Resetting before the ownership check keeps a recycled row from carrying over an edit
			// button from an earlier bind.
			viewHolder.editRouteLayout.setVisibility(View.GONE);
			// The edit button appears only when the publisher's id equals the logged-in user's id;
			// AppConfig.nowLoginUser must be set before this row is bound.
			if (rm.publisher != null && (rm.publisher.userID == AppConfig.nowLoginUser.userID))  {
				viewHolder.editRouteLayout.setVisibility(View.VISIBLE);
				viewHolder.editRouteLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// Sends the adapter's current model rather than the bound rm. mContext
						// must be an Activity, and the result returns to it under
						// RouteDetails.PARA_EDIT_ROUTE.
						bundle.putSerializable("paraRouteModel", mRouteModel);
						bundle.putBoolean("paraIsEditRoute", true);
						Intent intent = new Intent(mContext, ClassUtils.getAAClass(PublishRoute.class));
						intent.putExtras(bundle);
						((Activity) mContext).startActivityForResult(intent, RouteDetails.PARA_EDIT_ROUTE);

					}
				});				
			}
			
			viewHolder.readCountTxt.setText(rm.readCount + "");
			viewHolder.commentCountTxt.setText(rm.commentCount + "");
			// The date shown as the publish time comes from startTime, formatted by getMMdd.
			String publishTime = DateTimeUtil.getMMdd(rm.startTime);
			viewHolder.publishTimeTxt.setText(publishTime);
			
			// Builds the from/to sentence: a start with prefix A and place B, plus destinations
			// C+D and E+F, gives 从 AB 出发；去往CD。EF。
			String startDesc = "";
			if (rm.startFrom != null) {
				startDesc = "从 " + rm.startFrom.prefix + rm.startFrom.place + " 出发；";
			}
			
			String toDesc = "";
			// A non-null but empty destination list still yields the bare 去往 prefix.
			if (rm.destLst != null) {
				toDesc = "去往";
				for (int i = 0; i < rm.destLst.size(); i++) {
					RouteAddrModel ram = rm.destLst.get(i);
					toDesc = toDesc + ram.prefix + ram.place + "。";
				}
			}
			viewHolder.startDestTxt.setText(startDesc + toDesc);
			
			
			// Here startTime is used as stored, unlike the formatted publish time above; the
			// optional description goes in before the closing semicolon.
			String startTime = rm.startTime + "出发";
			if (StringUtil.isNotEmpty(rm.startTimeDesc)) {
				startTime = startTime + "，" + rm.startTimeDesc + "；";
			} else{
			    startTime = startTime + "；";
			}
			
			// For 3 days and a cost of 2000, this appends 行程天数3、费用预计2000。 after the start-time
			// part.
			String dayCost = "行程天数"+rm.predictDays+"、" + "费用预计"+rm.predictCost+"。";
			viewHolder.daysCostTxt.setText(startTime + dayCost);
			
			String genderPeoples = "";
			// Any genderLimit other than the two named constants reads as no gender limit.
			if (RouteModelEx.GENDER_MAN == rm.genderLimit ) {
				genderPeoples += "限男性";
			} else if (RouteModelEx.GENDER_WOMAN == rm.genderLimit) {
				genderPeoples += "限女性";
			} else {
				genderPeoples += "性别不限";
			}
			if (StringUtil.isNotEmpty(rm.predictNum)) {
				genderPeoples = genderPeoples  + "，邀请人数：" + rm.predictNum;
			}
			viewHolder.genderMemberTxt.setText(genderPeoples);
			
			
			//特别介绍--------------------
			viewHolder.noteTxt.setText(rm.note);
			// Hidden by default, so a recycled row does not keep showing an earlier route's
			// pictures when this route has none.
			viewHolder.notePicGridView.setVisibility(View.GONE);
			if (rm.notePicLst != null && rm.notePicLst.size() > 0) {
				viewHolder.notePicGridView.setVisibility(View.VISIBLE);
				// A new picture adapter wrapping rm.notePicLst directly is built on every bind of
				// the route row.
				mDetailPicAdapter = new RouteDetailPicAdapter(rm.notePicLst, mContext);
				viewHolder.notePicGridView.setAdapter(mDetailPicAdapter);
			} 
			
		
			viewHolder.modifyCountTxt.setText(rm.editCount+"");
			viewHolder.modifyTimeTxt.setText(DateTimeUtil.getMMdd(rm.lastEditTime));
			viewHolder.joinCountTxt.setText(rm.joinCount+"");
			
		} else {
			// Rows after position 0 show the comment block only when the item's simple class name
			// matches RouteCommentModel.
			if (obj.getClass().getSimpleName().equals(RouteCommentModel.class.getSimpleName())) {
				viewHolder.commentLayout.setVisibility(View.VISIBLE);
				final RouteCommentModel rcm = (RouteCommentModel) obj;
				if (rcm != null) {
					viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCallback.toUserComment(rcm);
							
						}
					});
					// Each comment is expected to carry a non-null commentUser, which supplies the
					// avatar, nickname and profile id.
					imageLoader.displayImage("http://api.travel.example:12306"+rcm.commentUser.iconURL, viewHolder.commentUserIcon, BaseApplication.options);
					viewHolder.commentUserIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
							intent.putExtra("parameterUserID", rcm.commentUser.userID);
							mContext.startActivity(intent);
						}
					});
					viewHolder.commentUserNickname.setText(rcm.commentUser.nickName);
					viewHolder.commentContent.setText(rcm.content);
					// Parses the server time in yyyy-MM-dd HH:mm:ss form to a long and turns it
					// into display text; an empty result falls back to 1秒前 (one second ago).
					String strCommTime = DateTimeUtil.getStandardDate(DateTimeUtil.getStrToLong(rcm.time, "yyyy-MM-dd HH:mm:ss"));
					if (StringUtil.isEmpty(strCommTime)) {
						strCommTime = "1秒前";
					}
					viewHolder.commentTime.setText(strCommTime);
					
				}
				
			}
		}
		
		return convertView;
	}
}
