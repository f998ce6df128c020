/*
 * Lists want labels in a dialog, with one extra last row for a custom search. getView shows the
 * label name and a split line for label rows. The last row gets the custom-search text and no
 * split line. The selected label id is a static field, so all instances share one value.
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

public class SearchWantDlgAdapter extends BaseAdapter {
	//选中的标签ID，默认0
	public static long mCurLabelID = 0;
	private Context mContext;
	private List<WantLabelModel> mWlmList;
	private int clickTemp = -1;
	private LayoutInflater inflater;

	public SearchWantDlgAdapter(Context context, List<WantLabelModel> wlmList, long curLabelID) {
		mContext = context;
		mWlmList = wlmList;
		// Each new adapter overwrites the shared static selection for every instance.
		mCurLabelID = curLabelID;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.search_want_dlg_item, null);
			viewHolder = new ViewHolder();
			viewHolder.wantLabelTxt = (TextView) view.findViewById(R.id.wantLabelTxt);
			viewHolder.splitView = view.findViewById(R.id.splitView);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Hidden first so that a recycled label row reused as the last row loses its split line;
		// with three labels getCount is 4, and position 3 takes the custom-search text.
		viewHolder.splitView.setVisibility(View.GONE);
		// 最后一项为自定义搜索
		String labelName = "自定义搜索";
		if(pos < mWlmList.size()){
			labelName = mWlmList.get(pos).labelName;
			viewHolder.splitView.setVisibility(View.VISIBLE);
		}
		viewHolder.wantLabelTxt.setText(labelName);
		return view;
	}

	public void refreshData(List<WantLabelModel> mWlmList) {
		this.mWlmList = mWlmList;
		notifyDataSetChanged();
	}

	public void clear() {
		mWlmList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra one is the custom-search row shown after all labels.
		return mWlmList.size() + 1;
	}

	@Override
	public Object getItem(int pos) {
		return  mWlmList.get(pos);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void addItem(WantLabelModel wm) {
		mWlmList.add(wm);
	}

	private class ViewHolder {
		//标签名称
		TextView wantLabelTxt;
		//分割线
		private View splitView;
	}

	/**
	 * 记录用户点击的位置
	 * @param position
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}
}
