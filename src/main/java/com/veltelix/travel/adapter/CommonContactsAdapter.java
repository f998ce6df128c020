/*
 * Shows a letter-sorted contact list in which rows of type 1 are letter headers and all other rows
 * show a contact's avatar and name. Tapping an avatar opens MySelfZone with that contact's user
 * ID. The SectionIndexer methods map a row to the first character of its sort letters and find the
 * first row for a given letter, for use by an alphabet index bar.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.ContactsSortModel;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommonContactsAdapter extends BaseAdapter implements SectionIndexer
{
	/**
	 * May be null; getCount then reports 0 rows.
	 */
	private List<ContactsSortModel> list = null;

	private Context mContext;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance(); 

	public CommonContactsAdapter(Context mContext, List<ContactsSortModel> lstArg)
	{
		this.mContext = mContext;
		list = lstArg;
	}

	@Override
	public int getCount()
	{
		return list!=null?list.size():0;
	}
	
	public void updateListView(List<ContactsSortModel> lstArg) 
	{
		this.list = lstArg;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends without notifying; the caller must call notifyDataSetChanged or updateListView to
	 * redraw.
	 */
	public void addItem(ContactsSortModel sm)
	{
		list.add(sm);
	}
	
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2)
	{
		final ViewHolder viewHolder;
		// Inflates with the parent but unattached, so the layout params from the XML are kept;
		// recycled views reuse the tagged holder.
		if (view == null) 
		{
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			view = mInflater.inflate(R.layout.common_contacts_item, arg2, false);
			viewHolder = new ViewHolder();
			viewHolder.item_catalog = (LinearLayout)view.findViewById(R.id.item_catalog);
			viewHolder.item_left = (RelativeLayout)view.findViewById(R.id.item_left);
			viewHolder.tvLetter = (TextView)view.findViewById(R.id.catalog);
			viewHolder.headImg = (RoundImageView)view.findViewById(R.id.headImg);
			viewHolder.nickNameTxt = (TextView)view.findViewById(R.id.nickNameTxt);
			viewHolder.catalogSplitView = view.findViewById(R.id.catalogSplitView);
			view.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		// Hides both row kinds first because a recycled view may have shown the other kind before.
		viewHolder.item_catalog.setVisibility(View.GONE);
		viewHolder.item_left.setVisibility(View.GONE);
		
		final ContactsSortModel mContent = list.get(position);
		// Type 1 is a header row showing only the sort letters; any other type is drawn as a
		// contact.
		if(1 == mContent.type)
		{
			viewHolder.item_catalog.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}
		else
		{	
			viewHolder.item_left.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://api.tripmate.example:12306" + mContent.contactModel.iconURL, viewHolder.headImg, BaseApplication.options);
			viewHolder.headImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class)); 
					intent.putExtra("parameterUserID", mContent.contactModel.userID);
					mContext.startActivity(intent);  
				}
     		});
			viewHolder.nickNameTxt.setText(mContent.getName());
		}
		return view;
	}

	@Override
	public Object[] getSections()
	{
		return null;
	}

	/**
	 * Returns the character code of the first sort letter, e.g. "B" gives 66.
	 */
	@Override
	public int getSectionForPosition(int position)
	{
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan for the first row whose upper-cased first sort character equals section. For
	 * example, section 67 ('C') matches the first row whose letters start with "c" or "C", and -1
	 * means no row does.
	 */
	@Override
	public int getPositionForSection(int section)
	{
		for(int i = 0; i < getCount(); i++) 
		{
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) 
			{
				return i;
			}
		}
		return -1;
	}

	final static class ViewHolder 
	{
		LinearLayout item_catalog;
		RelativeLayout item_left;
		TextView tvLetter;
		RoundImageView headImg;
		TextView nickNameTxt;
		View catalogSplitView;
	}
}
