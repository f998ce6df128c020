/*
 * Binds a list of photo notes to feed rows and handles each row's actions. getView fills a
 * recycled row with the author's icon, a relative time label, the city, counts, and a nested photo
 * grid. Taps on the icon go to the caller's CallBack, and taps on a grid photo open the image
 * pager. The "more" button opens one shared popup through popAction and showPop, and its share
 * item calls share. share registers the note's content on the shared social controller first, and
 * only then lets the user pick a platform for performShare.
 */
package com.veltelix.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.ui.dialog.WantShareDialog;
import com.veltelix.travel.ui.photo.NewPictureAdapter;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;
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

/**
 * The constructor must receive an Activity as its Context, because it casts the Context to
 * register the QQ platform. The list passed in is kept by reference, not copied.
 */
public class PhotoNoteMainAdapter extends BaseAdapter {

	PhotoNoteModel pnm = new PhotoNoteModel();
	private List<PhotoNoteModel> mList = new ArrayList<PhotoNoteModel>();	
	private Context mContext;
	
	/**
	 * When this is false, the first row shows a bar that leads to system settings.
	 * insertNetStateBar sets it.
	 */
	private boolean bNetState = true;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	LayoutInflater inflater = null;
	
	private List<String> mPicPathList;
	private NewPictureAdapter mPicAdapter;
	
	private CallBack mCallback;
   
	public interface CallBack{
		void showUserInfo(long userID,int sex);
	}
	
	/**
	 * One controller holds the share content from setShareContent and posts it in performShare, so
	 * those two calls must stay paired on this instance.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * The popup and its three icons are created once in the constructor and reused by every row.
	 */
	private PopupWindow popupWindow;
	
