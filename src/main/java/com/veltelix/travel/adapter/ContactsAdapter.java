/*
 * Drives a contact list with three row kinds, chosen by type: letter headers (1), groups (2), and
 * contacts shown as a full-width left pane plus a right pane of fixed width mRightWidth. Clicks go
 * to an onItemClickListener registered through setOnItemClickListener, as positions in this
 * adapter. A tap on the right pane first asks for confirmation in a TwoButtonHintDialog and calls
 * onRightItemClick only after OK. The SectionIndexer methods map rows to their first sort
 * character and find the first row for a letter.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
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
import com.veltelix.travel.ui.dialog.TwoButtonHintDialog;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer
{
	private List<ContactsSortModel> list = null;

	private Context mContext;
	
	/**
	 * Width in pixels given to the right pane's LayoutParams for every contact row.
	 */
	private int mRightWidth = 0;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Null until setOnItemClickListener is called. Left and right pane clicks check for null, but
	 * head and group clicks call it directly, so it should be set before those rows can be tapped.
	 */
	private onItemClickListener mListener = null;
	
	public interface onItemClickListener {  
	      public void onHeadClick(int position);  
	        public void onLeftItemClick(int position);  
	        public void onRightItemClick(int position);
	        public void onGroupItemClick(int position);
	}  

	public ContactsAdapter(Context mContext, List<ContactsSortModel> lstArg, int rightWidth)
	{
		this.mContext = mContext;
		list = lstArg;
		mRightWidth = rightWidth;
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
	 * Appends without notifying; call notifyDataSetChanged or updateListView to redraw.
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
		// Inflates with the parent but unattached, keeping the XML layout params; recycled views
		// reuse the tagged holder.
		if (view == null) 
		{
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			view = mInflater.inflate(R.layout.contacts_item, arg2, false);
			viewHolder = new ViewHolder();
			viewHolder.item_catalog = (LinearLayout)view.findViewById(R.id.item_catalog);
			viewHolder.item_group = (RelativeLayout)view.findViewById(R.id.item_group);
			viewHolder.item_left = (RelativeLayout)view.findViewById(R.id.item_left);
			viewHolder.item_right = (RelativeLayout)view.findViewById(R.id.item_right);
			viewHolder.tvLetter = (TextView)view.findViewById(R.id.catalog);
			viewHolder.headImg = (RoundImageView)view.findViewById(R.id.headImg);
			viewHolder.nickNameTxt = (TextView)view.findViewById(R.id.nickNameTxt);
			viewHolder.groupHeadImg = (RoundImageView)view.findViewById(R.id.groupHeadImg);
			viewHolder.groupNameTxt = (TextView)view.findViewById(R.id.groupNameTxt);
			viewHolder.catalogSplitView = view.findViewById(R.id.catalogSplitView);
			view.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		// All four areas are hidden first, since a recycled view may still show the areas of
		// another row type.
		viewHolder.item_catalog.setVisibility(View.GONE);
		viewHolder.item_group.setVisibility(View.GONE);
		viewHolder.item_left.setVisibility(View.GONE);
		viewHolder.item_right.setVisibility(View.GONE);
		
		final ContactsSortModel mContent = list.get(position);
		// Type 1 is a letter header and type 2 a group; every other type is a contact row.
		if(1 == mContent.type)
		{
			viewHolder.item_catalog.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}
		else if(2 == mContent.type)
		{
			viewHolder.item_group.setVisibility(View.VISIBLE);
			viewHolder.groupHeadImg = (RoundImageView)view.findViewById(R.id.groupHeadImg);
			viewHolder.groupNameTxt = (TextView)view.findViewById(R.id.groupNameTxt);
			imageLoader.displayImage("http://api.tripmate.example:12306" + mContent.contactModel.iconURL, viewHolder.groupHeadImg, BaseApplication.options);
			viewHolder.groupNameTxt.setText(mContent.getName());
			viewHolder.item_group.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Forwards the bind-time position to onGroupItemClick.
					mListener.onGroupItemClick(position); 
				}
     		});
		}
		else
		{	
			// 设置删除控件的宽度
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Left pane fills the row, while the right pane gets its fixed width from mRightWidth,
			// reset on each bind because LayoutParams survive recycling.
			viewHolder.item_left.setLayoutParams(lp1);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			viewHolder.item_right.setLayoutParams(lp2);
			
			viewHolder.item_left.setVisibility(View.VISIBLE);
			viewHolder.item_right.setVisibility(View.VISIBLE);
			viewHolder.item_left.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v) 
				{
					if (null != mListener)
					{
						mListener.onLeftItemClick(position);
    				}
				}
			});
			
			// Deletion asks for confirmation first: only OK reaches onRightItemClick, and Cancel
			// does nothing.
			viewHolder.item_right.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v) 
				{
					if (null != mListener)
					{
						String hint = "确定要删除联系人吗？";  
						TwoButtonHintDialog dlg = new TwoButtonHintDialog(mContext, hint, new TwoButtonHintDialog.ITwoBtnDlgCallback()
						{
							@Override
							public void onOk()
							{
								mListener.onRightItemClick(position);
							}
		
							@Override
							public void onCancel()
							{
								
							}
					    });
						dlg.show(); 
    				}
				}
			});
			
			// The avatar tap is reported separately from a tap on the rest of the left pane.
			imageLoader.displayImage("http://api.tripmate.example:12306" + mContent.contactModel.iconURL, viewHolder.headImg, BaseApplication.options);
			viewHolder.headImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					mListener.onHeadClick(position); 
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

	@Override
	public int getSectionForPosition(int position)
	{
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section)
	{
		// Linear scan for the first row whose upper-cased first sort character equals section; for
		// example, section 'M' (77) matches "m…" or "M…", and -1 means no match.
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

	/**
	 * Takes the first character of the trimmed string, upper-cased, and keeps it only if it is
	 * A–Z. For example, " bob" gives "B" and "张三" gives "#".
	 */
	private String getAlpha(String str) 
	{
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) 
		{
			return sortStr;
		} else 
		{
			return "#";
		}
	}

	final static class ViewHolder 
	{
		LinearLayout item_catalog;
		RelativeLayout item_group;
		RelativeLayout item_left;
		RelativeLayout item_right;
		TextView tvLetter;
		RoundImageView headImg;
		TextView nickNameTxt;
		RoundImageView groupHeadImg;
        TextView groupNameTxt;
		View catalogSplitView;
	}
	
	/**
	 * Replaces any earlier listener; passing null disables the left and right pane callbacks.
	 */
	public void setOnItemClickListener(onItemClickListener listener)
	{
		mListener = listener;
	}
}
