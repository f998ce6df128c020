/*
 * Shows a full-screen, swipeable photo browser. initData reads a list of WantPicModel entries, a
 * start index and a delete flag from the launching Intent, then gives the list to an inner
 * PagerAdapter that builds one page per entry. Each page first tries to decode the entry's image
 * field as a local file path, and if that fails it loads the image from a server URL through the
 * shared ImageLoader. When deletion is allowed, a long press asks for confirmation and sends the
 * delete request. On success the entry is removed from the same list the adapter counts, and the
 * photo list screen is told which picID went away. Tapping a picture or pressing Back closes the
 * screen.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.DelPhotoDialog;
import com.veltelix.travel.ui.my.MyPhotoesDetail;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.HackyViewPager;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 点击图片显示的详细图片浏览Activity
 */
@EActivity(R.layout.image_view_pager)
public class MyPhotoPagerShow extends Activity {
	@ViewById
	HackyViewPager viewPager;
	/**
	 * This is the shared loader singleton, and onStop halts its pending display work when the
	 * screen leaves the foreground.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public final static String PARA_IMAGE_LIST = "paraImageList";
	public static final String PARA_POS = "paraPos";

	private ArrayList<WantPicModel> mImageList;
	/**
	 * Its value comes from the "canDelPhoto" extra. When it is false, no long-press listener is
	 * attached, so pages cannot be deleted.
	 */
	private boolean mCanDelPhoto = false; // 是否可删除图片

	@Override
	protected void onResume() {
		super.onResume();
	}

	@AfterViews
	void initData() {

		// Registers this screen in the app-wide activity list.
		BaseApplicationList.getInstance().addActivity(this);

		// The cast is unchecked, so the sender must put an ArrayList of WantPicModel under this
		// key.
		mImageList = (ArrayList<WantPicModel>) getIntent()
				.getSerializableExtra("PARA_WANT_PC");
		int pos = getIntent().getIntExtra("ImagePosition", 0);

		mCanDelPhoto = getIntent().getBooleanExtra(
				"canDelPhoto", false);
		// With nothing to show, the screen closes at once, and the early return keeps the adapter
		// from being built over a null or empty list.
		if (mImageList == null || mImageList.size() == 0) {
			finish();
			return;
		}
		
		
		viewPager.setAdapter(new ImagePagerAdapter(mImageList,this));
		// ViewPager clamps the requested item to the adapter's range, so an out-of-range
		// "ImagePosition" lands on the first or last page.
		viewPager.setCurrentItem(pos);
		
	}

