/*
 * Binds a person's photo notes to list rows and drives one shared popup menu of per-note actions.
 * getView fills each row with a relative date label, text, counters, city and a grid of photos,
 * and a tap on a photo opens ImagePagerShow with all of that note's image URLs. The row's "more"
 * button passes its position to showPop, which rebinds the popup's listeners to that position.
 * Share stores content for every platform on the shared UMSocialService and then shows a platform
 * picker. The personal delete asks the server to remove the note and drops it from the list only
 * if the reply reports success.
 */
package com.veltelix.travel.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.controller.PhotoNoteControl;
import com.veltelix.travel.json.ParsePhotoNote;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.WantShareDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

public class PersonNoteContentAdapter extends BaseAdapter {
	/**
	 * The constructor and refreshData store the caller's list reference, so addItem, clear and the
	 * delete callback change the caller's list as well.
	 */
	private List<PhotoNoteModel> mList = new ArrayList<PhotoNoteModel>();
	private Context mContext;

	/**
	 * Icons inside the single popup view, found once in initPopWindow and reused by every showPop
	 * call.
	 */
	private ImageView share, joining, delete, per_del;

	private List<String> mPicPathList;

	private NewPictureAdapter mPicAdapter;

	/**
	 * One social service serves all rows: setShareContent stores the media on it, and performShare
	 * posts whatever was stored last.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private PopupWindow popupWindow;

	LayoutInflater inflater = null;

	/**
	 * The context must be an Activity, because it is cast for the QQ platform setup. The popup is
	 * built here only once, so the personal-delete icon's visibility is fixed for the adapter's
	 * lifetime.
	 */
	public PersonNoteContentAdapter(Context context, List<PhotoNoteModel> noteList) {
		this.mContext = context;
		this.mList = noteList;
		inflater = LayoutInflater.from(mContext);
		initPopWindow();
		//添加QQ分享
		BaseApplication.addQQPlatform((Activity)context);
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
		// Every item reports id 0.
		return 0;
	}

