/*
 * Builds rows of tappable city names that wrap to the screen width, and opens the route list for a
 * city when its name is tapped. getView walks the city list with the cursor mIndex, which persists
 * between calls and is reset at row 0, so rows must be built in order from the top for each one to
 * continue where the last stopped. A row ends after mColumns names, at the last city, or when the
 * next name would not fit in the width left. When the list runs out, the reported row count drops
 * to that row plus one.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.model.HotCityModel;
import com.veltelix.travel.ui.route.RouteListMain;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;

import java.util.List;

public class HotRouteAdapter extends BaseAdapter
{
    private List<HotCityModel> mList;
    private int mIndex = 0;
    private int mColumns = 0;
    private Context mContext;
    /**
     * Row count reported while cities remain; it starts at 10, getView cuts it to the last filled
     * row + 1, and refreshData sets it back to 10.
     */
    private int mCount = 10;
    private boolean mIsForeignCity;
    public static final int marginToBottom = 10;

    @Override
    public int getCount()
    {
        return mList.size() == 0 ? 0 : mCount;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent)
    {
        // Builds a fresh row on every call and ignores the recycled view, adding one TextView per
        // city.
        LinearLayout v = (LinearLayout)View.inflate(mContext,R.layout.textview_item,null);
        int length = 0;
        boolean bEnd = false;
        if (pos == 0)
            mIndex = 0;
        if (mIndex < mList.size())
        {
			for (int i = 0; i < mColumns; i++)
			{
				LinearLayout.LayoutParams lp;
				TextView tv = new TextView(mContext);
				tv.setTextSize(18);
				tv.setTextColor(Color.BLACK);
				tv.setSingleLine();
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				HotCityModel hotCity = mList.get(mIndex);
				String str = hotCity.city;
				tv.setText(str);
				tv.setTag(hotCity);
				tv.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							HotCityModel hotCity = (HotCityModel) v.getTag();
							Bundle bundle = new Bundle();
							bundle.putSerializable("paraCityInfo", hotCity);
							bundle.putBoolean("paraIsForeignCity", mIsForeignCity);
							// Passes the tapped city and the foreign-city flag to the route list
							// screen, whose class comes from ClassUtils.getAAClass.
							Intent intent = new Intent(mContext, ClassUtils.getAAClass(RouteListMain.class));
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					});
				
				length += getTextWidth(str, tv);
				int nextStrWidth = 0;
			
				if (mIndex + 1 < mList.size())
				{
					HotCityModel nextHotCity = mList.get(mIndex + 1);
					String nextStr = nextHotCity.city; 
					nextStrWidth = getTextWidth(nextStr, tv);
				}
				// The first name is left-aligned and never ends the row. A later name ends it when
				// it is in the last column or is the last city. It also ends the row when the
				// width left is smaller than the next name; for example, phoneWidth 720 minus 660
				// used leaves 60, which is less than a next width of 77.
				if (i == 0)
				{
					lp.setMargins(0, marginToBottom, 0, marginToBottom);
					tv.setGravity(Gravity.LEFT);
				}
				else if (i >= mColumns - 1 || mIndex >= mList.size() - 1 || AppConfig.phoneWidth - length < nextStrWidth)
				{
					bEnd = true;
					lp.setMargins(0, marginToBottom, 0, marginToBottom);
					tv.setGravity(Gravity.RIGHT);
				}
				else
				{
					lp.setMargins(10, marginToBottom, 10, marginToBottom);
					tv.setGravity(Gravity.CENTER);
				}

				tv.setLayoutParams(lp);
				v.addView(tv);
				v.setEnabled(false);
				mIndex++;
				if (mIndex >= mList.size())
				{
					// the list is told of the shrunken count, or its next layout finds it changed
					if (mCount != pos + 1)
					{
						mCount = pos + 1;
						notifyDataSetChanged();
					}
					bEnd = true;
				}
				
				if (bEnd)
					break;
			}
		}

        return v;
    }

    //获取一个字符串占用的宽度
    private int getTextWidth(String str,TextView tv)
    {
        int len = 0;
        if (StringUtil.isNotEmpty(str))
        {
            TextPaint paint = tv.getPaint();
            // Measured text width truncated to int plus 23 pixels of padding, so 54.6 gives 77;
            // text that StringUtil.isNotEmpty rejects counts as 0.
            len = (int)paint.measureText(str) + 23;
        }
        return len;
    }

    public HotRouteAdapter(Context context,List<HotCityModel> lst, boolean isForeignCity, int columns)
    {
        this.mContext = context;
        this.mList = lst;
        this.mIsForeignCity = isForeignCity;
        // A non-positive column count falls back to five names per row.
        if (columns > 0)
            this.mColumns = columns;
        else
            mColumns = 5;
    }

    public void refreshData(List<HotCityModel> list)
    {
        if (list != null)
        {
            this.mList = list;
            this.mCount = 10;
            this.notifyDataSetChanged();
        }
    }
    /**
     * @des 动态添加项数据
     * */
    public void addItem(HotCityModel hcm)
    {
		if (hcm != null)
		{
			// Adds without calling notifyDataSetChanged, so the new city appears only after the
			// next redraw.
			mList.add(hcm);
		}
	}
	
	public void clear()
	{
		mList.clear();
		this.notifyDataSetChanged();
	}
}