	@Override
	protected void onStop() {
		imageLoader.stop();
		super.onStop();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater mInflater ;
		private Context mContext;
		/**
		 * The adapter holds the activity's own list by reference, so removing an entry after a
		 * delete changes getCount directly.
		 */
		private ArrayList<WantPicModel> mList;

		ImagePagerAdapter(ArrayList<WantPicModel> lstWantPic,Context context) {
			mInflater = getLayoutInflater();
			mContext = context;
			mList = lstWantPic;
		}

		@Override
		public int getCount() {
			return mList.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager treat every existing page as gone on
			// notifyDataSetChanged. After a removal, all pages are rebuilt with fresh "n/total"
			// labels and freshly captured positions.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = null;
			ViewHolder viewHolder;
			// The item layout is inflated without being attached so it can be added at index 0
			// below. Its three child views are cached in a ViewHolder stored as the page's tag.
			if (view.getTag() == null) {
				viewHolder = new ViewHolder();
				imageLayout = mInflater.inflate(R.layout.image_view_pager_item,
						view, false);
				viewHolder.image = (PhotoView) imageLayout
						.findViewById(R.id.image);
				viewHolder.loading = (ProgressBar) imageLayout
						.findViewById(R.id.loading);

				viewHolder.pageTxt = (TextView) imageLayout
						.findViewById(R.id.pageTxt);

				imageLayout.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			if (mCanDelPhoto) {
				viewHolder.image
						.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								DelPhotoDialog delPhotoDlg = new DelPhotoDialog(
										MyPhotoPagerShow.this,
										new DelPhotoDialog.OnDelPhotoListener() {
											@Override
											public void onDelPhoto() {
												// The position captured when this page was built can
												// lie past the end if entries were removed
												// meanwhile, and in that case the check drops the
												// request.
												if (mList != null && position < mList.size()) {
													// The ID is read before the request so it can still
													// be reported after the entry has been removed from
													// the list.
													final Long delPicID = mList.get(position).picID;
													WantControl.delPic(
															delPicID,
															new AsyncHttpResponseHandler() {
																@Override
																public void onStart() {
																}

																@Override
																public void onFinish() {
																}

																@Override
																public void onFailure(
																		Throwable error,
																		String content) {
																	Toast.makeText(
																			mContext,
																			"删除失败，请检查服务器连接",
																			Toast.LENGTH_SHORT)
																			.show();
																}

																@Override
																public void onSuccess(
																		String content) {
																	boolean isNotEmpty = StringUtil
																			.isNotEmpty(content);
																	try {
																		// An empty response body is ignored, and only a
																		// parsed result with isSucceed true changes the
																		// list.
																		if (isNotEmpty) {
																			ServerBackModel sbm = ParseWant
																					.paraseCommonResult(content);
																			if (sbm.isSucceed) {
																				// Removing by position shifts later entries down.
																				// For example, deleting index 1 of 3 leaves 2
																				// entries, and the rebuilt pages read "1/2" and
																				// "2/2".
																				mList.remove(position);
																				if(mList.size()>0){
																					notifyDataSetChanged();
																				}else{
																					// Deleting the last remaining photo closes the
																					// browser instead of leaving an empty pager.
																					finishShow();
																				} 

																				// 通知我的照片刷新
																				if (MyPhotoesDetail.mMyHandler != null) {
																					// The deleted picID travels as the message object to
																					// the photo list screen's static handler, but only
																					// when that handler exists.
																					Message message = new Message();
																					message.obj = delPicID;
																					MyPhotoesDetail.mMyHandler.sendMessage(message);
																				}
																			}
																		}

																	} catch (JSONException e) {
																		Toast.makeText(
																				mContext,
																				"删除结果未知，请刷新后查看",
																				Toast.LENGTH_SHORT)
																				.show();
																	}

																}
															});
												}

											}
										});

								delPhotoDlg.show();
								// Returning false leaves the long press unconsumed.
								return false;
							}
						});

			}

			// 图片显示页数当前第几页
			viewHolder.pageTxt.setText(String.valueOf(position + 1) + "/"
					+ (getCount()));

			// A single tap anywhere on the picture closes the browser.
			viewHolder.image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finishShow();
				}

			});
			
			// If the entry's image path is a readable local file, it is shown at once. Otherwise
			// getLoacalBitmap returns null, and the path is appended to the fixed server address
			// and loaded asynchronously.
			Bitmap bitmap = getLoacalBitmap(mList.get(position).image);
			if(bitmap!=null){
				viewHolder.image.setImageBitmap(bitmap);
				((ViewPager) view).addView(imageLayout, 0); 
			}else{
				
				String loadImageUrl ="" ; 
					
				loadImageUrl = "http://images.example:12306"+mList.get(position).image; 
				final ViewHolder holder = viewHolder;
				// The progress bar appears when loading starts and is hidden again on failure or
				// completion.
				imageLoader.displayImage(loadImageUrl, viewHolder.image,
						BaseApplication.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								holder.loading.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								holder.loading.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								holder.loading.setVisibility(View.GONE);
							}
						});
				((ViewPager) view).addView(imageLayout, 0);
			} 

			// The inflated page itself is the key object, which is why isViewFromObject compares
			// it with equals and destroyItem removes it as a View.
			return imageLayout;
		}
		class ViewHolder {
			PhotoView image;
			ProgressBar loading;
			TextView pageTxt;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}

	/**
	 * Opens the path as a file and decodes it. A missing file prints the stack trace and returns
	 * null, and the stream is closed in finally whichever way the method exits. Callers treat null
	 * as "not a local file".
	 */
	public static Bitmap getLoacalBitmap(String url) {
	     FileInputStream fis = null;
	     try {
	          fis = new FileInputStream(url);
	          return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

	        } catch (FileNotFoundException e) {
	          e.printStackTrace();
	          return null;
	        } finally {
	          if (fis != null) {
	            try {
	              fis.close();
	            } catch (IOException e) {
	              e.printStackTrace();
	            }
	          }
	        }
	   }

	/**
	 * This is the shared exit used by both the tap listener and a delete that empties the list.
	 */
	private void finishShow() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the screen and reports the key as handled, while other keys get
		// default handling.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ret = true;
			finish();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

}
