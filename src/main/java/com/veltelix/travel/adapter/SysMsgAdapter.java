package com.veltelix.travel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.swipelistview.SwipeListView;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/*
 * 首页聊天列表数据适配
 */
@SuppressLint("InflateParams")
public class SysMsgAdapter extends BaseAdapter {
	private SwipeListView mSwipeListView;
	private Context mContext;
	private List<ChatModel> mCmList;
	private CallBack mCallback;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public SysMsgAdapter(Context mContext, List<ChatModel> mCmList,CallBack mCallback,
			SwipeListView mSwipeListView) {
		super();
		this.mContext = mContext;
		this.mCmList = mCmList;
		this.mCallback=mCallback;
		this.mSwipeListView=mSwipeListView;
	}
	
	/**
	 * Deletes the chat at this position from the database, the list and the swipe view. Does
	 * nothing if the list is null or position is past the end; a negative position throws from
	 * get.
	 */
	public void delItem(int position){
		if(mCmList!=null&&position<mCmList.size()){
			final ChatModel chatModel = mCmList.get(position);
			ChatDBUtils.getInstance().deleteChatModel(chatModel,false);
			mCmList.remove(position);
			notifyDataSetChanged();
			// The swipe view is addressed one row further than the adapter index, e.g. adapter
			// item 0 is dismissed as row 1. The list is changed and notified before this call.
			mSwipeListView.dismiss(position+1);
			mSwipeListView.closeOpenedItems();
			mSwipeListView.unselectedChoiceStates();
		}
	}

