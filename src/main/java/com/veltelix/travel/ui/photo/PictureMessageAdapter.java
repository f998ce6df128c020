/*
 * Binds a list of note sections to rows that each show the section's text and a grid of its
 * pictures. getView reuses row views through a ViewHolder stored as the row's tag. It hides the
 * text or the grid when a section has none, and picks the grid's adapter from the static
 * PhotoNoteContent.choose value together with the section's addItem flag. Each grid carries its
 * row index as a tag, so the shared click listener can find which section's pictures to open in
 * ImagePagerShow. The section list is kept by reference, so addItem and clear change the caller's
 * list as well.
 */
package com.veltelix.travel.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PictureMessageAdapter extends BaseAdapter{

	
	private List<SectionsModel> sList;
	private Context mContext;
	/**
	 * Both adapter fields and pictures are overwritten on every bound row, so they only hold
	 * whatever the last getView call created.
	 */
	private ReplyPictureMessageAdapter rPicAdapter;
	private NewPictureAdapter mPicAdapter;
	private List<String> pictures;

	public PictureMessageAdapter(Context myContext,List<SectionsModel> sectionsList){
		mContext = myContext;
		sList = sectionsList;
	}
	
	@Override
	public int getCount() {
		return sList.size();
	}

	@Override
	public Object getItem(int position) {
		return sList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.picture_message_item, null);
			viewHolder = new ViewHolder();
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.contentText);
			viewHolder.myFindPhotoImage = (GridView) convertView.findViewById(R.id.myFindPhotoImage);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.contentText.setVisibility(View.VISIBLE);
		if(sList.get(position).content != null && !sList.get(position).content.equals("")){
			viewHolder.contentText.setVisibility(View.VISIBLE);
		}else{
			viewHolder.contentText.setVisibility(View.GONE);
		}
		viewHolder.contentText.setText(sList.get(position).content);
		
		

		// photoArray must not be null here, because copying a null list into an ArrayList throws.
		pictures = new ArrayList<String>(sList.get(position).photoArray);
		viewHolder.myFindPhotoImage.setVisibility(View.VISIBLE);
		if(pictures.size() == 0){
			viewHolder.myFindPhotoImage.setVisibility(View.GONE);
		}else if(pictures.size() == 1 && pictures.get(0).equals("")){
			viewHolder.myFindPhotoImage.setVisibility(View.GONE);
		}else{
			viewHolder.myFindPhotoImage.setVisibility(View.VISIBLE);
		}
		
		// Example: two pictures give three columns, while one picture gets a single full-width
		// column.
		if(pictures.size() > 1){
			viewHolder.myFindPhotoImage.setNumColumns(3);
		}else{
			viewHolder.myFindPhotoImage.setNumColumns(1);
		}
		// The reply adapter is used only when choose is positive and the section's addItem is set.
		// Every other case, including a choose of zero, uses NewPictureAdapter.
		if(PhotoNoteContent.choose > 0 && sList.get(position).addItem){
			rPicAdapter = new ReplyPictureMessageAdapter(pictures,mContext);
			viewHolder.myFindPhotoImage.setAdapter(rPicAdapter);
		}else{
			mPicAdapter = new NewPictureAdapter(pictures,mContext);
			viewHolder.myFindPhotoImage.setAdapter(mPicAdapter);
		}
		
		// Read back in onItemClick. Grid views are recycled between rows, so without this tag the
		// listener could not tell which row's grid was tapped.
		viewHolder.myFindPhotoImage.setTag(Integer.valueOf(position));
		viewHolder.myFindPhotoImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(PhotoNoteContent.choose < 0){
					Integer paraentIndex = (Integer)parent.getTag();//获取父项位置，确保是点击的哪个图片列表
					// Reads the section's own photoArray rather than the pictures field, which may
					// belong to another row by now. Example: tapping the second of three pictures
					// sends all three paths and ImagePosition 1.
					List<String> tmpList = sList.get(paraentIndex).photoArray;
					if(null != tmpList) {
						String[] imageUrls = new String[tmpList.size()];
						for(int i=0; i< tmpList.size(); i++) {
							imageUrls[i] = tmpList.get(i);
						}
						Intent intent = new Intent(mContext, ClassUtils.getAAClass(ImagePagerShow.class));
						intent.putExtra("Images", imageUrls);
						intent.putExtra("ImagePosition", position);
						mContext.startActivity(intent);
					}
				}else{
					// Any choose of zero or more takes this branch, which differs only by flagging
					// the images as local with isLocalImage 1.
					Integer paraentIndex = (Integer)parent.getTag();//获取父项位置，确保是点击的哪个图片列表
					List<String> tmpList = sList.get(paraentIndex).photoArray;
					if(null != tmpList) {
						String[] imageUrls = new String[tmpList.size()];
						for(int i=0; i< tmpList.size(); i++) {
							imageUrls[i] = tmpList.get(i);
						}
						Intent intent = new Intent(mContext, ClassUtils.getAAClass(ImagePagerShow.class));
						intent.putExtra("Images", imageUrls);
						intent.putExtra("ImagePosition", position);
						intent.putExtra("isLocalImage", 1);
						mContext.startActivity(intent);
					}
				}
			}
		});
		return convertView;
	}
	public void addItem(SectionsModel model) {

		sList.add(model);
		notifyDataSetChanged();
	}
	public void clear(){
		sList.clear();
		notifyDataSetChanged();
	}
	public void refreshData(List<SectionsModel> tpnList) {
		// Replaces the backing list outright instead of copying it, so later addItem and clear
		// calls act on tpnList itself.
		sList = tpnList;
		notifyDataSetChanged();
	}
	private class ViewHolder{
		public TextView contentText;
		public GridView myFindPhotoImage;
	}
}
