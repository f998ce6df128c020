/*
 * Feeds a list one inflated item_auth_type row per AuthTypeModel, filling in its name, its
 * description and an icon loaded through the shared Universal Image Loader instance. Each row
 * keeps a ViewHolder in its tag, so findViewById runs only when a row is first inflated.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.AuthTypeModel;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 认证类型列表：图标、名称和描述, one row per entry of the given list
 */
public class MySettingAuthTypeAdapter extends BaseAdapter {

	private List<AuthTypeModel> mAuthTypeList;
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public MySettingAuthTypeAdapter(Context context, List<AuthTypeModel> authTypeList) {
		mAuthTypeList = authTypeList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mAuthTypeList != null ? mAuthTypeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only called for positions below getCount, which is zero for a null list.
		return mAuthTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, because entries carry no ID of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row from this adapter already holds its ViewHolder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_auth_type, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.authTypeIcon);
			holder.name = (TextView) convertView.findViewById(R.id.authTypeName);
			holder.desc = (TextView) convertView.findViewById(R.id.authTypeDesc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AuthTypeModel atm = mAuthTypeList.get(position);
		holder.name.setText(atm.authTypeName);
		holder.desc.setText(atm.authTypeDesc);
		// a type without an icon shows the empty-address image
		imageLoader.displayImage(atm.authIconPath != null ? "http://img.travel.example:12306" + atm.authIconPath : null,
				holder.icon, BaseApplication.options);
		return convertView;
	}

	private class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView desc;
	}
}
