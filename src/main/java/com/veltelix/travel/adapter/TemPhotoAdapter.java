/*
 * Binds a list of temporary photo notes to list rows, each showing a checkbox, the save time and
 * city, the note text and a nested grid of the note's photos. Checked state lives in a static map
 * from row position to Boolean. The constructor fills that map with false for every note, and
 * getView reads it or fills in missing entries as rows are bound. Each checkbox click flips the
 * stored value for its row, and other code reads or replaces the map through the static accessors.
 * Rows whose note has a null photo list show only an invisible checkbox and divider.
 */
package com.veltelix.travel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.veltelix.travel.model.TempPhotoNoteModel;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel2.ui.R;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class TemPhotoAdapter extends BaseAdapter{
	private Context mContext;
	private List<TempPhotoNoteModel> mList;
	private PictureFrameAdapter mPicAdapter;
	//判断当前选中的是哪一个(key是position，value是true或false)
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Handed to every nested PictureFrameAdapter created in getView, together with tCallBack.
	 */
	private String keyAdapter="TemPhotoAdapter";
	
	
	public TemPhotoAdapter(Context context,List<TempPhotoNoteModel> list){
		mContext = context;
		mList=list;
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	/**
	 * Runs only after the constructor has created the map; a list of three notes yields {0=false,
	 * 1=false, 2=false}.
	 */
	private void initDate() {
		//先将所有的CheckBox都设置为未选中状态（false）
        for (int i = 0; i < mList.size(); i++) {
        	getIsSelected().put(i, false);
        }
    }
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	private class ViewHolder{
		CheckBox selectBtn;//选择照片
		TextView timeText;
		TextView cityText;
		GridView findPhotoImage;
		TextView contentText;
		View line;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view that has no ViewHolder tag is inflated afresh, the same as a missing
		// view.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_note_temp_item, null);
			viewHolder=new ViewHolder();
			viewHolder.selectBtn=(CheckBox) convertView.findViewById(R.id.selectBtn);
			viewHolder.timeText=(TextView) convertView.findViewById(R.id.timeText);
			viewHolder.cityText=(TextView) convertView.findViewById(R.id.cityText);
			viewHolder.findPhotoImage=(GridView) convertView.findViewById(R.id.findPhotoImage);
			viewHolder.contentText=(TextView) convertView.findViewById(R.id.contentText);
			viewHolder.line=convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Reset to visible first because a recycled row may still be GONE from an earlier note.
		viewHolder.findPhotoImage.setVisibility(View.VISIBLE);
		if(mList.get(position).photoList!=null){
			// An empty first path marks a note without a real photo, so the grid is hidden.
			if(mList.get(position).photoList.get(0).equals("")){
				viewHolder.findPhotoImage.setVisibility(View.GONE);
			}else{
				viewHolder.findPhotoImage.setVisibility(View.VISIBLE);
			}
			mPicAdapter=new PictureFrameAdapter(mList.get(position).photoList, mContext,keyAdapter,tCallBack);
			// Two or more photos use a three-column grid, while a single photo takes one column.
			if(mList.get(position).photoList.size()>1){
				viewHolder.findPhotoImage.setNumColumns(3);
			}else{
				viewHolder.findPhotoImage.setNumColumns(1);
			}
			viewHolder.findPhotoImage.setAdapter(mPicAdapter);
			viewHolder.selectBtn.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.VISIBLE);
			// Positions appended after construction have no entry yet, so they default to
			// unchecked before setChecked reads the map.
			if(!getIsSelected().containsKey(position)){
				getIsSelected().put(position, false);
			}
			viewHolder.selectBtn.setChecked(getIsSelected().get(position));
			// Toggles the map value rather than reading the CheckBox; a stored false becomes true
			// on the first click, matching the box's own toggle.
			viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean isCheck=isSelected.get(position);
					isSelected.put(position, !isCheck);
				}
			});
			// save_time is a long formatted with the year-month-day hour:minute pattern.
			viewHolder.timeText.setText(DateTimeUtil.getLongToString(mList.get(position).save_time,"yyyy年MM月dd日 HH:mm"));
			viewHolder.cityText.setText(mList.get(position).save_city);
			viewHolder.contentText.setVisibility(View.VISIBLE);
			if(mList.get(position).content.equals("")){
				viewHolder.contentText.setVisibility(View.GONE);
			}else{
				viewHolder.contentText.setVisibility(View.VISIBLE);
			}
			viewHolder.contentText.setText(mList.get(position).content);
		}else{
			// INVISIBLE keeps the checkbox and divider's layout space, unlike GONE.
			viewHolder.selectBtn.setVisibility(View.INVISIBLE);
			viewHolder.line.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	

	/**
	 * 图片列表适配器的监听
	 */
	public PictureFrameAdapter.CallBack tCallBack=new PictureFrameAdapter.CallBack(){

		@Override
		public void changeState(int position, String action) {

		}
		
	};
	
	/**
	 * Appends without notifying the list view; the new row's unchecked entry is added when getView
	 * binds it.
	 */
	public void addItem(TempPhotoNoteModel note){
		mList.add(note);
	}
	public void clear(){
		mList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps in the new list but keeps the existing position-keyed selection map.
	 */
	public void refreshData(List<TempPhotoNoteModel> tpnList){
		this.mList=tpnList;
		notifyDataSetChanged();
	}
	public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the map that every instance reads and writes for checked states.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        TemPhotoAdapter.isSelected = isSelected;
    }
    

}
