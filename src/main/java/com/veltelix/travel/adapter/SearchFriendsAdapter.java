/*
 * Shows search results as ContactsModel rows with avatar, nickname, gender icon, city text and an
 * add control, plus a split line on the first row only. Tapping the avatar opens a profile screen
 * for that user. The add control sends an add-friend request for the logged-in user. On a
 * successful reply it marks the model as a friend, redraws, saves the model to the local contacts
 * store and shows a hint dialog. The count, item lookup and addItem treat a null list as empty.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.controller.ContactsControl;
import com.veltelix.travel.db.ContactsDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.ContactsModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.SimpleHintDialog;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchFriendsAdapter extends BaseAdapter {

	private Context mContext;
	private List<ContactsModel> mFriendLst;

	// 显示图片的配置
	private DisplayImageOptions options;

	
	// 图片读取类
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public SearchFriendsAdapter(Context context, List<ContactsModel> friendList) {
		mContext = context;
		mFriendLst = friendList;

		// Built once per adapter and used for every avatar; RGB_565 stores two bytes per pixel
		// with no alpha channel.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		// 加载图片前恢复初始化状态.如:要显示的目标ImageView是列表的一个子组建，刚开始我们看到的是原始的图形，
		// 加载过程中我们看到是新加载的图形，如果没有刷新，则我们看到的是同一个还是原始图形。
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.add_friend_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.topSplitView = view.findViewById(R.id.topSplitView);
			viewHolder.iconImg = (RoundImageView) view.findViewById(R.id.iconImg);
			viewHolder.nickNameTxt = (TextView) view.findViewById(R.id.nickNameTxt);
			viewHolder.genderImg = (ImageView) view
					.findViewById(R.id.genderImg);
			viewHolder.cityTxt = (TextView) view.findViewById(R.id.cityTxt);
			viewHolder.addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
			viewHolder.addImg = (ImageView) view.findViewById(R.id.addImg);
			viewHolder.okImg = (ImageView) view.findViewById(R.id.okImg);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final ContactsModel cm = mFriendLst.get(pos);
		// The GONE branch is needed because a recycled view may come from row 0 with its split
		// line still shown.
		if(pos == 0){
			viewHolder.topSplitView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.topSplitView.setVisibility(View.GONE);
		}
		imageLoader.displayImage("http://api.travel.example:12306" + cm.iconURL, viewHolder.iconImg, options);
		//头像点击
		viewHolder.iconImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The target activity class comes from ClassUtils.getAAClass, and the user id
				// travels under the extra key parameterUserID.
				Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
				intent.putExtra("parameterUserID", cm.userID);// 需要看谁的，把对方id传过去
				mContext.startActivity(intent);
			}
		});
		//性别
		if(cm.gender == UserModel.GENDER_MAN){
			viewHolder.genderImg.setImageResource(R.drawable.manflag);
		}else{
			viewHolder.genderImg.setImageResource(R.drawable.womanflag);
		}
		viewHolder.nickNameTxt.setText(cm.nickName);
		viewHolder.cityTxt.setText(cm.locAddrStr);
		// friendFlag 1 means already added, so the check mark replaces the add icon; any other
		// value, including 0, shows the add icon.
		if(cm.friendFlag != 1){
			viewHolder.addImg.setVisibility(View.VISIBLE);
			viewHolder.okImg.setVisibility(View.GONE);
		}else{
			viewHolder.addImg.setVisibility(View.GONE);
			viewHolder.okImg.setVisibility(View.VISIBLE);
		}
		// The add listener is attached whatever friendFlag holds.
		viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pairs the logged-in user's id with this row's user id, so AppConfig.nowLoginUser
				// must be set before a tap.
				ContactsControl.addFriend(AppConfig.nowLoginUser.userID, cm.userID, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(String content) {
						try {
							ServerBackModel sb = ParseCommon.parseSBMEx(content);
							if(sb.isSucceed){
								// Changing the shared model and notifying makes this row rebind
								// with the check mark; the model is then saved wrapped in a
								// one-item list, the form saveContactsModel takes.
								cm.friendFlag = 1;
								notifyDataSetChanged();
								//存入本地
								List<ContactsModel> contactList = new ArrayList<ContactsModel>();
								contactList.add(cm);
								ContactsDBUtils.getInstance().saveContactsModel(contactList);
								//提示成功
								SimpleHintDialog dlg = new SimpleHintDialog(mContext, "已添加到联系人中");
								dlg.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onFinish() {
						
					}
					
					// Failure, start and finish are ignored, so a failed request leaves the row
					// unchanged and shows no message.
					@Override
					public void onFailure(Throwable error, String content) {
						
					}
				});
			}
		});
		return view;
	}

	public void refreshData(List<ContactsModel> friendList) {
		mFriendLst = friendList;
		notifyDataSetChanged();
	}

	public void clear() {
		mFriendLst.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		 // A null list counts as empty rather than throwing.
		 int count = 0;
			if (mFriendLst != null) {
				count = mFriendLst.size();
			}
			return count;
	}

	@Override
	public Object getItem(int pos) {
		return  mFriendLst != null ? mFriendLst.get(pos) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are the positions themselves.
		return arg0;
	}

	public void addItem(ContactsModel friend) {
		// Creates the list on the first add when none was given; no redraw follows.
		if (mFriendLst == null) {
			mFriendLst = new ArrayList<ContactsModel>();
		}
		mFriendLst.add(friend);
	}

	private class ViewHolder {
			//分割线
			View topSplitView;
			// 头像
			RoundImageView iconImg;
			// 用户昵称
			TextView nickNameTxt;
			// 性别
			ImageView genderImg;
			TextView cityTxt;
			//添加
			LinearLayout addLayout;
			ImageView addImg;
			ImageView okImg;
	}
}
