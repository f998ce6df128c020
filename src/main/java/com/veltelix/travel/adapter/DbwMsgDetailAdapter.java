/*
 * Shows one message in detail as a single list: its sections first, then its comments. getItem
 * maps a position to a row object, wrapping each section in TopSec, MiddleSec or BottomSec
 * depending on whether its sectionID equals the message's minSecID or maxSecID, and it returns
 * comment models as they are after the sections. getView calls getItem first and then picks the
 * row kind by the object's class, showing or hiding the title, picture, time and comment parts of
 * one shared item layout. getItem also sets bottomTrue as a side effect, which the bottom branch
 * of getView reads right afterwards, so that order of calls matters.
 */
package com.veltelix.travel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.CommentModel;
import com.veltelix.travel.model.DbwMsgDetailModel;
import com.veltelix.travel.model.DbwMsgModel;
import com.veltelix.travel.model.DbwMsgSectionModel;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.HeadingImgUtils;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ClickableViewAccessibility")
public class DbwMsgDetailAdapter extends BaseAdapter {

	private Context mContext;
	private DbwMsgDetailModel mDbwMsgDetail;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Receives the comment the user taps in a comment row.
	 */
	private DBWCommentCallBack mCallback;
	
	// Set to 1 when the message has a single section, so the bottom item also shows the title
	private int bottomTrue = 0;
	
	public DbwMsgDetailAdapter(Context context, DbwMsgDetailModel dbwMsgDetail, DBWCommentCallBack cb) {
		mContext = context;
		mDbwMsgDetail = dbwMsgDetail;
		mCallback = cb;
	}

