/*
 * Supplies the cells of a photo-picker grid over a list of local file paths. Position 0 shows a
 * fixed first layout, and every other position shows a thumbnail read from disk plus a checkbox.
 * Selected paths live in imgSelect: checkbox taps toggle a path in or out and report the new count
 * and position to an optional listener, while addPhoto, checkImg and isCheck let callers change or
 * query the selection directly. Of the methods that change state, only addPhoto redraws the grid,
 * so after setPictureaddresslist or checkImg the caller must call notifyDataSetChanged.
 */
package com.veltelix.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * One path per grid cell; entry 0 belongs to the fixed first cell and is never loaded or
	 * offered for selection.
	 */
	private ArrayList<String> mPicAddressLst;
	/**
	 * Selected paths in the order they were added, matched by string equality; the toggle and
	 * checkImg avoid duplicates, but addPhoto does not check.
	 */
	private ArrayList<String> imgSelect = new ArrayList<String>();
	private ImageSelectChangeListener mImgSelectChangeListener;
	public class ViewHolder {
		public ImageView layout01image;
		public TextView layout01text;
		public ImageView positionimage;
		public CheckBox positionbox;
		public RelativeLayout gridlayout01;
		public RelativeLayout gridlayout02;
	}

	public static interface ImageSelectChangeListener {
		/**
		 * Receives the selection size after the toggle and the grid position that was tapped.
		 */
		void onImageCheckChange(int SelectCount,int position);
	}

	public PhotoAlbumAdapter(Context context, ArrayList<String> picturemaplist) {
		super();
		this.mContext = context;
		this.mPicAddressLst = picturemaplist;
		this.mInflater = LayoutInflater.from(mContext);
		// Cached in memory and on disk; the reset clears a recycled view before the new load so
		// the previous row's image does not show, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	public void setImageSelectChangeListener(ImageSelectChangeListener imageSelectChangeListener) {
		this.mImgSelectChangeListener = imageSelectChangeListener;
	}
	/**
	 * The listener is not told, so a count shown from onImageCheckChange will not include this
	 * path.
	 */
	public void addPhoto(String fileName) {
		imgSelect.add(fileName);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, so changes made by the caller alter the adapter's selection.
	 */
	public ArrayList<String> getPhotoSelect() {
		return imgSelect;
	}
	
	public int getSelectListSize(){
		return imgSelect.size();
	}
	
	public ArrayList<String> getPictureaddresslist() {
		return mPicAddressLst;
	}

	public void setPictureaddresslist(ArrayList<String> pictureaddresslist) {
		this.mPicAddressLst = pictureaddresslist;
	}

	@Override
	public int getCount() {
		// The count includes the fixed cell at position 0.
		return mPicAddressLst.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photo_album_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.gridlayout01 = (RelativeLayout) convertView
					.findViewById(R.id.constructionpicture_position_grid_relativelayout01);
			viewHolder.gridlayout02 = (RelativeLayout) convertView
					.findViewById(R.id.constructionpicture_position_grid_relativelayout02);
			viewHolder.layout01image = (ImageView) convertView
					.findViewById(R.id.constructionpicture_position_gridselect_imageview);
			viewHolder.layout01text = (TextView) convertView.findViewById(R.id.constructionpicture_position_gridselect_textView);
			viewHolder.positionimage = (ImageView) convertView.findViewById(R.id.constructionpicture_position_grid_imageview);
			viewHolder.positionbox = (CheckBox) convertView.findViewById(R.id.constructionpicture_gridview_checkBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Recycled views can come from either kind of cell, so both layouts get an explicit
		// visibility on every bind.
		if(position!=0)
		{
			viewHolder.gridlayout01.setVisibility(View.GONE);
			viewHolder.gridlayout02.setVisibility(View.VISIBLE);
			// The file scheme prefix makes the loader read the path from local storage.
			imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(mPicAddressLst.get(position)),viewHolder.positionimage,options);
			// Set on every bind because a recycled checkbox still shows the state of the row it
			// last displayed.
			viewHolder.positionbox.setChecked(imgSelect.contains(mPicAddressLst.get(position)));
			// Replaces the listener from the view's previous position; by the time onClick runs
			// the checkbox has already toggled itself, and the list is changed to match.
			viewHolder.positionbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!imgSelect.contains(mPicAddressLst.get(position))) {
						imgSelect.add(mPicAddressLst.get(position));
					} else {
						imgSelect.remove(mPicAddressLst.get(position));
					}
					if(mImgSelectChangeListener!=null)
					{
						// For example, with two paths selected, tapping an unchecked cell at
						// position 5 reports (3, 5).
						mImgSelectChangeListener.onImageCheckChange(imgSelect.size(), position);
					}
				}
			});
		}
		else
		{
			viewHolder.gridlayout01.setVisibility(View.VISIBLE);
			viewHolder.gridlayout02.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Sets full parent width and a height of half of element 1 of getScreenSizePX, so a 1080-pixel
	 * value there gives 540.
	 */
	private void setGH(View llayout) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PhotoAlbumAdapter
						.getScreenSizePX(mContext)[1] / 2);
		llayout.setLayoutParams(layoutParams);
	}
   
	/**
	 * The context must be an Activity or the cast throws ClassCastException; the array holds
	 * height first, then width.
	 */
	public static int[] getScreenSizePX(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    int screenHeight = dm.heightPixels;
	    int screenWidth = dm.widthPixels;
	    
		return new int[] { screenHeight, screenWidth };
	}

	/**
	 * The position must be inside the path list; position 0 is answered the same way as any other.
	 */
	public boolean isCheck(int position) {
		return imgSelect.contains(mPicAddressLst.get(position));
	}

	/**
	 * Checking a path that is already selected, or unchecking one that is absent, changes nothing;
	 * no redraw and no listener call.
	 */
	public void checkImg(String filePath, boolean check) {
		if (check) {
			if (!imgSelect.contains(filePath)) {
				imgSelect.add(filePath);
			}
		} else {
			imgSelect.remove(filePath);
		}
	}
}
