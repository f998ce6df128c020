/*
 * Binds a list of message models to list rows, one row per model. getView reuses row views through
 * a ViewHolder kept in the view tag, then fills in the title, a ten-character date, and the
 * picture and text of the model's section. The list is held by reference, so refreshData swaps in
 * a new list, while clear and addItem change the same list the caller passed in.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.DbwMsgModel;
import com.veltelix.travel.utils.HeadingImgUtils;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DbwMsgAdapter extends BaseAdapter {

	private Context mContext;
	private List<DbwMsgModel> mDbwMsgList;

	/**
	 * Shared loader instance; it fetches images asynchronously into the target views.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public DbwMsgAdapter(Context context, List<DbwMsgModel> dbwList) {
		mContext = context;
		mDbwMsgList = dbwList;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled view that carries no tag is inflated afresh, so the cast in the else branch
		// always finds a ViewHolder.
		if (view == null || view.getTag() == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.dbw_msg_list_item, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			viewHolder.datetimeTxt = (TextView) view.findViewById(R.id.datetimeTxt);
			
			viewHolder.picImgView = (ImageView) view.findViewById(R.id.picImgView);
			viewHolder.contentTxt = (TextView) view.findViewById(R.id.contentTxt);
			
			viewHolder.commentCountTxt = (TextView) view.findViewById(R.id.commentCountTxt);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		DbwMsgModel dbwMsg = mDbwMsgList.get(pos);

		viewHolder.titleTxt.setText(dbwMsg.msgTitle);
		// Keeps only the first ten characters of msgTime; a shorter string makes substring throw,
		// so msgTime must have at least ten characters.
		viewHolder.datetimeTxt.setText(dbwMsg.msgTime.substring(0, 10));
		
		// With no section, the picture and content views are cleared.
		if (dbwMsg.section != null){
			// The image view is sized from the section's picture width and height before the image
			// is requested from a fixed server prefix plus picUrl.
			HeadingImgUtils.PhotoLarge(viewHolder.picImgView, dbwMsg.section.picWidth, dbwMsg.section.picHeight);
			imageLoader.displayImage("http://api.example:12306" + dbwMsg.section.picUrl, viewHolder.picImgView, BaseApplication.options);
			
			viewHolder.contentTxt.setText(dbwMsg.section.content);
		} else {
			// Cancelling the pending load stops an image requested for an earlier row from landing
			// in this recycled view.
			imageLoader.cancelDisplayTask(viewHolder.picImgView);
			viewHolder.picImgView.setImageDrawable(null);
			viewHolder.contentTxt.setText("");
		}
		
		// The same fixed label is set on every row, whatever the model holds.
		viewHolder.commentCountTxt.setText(" 查看全文  ");

		return view;
	}

	private class ViewHolder {
		TextView titleTxt;
		TextView datetimeTxt;
		ImageView picImgView;
		TextView contentTxt;
		TextView commentCountTxt;
	}

	public void refreshData(List<DbwMsgModel> dbwList) {
		mDbwMsgList = dbwList;
		// notifyDataSetChanged makes the list call getCount and getView again, now against the new
		// list.
		notifyDataSetChanged();
	}

	public void clear() {
		mDbwMsgList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDbwMsgList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mDbwMsgList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row position also serves as the item ID.
		return pos;
	}

	public void addItem(DbwMsgModel dbwMsg) {
		// Nothing is notified here; the new row appears at the next notifyDataSetChanged, for
		// example one made by refreshData or clear.
		mDbwMsgList.add(dbwMsg);
	}

	public interface HeadCallBack {
		void showUserHomeInfo(long userID);
	}

}
