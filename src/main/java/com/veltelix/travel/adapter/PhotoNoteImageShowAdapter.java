package com.veltelix.travel.adapter;

import android.view.View;

import com.veltelix.travel.ui.photo.MyViewPagerAdapter;

import java.util.List;

/**
 * 随记大图浏览的ViewPager适配器: one page per view, as MyViewPagerAdapter.
 */
public class PhotoNoteImageShowAdapter extends MyViewPagerAdapter {

	public PhotoNoteImageShowAdapter(List<View> listViews) {
		super(listViews);
	}
}
