/*
 * Fills each list row with one WantModel: the poster's avatar, nickname, gender flag and avatar
 * background, level, label, route text, publish time and distance. getView reuses row views
 * through a ViewHolder stored in the view tag. It rebinds every value and a new avatar click
 * listener on each call, because a recycled view may have shown another item. Tapping an avatar
 * passes the poster's user id to the HeadCallBack given at construction.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SameWantMsgAdapter extends BaseAdapter {

	private Context mContext;
	private List<WantModel> mWantModelList;
	//点击头像回调
	private HeadCallBack mCallback;
	//回调接口
	public interface HeadCallBack {
		/**
		 * Receives the userID of the row's poster when its avatar is tapped.
		 */
		void showUserHomeInfo(long userId);
	}
	
	// 图片读取类 
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public SameWantMsgAdapter(Context context, List<WantModel> wantList, HeadCallBack callback) {
		mContext = context;
		mWantModelList = wantList;
		mCallback = callback;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view without a tag has no holder to reuse, so it is inflated like a new one; passing
		// parent with attachToRoot false keeps the layout parameters without adding the row to the
		// list.
		if (view == null || view.getTag() == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.same_want_msg_item, parent, false);
			// 头像
			viewHolder.headImgView = (RoundImageView) view
					.findViewById(R.id.headImgView);
			// 昵称
			viewHolder.nickNameTxt = (TextView) view
					.findViewById(R.id.nickNameTxt);
			// 性别
			viewHolder.genderImg = (ImageView) view
					.findViewById(R.id.genderImg);
			// 等级
			viewHolder.levelTxt = (TextView) view.findViewById(R.id.levelTxt);
			// 想标签
			viewHolder.wantLabelTxt = (TextView) view
					.findViewById(R.id.wantLabelTxt);
			// 线路描述
			viewHolder.routeNameTxt = (TextView) view
					.findViewById(R.id.routeNameTxt);
			// 时间
			viewHolder.timeTxt = (TextView) view.findViewById(R.id.timeTxt);
			// 距离
			viewHolder.distanceTxt = (TextView) view
					.findViewById(R.id.distanceTxt);
			
			//头像背景
			viewHolder.userColor = (LinearLayout) view.findViewById(R.id.userColor);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Declared final so the click listener below reads the item for this position, not
		// whatever the recycled view shows later.
		final WantModel wantModel = mWantModelList.get(pos);
		// Without a user the loader gets null instead of a URL; otherwise the icon path is
		// appended to a fixed server prefix.
		imageLoader.displayImage(
				wantModel.um != null ? "http://api.travel.example:12306" + wantModel.um.iconURL : null,
				viewHolder.headImgView,
				BaseApplication.options);
		viewHolder.headImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (wantModel.um != null) {
					mCallback.showUserHomeInfo(wantModel.um.userID);
				}
			}
		});
		if (wantModel.um != null) {
			viewHolder.nickNameTxt.setText(wantModel.um.nickName);
			// 性别
			if (wantModel.um.gender == UserModel.GENDER_MAN) {
				viewHolder.genderImg.setBackgroundResource(R.drawable.manflag1);
				viewHolder.userColor.setBackgroundResource(R.drawable.blue_round_shape);
			} else {
				viewHolder.genderImg
						.setBackgroundResource(R.drawable.womanflag1);
				viewHolder.userColor.setBackgroundResource(R.drawable.red_round_shape);
			}
			// 等级
			viewHolder.levelTxt.setText("LV" + wantModel.um.level);
			// 标签
			viewHolder.wantLabelTxt.setText(wantModel.name);
		}
		// 标题
		viewHolder.routeNameTxt.setText(wantModel.rootDesc + "");
		// 时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		// publishTime is read as yyyy-MM-dd HH:mm...: for today, characters 11 to 16 give HH:mm;
		// otherwise characters 5 to 10 give MM-dd, its third character (the separator) is replaced
		// with 月 and 日 is appended, so MM-dd becomes MM月dd日.
		if (wantModel.publishTime.contains(str)) {
			// 含有当前时间的年月日表示是当天发布的，需要显示时分
			viewHolder.timeTxt
					.setText(wantModel.publishTime
							.substring(
									11,
									16));
		} else {
			// 不是当天发布的需要显示月分日
			viewHolder.timeTxt
					.setText(wantModel.publishTime
							.substring(
									5,
									10)
							.replace(
									wantModel.publishTime
											.substring(
													5,
													10)
											.charAt(
													2),
									'月')
							+ "日");
		}
		// 距离
		viewHolder.distanceTxt.setText(StringUtil
				.getDistance(wantModel.distance));
		return view;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to it appear on the next redraw.
	 */
	public void refreshData(List<WantModel> wantList) {
		mWantModelList = wantList;
		notifyDataSetChanged();
	}

	/**
	 * Empties the same list object the caller passed in.
	 */
	public void clear() {
		mWantModelList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mWantModelList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mWantModelList.get(pos);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Does not call notifyDataSetChanged, so the new item shows only after a later refresh.
	 */
	public void addItem(WantModel want) {
		mWantModelList.add(want);
	}

	private class ViewHolder {
		// 头像
		private RoundImageView headImgView;
		// 名称
		private TextView nickNameTxt;
		// 性别
		private ImageView genderImg;
		// 等级
		private TextView levelTxt;
		// 想 标签
		private TextView wantLabelTxt;
		// 线路描述
		private TextView routeNameTxt;
		// 时间
		private TextView timeTxt;
		// 距离
		private TextView distanceTxt;
		//头像选中背景
		private LinearLayout userColor;
	}
}
