/*
 * Feeds a list widget with want labels, drawing each one as a text row from the held list, with a
 * divider under every row except the last. The list is held by reference, so addItem and clear
 * change the caller's list, while refreshData swaps in a new one; clear and refreshData both
 * redraw the list.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel2.ui.R;

import java.util.List;

public class WantLabelAdapter extends BaseAdapter {

	private List<WantLabelModel> wlmList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Static, so the label id passed to the most recently constructed adapter is shared by every
	 * instance.
	 */
	public static long mCurLabelID;
	private int clickTemp = -1;

	public WantLabelAdapter(Context context, List<WantLabelModel> wlmList,long curLabelID) {
		this.mContext = context;
		this.wlmList = wlmList;
		this.mCurLabelID = curLabelID;
		this.inflater = LayoutInflater.from(context);

	}
	@Override
	public int getCount() {
		return this.wlmList.size();
	}

	@Override
	public Object getItem(int pos) {
		return wlmList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.want_label_item, null);
			viewHolder = new ViewHolder();
			viewHolder.wantLabelTxt = (TextView) view
					.findViewById(R.id.wantLabelTxt);
			viewHolder.splitView = view.findViewById(R.id.splitView);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Reset to visible first because a recycled row may have been the last one before, then
		// hidden only for the final position.
		viewHolder.splitView.setVisibility(View.VISIBLE);
		if (pos == wlmList.size() - 1) {
			viewHolder.splitView.setVisibility(View.GONE);
		}
		viewHolder.wantLabelTxt.setText(wlmList.get(pos).labelName);

		return view;
	}

	/**
	 * Adds without notifying, so the new row appears only after a later redraw.
	 */
	public void addItem(WantLabelModel wm) {
		wlmList.add(wm);
	}

	public void refreshData(List<WantLabelModel> wlmList) {
		this.wlmList = wlmList;
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.wlmList.clear();
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView wantLabelTxt;
		View splitView;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}
}
