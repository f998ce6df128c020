/*
 * Binds comment records to list rows showing the sender's round avatar, nickname, a formatted
 * reply time and the reply text. The avatar is fetched through the shared ImageLoader with the
 * application's display options, using the sender's head path appended to a fixed server prefix.
 * refreshData swaps the backing list and clear empties it, and both notify the view. addItem
 * appends without notifying.
 */
package com.veltelix.travel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.CommentModel;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
 * 评论消息列表数据适配
 */
@SuppressLint("InflateParams")
public class WantCommentMsgAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommentModel> mCommentModelList;
	/**
	 * Process-wide singleton from Universal Image Loader, which loads images off the UI thread.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public WantCommentMsgAdapter(Context mContext, List<CommentModel> commentList) {
		super();
		this.mContext = mContext;
		this.mCommentModelList = commentList;
	}

	/**
	 * Keeps a reference to the caller's list, so a later clear() empties that same list object.
	 */
	public void refreshData(List<CommentModel> commentList) {
		this.mCommentModelList = commentList;
		notifyDataSetChanged();
	}

	public void clear() {
		mCommentModelList.clear();
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public RoundImageView headImgView;
		public TextView nickNameTxt;
		public TextView timeTxt;
		public TextView contentTxt;
	}

	public int getCount() {
		return mCommentModelList.size();
	}

	public Object getItem(int position) {
		return mCommentModelList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public void addItem(final CommentModel cm) {
		mCommentModelList.add(cm);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Untagged views are inflated anew; passing parent with false gives them the parent's
		// layout params without attaching them.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dbw_comment_msg_item, parent, false);
			viewHolder.headImgView = (RoundImageView) convertView.findViewById(R.id.headImgView);
			viewHolder.nickNameTxt = (TextView) convertView.findViewById(R.id.nickNameTxt);
			viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			viewHolder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommentModel commentModel = mCommentModelList.get(position);
		// fromHeadUrl is a relative path joined directly onto the server base.
		imageLoader.displayImage("http://api.example:12306"+commentModel.fromHeadUrl, viewHolder.headImgView,
				BaseApplication.options);
		viewHolder.nickNameTxt.setText(commentModel.fromNickName);
		// replyTime is parsed from "yyyy-MM-dd HH:mm:ss" text into a long, which getStandardDate
		// then turns into display text.
		viewHolder.timeTxt.setText(DateTimeUtil.getStandardDate(DateTimeUtil.getStrToLong(commentModel.replyTime,"yyyy-MM-dd HH:mm:ss")));
		viewHolder.contentTxt.setText(commentModel.replyContent);
		return convertView;
	}

}