	public View getView(int pos, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A recycled view without a tag is inflated afresh, so the cast in the else branch always
		// finds a ViewHolder.
		if (view == null || view.getTag() == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.dbw_msg_detail_item, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
			viewHolder.titleTxt = (TextView) view.findViewById(R.id.titleTxt);

			viewHolder.picContentLayout = (LinearLayout) view.findViewById(R.id.picContentLayout);
			viewHolder.picImgView = (ImageView) view.findViewById(R.id.picImgView);
			viewHolder.contentTxt = (TextView) view.findViewById(R.id.contentTxt);

			viewHolder.timeLayout = (LinearLayout) view.findViewById(R.id.timeLayout);
			viewHolder.timeTxt = (TextView) view.findViewById(R.id.timeTxt);
			viewHolder.commentCountTxt = (TextView) view.findViewById(R.id.commentCountTxt);

			viewHolder.commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
			viewHolder.commheadImgView = (RoundImageView) view.findViewById(R.id.commheadImgView);
			viewHolder.commNickNameTxt = (TextView) view.findViewById(R.id.commNickNameTxt);
			viewHolder.commTimeTxt = (TextView) view.findViewById(R.id.commTimeTxt);
			viewHolder.commContentTxt = (TextView) view.findViewById(R.id.commContentTxt);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// getItem must run before the branch checks, because for the bottom section it updates
		// bottomTrue.
		Object obj = getItem(pos);

		// Row kinds are told apart by comparing simple class names; each branch sets the
		// visibility of all four parts, since a recycled view may still hold another kind's
		// settings.
		if (obj.getClass().getSimpleName().equals(TopSec.class.getSimpleName())) {
			TopSec top = (TopSec) obj;

			viewHolder.titleLayout.setVisibility(View.VISIBLE);
			viewHolder.picContentLayout.setVisibility(View.VISIBLE);
			viewHolder.timeLayout.setVisibility(View.GONE);
			viewHolder.commentLayout.setVisibility(View.GONE);

			viewHolder.titleTxt.setText(top.msgTitle);

			// The image view is sized from the section's picture dimensions, then the image is
			// loaded from a fixed server prefix plus picUrl; the middle and bottom branches do the
			// same.
			HeadingImgUtils.PhotoLarge(viewHolder.picImgView, top.section.picWidth, top.section.picHeight);
			imageLoader.displayImage("http://api.example:12306" + top.section.picUrl, viewHolder.picImgView, BaseApplication.options);

			viewHolder.contentTxt.setText(top.section.content);
		} else if (obj.getClass().getSimpleName().equals(MiddleSec.class.getSimpleName())) {
			MiddleSec mid = (MiddleSec) obj;

			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.picContentLayout.setVisibility(View.VISIBLE);
			viewHolder.timeLayout.setVisibility(View.GONE);
			viewHolder.commentLayout.setVisibility(View.GONE);

			HeadingImgUtils.PhotoLarge(viewHolder.picImgView, mid.section.picWidth, mid.section.picHeight);
			imageLoader.displayImage("http://api.example:12306" + mid.section.picUrl, viewHolder.picImgView, BaseApplication.options);

			viewHolder.contentTxt.setText(mid.section.content);
		} else if (obj.getClass().getSimpleName().equals(BottomSec.class.getSimpleName())) {
			BottomSec bottom = (BottomSec) obj;

			
			// With a single section there is no top row, so the bottom row shows the title itself.
			if (bottomTrue == 1) {
				viewHolder.titleLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.titleLayout.setVisibility(View.GONE);
			}
			viewHolder.picContentLayout.setVisibility(View.VISIBLE);
			viewHolder.timeLayout.setVisibility(View.VISIBLE);
			viewHolder.commentLayout.setVisibility(View.GONE);

			viewHolder.titleTxt.setText(bottom.msgTitle);

			HeadingImgUtils.PhotoLarge(viewHolder.picImgView, bottom.section.picWidth, bottom.section.picHeight);
			imageLoader.displayImage("http://api.example:12306" + bottom.section.picUrl, viewHolder.picImgView, BaseApplication.options);

			viewHolder.contentTxt.setText(bottom.section.content);

			viewHolder.timeTxt.setText(bottom.msgTime);
			viewHolder.commentCountTxt.setText(bottom.commentCount + "");
			
		}  else if (obj.getClass().getSimpleName().equals(CommentModel.class.getSimpleName())) {
			
			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.picContentLayout.setVisibility(View.GONE);
			viewHolder.timeLayout.setVisibility(View.GONE);
			viewHolder.commentLayout.setVisibility(View.VISIBLE);

			final CommentModel comment = (CommentModel) obj;
			if (comment != null){
				
				// A new listener is set on every bind, so a recycled row always reports the
				// comment it now shows.
				viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mCallback.toUserComment(comment);
					}
				});
				
				imageLoader.displayImage("http://api.example:12306" + comment.fromHeadUrl, viewHolder.commheadImgView, BaseApplication.options);
				viewHolder.commNickNameTxt.setText(comment.fromNickName);
				viewHolder.commContentTxt.setText(comment.replyContent);
				
				// replyTime is parsed with the pattern yyyy-MM-dd HH:mm:ss into milliseconds,
				// which getStandardDate then formats for display.
				String strTime =   DateTimeUtil.getStandardDate(DateTimeUtil.getStringToDate(comment.replyTime, "yyyy-MM-dd HH:mm:ss").getTime());
				viewHolder.commTimeTxt.setText(strTime);
			}
			
		}

		return view;
	}

	private class ViewHolder {
		LinearLayout titleLayout;
		TextView titleTxt;

		LinearLayout picContentLayout;
		ImageView picImgView;
		TextView contentTxt;

		LinearLayout timeLayout;
		TextView timeTxt;
		TextView commentCountTxt;

		LinearLayout commentLayout;
		RoundImageView commheadImgView;
		TextView commNickNameTxt;
		TextView commTimeTxt;
		TextView commContentTxt;
	}

	/**
	 * Replaces the whole model; the next layout pass reads minSecID, maxSecID and both lists from
	 * the new one.
	 */
	public void refreshData(DbwMsgDetailModel dbwMsgDetail) {
		mDbwMsgDetail = dbwMsgDetail;
		notifyDataSetChanged();
	}

	public void clear() {
		// Empties the current model's lists in place; here both lists must be non-null, unlike in
		// getCount.
		mDbwMsgDetail.sectionList.clear();
		mDbwMsgDetail.commentList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; for example, 3 sections and 2 comments give a count of
		// 5.
		int count = 0;
		if (mDbwMsgDetail.sectionList != null) {
			count += mDbwMsgDetail.sectionList.size();
		}
		if (mDbwMsgDetail.commentList != null) {
			count += mDbwMsgDetail.commentList.size();
		}
		return count;
	}

	/**
	 * Appends the given sections and comments to the current lists without notifying; null or
	 * empty lists in the argument are skipped, but non-empty ones need the matching current list
	 * to be non-null.
	 */
	public void addItem(DbwMsgDetailModel dbwMsgDetail) {

		if (dbwMsgDetail != null) {

			if (dbwMsgDetail.sectionList != null && dbwMsgDetail.sectionList.size() > 0) {
				mDbwMsgDetail.sectionList.addAll(dbwMsgDetail.sectionList);
			}

			if (dbwMsgDetail.commentList != null && dbwMsgDetail.commentList.size() > 0) {
				mDbwMsgDetail.commentList.addAll(dbwMsgDetail.commentList);
			}

		}
	}
	
	/**
	 * With a null comment list the comment is dropped and nothing is redrawn.
	 */
	public void addComment(CommentModel commentModel) {
		if (mDbwMsgDetail.commentList != null) {
			mDbwMsgDetail.commentList.add(commentModel);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int pos) {

		int minSecID = mDbwMsgDetail.minSecID;
		int maxSecID = mDbwMsgDetail.maxSecID;

		int secCount = 0;
		if (mDbwMsgDetail.sectionList != null) {
			secCount = mDbwMsgDetail.sectionList.size();
		}

		// Positions below secCount are sections and the rest index into commentList: with 3
		// sections, position 4 gives comment 1.
		if (pos < secCount) {

			if (mDbwMsgDetail.sectionList != null) {
				DbwMsgSectionModel dbwSec = mDbwMsgDetail.sectionList.get(pos);

				// Example: sections with IDs 3, 4 and 5, with minSecID 3 and maxSecID 5, give top,
				// middle and bottom rows; a single section with ID 3 and both bounds 3 fails the
				// top test and becomes a bottom row with bottomTrue set to 1.
				if (dbwSec.sectionID == minSecID && minSecID != maxSecID) {
					// Each call builds a fresh wrapper that copies the message's ID, title, time
					// and comment count and points at the section model itself.
					TopSec sec = new TopSec();
					sec.msgID = mDbwMsgDetail.msgID;
					sec.msgTitle = mDbwMsgDetail.msgTitle;
					sec.msgTime = mDbwMsgDetail.msgTime;
					sec.commentCount = mDbwMsgDetail.commentCount;
					sec.section = dbwSec;

					return sec;
				} else if (dbwSec.sectionID == maxSecID) {
					if (minSecID == maxSecID) {
						bottomTrue = 1;
					} else {
						bottomTrue = 0;
					}
					BottomSec bottom = new BottomSec();
					bottom.msgID = mDbwMsgDetail.msgID;
					bottom.msgTitle = mDbwMsgDetail.msgTitle;
					bottom.msgTime = mDbwMsgDetail.msgTime;
					bottom.commentCount = mDbwMsgDetail.commentCount;
					bottom.section = dbwSec;
					return bottom;
				} else {
					MiddleSec mid = new MiddleSec();
					mid.msgID = mDbwMsgDetail.msgID;
					mid.msgTitle = mDbwMsgDetail.msgTitle;
					mid.msgTime = mDbwMsgDetail.msgTime;
					mid.commentCount = mDbwMsgDetail.commentCount;
					mid.section = dbwSec;
					
					return mid;
				}
			}

		} else {
			if (mDbwMsgDetail.commentList != null) {
				return mDbwMsgDetail.commentList.get(pos - secCount);
			}
		}
		// Reached only when the list for that position is null.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * The three wrapper classes add no fields and differ only in class, which getView uses to pick
	 * the layout; getItem replaces the empty section made here.
	 */
	private class TopSec extends DbwMsgModel {
		public TopSec() {
			section = new DbwMsgSectionModel();
		}
	}

	private class BottomSec extends DbwMsgModel {
		public BottomSec() {
			section = new DbwMsgSectionModel();
		}
	}

	private class MiddleSec extends DbwMsgModel {
		public MiddleSec() {
			section = new DbwMsgSectionModel();
		}
	}

	public interface HeadCallBack {
		void showUserHomeInfo(long userID);
	}
	
	public interface DBWCommentCallBack {
		void toUserComment(CommentModel comment);
	}

}
