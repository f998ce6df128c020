/*
 * Shows an array of strings one per row, optionally cutting each string down to the part before
 * its first comma.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelix.travel2.ui.R;

/**
 * @des listview适配器
 * */
public class ListViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private String[] mStrArr;
	private boolean mSplitStr;
	
	public ListViewAdapter(Context context, String[] strArr, boolean splitStr) {
		this.mContext = context;
		this.mStrArr = strArr;
		inflater = LayoutInflater.from(context);
		
		this.mSplitStr = splitStr;
	}
	
	@Override
	public int getCount() {
		// The row count follows the array's length, and the array is held by reference.
		return mStrArr.length;
	}

	@Override
	public Object getItem(int pos) {
		return mStrArr[pos];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A view without a holder tag is inflated again rather than reused.
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listview_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.strTxt = (TextView)view.findViewById(R.id.strTxt);
			viewHolder.splitView = view.findViewById(R.id.splitView);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		//只显示逗号前的第一段
		if (mSplitStr) {
			// For example, "A,B" shows "A" and "A" shows "A"; a string of only commas splits into
			// an empty array, and the row's text is left as it was.
			String str = mStrArr[pos];
			String[] quryTypes = str.split(",");
			if (quryTypes.length > 0) {
				viewHolder.strTxt.setText(quryTypes[0]);
			}
		} else {
			viewHolder.strTxt.setText(mStrArr[pos]);
		}
		
		return view;
	}

	private class ViewHolder {
		TextView strTxt;
		View splitView;
	}
}