	/**
	 * Adopts the caller's list by reference, so later edits by the caller show up on the next
	 * notify.
	 */
	public void refreshData(List<ChatModel> cmList) {
		this.mCmList = cmList;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list object held here, which is the same object the caller passed in.
	 */
	public void clear() {
		mCmList.clear();
		notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	private class ViewHolder {
		public LinearLayout firstLayout; 
		public LinearLayout secondLayout; 
		public RoundImageView headImg1;
		public RoundImageView headImg2;
		public RoundImageView headImg3;
		public RoundImageView headImg4;
		public TextView newMessageNum;
		public TextView titleTxt;
		public TextView timeTxt;
		public TextView contentTxt;
		public ImageView picImg;
		public Button delectbtn;
	}

	public interface CallBack {
		void showUserHomeInfo(long userId);
	}

	public int getCount() {
		return mCmList.size();
	}

	public Object getItem(int position) {
		return mCmList.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they shift after every delItem and are not stable per chat.
		return position;
	}

	/**
	 * Does not notify; the caller must call notifyDataSetChanged for the new row to appear.
	 */
	public void addItem(final ChatModel chatModel) {
		mCmList.add(chatModel);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatModel chatModel = mCmList.get(position);
		ViewHolder viewHolder;
		// A view without a holder tag is treated as not reusable and is inflated again.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sys_msg_list_item, parent, false);
			viewHolder.firstLayout=(LinearLayout) convertView.findViewById(R.id.firstLayout);
			viewHolder.secondLayout=(LinearLayout) convertView.findViewById(R.id.secondLayout);
			viewHolder.headImg1 = (RoundImageView) convertView
					.findViewById(R.id.headImg1);
			viewHolder.headImg2 = (RoundImageView) convertView
					.findViewById(R.id.headImg2);
			viewHolder.headImg3 = (RoundImageView) convertView
					.findViewById(R.id.headImg3);
			viewHolder.headImg4 = (RoundImageView) convertView
					.findViewById(R.id.headImg4);
			viewHolder.newMessageNum=(TextView) convertView
					.findViewById(R.id.newMessageNum);
			viewHolder.titleTxt = (TextView) convertView
					.findViewById(R.id.titleTxt);
			viewHolder.timeTxt = (TextView) convertView
					.findViewById(R.id.timeTxt);
			viewHolder.contentTxt = (TextView) convertView
					.findViewById(R.id.contentTxt);
			viewHolder.picImg = (ImageView) convertView
					.findViewById(R.id.picImg);
			viewHolder.delectbtn = (Button) convertView
					.findViewById(R.id.delectbtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(chatModel!=null){
			if(ChatModel.CHAT_TYPE_SINGLE==chatModel.chatType){//单聊
				if(chatModel.singleTargetUM!=null&&StringUtil.isNotEmpty(chatModel.singleTargetUM.iconURL)){
					List<String> headList = new ArrayList<String>();
					headList.add(chatModel.singleTargetUM.iconURL);
					showMultiImage(viewHolder,headList);
				}else{
					showMultiImage(viewHolder,new ArrayList<String>());
				}
				// Unread badge: 1 to 99 is shown as the number, 100 or more as "99+" (e.g. 150
				// shows "99+"), and zero or negative hides it.
				if(chatModel.newMesageNum>0){
					viewHolder.newMessageNum.setVisibility(View.VISIBLE);
					if(chatModel.newMesageNum<100){
						viewHolder.newMessageNum.setText(chatModel.newMesageNum+"");
					}else{
						viewHolder.newMessageNum.setText("99+");
					}
				}else{
					viewHolder.newMessageNum.setVisibility(View.GONE);
				}
				if(chatModel.singleTargetUM!=null){
					viewHolder.titleTxt.setText(chatModel.singleTargetUM.nickName);
				}
				viewHolder.timeTxt.setText(chatModel.lastTimeAgo);
				viewHolder.contentTxt.setText(chatModel.lastMsg);
			}else if(ChatModel.CHAT_TYPE_GROUP==chatModel.chatType){//群聊
				// One avatar URL per member, in member order; showMultiImage draws at most the
				// first four.
				if(chatModel.gm!=null&&chatModel.gm.umList!=null&&chatModel.gm.umList.size()>0){
					List<String> headList = new ArrayList<String>();
					for(int i = 0;i<chatModel.gm.umList.size();i++){
						UserModel um = chatModel.gm.umList.get(i);
						headList.add(um.iconURL);
					}
					showMultiImage(viewHolder,headList);
				}else{
					LogUtil.Log("没有群成员头像");
				}
				if(chatModel.newMesageNum>0){
					viewHolder.newMessageNum.setVisibility(View.VISIBLE);
					if(chatModel.newMesageNum<100){
						viewHolder.newMessageNum.setText(chatModel.newMesageNum+"");
					}else{
						viewHolder.newMessageNum.setText("99+");
					}
				}else{
					viewHolder.newMessageNum.setVisibility(View.GONE);
				}
				viewHolder.titleTxt.setText(chatModel.msgTitle);
				viewHolder.timeTxt.setText(chatModel.lastTimeAgo);
				viewHolder.contentTxt.setText(chatModel.lastMsg);
			}else{
				// Other chat types use the model's own headList; a null list hides both avatar
				// rows.
				showMultiImage(viewHolder,chatModel.headList);
				if(chatModel.newMesageNum>0){
					viewHolder.newMessageNum.setVisibility(View.VISIBLE);
					if(chatModel.newMesageNum<100){
						viewHolder.newMessageNum.setText(chatModel.newMesageNum+"");
					}else{
						viewHolder.newMessageNum.setText("99+");
					}
				}else{
					viewHolder.newMessageNum.setVisibility(View.GONE);
				}
				viewHolder.titleTxt.setText(chatModel.msgTitle);
				viewHolder.timeTxt.setText(chatModel.lastTimeAgo);
				viewHolder.contentTxt.setText(chatModel.lastMsg);
			}
			
		}
		return convertView;
	}
	
	
	/**
	 * Every avatar is first hidden and set back to a 33dp square. A recycled row may hold another
	 * count, and case 1 stretches headImg1 to MATCH_PARENT. Without this reset, that size and
	 * visibility would carry over.
	 */
	private void showMultiImage(ViewHolder viewHolder,List<String> headList){
		if(viewHolder!=null&&headList!=null){
			viewHolder.firstLayout.setVisibility(View.GONE);
			viewHolder.secondLayout.setVisibility(View.GONE);
			viewHolder.headImg1.setVisibility(View.GONE);
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) viewHolder.headImg1.getLayoutParams();
			int headSize = ClassUtils.dip2px(mContext, 33);
			para.height=headSize;
			para.width=headSize;
			viewHolder.headImg1.setLayoutParams(para);
			viewHolder.headImg2.setVisibility(View.GONE);
			LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) viewHolder.headImg2.getLayoutParams();
			para1.height=headSize;
			para1.width=headSize;
			viewHolder.headImg2.setLayoutParams(para1);
			viewHolder.headImg3.setVisibility(View.GONE);
			LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) viewHolder.headImg3.getLayoutParams();
			para2.height=headSize;
			para2.width=headSize;
			viewHolder.headImg3.setLayoutParams(para2);
			viewHolder.headImg4.setVisibility(View.GONE);
			LinearLayout.LayoutParams para3 = (LinearLayout.LayoutParams) viewHolder.headImg4.getLayoutParams();
			para3.height=headSize;
			para3.width=headSize;
			viewHolder.headImg4.setLayoutParams(para3);
			// 1 URL gives one large avatar in firstLayout, 2 give two in firstLayout, and 3 use
			// both rows. 4 or more show the first four and ignore the rest. 0 falls to default and
			// leaves everything hidden.
			switch (headList.size()){
				case 1:
					viewHolder.firstLayout.setVisibility(View.VISIBLE);
					viewHolder.headImg1.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams para4 = (LinearLayout.LayoutParams) viewHolder.headImg1.getLayoutParams();
					para4.height=LinearLayout.LayoutParams.MATCH_PARENT;
					para4.width=LinearLayout.LayoutParams.MATCH_PARENT;
					viewHolder.headImg1.setLayoutParams(para4);
					// Icon paths are relative and are appended to the server base URL.
					imageLoader.displayImage("http://api.example:12306"+headList.get(0), viewHolder.headImg1,BaseApplication.options);
				break;
				case 2:
					viewHolder.firstLayout.setVisibility(View.VISIBLE);
					viewHolder.headImg1.setVisibility(View.VISIBLE);
					viewHolder.headImg2.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://api.example:12306"+headList.get(0), viewHolder.headImg1);
					imageLoader.displayImage("http://api.example:12306"+headList.get(1), viewHolder.headImg2,BaseApplication.options);
					break;
				case 3:
					viewHolder.firstLayout.setVisibility(View.VISIBLE);
					viewHolder.secondLayout.setVisibility(View.VISIBLE);
					viewHolder.headImg1.setVisibility(View.VISIBLE);
					viewHolder.headImg2.setVisibility(View.VISIBLE);
					viewHolder.headImg3.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://api.example:12306"+headList.get(0), viewHolder.headImg1,BaseApplication.options);
					imageLoader.displayImage("http://api.example:12306"+headList.get(1), viewHolder.headImg2,BaseApplication.options);
					imageLoader.displayImage("http://api.example:12306"+headList.get(2), viewHolder.headImg3,BaseApplication.options);
					break;
				case 4:
					viewHolder.firstLayout.setVisibility(View.VISIBLE);
					viewHolder.secondLayout.setVisibility(View.VISIBLE);
					viewHolder.headImg1.setVisibility(View.VISIBLE);
					viewHolder.headImg2.setVisibility(View.VISIBLE);
					viewHolder.headImg3.setVisibility(View.VISIBLE);
					viewHolder.headImg4.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://api.example:12306"+headList.get(0), viewHolder.headImg1,BaseApplication.options);
					imageLoader.displayImage("http://api.example:12306"+headList.get(1), viewHolder.headImg2,BaseApplication.options);
					imageLoader.displayImage("http://api.example:12306"+headList.get(2), viewHolder.headImg3,BaseApplication.options);
					imageLoader.displayImage("http://api.example:12306"+headList.get(3), viewHolder.headImg4,BaseApplication.options);
					break;
				default:
					if(headList.size()>4){
						viewHolder.firstLayout.setVisibility(View.VISIBLE);
						viewHolder.secondLayout.setVisibility(View.VISIBLE);
						viewHolder.headImg1.setVisibility(View.VISIBLE);
						viewHolder.headImg2.setVisibility(View.VISIBLE);
						viewHolder.headImg3.setVisibility(View.VISIBLE);
						viewHolder.headImg4.setVisibility(View.VISIBLE);
						imageLoader.displayImage("http://api.example:12306"+headList.get(0), viewHolder.headImg1,BaseApplication.options);
						imageLoader.displayImage("http://api.example:12306"+headList.get(1), viewHolder.headImg2,BaseApplication.options);
						imageLoader.displayImage("http://api.example:12306"+headList.get(2), viewHolder.headImg3,BaseApplication.options);
						imageLoader.displayImage("http://api.example:12306"+headList.get(3), viewHolder.headImg4,BaseApplication.options);
					}
					break;
			}
		}else{
			viewHolder.firstLayout.setVisibility(View.GONE);
			viewHolder.secondLayout.setVisibility(View.GONE);
		}
	}

}
