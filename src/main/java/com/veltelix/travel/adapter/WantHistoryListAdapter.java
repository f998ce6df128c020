/*
 * Lists a user's past wants, one row each, with a comment section under each row that the user can
 * expand. Each bind clears the row's comment section and fills it again by inflating one child
 * view per comment, so recycled rows never keep another post's comments. Tapping a row's info area
 * shows or hides that section, but only when the post has comments. The list reference is shared
 * with the caller: clear and addItem change it in place, while refreshData swaps it out.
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
import com.veltelix.travel.model.WantCommentModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Each row shows the sequence number, name, join count, a shortened description, city, publish
 * time and counters of one WantModel.
 */
public class WantHistoryListAdapter extends BaseAdapter{

	private Context mContext = null;

	private List<WantModel> mWantList = null;

	/**
	 * Rebuilt on every getView call, and used only to format today's date for comparison.
	 */
	private SimpleDateFormat formatter;
	
    //图片加载
    protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Caches a row's views. commentHolder is the container that addCommentView fills.
	 */
	private class ViewHolder{
		LinearLayout wantInfoLayout;
		TextView seqNumTxt;
		TextView wantNameTxt;
		TextView joinCountTxt;
		TextView wantContentTxt;
		TextView areaTxt;
		TextView publishTime;

		TextView supportsTxt;
		TextView commentCountTxt;
		TextView joinTxt;

		LinearLayout commentHolder;
	}

