/*
 * Lists group members under letter headers. A row shows a header when it is the first member of
 * its sortLetter section, a divider unless it is the last member of that section, a marker image
 * when oprate is 1, and a checkbox when the logged-in user's groupID equals this adapter's group.
 * Checking a box writes into that member's isCheck, so selections are read back through
 * getUserList. The section lookups take the list to be ordered by sortLetter, with every
 * sortLetter non-empty.
 */
package com.veltelix.travel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	/**
	 * The constructor never leaves this null, but updateListView stores whatever list it gets.
	 */
	private List<UserModel> mUserList = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Compared with the logged-in user's groupID to decide whether checkboxes are shown.
	 */
	private long mGroupID;

	public GroupMemberAdapter(Context context, List<UserModel> umList, long groupID) {
		mContext = context;
		mUserList = umList;
		mGroupID = groupID;

		if (mUserList == null) {
			mUserList = new ArrayList<UserModel>();
		}
	}

	public void updateListView(List<UserModel> list) {
		mUserList = list;
		notifyDataSetChanged();
	}

	public List<UserModel> getUserList() {
		return mUserList;
	}

	@Override
	public int getCount() {
		return mUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		final UserModel um = mUserList.get(position);
		// Only a null view is inflated; a recycled view is taken to carry the ViewHolder set here.
		if (view == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the layout parameters of the item's root are not applied.
			view = LayoutInflater.from(mContext).inflate(R.layout.group_member_mng_item, null);
			viewHolder.catalogLayout = (LinearLayout) view.findViewById(R.id.catalogLayout);
			viewHolder.catalogTxt = (TextView) view.findViewById(R.id.catalogTxt);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			viewHolder.headImg = (RoundImageView) view.findViewById(R.id.headImg);
			viewHolder.nickNameTxt = (TextView) view.findViewById(R.id.nickNameTxt);
			viewHolder.mngImg = (ImageView) view.findViewById(R.id.mngImg);
			viewHolder.memberSplitView = view.findViewById(R.id.memberSplitView);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// The old listener is removed before setChecked; otherwise setting the recycled box to
		// this member's state would fire the listener bound to the previous member and overwrite
		// that member's isCheck.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		viewHolder.checkBox.setVisibility(View.GONE);
		
		// Checkboxes appear only when the logged-in user's groupID equals this group, and they
		// show the member's isCheck.
		if(AppConfig.nowLoginUser.groupID == mGroupID) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setChecked(um.isCheck);
		} 

		// Header example: with sortLetters A, A and B, positions 0 and 2 are the first of their
		// sections and show a header, while position 1 does not.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.catalogLayout.setVisibility(View.VISIBLE);
			viewHolder.catalogTxt.setVisibility(View.VISIBLE);
			viewHolder.catalogTxt.setText(um.sortLetter);
		} else {
			viewHolder.catalogLayout.setVisibility(View.GONE);
			viewHolder.catalogTxt.setVisibility(View.GONE);
		}

		imageLoader.displayImage("http://api.example:12306" + um.iconURL, viewHolder.headImg, BaseApplication.options);
		viewHolder.nickNameTxt.setText(um.nickName);
		
		viewHolder.memberSplitView.setVisibility(View.GONE);
		// The divider shows only between members of the same section; with A, A and B, only
		// position 0 gets one.
		if(isSectionLastMem(position) == false) {
			viewHolder.memberSplitView.setVisibility(View.VISIBLE);
		}
		
		if(um.oprate == 1) {
			viewHolder.mngImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mngImg.setVisibility(View.GONE);
		}
		
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// The logged-in user cannot check their own row: the box is reset to unchecked, a
				// toast is shown, and isCheck keeps its value.
				if (um.userID == AppConfig.nowLoginUser.userID) {
					buttonView.setChecked(false);
					Toast.makeText(mContext, "自己不能操作自己", Toast.LENGTH_SHORT).show();
				}else{
					um.isCheck = isChecked;
				}
			}
		});

		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sortLetter character, for example 65 for
		// "A".
		return mUserList.get(position).sortLetter.charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first index whose upper-cased first character equals
		// the section code, or -1 if none does.
		int result = -1;
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mUserList.get(i).sortLetter;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				result  = i;
				break;
			}
		}
		return result;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied.
		return null;
	}

	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		
		// Takes the first character after trimming, upper-cased; a letter from A to Z is returned
		// as it is and anything else gives "#", while an empty or blank string makes substring
		// throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	
	public boolean isSectionLastMem(int pos) {
		
		boolean isLast = true;
		
		// The last member is always the last of its section; any other member is last only when
		// the next member's upper-cased first letter differs.
		if(pos < getCount() - 1) {
			
			String sortStr = mUserList.get(pos).sortLetter;
			char firstChar = sortStr.toUpperCase().charAt(0);
			
			String sortStrNext = mUserList.get(pos + 1).sortLetter;
			char firstCharNext = sortStrNext.toUpperCase().charAt(0);
			
			if (firstChar == firstCharNext) {
				isLast = false;
			}
		}
		
		return isLast;
	}

	final static class ViewHolder {
		LinearLayout catalogLayout;
		TextView catalogTxt;
		CheckBox checkBox;
		RoundImageView headImg;
		TextView nickNameTxt;
		ImageView mngImg;
		View memberSplitView;
	}
}
