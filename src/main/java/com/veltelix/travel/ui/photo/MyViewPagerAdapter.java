/*
 * Pages are the prepared views themselves. instantiateItem attaches the view at a position to the
 * pager and returns it as the page key, and destroyItem detaches it again.
 */
package com.veltelix.travel.ui.photo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器：one page per view of the given list, which it keeps, not a copy.
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public MyViewPagerAdapter(List<View> listViews) {
		mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Must detach, since a view can have only one parent and is added again when its page
		// comes back.
		container.removeView((View) object);
	}
}
