/*
 * Shows a list of jobs with dividers and a check mark on the selected one, and lets a tap select a
 * single job. The selection is kept in each JobModel's flag field, which the click handler
 * rewrites before redrawing the whole list.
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

import com.veltelix.travel.model.JobModel;
import com.veltelix.travel2.ui.R;

import java.util.ArrayList;

/**
 * @des 职业列表适配器
 * */
public class JobListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<JobModel> mJobLst;
	
	public JobListAdapter(Context context, ArrayList<JobModel> jobLst) {
		this.mContext = context;
		this.mJobLst = jobLst;
		inflater = LayoutInflater.from(context);
	}
	
	public void refreshData() {
	}
	
	@Override
	public int getCount() {
		return mJobLst.size();
	}

	@Override
	public Object getItem(int pos) {
		return mJobLst.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A view without a holder tag is treated as new and inflated again.
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.job_list_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.topSplitView = view.findViewById(R.id.topSplitView);
			viewHolder.jobLayout = (LinearLayout)view.findViewById(R.id.jobLayout);
			viewHolder.jobTxt = (TextView)view.findViewById(R.id.jobTxt);
			viewHolder.selectedImg = (ImageView)view.findViewById(R.id.selectedImg);
			viewHolder.splitView = view.findViewById(R.id.splitView);
			viewHolder.bottomSplitView = view.findViewById(R.id.bottomSplitView);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		final JobModel job = mJobLst.get(pos);
		
		viewHolder.topSplitView.setVisibility(View.GONE);
		viewHolder.splitView.setVisibility(View.GONE);
		viewHolder.bottomSplitView.setVisibility(View.GONE);
		
		// Row 0 gets the top and middle dividers, the last row only the bottom one, and the others
		// the middle one; a one-item list takes the row 0 case.
		if (pos == 0) {
			viewHolder.topSplitView.setVisibility(View.VISIBLE);
			viewHolder.splitView.setVisibility(View.VISIBLE);
		} else if (pos == getCount() - 1) {
			viewHolder.bottomSplitView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.splitView.setVisibility(View.VISIBLE);
		}
		
		viewHolder.jobTxt.setText(job.name);
		
		// Any nonzero flag counts as selected.
		if (job.flag == 0) {
			viewHolder.selectedImg.setVisibility(View.GONE);
		} else {
			viewHolder.selectedImg.setVisibility(View.VISIBLE);
		}
		
		viewHolder.jobLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every flag first keeps at most one job selected; after the reset this
				// job also has flag 0, so the toggle below sets it to 1.
				resetJobFlag();
				
				if (job.flag == 0) {
					job.flag = 1;
				} else {
					job.flag = 0;
				}
				JobListAdapter.this.notifyDataSetChanged();
			}
		});
		
		return view;
	}

	/**
	 * @des 重置职业标志
	 * */
	void resetJobFlag() {
		// Zeroes the flag of every job in the list; the caller redraws afterwards.
		for (int i = 0; i < mJobLst.size(); i++) {
			JobModel job = mJobLst.get(i);
			job.flag = 0;
		}
	}
	
	private class ViewHolder {
		View topSplitView;
		LinearLayout jobLayout;
		TextView jobTxt;
		ImageView selectedImg;
		View splitView;
		View bottomSplitView;
	}
}
