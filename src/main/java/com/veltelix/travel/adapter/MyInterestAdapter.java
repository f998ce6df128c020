/*
 * Lays out interest names in rows that wrap to the screen width and lets each name be toggled by
 * tapping. getView consumes names through the cursor mIndex, which is reset at row 0, so rows must
 * be requested in order from the top. Each tap flips the InterestModel's flag, which decides the
 * name's color, and then every row is redrawn.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.model.InterestModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;

import java.util.List;

/**
 * @des 个人兴趣展示适配器
 * */
public class MyInterestAdapter extends BaseAdapter {
	private List<InterestModel> mList;
    private int mIndex = 0;
    private Context mContext;
    /**
     * Rows reported; grows by one while names remain after the last row, and is set to the last
     * filled row's position + 1 when the list runs out.
     */
    private int mCount = 5;
    /**
     * Upper limit of names per row; the width check can end a row sooner.
     */
    private int mColumns = 4;
    
    public static final int marginToBottom = 10;

    @Override
    public int getCount() {
        return mList.size() == 0 ? 0 : mCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos,View view, ViewGroup parent) {
        LinearLayout v = (LinearLayout)View.inflate(mContext, R.layout.textview_item, null);
        int length = 0;
        boolean bEnd = false;
        if (pos == 0)
            mIndex = 0;
        if (mIndex < mList.size()) {
			for (int i = 0; i < mColumns; i++) {
				InterestModel interestModel = mList.get(mIndex);
				String str = interestModel.name;	
				TextView tv = new TextView(mContext);
				tv.setTextSize(20);
				tv.setSingleLine();
				tv.setText(str);
				// Gray marks an unselected interest and teal a selected one.
				if (interestModel.flag == 0) {
					tv.setTextColor(Color.rgb(174, 174, 174));
				} else {
					tv.setTextColor(Color.rgb(0, 166, 166));
				}
				tv.setTag(interestModel);
				
				tv.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						InterestModel interestModel = (InterestModel) v.getTag();
						
						// Toggles the model's flag; the redraw rebuilds every row from row 0,
						// recoloring this name.
						if (interestModel.flag == 0) {
							interestModel.flag = 1;
						} else {
							interestModel.flag = 0;
						}
						
						MyInterestAdapter.this.notifyDataSetChanged();
					}
				});

				length += getTextWidth(str, tv);
				int nextStrWidth = 0;
				
				if (mIndex + 1 < mList.size()) {
					String nextStr = mList.get(mIndex + 1).name; 
					nextStrWidth = getTextWidth(nextStr, tv);
				}
				
				LinearLayout.LayoutParams lp;
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// Names at the screen edges get 13 dp of margin, converted to pixels by
				// ClassUtils.dip2px. A name ends the row when it is in the last column, is the
				// last interest, or the next name's width exceeds the space left.
				if (i == 0) {
					lp.setMargins(ClassUtils.dip2px(mContext, 13), marginToBottom, 0, marginToBottom);
					
					tv.setGravity(Gravity.LEFT);
				} else if (i >= mColumns - 1 || mIndex >= mList.size() - 1 || AppConfig.phoneWidth - length < nextStrWidth) {
					bEnd = true;
					lp.setMargins(0, marginToBottom, ClassUtils.dip2px(mContext, 13), marginToBottom);
					tv.setGravity(Gravity.RIGHT);
				} else {
					lp.setMargins(10, marginToBottom, 10, marginToBottom);
					tv.setGravity(Gravity.CENTER);
				}
				
				tv.setLayoutParams(lp);
				v.addView(tv);
				v.setEnabled(false);
				mIndex++;
				if (mIndex >= mList.size()) {
					// the list must learn a changed row count, or its next layout throws
					if (mCount != pos + 1) {
						mCount = pos + 1;
						notifyDataSetChanged();
					}
					bEnd = true;
				}
					
				if (bEnd) {
					break;
				}
			}
			// If names remain after the last reported row, one more row is reported; for example,
			// with mCount 5 and row 4 ending at name 17 of 20, mCount becomes 6, so row 5 is
			// requested.
			if (mIndex < mList.size() && pos >= mCount - 1) {
				mCount = pos + 2;
				notifyDataSetChanged();
			}
		}
        return v;
    }

    //获取一个字符串占用的宽度
    private int getTextWidth(String str,TextView tv) {
        int len = 0;
        if (StringUtil.isNotEmpty(str)) {
            TextPaint paint = tv.getPaint();
            // Measured width truncated to int plus 23 pixels of padding, so 80.3 gives 103.
            len = (int)paint.measureText(str) + 23;
        }
        return len;
    }

    public MyInterestAdapter(Context context, List<InterestModel> lst) {
        this.mContext = context;
        this.mList = lst;
    }

    /**
     * Swaps the list and redraws but leaves mCount as it is; getView adds or trims rows as it
     * reaches the end of the names.
     */
    public void refreshData(List<InterestModel> list) {
        if (list != null)
        {
            this.mList = list;
            MyInterestAdapter.this.notifyDataSetChanged();
        }
    }
    /**
     * @des 动态添加项数据
     * */
    public void addItem(InterestModel hcm) {
		if (hcm != null)
		{
			// Adds without redrawing; the name appears after the next notifyDataSetChanged.
			mList.add(hcm);
		}
	}
	
	public void clear() {
		mList.clear();
		this.notifyDataSetChanged();
	}
	
	private class ViewHolder {
		public View lineView;
		public TextView interestTxt;
	}
}
