/*
 * Reuses MyPhotoesPictureAdapter unchanged for a horizontal picture list; the constructor only
 * passes the list and context in the parent's order.
 */
package com.veltelix.travel.adapter;

import android.content.Context;

import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.ui.my.MyPhotoesPictureAdapter;

import java.util.List;

/**
 * 想法详情里横向图片列表的适配器: the pictures' thumbnails, as in the album.
 */
public class HorizontalListViewAdapter extends MyPhotoesPictureAdapter {

	public HorizontalListViewAdapter(Context context, List<WantPicModel> picList) {
		super(picList, context);
	}
}