	public WantHistoryListAdapter(Context context, List<WantModel> wmList){
		mContext = context;
		mWantList = wmList;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates the layout with parent and false, so it gets the parent's layout params without
		// being attached.
		if(view == null || view.getTag() == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.want_history_list_item, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.wantInfoLayout = (LinearLayout)view.findViewById(R.id.wantInfoLayout);
			viewHolder.seqNumTxt = (TextView)view.findViewById(R.id.seqNumTxt);
			viewHolder.wantNameTxt = (TextView)view.findViewById(R.id.wantNameTxt);
			viewHolder.joinCountTxt = (TextView)view.findViewById(R.id.joinCountTxt);
			viewHolder.wantContentTxt = (TextView)view.findViewById(R.id.wantContentTxt);
			viewHolder.areaTxt = (TextView)view.findViewById(R.id.areaTxt);
			viewHolder.publishTime = (TextView)view.findViewById(R.id.publishTime);
			viewHolder.supportsTxt = (TextView)view.findViewById(R.id.supportsTxt);
			viewHolder.commentCountTxt = (TextView)view.findViewById(R.id.commentCountTxt);
			viewHolder.joinTxt = (TextView)view.findViewById(R.id.joinTxt);

			viewHolder.commentHolder = (LinearLayout)view.findViewById(R.id.commentLayout);

			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		// Removing old children before adding this post's comments stops comments piling up when a
		// view is recycled. The section starts hidden.
		viewHolder.commentHolder.removeAllViews();
		viewHolder.commentHolder.setVisibility(View.GONE);
		final WantModel wm = (WantModel)getItem(pos);
		if(wm != null){
			// A final copy, so the click listener can reach this row's comment container.
			final ViewHolder holder = viewHolder;
			viewHolder.wantInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts with no comments ignore the tap. Otherwise each tap flips the comment
					// section between shown and hidden.
					if(wm.wantCommentList != null && wm.wantCommentList.size() > 0){
						if(holder.commentHolder.getVisibility() == View.VISIBLE){
							holder.commentHolder.setVisibility(View.GONE);
						}else{
							holder.commentHolder.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			viewHolder.seqNumTxt.setText(wm.seqNum + "");
			viewHolder.wantNameTxt.setText(wm.name);
			// A join count of zero blanks both the number and its label, so no "0" is shown.
			if(wm.joinCount == 0){
				viewHolder.joinCountTxt.setText("");
				viewHolder.joinTxt.setText("");
			}else {
				viewHolder.joinCountTxt.setText(wm.joinCount + "");
				viewHolder.joinTxt.setText("人参加");
			}
			if(StringUtil.isNotEmpty(wm.describe)){
				// Descriptions longer than 20 characters are cut to their first 14 plus "..", so a
				// 25-character text shows 14 characters and the dots. Text of 20 or fewer
				// characters is shown whole.
				if(wm.describe.length() > 20){
					viewHolder.wantContentTxt.setText(wm.describe.substring(0, 14) +"..");
				}else{
					viewHolder.wantContentTxt.setText(wm.describe);
				}
			}else{
				viewHolder.wantContentTxt.setText("");
			}
			
			viewHolder.areaTxt.setText(wm.wantCity);
			
			// Show only the time for today's entries, otherwise the date
		    formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate =  new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			// Matches when publishTime contains today's yyyy-MM-dd. For a value laid out as
			// yyyy-MM-dd HH:mm:ss, characters 11 to 16 are HH:mm, and characters 0 to 10 are the
			// date.
			if (wm.publishTime.contains(str)) {
				viewHolder.publishTime.setText(wm.publishTime.substring(11,16));
			}else {
				viewHolder.publishTime.setText(wm.publishTime.substring(0,10));
			}
			
			viewHolder.supportsTxt.setText(wm.supports + "");
			viewHolder.commentCountTxt.setText(wm.commentCount + "");

			// Adds one child view per comment, in list order. They stay hidden until the info area
			// is tapped.
			if(wm.wantCommentList != null){
				for(int i = 0; i < wm.wantCommentList.size(); i++){
					addCommentView(viewHolder.commentHolder, wm.wantCommentList.get(i));
				}
			}
		}
		return view;
	}

	private static class CommentViewHolder{
		RoundImageView userIconRoundImg;
		TextView userNickname;
		ImageView joinFlagImgView;

		TextView commentContent;
		TextView commentTime;
	}

	/**
	 * Inflates a fresh comment view, adds it to the container, then fills it in. The holder is
	 * local and is not kept after the method returns.
	 */
	private void addCommentView(LinearLayout layoutHolder, WantCommentModel wcm){
		View v = LayoutInflater.from(mContext).inflate(R.layout.want_his_comment_item, null);
		layoutHolder.addView(v);
		
		CommentViewHolder viewHolder = new CommentViewHolder();
		viewHolder.userIconRoundImg = (RoundImageView)v.findViewById(R.id.userIconRoundImg);
		viewHolder.userNickname = (TextView)v.findViewById(R.id.userNickname);
		viewHolder.joinFlagImgView = (ImageView)v.findViewById(R.id.joinFlagImgView);
		viewHolder.commentContent = (TextView)v.findViewById(R.id.commentContent);
		viewHolder.commentTime = (TextView)v.findViewById(R.id.commentTime);
		
		imageLoader.displayImage("http://api.travel.example:12306" + wcm.commentUser.iconURL, viewHolder.userIconRoundImg, BaseApplication.options);
		viewHolder.userNickname.setText(wcm.commentUser.nickName);
		// Only joinFlg equal to 1 shows the join marker. Any other value hides it.
		if(wcm.joinFlg == 1){
			viewHolder.joinFlagImgView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.joinFlagImgView.setVisibility(View.GONE);
		}
		viewHolder.commentContent.setText(wcm.content);
		// Shows the raw time string from the model without reformatting it.
		viewHolder.commentTime.setText(wcm.time);
	}
	
	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void refreshData(List<WantModel> wmList){
		if(wmList != null) {
			mWantList = wmList;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list object in place, so the caller's list passed to the constructor or
	 * refreshData becomes empty too.
	 */
	public void clear(){
		if(mWantList != null){
			mWantList.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and getItem then returns null.
		return mWantList != null ? mWantList.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return mWantList != null ? mWantList.get(pos) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * Appends to the end of the current list. When no list is set it does nothing, and the list is
	 * not created.
	 */
	public void addItem(WantModel wm){
		if(mWantList != null){
			mWantList.add(wm);
			this.notifyDataSetChanged();
		}
	}
}