	private ImageView delete;
	private ImageView joining;
	private ImageView share;
	public PhotoNoteMainAdapter(Context context,List<PhotoNoteModel> list,CallBack callbak) {
		this.mList = list;
		this.mContext = context;
		this.mCallback = callbak;
		inflater = LayoutInflater.from(mContext);
		initPopWindow();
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// A view is reused only if it carries a holder tag. Otherwise a fresh row is inflated and
		// its child views are looked up once.
		if( convertView != null && convertView.getTag() != null ){
			viewHolder = (ViewHolder) convertView.getTag();
		} else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_note_main_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.netStateBarLayout = (LinearLayout) convertView.findViewById(R.id.netStateBarLayout);
			viewHolder.nicknameText = (TextView)convertView.findViewById(R.id.nicknameText);
			viewHolder.sexImage = (ImageView)convertView.findViewById(R.id.sexImage);
			viewHolder.userIconView = (ImageView)convertView.findViewById(R.id.userIconView);
			viewHolder.findPhotoImage = (GridView)convertView.findViewById(R.id.findPhotoImage);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.timeText);
			viewHolder.cityText = (TextView)convertView.findViewById(R.id.cityText);
			viewHolder.contentText = (TextView)convertView.findViewById(R.id.contentText);
			viewHolder.look = (TextView)convertView.findViewById(R.id.look);
			viewHolder.praise = (TextView)convertView.findViewById(R.id.praise);
			viewHolder.commentNumberText = (TextView)convertView.findViewById(R.id.commentNumberText);
			viewHolder.more =(ImageButton)convertView.findViewById(R.id.more);
			convertView.setTag(viewHolder);
		}
		
		// The bar is hidden first because a recycled row may still show it from an earlier binding
		// at position 0.
		viewHolder.netStateBarLayout.setVisibility(View.GONE);
		if( position==0 && !bNetState ){
			viewHolder.netStateBarLayout.setVisibility(View.VISIBLE);
			viewHolder.netStateBarLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
					mContext.startActivity(wifiSettingsIntent);
				}
			});
		}
		
		// Icon URLs are relative paths joined to a fixed host prefix. With no icon, the pending
		// load is cancelled and the image cleared, so a recycled row cannot show the previous
		// author's icon.
		if( StringUtil.isNotEmpty(mList.get(position).userInfo.iconURL) ){
			imageLoader.displayImage("http://api.example:12306"+mList.get(position).userInfo.iconURL,
					viewHolder.userIconView, BaseApplication.options);
		} else {
			imageLoader.cancelDisplayTask(viewHolder.userIconView);
			viewHolder.userIconView.setImageDrawable(null);
		}
		viewHolder.userIconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.showUserInfo(mList.get(position).userInfo.userID,mList.get(position).userInfo.gender);
			}
			
		});
		viewHolder.more.setOnClickListener(new popAction(position));
		// The stored time has the form "yyyy-MM-dd HH:mm:ss" and is stripped to digits so the
		// DateTimeUtil helpers can compare it with the current time.
		String time = mList.get(position).time.replace("-", "").replace(":", "").replace(" ", "");
		String curTime = DateTimeUtil.getLongToString(System.currentTimeMillis(),"yyyyMMddHHmmssSSS");
		// A note from the current year and month shows the today or yesterday label when its day
		// equals today or is one less. For example, stored day 7 against current day 8 gives
		// yesterday, and day 6 gives "month-day". Other months show "month-day", and other years
		// show the raw stored time.
		if( DateTimeUtil.getYear(time)==DateTimeUtil.getYear(curTime) ){
			if( DateTimeUtil.getMonth(time)==DateTimeUtil.getMonth(curTime) ){
				if ( DateTimeUtil.getDate(time)==DateTimeUtil.getDate(curTime) ) {
					viewHolder.timeText.setText("今天");
				} else if( DateTimeUtil.getDate(time)+1==DateTimeUtil.getDate(curTime) ){
					viewHolder.timeText.setText("昨天");
				} else {
					viewHolder.timeText.setText(DateTimeUtil.getMonth(time)+"-"
							+DateTimeUtil.getDate(time));
				}				
			} else{
				viewHolder.timeText.setText(DateTimeUtil.getMonth(time)+"-"
						+DateTimeUtil.getDate(time));
			}
		} else{
			viewHolder.timeText.setText(mList.get(position).time);
		}
		viewHolder.cityText.setText(mList.get(position).cityName.locAddrStr);
		// Gender 1 selects the male flag and 2 the female flag. Any other value clears the image.
		if( mList.get(position).userInfo.gender==UserModel.GENDER_MAN ){
			viewHolder.sexImage.setImageResource(R.drawable.manflag);
		} else if( mList.get(position).userInfo.gender==UserModel.GENDER_WOMAN ){
			viewHolder.sexImage.setImageResource(R.drawable.womanflag);
		} else {
			viewHolder.sexImage.setImageDrawable(null);
		}
		viewHolder.nicknameText.setText(mList.get(position).userInfo.account);
		if( mList.get(position).content == null||mList.get(position).content.equals("") ){
			viewHolder.contentText.setVisibility(View.GONE);
		} else {
			viewHolder.contentText.setVisibility(View.VISIBLE);
		}
		viewHolder.contentText.setText(mList.get(position).content);
		viewHolder.commentNumberText.setText("留言"+mList.get(position).comment_num);
		viewHolder.praise.setText("赞美" + mList.get(position).praise_num);
		viewHolder.look.setText("浏览"+mList.get(position).look_num);
		// Each binding copies the note's photo list and builds a new grid adapter for it. With
		// more than one photo the grid uses three columns; otherwise it uses one.
		mPicPathList = new ArrayList<String>(mList.get(position).photoArray);
		if( mPicPathList.size()==0 ){
			viewHolder.findPhotoImage.setVisibility(View.GONE);
		} else{
			viewHolder.findPhotoImage.setVisibility(View.VISIBLE);
		}
		mPicAdapter = new NewPictureAdapter(mPicPathList,mContext);
		viewHolder.findPhotoImage.setAdapter(mPicAdapter);
		if(mPicPathList.size() > 1 ){			
			viewHolder.findPhotoImage.setNumColumns(3);
		}else {
			viewHolder.findPhotoImage.setNumColumns(1);
		}
		// The grid is tagged with its row index because the click listener's own position
		// parameter is the tapped photo's index. The listener reads the row from the tag and the
		// photo list from mList at click time.
		viewHolder.findPhotoImage.setTag(position);
		viewHolder.findPhotoImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Integer paraentIndex=(Integer) parent.getTag();
				List<String> tmpList=mList.get(paraentIndex).photoArray;					    
				if(tmpList!=null){
					String [] imageUrls=new String[tmpList.size()];
					for(int i=0;i<tmpList.size();++i){
						imageUrls[i] = tmpList.get(i);
					}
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
	 * Only appends the note; the caller must call notifyDataSetChanged before the list shows it.
	 */
	public void addItem(PhotoNoteModel model){
		mList.add(model);
	}
	
	public void clear(){
		mList.clear();
		
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list reference, so the adapter then shares the caller's list.
	 */
	public void refreshData(List<PhotoNoteModel> tpnList){
		this.mList = tpnList;
		notifyDataSetChanged();
	}
	
	public void insertNetStateBar(boolean bConnect){
		this.bNetState = bConnect;
		
		notifyDataSetChanged();
	}
	/**
	 * The transparent background lets the popup show only its layout. The share icon is made
	 * visible explicitly.
	 */
	private void initPopWindow() {
		View popView = inflater.inflate(R.layout.pop_list_item, null);
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		delete = (ImageView) popView.findViewById(R.id.delete);
		joining = (ImageView) popView.findViewById(R.id.joining);
		share = (ImageView) popView.findViewById(R.id.share);
		share.setVisibility(View.VISIBLE);
	}

	/**
	 * Listeners are set again on every call so that the share action uses the position of the row
	 * that opened the popup. The delete and joining icons only dismiss the popup. Focus and
	 * outside-touch are set after showing, and update() applies them to the visible window.
	 */
	public void showPop(View parent, int x, int y, int postion) {
		final int pos = postion;
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();


		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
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
	}

	/**
	 * Holds the row index for the "more" button. Without a network connection it shows a toast;
	 * otherwise it opens the popup at the button's top-left screen coordinates.
	 */
	public class popAction implements View.OnClickListener {
		int position;

		public popAction(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (!BaseApplication.isNetConnect()) {
				Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
			} else {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				showPop(v, x, y, position);
			}
		}
	}

	/**
	 * Share content is set before the dialog opens, so whichever platform is chosen posts this
	 * note. The cancel and collect choices do nothing.
	 */
	void share(int posi) {
		if( this.mList==null ) {
			return;
		}
		setShareContent(posi);		
		WantShareDialog dlg = new WantShareDialog(mContext, new  WantShareDialog.OnSelectShareListener() {
			
			@Override
			public void onShortMsgShare() {
				performShare(SHARE_MEDIA.SMS);
			}
			
			@Override
			public void onQQZoneShare() {
				performShare(SHARE_MEDIA.QZONE);						
			}
			
			@Override
			public void onQQFriendShare() {
				performShare(SHARE_MEDIA.QQ);				
			}
			
			@Override
			public void onWeixinFriendShare() {
				performShare(SHARE_MEDIA.WEIXIN);
			}
			
			@Override
			public void onCancel() {
				
			}

			@Override
			public void onWeixinCircleShare() {
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);				
			}

			@Override
			public void onWeixinCollectShare() {
				
			}
			
			
		});

		dlg.show();
	}
	
	/**
	 * The completion toast shows the platform name and its suffix whatever eCode reports.
	 */
	private void performShare(SHARE_MEDIA platform){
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
	                            Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
								
							}
	                    });
	}
	
	/**
	 * Every platform gets the same title, note text, author icon and target link, where the link
	 * is the host prefix plus "/avnt" plus the note id. The SMS content carries only text, so the
	 * link is appended after a line break.
	 */
	private void setShareContent(int curPos){
		String shareTitle ="搭伴玩游记分享:";
		
		String shareContent = mList.get(curPos).content;
		
		String shareIconUrl = "http://api.example:12306"+mList.get(curPos).userInfo.iconURL;
		
		UMImage urlImage = new UMImage(mContext, shareIconUrl);
		
		String targetUrl = "http://api.example:12306"+"/avnt"+mList.get(curPos).note_id;
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(shareTitle);
		weixinContent.setShareContent(shareContent);
		weixinContent.setShareImage(urlImage); 
		weixinContent.setTargetUrl(targetUrl);
		mController.setShareMedia(weixinContent);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareContent(shareContent);
		circleMedia.setShareImage(urlImage); 
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(shareContent+"\r\n点击"+targetUrl);
		mController.setShareMedia(sms);
		QZoneShareContent qzoneMedia = new QZoneShareContent();
		qzoneMedia.setTitle(shareTitle);
		qzoneMedia.setShareContent(shareContent);
		qzoneMedia.setShareImage(urlImage);
		qzoneMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(qzoneMedia);
		QQShareContent qqMedia = new QQShareContent();
		qqMedia.setTitle(shareTitle);
		qqMedia.setShareContent(shareContent);
		qqMedia.setShareImage(urlImage);
		qqMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(qqMedia);
	}
	
	/**
	 * Caches a row's child views so getView does not look them up again on each bind.
	 */
	private class ViewHolder{
		LinearLayout netStateBarLayout;
		ImageView userIconView;
		TextView timeText;
		TextView cityText;
		TextView nicknameText;
		ImageView sexImage;
		GridView findPhotoImage;
		TextView contentText;
		TextView commentNumberText;
		TextView look;
		TextView praise;
		ImageButton more;
	}
}
