/*
 * Binds want posts to list rows, showing the poster's avatar, name, gender and verification badge,
 * the want name with a matching label icon, an optional description, a short publish time and a
 * join count. Images load through the shared image loader, with server paths prefixed by a fixed
 * base address. Avatar taps go to the HeadCallBack the caller supplies, and insertNetStateBar
 * toggles an offline bar on the first row. Views are recycled through a ViewHolder tag, so each
 * optional part is reset before it is set for the current post.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WantListAdapter extends BaseAdapter {

	private List<WantModel> mWantList;
	private Context mContext;
	public List<WantLabelModel> wantLabelList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private HeadCallBack mCallback;
	/**
	 * False means no connection, and then the first row shows the network bar; it starts true, so
	 * the bar stays hidden until insertNetStateBar(false) is called.
	 */
	private boolean bNetState = true;
	
	public WantListAdapter(Context context, List<WantModel> wmList,HeadCallBack callback) {
		this.mContext = context;
		this.mWantList = wmList;
		this.mCallback = callback;
	}

	@Override
	public int getCount() {
		return this.mWantList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mWantList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		// A missing view, or one without a tag, is inflated fresh with its child views cached in a
		// ViewHolder; otherwise the cached holder is reused.
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.want_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.netStateBarLayout = (LinearLayout) view.findViewById(R.id.netStateBarLayout);
			viewHolder.routeLayout = (LinearLayout) view.findViewById(R.id.routeLayout);
			viewHolder.userIcon = (RoundImageView) view.findViewById(R.id.want_userIcon);
			viewHolder.nickName = (TextView) view.findViewById(R.id.nickName);
			viewHolder.distance = (TextView) view.findViewById(R.id.distance);
			viewHolder.want = (TextView) view.findViewById(R.id.want);
			viewHolder.genderImg = (ImageView) view.findViewById(R.id.genderImg);
			viewHolder.wantDesc = (TextView) view.findViewById(R.id.wantDesc);
			viewHolder.timeTxt = (TextView) view.findViewById(R.id.timeTxt);
			viewHolder.authIcon = (ImageView) view.findViewById(R.id.authIcon);
			viewHolder.wantImg = (ImageView)view.findViewById(R.id.wantImg);
			viewHolder.joinLayout = (LinearLayout)view.findViewById(R.id.joinLayout);
			viewHolder.joinCount = (TextView)view.findViewById(R.id.joinCountTxt);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Hidden on every bind because a recycled view may have been row 0 with the bar showing.
		viewHolder.netStateBarLayout.setVisibility(View.GONE);
		viewHolder.routeLayout.setVisibility(View.GONE);
		
		if(pos == 0 && !bNetState)
		{
			viewHolder.netStateBarLayout.setVisibility(View.VISIBLE);
			viewHolder.netStateBarLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Opens the system settings screen so the user can turn on a connection.
					Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");   
				    mContext.startActivity(wifiSettingsIntent);
				}
			});
		}

		imageLoader.displayImage("http://api.travel.example:12306" + mWantList.get(pos).um.iconURL, viewHolder.userIcon, BaseApplication.options);

		viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.showUserHomeInfo(mWantList.get(pos).um.userID);
			}
		});
		viewHolder.nickName.setText(mWantList.get(pos).um.nickName + "");
		viewHolder.want.setText(mWantList.get(pos).name);
		viewHolder.distance.setText(StringUtil.getDistance(mWantList.get(pos).distance));
		// Hidden first so a recycled row keeps no icon from an earlier post, then shown again only
		// if a label matches.
		viewHolder.wantImg.setVisibility(View.GONE);
		//lable icon
		if(StringUtil.isNotEmpty(mWantList.get(pos).name))
		{
			// Reads all labels from the database on each bind and picks the first one whose
			// labelName exactly equals the want's name.
			wantLabelList = WantLabelDBUtils.getInstance().getAllWantLabel();
			if(wantLabelList.size() > 0)
			{
				for(int i=0;i<wantLabelList.size();i++)
				{
					if(wantLabelList.get(i).labelName.equals(mWantList.get(pos).name))
					{
						imageLoader.displayImage("http://api.travel.example:12306" + wantLabelList.get(i).labelIconPath,
								viewHolder.wantImg, BaseApplication.options);
						viewHolder.wantImg.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
		// Any gender value other than GENDER_MAN gets the woman flag.
		if (mWantList.get(pos).um.gender == UserModel.GENDER_MAN) {
			viewHolder.genderImg.setImageResource(R.drawable.manflag);
		} else {
			viewHolder.genderImg.setImageResource(R.drawable.womanflag);
		}
		if (StringUtil.isNotEmpty(mWantList.get(pos).describe)) {
			viewHolder.wantDesc.setVisibility(View.VISIBLE);
			viewHolder.wantDesc.setText("");
			viewHolder.wantDesc.setText(mWantList.get(pos).rootDesc + " " + mWantList.get(pos).describe);
		} else {
			viewHolder.wantDesc.setVisibility(View.GONE);
		}

		// A positive auth_type shows the badge, and the values 1 to 4 each pick their own
		// drawable; zero or less hides it.
		if (mWantList.get(pos).um.auth_type > 0) {
			viewHolder.authIcon.setVisibility(View.VISIBLE);
			switch (mWantList.get(pos).um.auth_type) {
			case 1:
				viewHolder.authIcon.setBackgroundResource(R.drawable.user_auth_type_1);
				break;
			case 2:
				viewHolder.authIcon.setBackgroundResource(R.drawable.user_auth_type_2);
				break;
			case 3:
				viewHolder.authIcon.setBackgroundResource(R.drawable.user_auth_type_3);
				break;
			case 4:
				viewHolder.authIcon.setBackgroundResource(R.drawable.user_auth_type_4);
				break;
			}
		} else {
			viewHolder.authIcon.setVisibility(View.GONE);
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String today = formatter.format(curDate);

		// publishTime is read as a yyyy-MM-dd date, a space and then the time, so characters 11 to
		// 16 hold HH:mm, which is shown alone when the text contains today's date.
		if (mWantList.get(pos).publishTime.contains(today)) {
			viewHolder.timeTxt.setText(mWantList.get(pos).publishTime.substring(11, 16));
		} else {
			// For other days, characters 5 to 10 hold MM-dd; the separator at index 2 is replaced
			// by 月 and 日 is appended, so MM-dd becomes MM月dd日.
			viewHolder.timeTxt.setText(mWantList
					.get(pos)
					.publishTime
					.substring(5, 10)
					.replace(mWantList.get(pos).publishTime.substring(5, 10).charAt(2), '月')
					+ "日");
		}

		// Hidden by default and shown with the count only when at least one person has joined.
		viewHolder.joinLayout.setVisibility(View.GONE);
		if(mWantList.get(pos).joinCount > 0)
		{
			viewHolder.joinCount.setText(mWantList.get(pos).joinCount+"");
			viewHolder.joinLayout.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public void addItem(WantModel wm) {
		mWantList.add(wm);
	}

	public void refreshData(List<WantModel> wmList) {
		this.mWantList = wmList;
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the held list in place, which is the same list object the caller passed or last
	 * refreshed with, then redraws.
	 */
	public void clear() {
		this.mWantList.clear();
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		LinearLayout netStateBarLayout;
		LinearLayout routeLayout;
		RoundImageView userIcon;
		TextView nickName;
		TextView distance;
		TextView want;
		ImageView genderImg;
		TextView wantDesc;
		TextView timeTxt;
		ImageView authIcon;
		ImageView wantImg;
		LinearLayout joinLayout;
		TextView joinCount;
	}
	
	/**
	 * Records connectivity and redraws so that row 0 adds or drops the network bar.
	 */
	public void insertNetStateBar(boolean bConnect)
	{
		bNetState = bConnect;
		this.notifyDataSetChanged();
	}

	/**
	 * Implemented by the host screen, it receives the userID of the poster whose avatar was
	 * tapped.
	 */
	public interface HeadCallBack {
		void showUserHomeInfo(long userID);
	}

}
