/*
 * Binds a list of contact models to rows that show an avatar, nickname, gender flag and location
 * text. Rows are recycled through a ViewHolder kept in the view tag. The list may be null: the
 * count is then zero, getItem returns null, and addItem creates a new list on first use.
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
import com.veltelix.travel.model.ContactsModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ContactsModel> mFriendLst;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public FriendListAdapter(Context context, List<ContactsModel> friendList) {
		mContext = context;
		mFriendLst = friendList;
	}

	public View getView(int pos, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A recycled view without a tag is inflated afresh, so the cast in the else branch always
		// finds a ViewHolder.
		if (view == null || view.getTag() == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(
					R.layout.add_friend_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iconImg = (RoundImageView) view.findViewById(R.id.iconImg);
			viewHolder.nickNameTxt = (TextView) view.findViewById(R.id.nickNameTxt);
			viewHolder.genderImg = (ImageView) view.findViewById(R.id.genderImg);
			viewHolder.cityTxt = (TextView) view.findViewById(R.id.cityTxt);
			viewHolder.addLayout = (LinearLayout) view.findViewById(R.id.addLayout);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		ContactsModel fm = mFriendLst.get(pos);

		// The avatar is loaded asynchronously from a fixed server prefix plus iconURL.
		imageLoader.displayImage("http://api.example:12306" + fm.iconURL, viewHolder.iconImg, BaseApplication.options);
		// Each bind installs a listener on the avatar whose body is empty.
		viewHolder.iconImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Any gender value other than GENDER_MAN shows the woman flag.
		if (fm.gender == UserModel.GENDER_MAN) {
			viewHolder.genderImg.setImageResource(R.drawable.manflag);
		} else {
			viewHolder.genderImg.setImageResource(R.drawable.womanflag);
		}
		viewHolder.nickNameTxt.setText(fm.nickName);
		viewHolder.cityTxt.setText(fm.locAddrStr);
		
		return view;
	}

	private class ViewHolder {
		RoundImageView iconImg;
		TextView nickNameTxt;
		ImageView genderImg;
		TextView cityTxt;
		LinearLayout addLayout;
	}

	public void refreshData(List<ContactsModel> friendList) {
		// The new list is held by reference, so a later clear or addItem changes the caller's
		// list.
		mFriendLst = friendList;
		notifyDataSetChanged();
	}

	public void clear() {
		if(mFriendLst != null) {
			mFriendLst.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if(mFriendLst != null) {
			count = mFriendLst.size();
		}
		return count;
	}

	@Override
	public Object getItem(int pos) {
		// Returns null instead of throwing when no list has been set.
		return (mFriendLst != null) ? mFriendLst.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public void addItem(ContactsModel friend) {
		if(mFriendLst == null) {
			mFriendLst = new ArrayList<ContactsModel>();
		}
		// No notifyDataSetChanged follows, so the new row shows only at the next notify.
		mFriendLst.add(friend);
	}
}
