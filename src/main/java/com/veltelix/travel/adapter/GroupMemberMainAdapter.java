/*
 * Lays a list of group members out four per row, loading each member's avatar from a fixed image
 * host plus the member's icon path and showing the nickname under it. The row count is the member
 * count divided by four, rounded up. Every row but the last holds four members. The last row holds
 * the remaining one to four members followed by a group panel. That panel shows the group name, a
 * member management button and, for members who do not own the group, a quit button; clicks on
 * both buttons go to the GroupCallBack given to the constructor.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupMemberMainAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared Universal Image Loader instance that loads each avatar into its RoundImageView with
	 * the application-wide display options.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<UserModel> mUmList;
	private GroupCallBack mGroupCB;
	private String mGroupName;
	/**
	 * Only decides whether the quit button on the last row is shown; the group owner gets no quit
	 * option.
	 */
	private boolean mIsGroupOwner;

	public GroupMemberMainAdapter(List<UserModel> umList, Context context, String groupName, boolean isGroupOwner, GroupCallBack groupCB) {
		this.mUmList = umList;
		inflater = LayoutInflater.from(context);
		this.mGroupCB = groupCB;
		this.mGroupName = groupName;
		this.mIsGroupOwner = isGroupOwner;
	}

	/**
	 * Replaces the member list reference and redraws, which also recomputes the row count from the
	 * new size.
	 */
	public void refreshData(List<UserModel> umList) {
		mUmList = umList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds size/4 up: 10 members give 2 full rows plus 1 for the remaining 2, so 3 rows; an
		// empty list gives 0, so no row is ever requested.
		int count = mUmList.size() / 4;
		int mod = mUmList.size() % 4;
		if (mod > 0) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A row stands for up to four members, so there is no single item to return here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// Looks up the row's views once per newly inflated view and stores them in its tag;
		// recycled views reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_member_main_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.groupMemberLayout = (LinearLayout) convertView.findViewById(R.id.groupMemberLayout);
			viewHolder.memberLayout1 = (LinearLayout) convertView.findViewById(R.id.memberLayout1);
			viewHolder.headImg1 = (RoundImageView) convertView.findViewById(R.id.headImg1);
			viewHolder.nickName1 = (TextView) convertView.findViewById(R.id.nickName1);
			viewHolder.memberLayout2 = (LinearLayout) convertView.findViewById(R.id.memberLayout2);
			viewHolder.headImg2 = (RoundImageView) convertView.findViewById(R.id.headImg2);
			viewHolder.nickName2 = (TextView) convertView.findViewById(R.id.nickName2);
			viewHolder.memberLayout3 = (LinearLayout) convertView.findViewById(R.id.memberLayout3);
			viewHolder.headImg3 = (RoundImageView) convertView.findViewById(R.id.headImg3);
			viewHolder.nickName3 = (TextView) convertView.findViewById(R.id.nickName3);
			viewHolder.memberLayout4 = (LinearLayout) convertView.findViewById(R.id.memberLayout4);
			viewHolder.headImg4 = (RoundImageView) convertView.findViewById(R.id.headImg4);
			viewHolder.nickName4 = (TextView) convertView.findViewById(R.id.nickName4);
			viewHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.groupLayout);
			viewHolder.groupNameTxt = (TextView) convertView.findViewById(R.id.groupNameTxt);
			viewHolder.groupMemberMngLayout = (LinearLayout) convertView.findViewById(R.id.groupMemberMngLayout);
			viewHolder.quitGroupLayout = (LinearLayout) convertView.findViewById(R.id.quitGroupLayout);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		
		// A recycled view may still show the group panel or member cells from another row, so
		// everything is hidden first and only the cells this row fills are shown again; unfilled
		// cells stay INVISIBLE and keep their space, so the four columns stay aligned.
		viewHolder.groupMemberLayout.setVisibility(View.GONE);
		viewHolder.memberLayout1.setVisibility(View.INVISIBLE);
		viewHolder.memberLayout2.setVisibility(View.INVISIBLE);
		viewHolder.memberLayout3.setVisibility(View.INVISIBLE);
		viewHolder.memberLayout4.setVisibility(View.INVISIBLE);
		viewHolder.groupLayout.setVisibility(View.GONE);
		
		UserModel um;
		int i;
		// Every row before the last holds exactly four members, starting at index pos*4; for
		// example, row 1 shows members 4 to 7.
		if (pos < getCount() - 1) {
			viewHolder.groupMemberLayout.setVisibility(View.VISIBLE);
			int index = pos * 4;
			for (i = 0; i < 4; i++) {
				um = mUmList.get(index + i);
				
				switch (i) {
					case 0:
						viewHolder.memberLayout1.setVisibility(View.VISIBLE);
						imageLoader.displayImage("http://images.example:12306" + um.iconURL, viewHolder.headImg1, BaseApplication.options);
						viewHolder.nickName1.setText(um.nickName);
						break;
					case 1:
						viewHolder.memberLayout2.setVisibility(View.VISIBLE);
						imageLoader.displayImage("http://images.example:12306" + um.iconURL, viewHolder.headImg2, BaseApplication.options);
						viewHolder.nickName2.setText(um.nickName);
						break;
					case 2:
						viewHolder.memberLayout3.setVisibility(View.VISIBLE);
						imageLoader.displayImage("http://images.example:12306" + um.iconURL, viewHolder.headImg3, BaseApplication.options);
						viewHolder.nickName3.setText(um.nickName);
						break;
					case 3:
						viewHolder.memberLayout4.setVisibility(View.VISIBLE);
						imageLoader.displayImage("http://images.example:12306" + um.iconURL, viewHolder.headImg4, BaseApplication.options);
						viewHolder.nickName4.setText(um.nickName);
						break;
				}
				
			}
			
			return convertView;
		}
		
		viewHolder.groupMemberLayout.setVisibility(View.VISIBLE);
		// The last row holds size%4 members, or four when the size divides evenly; with 10
		// members, row 2 starts at index 8 and fills only the first two cells with members 8 and
		// 9.
		int columns = mUmList.size() % 4;
		if (columns == 0) {
			columns = 4;
		}
		int index = pos * 4;
		for (i = 0; i < columns; i++) {
			um = mUmList.get(index + i);
			
			switch (i) {
				case 0:
					viewHolder.memberLayout1.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://images.example:12306" + um.iconURL, viewHolder.headImg1, BaseApplication.options);
					viewHolder.nickName1.setText(um.nickName);
					break;
				case 1:
					viewHolder.memberLayout2.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://images.example:12306" + um.iconURL, viewHolder.headImg2, BaseApplication.options);
					viewHolder.nickName2.setText(um.nickName);
					break;
				case 2:
					viewHolder.memberLayout3.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://images.example:12306" + um.iconURL, viewHolder.headImg3, BaseApplication.options);
					viewHolder.nickName3.setText(um.nickName);
					break;
				case 3:
					viewHolder.memberLayout4.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://images.example:12306" + um.iconURL, viewHolder.headImg4, BaseApplication.options);
					viewHolder.nickName4.setText(um.nickName);
					break;
			}
			
		}
		
		viewHolder.groupLayout.setVisibility(View.VISIBLE);
		// Shows the group name with a fixed suffix appended.
		viewHolder.groupNameTxt.setText(mGroupName + "搭伴");
		
		if (mIsGroupOwner) {
			viewHolder.quitGroupLayout.setVisibility(View.GONE);
		} else {
			viewHolder.quitGroupLayout.setVisibility(View.VISIBLE);
		}
		
		// Both listeners are set again each time the last row is bound, replacing the ones from
		// the view's previous bind, and simply forward the click to the callback.
		viewHolder.groupMemberMngLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGroupCB.onGroupMemberMng();
			}
		});
		
		viewHolder.quitGroupLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mGroupCB.onQuitGroup();
				}
			});
		
		return convertView;
	}

	/**
	 * @des 群回调接口
	 * */
	public interface GroupCallBack {
		public void onGroupName();
		public void onGroupMemberMng();
		public void onQuitGroup();
	}
	
	/**
	 * Holds one row view's lookups so rebinding needs no further findViewById calls.
	 */
	private class ViewHolder {
		public LinearLayout groupMemberLayout;
		public LinearLayout memberLayout1;
		public RoundImageView headImg1;
		public TextView nickName1;
		public LinearLayout memberLayout2;
		public RoundImageView headImg2;
		public TextView nickName2;
		public LinearLayout memberLayout3;
		public RoundImageView headImg3;
		public TextView nickName3;
		public LinearLayout memberLayout4;
		public RoundImageView headImg4;
		public TextView nickName4;
		public LinearLayout groupLayout;
		public TextView groupNameTxt;
		public LinearLayout groupMemberMngLayout;
		public LinearLayout quitGroupLayout;
	}
}
