/*
 * Shows a grid of colours, each cell with a check box whose state comes from a map keyed by
 * position. The map is static, so every adapter instance shares it. Constructing a new adapter
 * resets every entry to false for the new list's size. Cells are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.veltelix.travel.ui.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.veltelix.travel2.ui.R;

import java.util.HashMap;
import java.util.List;

/**
 * 背景颜色的网格适配器：每格显示一种颜色(0xRRGGBB)和是否选中. The selection map is static and
 * filled with false for every position when an adapter is made; the screens change it and
 * refresh.
 */
public class PersonBgAdapter extends BaseAdapter {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private List<Integer> mColorList;
	private LayoutInflater mInflater;

	public PersonBgAdapter(List<Integer> colorList, Context context) {
		mColorList = colorList;
		mInflater = LayoutInflater.from(context);
		// Cleared first, so keys left over from a longer earlier list don't remain.
		isSelected.clear();
		for (int i = 0; i < colorList.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return mColorList.size();
	}

	@Override
	public Object getItem(int position) {
		return mColorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_person_bg_color, null);
			holder = new ViewHolder();
			holder.colorView = convertView.findViewById(R.id.colorView);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int color = mColorList.get(position);
		// Takes the low three bytes as red, green and blue and forces full alpha; e.g. 0x3366CC
		// gives rgb(51, 102, 204).
		holder.colorView.setBackgroundColor(Color.rgb(color >> 16 & 255, color >> 8 & 255, color & 255));
		// A missing key reads as null and shows as unchecked.
		holder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		public View colorView;
		public CheckBox checkBox;
	}
}