	/**
	 * Holds a row's views and is kept as the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		TextView perTimeText;
		TextView perTimeText2;
		TextView perTimeText3;

		// 浏览 赞
		TextView look, praise;
		// 评论数量
		TextView commentNumberText;

		ImageButton more;
		// 文字内容
		TextView contentText;

		// 图片
		GridView findPhotoImage;
		// 地址
		TextView cityText;

	}

	public interface CallBack {
		void showUserInfo(long uid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A recycled view that has no tag is treated like a missing view and is inflated again.
		if (convertView == null || convertView.getTag() == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.person_info_card_item, null);

			viewHolder = new ViewHolder();
			// 时间
			viewHolder.perTimeText = (TextView) convertView
					.findViewById(R.id.perTimeText);
			viewHolder.perTimeText2 = (TextView) convertView
					.findViewById(R.id.perTimeText2);
			viewHolder.perTimeText3 = (TextView) convertView
					.findViewById(R.id.perTimeText3);

			// 当前楼的浏览数
			viewHolder.look = (TextView) convertView.findViewById(R.id.look);

			// 当前楼的赞的数量
			viewHolder.praise = (TextView) convertView
					.findViewById(R.id.praise);
			// 当前楼的评论数量
			viewHolder.commentNumberText = (TextView) convertView
					.findViewById(R.id.commentNumberText);
			// 更多 点击事件 弹窗

			viewHolder.more = (ImageButton) convertView.findViewById(R.id.more);

			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.contentText);

			viewHolder.findPhotoImage = (GridView) convertView
					.findViewById(R.id.findPhotoImage);
			// 城市名
			viewHolder.cityText = (TextView) convertView
					.findViewById(R.id.cityText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 更多

		viewHolder.more.setOnClickListener(new popAction(position));
		// 赋值
		viewHolder.perTimeText2.setVisibility(View.GONE);
		// Both secondary date views are hidden first, because a recycled row may still show them
		// from an earlier note. Only the full-date branches below make them visible again.
		viewHolder.perTimeText3.setVisibility(View.GONE);

		// 时间
		String time = mList.get(position).lastTime.replace("-", "")
				.replace(":", "").replace(" ", "");
		// The note's lastTime loses its dashes, colons and spaces, leaving digits only. The
		// current time is also formatted as a digit string, so both can go through the same
		// DateTimeUtil getters.
		String curTime = DateTimeUtil.getLongToString(
				System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
		// Year, month and day-of-month are compared. A note from the last day of the previous month
		// falls into the full-date branch rather than 昨天, because the months differ.
		if (DateTimeUtil.getYear(time) == DateTimeUtil.getYear(curTime)
				&& DateTimeUtil.getMonth(time) == DateTimeUtil.getMonth(curTime)) {
			// The same day gives 今天. A day number one less than today's gives 昨天: for example, a
			// note on day 8 viewed on day 9. Any other day in the month shows the day, month name
			// and year.
			if (DateTimeUtil.getDate(time) == DateTimeUtil.getDate(curTime)) {
				viewHolder.perTimeText.setText("今天");
			} else if (DateTimeUtil.getDate(time) + 1 == DateTimeUtil
					.getDate(curTime)) {
				viewHolder.perTimeText.setText("昨天");
			} else {
				viewHolder.perTimeText.setText(""
						+ DateTimeUtil.getDate(time));
				viewHolder.perTimeText2.setVisibility(View.VISIBLE);
				// Months 1 to 11 map to their names. Month 12, and any other value, falls to the
				// default and shows 十二月.
				switch (DateTimeUtil.getMonth(time)) {
				case 1:
					viewHolder.perTimeText2.setText("一月");
					break;
				case 2:
					viewHolder.perTimeText2.setText("二月");
					break;
				case 3:
					viewHolder.perTimeText2.setText("三月");
					break;
				case 4:
					viewHolder.perTimeText2.setText("四月");
					break;
				case 5:
					viewHolder.perTimeText2.setText("五月");
					break;
				case 6:
					viewHolder.perTimeText2.setText("六月");
					break;
				case 7:
					viewHolder.perTimeText2.setText("七月");
					break;
				case 8:
					viewHolder.perTimeText2.setText("八月");
					break;
				case 9:
					viewHolder.perTimeText2.setText("九月");
					break;
				case 10:
					viewHolder.perTimeText2.setText("十月");
					break;
				case 11:
					viewHolder.perTimeText2.setText("十一月");
					break;
				default:
					viewHolder.perTimeText2.setText("十二月");
					break;
				}
				viewHolder.perTimeText3.setVisibility(View.VISIBLE);
				viewHolder.perTimeText3.setText(""
						+ DateTimeUtil.getYear(time) + "年");

			}
		} else {
			// A different year or month always shows the day, month name and year, the same layout
			// as the in-month fallback above.
			viewHolder.perTimeText.setText("" + DateTimeUtil.getDate(time));
			viewHolder.perTimeText2.setVisibility(View.VISIBLE);
			switch (DateTimeUtil.getMonth(time)) {
			case 1:
				viewHolder.perTimeText2.setText("一月");
				break;
			case 2:
				viewHolder.perTimeText2.setText("二月");
				break;
			case 3:
				viewHolder.perTimeText2.setText("三月");
				break;
			case 4:
				viewHolder.perTimeText2.setText("四月");
				break;
			case 5:
				viewHolder.perTimeText2.setText("五月");
				break;
			case 6:
				viewHolder.perTimeText2.setText("六月");
				break;
			case 7:
				viewHolder.perTimeText2.setText("七月");
				break;
			case 8:
				viewHolder.perTimeText2.setText("八月");
				break;
			case 9:
				viewHolder.perTimeText2.setText("九月");
				break;
			case 10:
				viewHolder.perTimeText2.setText("十月");
				break;
			case 11:
				viewHolder.perTimeText2.setText("十一月");
				break;
			default:
				viewHolder.perTimeText2.setText("十二月");
				break;
			}
			viewHolder.perTimeText3.setVisibility(View.VISIBLE);
			viewHolder.perTimeText3
					.setText("" + DateTimeUtil.getYear(time) + "年");
		}

		viewHolder.contentText.setVisibility(View.VISIBLE);
		// Null or empty text hides the content view, but setText still runs with that value.
		if (mList.get(position).content == null
				|| mList.get(position).content.equals(""))
			viewHolder.contentText.setVisibility(View.GONE);
		else
			viewHolder.contentText.setVisibility(View.VISIBLE);
		viewHolder.contentText.setText(mList.get(position).content);

		viewHolder.commentNumberText.setText("留言"
				+ mList.get(position).comment_num);
		viewHolder.praise.setText("赞美" + mList.get(position).praise_num);
		viewHolder.look.setText("浏览" + mList.get(position).look_num);
		viewHolder.cityText.setText(""+ mList.get(position).cityName.locAddrStr);
		// The row index is stored on the grid so the item-click listener can find the note from
		// the clicked grid. onItemClick's own position parameter is the photo index, not the row
		// index.
		viewHolder.findPhotoImage.setTag(position);
		viewHolder.findPhotoImage.setVisibility(View.VISIBLE);
		if (mList.get(position).photoArray.size() == 0)
			viewHolder.findPhotoImage.setVisibility(View.GONE);
		else
			viewHolder.findPhotoImage.setVisibility(View.VISIBLE);
		mPicPathList = new ArrayList<String>(
				mList.get(position).photoArray);
		// More than one photo gives a three-column grid. A single photo, or none, gets one column.
		if (mPicPathList.size() > 1) {
			viewHolder.findPhotoImage.setNumColumns(3);
		}
		else
			viewHolder.findPhotoImage.setNumColumns(1);
		
		// A new picture adapter is built on every bind, so a recycled grid never keeps the
		// previous note's images. The mPicPathList and mPicAdapter fields hold only the most
		// recently bound row's data.
		mPicAdapter = new NewPictureAdapter(mPicPathList,
				mContext);
		viewHolder.findPhotoImage.setAdapter(mPicAdapter);
		
		viewHolder.findPhotoImage
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the row index from the grid tag, then copies that note's photo
						// URLs into an array. The viewer gets the array and the tapped photo's
						// index: for example, tapping the second of three photos sends index 1.
						Integer paraentIndex = (Integer) parent.getTag();

						List<String> tmpList = mList.get(paraentIndex).photoArray;
						if (tmpList != null) {
							String[] imageUrls = new String[tmpList.size()];
							for (int i = 0; i < tmpList.size(); i++)
								imageUrls[i] = tmpList.get(i);
							Intent intent = new Intent(mContext, ClassUtils.getAAClass(ImagePagerShow.class));
							intent.putExtra("Images", imageUrls);
							intent.putExtra("ImagePosition", position);
							mContext.startActivity(intent);
						}
					}

				});
		return convertView;
	}

	/**
	 * Does not call notifyDataSetChanged, so callers must refresh the view themselves after
	 * adding.
	 */
	public void addItem(PhotoNoteModel model) {
		mList.add(model);

	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Swaps the list reference instead of copying into the current list.
	 */
	public void refreshData(List<PhotoNoteModel> newList) {
		this.mList = newList;
		notifyDataSetChanged();
	}

	/**
	 * 创建PopupWindow
	 */
	private void initPopWindow() {

		// Runs once, and the popup is reused for all rows. per_del is shown only when
		// PersonalNote.mUID equals the logged-in user's id, while the share icon is always made
		// visible.
		View popView = inflater.inflate(R.layout.pop_list_item, null);
		
		
		
		popupWindow = new PopupWindow(popView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		delete = (ImageView) popView.findViewById(R.id.delete);
		per_del=(ImageView)popView.findViewById(R.id.per_del);

		joining = (ImageView) popView.findViewById(R.id.joining);
		share = (ImageView) popView.findViewById(R.id.share);
		
		//根据 uid相同,才显示
		if(PersonalNote.mUID==AppConfig.nowLoginUser.userID)
			per_del.setVisibility(View.VISIBLE);
		share.setVisibility(View.VISIBLE);
		
	}

	/** 显示popWindow **/
	public void showPop(View parent, int x, int y, final int postion) {
		// Each call replaces all four click listeners, so delete and share act on the position of
		// the row whose button opened the popup last.
		final int pos = postion;
		// x and y are screen coordinates and no gravity is applied, so the popup's top-left corner
		// sits at the pressed button's top-left corner.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
		// The delete and joining icons only close the popup.
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		joining.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				share(pos);
			}
		});
		//个人删除
		per_del.setOnClickListener(new View.OnClickListener() {
			
			// Sends the note id to the server and closes the popup at once, without waiting for
			// the reply. The note leaves the list only when a non-empty reply parses to backCode
			// 0; a failed request shows a toast instead.
			@Override
			public void onClick(View v) {
				// 删除服务器端数据
				PhotoNoteControl.delectPhotoNoteByNoteId(mList.get(pos).note_id, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						
						//返回值为删除成功时,从列表中移除
						if (StringUtil.isNotEmpty(content)) {
							PhotoNoteModel result = ParsePhotoNote.paraseCommonInfo(content);

							if (result.backCode == 0) {
								// Removing by pos assumes the list order has not changed since the
								// popup was opened.
								mList.remove(pos);
								refreshData(mList);
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(mContext, "删除失败", 5).show();
					}
				});
				popupWindow.dismiss();
			}
		});
	}

	// 更多按钮点击,在按钮位置显示弹窗
	public class popAction implements View.OnClickListener {
		int position;

		public popAction(int position) {
			this.position = position; // 把拿到的position 为你所用

		}

		@Override
		public void onClick(View v) {
			// getLocationOnScreen fills the array with the button's on-screen x and y.
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(v, x, y, this.position);

		}
	}

	/**
	 * Does nothing when mList is null. Otherwise it sets the content for all platforms before the
	 * picker opens, so whichever platform is chosen posts the same note. The collect and cancel
	 * choices do nothing.
	 */
	void share(int posi) {
		if (mList != null) {
			final int curPos = posi;

			setShareContent(curPos);

			WantShareDialog dlg = new WantShareDialog(mContext,
					new WantShareDialog.OnSelectShareListener() {
						@Override
						public void onWeixinFriendShare() {// 微信好友
							performShare(SHARE_MEDIA.WEIXIN);
						}

						@Override
						public void onWeixinCollectShare() {// 微信收藏
							// 未实现

						}

						@Override
						public void onWeixinCircleShare() {// 微信朋友圈
							performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
						}

						@Override
						public void onShortMsgShare() {// 短信
							performShare(SHARE_MEDIA.SMS);
						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onQQZoneShare() {// QQ空间
							performShare(SHARE_MEDIA.QZONE);
						}

						@Override
						public void onQQFriendShare() {// QQ好友
							performShare(SHARE_MEDIA.QQ);
						}
					});

			dlg.show();
		}
	}

	// 分享 取出方法做分享
	private void performShare(SHARE_MEDIA platform) {
		// Whatever eCode the platform returns, completion shows the platform name followed by
		// 平台分享.
		mController.postShare(mContext, platform,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

						String showText = platform.toString();
						showText += "平台分享";
						Toast.makeText(mContext, showText, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 根据不同的平台设置不同的分享内容:微信、微信朋友圈、短信、QQ空间、QQ
	 */
	private void setShareContent(int curPos) {
		// 设置title
		String shareTitle = "搭伴玩游记分享:";
		// 设置分享内容
		String shareContent = mList.get(curPos).content;
		// 设置图片的链接
		String shareIconUrl = "http://api.example:12306" + mList.get(0).userInfo.iconURL;
		// 构建UMImage
		UMImage urlImage = new UMImage(mContext, shareIconUrl);

		// 分享到网页的URL
		String targetUrl = "http://api.example:12306/avnt" + PersonalNote.noteId;

		// 设置好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Each platform's content object gets the same title, note text, icon image and a target
		// link built from PersonalNote.noteId. The SMS content gets only text, with the link
		// appended after a line break.
		weixinContent.setTitle(shareTitle);
		weixinContent.setShareContent(shareContent);
		weixinContent.setShareImage(urlImage);
		weixinContent.setTargetUrl(targetUrl);
		// 设置分享图文为weixinContent

		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareContent(shareContent);
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(targetUrl);

		// 设置微信朋友圈分享内容为circleMedia
		mController.setShareMedia(circleMedia);

		// 设置短信分享内容
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(shareContent + "\r\n点击" + targetUrl);

		// 设置短信分享内容为sms
		mController.setShareMedia(sms);

		// 设置QQ空间分享内容
		QZoneShareContent qzoneMedia = new QZoneShareContent();
		qzoneMedia.setTitle(shareTitle);
		qzoneMedia.setShareContent(shareContent);

		qzoneMedia.setShareImage(urlImage);
		qzoneMedia.setTargetUrl(targetUrl);
		// 设置QQ空间分享内容为qzoneMedia

		mController.setShareMedia(qzoneMedia);

		// QQ分享内容

		QQShareContent qqMedia = new QQShareContent();
		qqMedia.setTitle(shareTitle);
		qqMedia.setShareContent(shareContent);

		qqMedia.setShareImage(urlImage);
		qqMedia.setTargetUrl(targetUrl);
		// 设置QQ分享内容为qqMedia
		mController.setShareMedia(qqMedia);

	}

}
