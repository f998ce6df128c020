/*
 * Shows the photos of a PhotoNoteModel passed in the intent as a full-screen pager with one page
 * per photo, starting at an index also read from the intent. Each onResume rebuilds the pages and
 * asks ImageFileUtils.getOriginalPic for the current photo, and each later page selection requests
 * that page's photo. The bitmap comes back through mHandler with what 1 and the page index in
 * arg1. It fills that page's image, hides the page's progress bar and makes a tap close the
 * viewer. Both the tap and the back key clear the images and recycle the last bitmap before
 * finishing.
 */
package com.veltelix.travel.ui.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.veltelix.travel.adapter.PhotoNoteImageShowAdapter;
import com.veltelix.travel.app.BaseActivity;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.utils.bitmap.ImageFileUtils;
import com.veltelix.travel2.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ImageShow extends BaseActivity {

	Context mContext;
	private LayoutInflater mInflater;
	private List<View> listViews;
	private ViewPager myViewPager;
	private PhotoNoteImageShowAdapter myAdapter;
	/**
	 * Holds only the most recently delivered bitmap; each handler message overwrites it, and this
	 * is the bitmap that a tap or the back key recycles.
	 */
	public Bitmap bitmap;
	public PhotoNoteModel pnm;
	public int current_photo_index = 0;
	
	/**
	 * 页面跳转需要的数据
	 */
	public static final String PARAMETER_FROM_PHOTONOTE_CONTENT = "parameterFromPhotoNoteContent";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen and no-title are both applied before setContentView, which is the point by
		// which a window feature has to be requested.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		this.setContentView(R.layout.photo_note_image_show);
		listViews = new ArrayList<View>();
		// Expects the model under PARAMETER_FROM_PHOTONOTE_CONTENT and the start index under
		// "DBW_PHOTO_SHOW_INDEX", which defaults to 0.
		pnm = (PhotoNoteModel)getIntent().getExtras().getSerializable(PARAMETER_FROM_PHOTONOTE_CONTENT);
		current_photo_index = getIntent().getIntExtra("DBW_PHOTO_SHOW_INDEX", 0);
		if(pnm.photoInfo.size() == 0) this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageswitch();
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Photos are fetched one page at a time as each page is selected, so a page not yet
			// visited keeps its freshly inflated state.
			String img_url = "http://image.photo-host.example"+pnm.photoInfo.get(arg0).image;
			ImageFileUtils.getOriginalPic(img_url,arg0, mHandler);
		}
	}

	private void pageswitch() {
		// Clearing first keeps exactly one view per photo when onResume runs again.
		listViews.clear();
		//add内容
		int max = pnm.photoInfo.size();
		for(int i = 0; i < max; i++){
			listViews.add(addView());
		}
		myAdapter = new PhotoNoteImageShowAdapter(listViews);
		myViewPager = (ViewPager) findViewById(R.id.myMesPager);
		myViewPager.setAdapter(myAdapter);
		// The current item is set before the listener is attached, so onPageSelected does not fire
		// for the first page; the explicit request just below loads it instead.
		myViewPager.setCurrentItem(current_photo_index);
		myViewPager.setOnPageChangeListener(new MyPageChangeListener());
		ImageFileUtils.getOriginalPic(
				"http://image.photo-host.example"+pnm.photoInfo.get(current_photo_index).image, 
				current_photo_index, mHandler);
	}

	private View addView() {
		View myMessageview = mInflater.inflate(R.layout.photo_note_image_item,
				null);
		return myMessageview;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Messages that arrive after the back key has emptied listViews are dropped here.
				if (listViews == null || listViews.size() == 0)
					break;
				// arg1 is the page index that was passed to getOriginalPic, so it indexes
				// listViews directly.
				int position = msg.arg1;
				bitmap = null;
				bitmap = (msg.obj == null) ? null : (Bitmap) msg.obj;
				View v = listViews.get(position);
				((ImageView) v.findViewById(R.id.pic)).setImageBitmap(bitmap);
				((ProgressBar) v.findViewById(R.id.progress))
						.setVisibility(View.GONE);
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The pages are cleared of their bitmaps before the recycle, so no
						// ImageView is left drawing a recycled bitmap.
						if(bitmap!=null&&!bitmap.isRecycled()){
							clearImages();
							bitmap.recycle();
						}
						finish();
					}
				});
				break;
			}
		}
	};


	private void clearImages() {
		for (View page : listViews) {
			((ImageView) page.findViewById(R.id.pic)).setImageBitmap(null);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// back键返回时,进行资源的释放处理
			clearImages();
			listViews.clear();
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
			finish();
		} 
		return super.onKeyDown(keyCode, event);
	}
}
