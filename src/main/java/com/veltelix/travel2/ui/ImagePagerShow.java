/*
 * A full-screen swipeable viewer for image paths passed in the launching intent, with optional
 * long-press deletion of a photo on the server. initData copies the path and ID extras into two
 * index-aligned lists and gives those same lists to the adapter. For each page, the adapter first
 * tries to decode the path as a local file and otherwise loads it over the network. A successful
 * delete removes the entry at that index from both lists, then either rebuilds the pages or closes
 * the viewer, and posts the deleted ID to MySelfZone's handler. Tapping an image, pressing back
 * and deleting the last photo all close through finishShow.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.DelPhotoDialog;
import com.veltelix.travel.ui.my.MySelfZone;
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
import java.util.List;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@EActivity(R.layout.image_view_pager)
public class ImagePagerShow extends Activity {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<String> mImageList;	//图片列表
	/**
	 * Parallel to mImageList by index, so the delete flow removes the same position from both.
	 */
	private List<Long> mImageIDList;	//图片对应的ID
	@ViewById HackyViewPager viewPager;
	public static final String PARA_IMAGE_LIST = "paraImageList";
	public static final String PARA_POS = "paraPos";
	private int mIsLocalImage;	//是否显示本地图片
	/**
	 * Enables the long-press delete dialog and makes finishShow report RESULT_OK.
	 */
	private boolean mCanDelPhoto = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@AfterViews
	void initData() {
		// Registers this screen with the app-wide activity list.
		BaseApplicationList.getInstance().addActivity(this);
		Bundle bundle = this.getIntent().getExtras();
		String[] images = bundle.getStringArray("Images");
		mImageList = new ArrayList<String>();
		// A missing array leaves an empty list rather than null, so getCount still works.
		if (images != null) {
			for (int i = 0; i < images.length; i++)
				mImageList.add(images[i]);
		}
		
		long[] imagesIDs = bundle.getLongArray("Image_IDs");
		mImageIDList = new ArrayList<Long>();
		if (imagesIDs != null) {
			for (int i = 0; i < imagesIDs.length; i++)
				mImageIDList.add(imagesIDs[i]);
		}

		// Defaults to the first image when no position is given.
		int pagerPosition = bundle.getInt("ImagePosition", 0);
		mIsLocalImage = bundle.getInt("isLocalImage", 0);
		mCanDelPhoto = bundle.getBoolean("canDelPhoto");
		
		
		// Requests closing when there is nothing to show or the start index is past the end, e.g.
		// position 3 with 3 images.
		if (images == null || images.length == 0 || pagerPosition >= images.length) {
			finishShow();
		}
		
		// The adapter holds these same list objects, so removals inside it also change the
		// activity's lists.
		viewPager.setAdapter(new ImagePagerAdapter(this.mImageList, this, mImageIDList));
		viewPager.setCurrentItem(pagerPosition);
	}

	@Override
	protected void onStop() {
		// Stops the shared loader's pending loads while the screen is not visible.
		imageLoader.stop();
		super.onStop();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		class ViewHolder {
			PhotoView image;
			TextView pageTxt;
			ProgressBar loading;
		}

		private List<String> mList;
		private List<Long> mIDs;
		private LayoutInflater inflater;
		private Context mContext;

		ImagePagerAdapter(List<String> images, Context context, List<Long> ids) {
			inflater = getLayoutInflater();
			mContext = context;
			mList = images;
			mIDs = ids;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which
			// drops the deleted page and renumbers the "n/total" labels.
			return  POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// The count follows the shared list, so it shrinks as photos are deleted.
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its layout view itself, as returned by instantiateItem.
			return view.equals(object);
		}

		/**
		 * 获取显示的View
		 */
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = null;
			final ViewHolder viewHolder;
			if (view.getTag() == null) {
				viewHolder = new ViewHolder();
				// Inflated without attaching because the page is added to the pager explicitly
				// further down.
				imageLayout = inflater.inflate(R.layout.image_view_pager_item,
						view, false);
				viewHolder.image = (PhotoView) imageLayout
						.findViewById(R.id.image);
				viewHolder.loading = (ProgressBar) imageLayout
						.findViewById(R.id.loading);
				viewHolder.pageTxt = (TextView) imageLayout
						.findViewById(R.id.pageTxt);
				imageLayout.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) view.getTag();

			// 长按删除图片
			if (mCanDelPhoto) {
				viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						DelPhotoDialog delPhotoDlg = new DelPhotoDialog(ImagePagerShow.this,  new DelPhotoDialog.OnDelPhotoListener() {
							@Override
							public void onDelPhoto() {
								// Guards the index against the ID list, which may be shorter than
								// the path list or empty if no IDs were passed.
								if (mIDs != null && position < mIDs.size()) {
									final Long delPicID = mIDs.get(position);
									WantControl.delPic(delPicID, new AsyncHttpResponseHandler() {
										
										@Override
										public void onStart() {
										}
										@Override
										public void onFinish() {
										}
										@Override
										public void onFailure(Throwable error,
												String content) {
											Toast.makeText(mContext, "删除失败，请检查服务器连接", Toast.LENGTH_SHORT).show();
										}
										@Override
										public void onSuccess(String content) {
											// Empty response content is treated as no result, so
											// nothing is removed.
											boolean res = StringUtil.isNotEmpty(content);
											try {
												if (res) {
													ServerBackModel sbm = ParseWant.paraseCommonResult(content);
													// Only a parsed success removes the entry, at the
													// same index in both lists so they stay aligned.
													if (sbm.isSucceed) {
														//删除成功
														mIDs.remove(position);
														mList.remove(position);
														// For example, deleting page 2 of 3 leaves 2 paths,
														// and the rebuilt pages read "1/2" and "2/2".
														if (mList.size() > 0) {
															//还有图片
															notifyDataSetChanged();
														}else {
															//删除所有图片，关闭当前的图片窗口
															ImagePagerShow.this.setResult(Activity.RESULT_OK);
															finishShow();
														}
														//通知我的空间的个人相册，刷新
														if (MySelfZone.mMyHandler != null) {
															// The message carries only the deleted ID in obj;
															// what stays 0.
															Message message = new Message();
															message.obj = delPicID;
															MySelfZone.mMyHandler.sendMessage(message);
														}
														
													}
												}
											} catch (JSONException e) {
												Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
												
											}
											
										}
									});
								}
							}
						});
						delPhotoDlg.show();
						// Returning false leaves the long click unconsumed.
						return false;
					}
				});
			}
			// The label is 1-based, so position 0 of 5 images shows "1/5".
			viewHolder.pageTxt.setText(String.valueOf(position + 1) + "/" + getCount());
			viewHolder.image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					ImagePagerShow.this.setResult(Activity.RESULT_OK);
					finishShow();
				}
			});
			
			// A null result means the path is not a readable local image, so it is treated as a
			// server-relative path.
			Bitmap bitmap = getLoacalBitmap(mList.get(position));
			if (bitmap != null) {
				viewHolder.image.setImageBitmap(bitmap);
				((ViewPager) view).addView(imageLayout, 0);
			} else {
				//服务器给的图片路径
				String loadImageUrl = "http://images.example:12306" + mList.get(position);
				
				// A final copy is kept so the loading listener can toggle this page's spinner.
				final ViewHolder holder = viewHolder;
				imageLoader.displayImage(loadImageUrl,
						viewHolder.image, BaseApplication.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// The spinner is visible only while the network load is running.
								holder.loading.setVisibility(View.VISIBLE);
							}
	
							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								holder.loading.setVisibility(View.GONE);
							}
	
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								holder.loading.setVisibility(View.GONE);
							}
	
						});
				((ViewPager) view).addView(imageLayout, 0);
			}

			return imageLayout;
		}

	}

	/**
	 * Opens the string as a file path and decodes it, returning null if the file is missing or
	 * BitmapFactory cannot decode the stream. The stream is always closed in finally, and a
	 * failure to close it is ignored.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Reports RESULT_OK only when deletion was enabled, so the caller can refresh; otherwise the
	 * result is left unchanged.
	 */
	private void finishShow() {
		if (mCanDelPhoto) {
			ImagePagerShow.this.setResult(Activity.RESULT_OK);
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it goes through finishShow.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finishShow();
			break;
		}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
}
