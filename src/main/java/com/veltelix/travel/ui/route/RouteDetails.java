/*
 * Shows one route's details and its paged comments, lets the signed-in user post or reply to
 * comments, join the route's group or open its chat, and share the route to social platforms.
 * initData reads the route id from the launching intent and loads page 1 through getRouteDetails.
 * Pull-to-refresh reloads page 1, while load-more fetches later comment pages through
 * getRouteCommentList; both share mNowPage and mIsLoadMore. The right header button depends on
 * mRouteModel.joinGroup: 2 sends a join request and any other value opens the group chat, and the
 * static myHandler changes that state when it receives messages with what 4 or 102.
 * setShareContent must run before performShare so the share service holds content for each
 * platform.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.RouteDetailAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.db.GroupDBUtils;
import com.veltelix.travel.db.UserDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseRoute;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteCommentModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.chat.ChatRoom;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel.ui.dialog.SimpleHintDialog;
import com.veltelix.travel.ui.dialog.WantShareDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.TextChange;
import com.googlecode.androidannotations.annotations.ViewById;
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

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;

@EActivity(R.layout.route_details_layout)
public class RouteDetails extends Activity 
		implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener
{	
	/**
	 * Intent extra key for the route id; initData loads nothing unless the id is greater than 0.
	 */
	public static final String PARA_ROUTE = "paraRoute";
	/**
	 * Request code handled in onActivityResult; when that screen returns without RESULT_CANCELED,
	 * the details reload from page 1.
	 */
	public static final int PARA_EDIT_ROUTE = 1000;
	
	@ViewById ImageView appLeftImg;
	@ViewById ImageView appRightImg;
	@ViewById TextView  appMidTxt;
	@ViewById BaseListView listView;
	@ViewById EditText commentEdit;
	@ViewById Button sendButt;
	@ViewById Button shareButt;
	
	/**
	 * Share service keyed by "com.umeng.share"; setShareContent stores per-platform content on it
	 * and performShare posts from it.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	private final int DEFAULT_PAGE_NUMBER  = 1;
	
	/**
	 * Page 1 holds the details plus the first comments, and each later page comes from
	 * getRouteComments at 10 comments per page.
	 */
	private int mNowPage = DEFAULT_PAGE_NUMBER;
	/**
	 * True while a load-more request is in flight, so refresh() knows not to end the
	 * pull-to-refresh indicator.
	 */
	private boolean mIsLoadMore = false;
	
	private int mRouteID;
	
	private RouteDetailAdapter mRouteDetailAdapter;
	/**
	 * Static so other code can post join results to this screen; onDestroy sets it to null, so
	 * posting after the screen closes needs a null check.
	 */
	public static JoinMsgRespHandler myHandler;
	RouteModelEx mRouteModel;
	PublishDabanDialog mPubDabanDlg;
	/**
	 * User id being replied to, with 0 meaning a plain comment; mCallback sets it and a successful
	 * post resets it.
	 */
	public long reply_uid = 0;
	
	
	@AfterViews 
	void initData()
	{
		BaseApplication.addQQPlatform(this);
		// Recreated each time the views bind, and it holds this instance only weakly.
		myHandler = new JoinMsgRespHandler(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("目的地全文");
		
		// The adapter starts with no data and receives the model in loadListView; mCallback lets a
		// tap on a comment start a reply.
		mRouteDetailAdapter = new RouteDetailAdapter(this, null, mCallback);
		listView.setAdapter(mRouteDetailAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		
		mRouteID = this.getIntent().getIntExtra(PARA_ROUTE, 0);
		if (mRouteID > 0) {
			getRouteDetails(mNowPage);
		}
		
	}

	@Click void sendButt()
	{
		final String comment = commentEdit.getText().toString().trim();
		// Writing the trimmed text back means every later read of commentEdit gets the trimmed
		// string.
		commentEdit.setText(comment);
		if (StringUtil.isEmpty(comment)) {
			Toast.makeText(this, "评论不能为空哦", Toast.LENGTH_SHORT).show();
		} 
		else {
			// Built before the request so it can be appended locally on success without a reload;
			// its routeID is 0 and its time comes from the device clock.
			final RouteCommentModel rcm = new RouteCommentModel();
			rcm.routeID = 0;
			rcm.content = commentEdit.getText().toString();
			rcm.time = DateTimeUtil.getLongToString(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
			rcm.state = 1;
			rcm.commentUser = AppConfig.nowLoginUser;
			
			RouteControl.addRouteComment(mRouteID, commentEdit.getText().toString(), AppConfig.nowLoginUser.userID, reply_uid, new AsyncHttpResponseHandler()
			{
				// The same code ties the loading view shown in onStart to the one hidden in
				// onFinish.
				final long soleCode = ClassUtils.getSoleCode(RouteDetails.this);
				@Override 
				public void onStart() {
					LoadingView.showLoading(RouteDetails.this, soleCode);
				}
				
				@Override 
				public void onFinish() {
					LoadingView.hideLoading(soleCode);
				}
				
				@Override
				public void onSuccess(String content) {
					// An empty body does nothing, so the comment stays in the box.
					if (StringUtil.isNotEmpty(content)) {
						try {
							ServerBackModel sbm = ParseCommon.parseSBMEx(content);
							if (sbm.isSucceed)
							{
								mRouteDetailAdapter.addItem(rcm);
								// The new comment was appended, so this scrolls to the last row.
								listView.setSelection(listView.getCount() - 1);
								commentEdit.setText("");
								reply_uid = 0;
							} 
							else {
								Toast.makeText(RouteDetails.this, "发表评论失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RouteDetails.this, "发表评论失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					// A network failure only calls super, so no toast is shown here.
					super.onFailure(error, content);
				}
			});
		}
	}
	
	/**
	 * Fetches the route and one page of 10 comments; the parser reports the last page through a
	 * one-element array used as an out parameter.
	 */
	void getRouteDetails(final int pageNum)
	{
		RouteControl.getRouteDetail(mRouteID, pageNum, 10, new AsyncHttpResponseHandler() {
			@Override 
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				refresh();				
			}
			
			@Override
			public void onSuccess(String content)
			{
				if (StringUtil.isNotEmpty(content)) {
					boolean[] lastPage = new boolean[1];
					// Replaces the whole model, so the header button and sharing always read the
					// latest load.
					mRouteModel = ParseRoute.parseRouteDetailEx(content, lastPage);
					loadListView(mRouteModel, lastPage[0]);
				} 
				else 
				{
					// An empty body is handled like a failure, and both indicators stop.
					refresh();
					LogUtil.doServerBackNull(RouteDetails.this);
				}
			}
		});
	}
	
	private void loadListView(RouteModelEx rm, boolean lastPage)
	{
		mRouteDetailAdapter.refreshData(rm);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete(lastPage); 
		// A joinGroup of 1 shows the chat icon; any other value shows the join icon.
		if (1 == mRouteModel.joinGroup) {
			appRightImg.setImageResource(R.drawable.chat);
		} 
		else {
			appRightImg.setImageResource(R.drawable.join_btn);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_CANCELED) 
		{
			switch (requestCode)
			{
				case PARA_EDIT_ROUTE: {
					//重新加载该线路的详细
					mNowPage = DEFAULT_PAGE_NUMBER;
					getRouteDetails(mNowPage);
				} break;
				
				default: break;
			}
		}
	}

	
	/**
	 * Ends whichever indicator is running. After a pull refresh mIsLoadMore is false, so both
	 * indicators end; during load-more only the load-more indicator ends, with false so more pages
	 * can still be requested.
	 */
	private void refresh()
	{
		if (!mIsLoadMore) {
			listView.onRefreshComplete();
		}
		mIsLoadMore = false; 
		listView.onLoadMoreComplete(false);
	}
	
	
	/**
	 * After page 1 this asks for page 2; if that fails, mNowPage drops back to 1, so the next
	 * attempt asks for page 2 again.
	 */
	@Override
	public void OnLoadMore() 
	{
		mIsLoadMore = true;
		mNowPage++;
		getRouteCommentList(mNowPage);
	}
	
	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		getRouteDetails(mNowPage);
	}
	
	private void getRouteCommentList(int page)
	{
		RouteControl.getRouteComments(mRouteID, page, 10, 
				new AsyncHttpResponseHandler() 
		{
			@Override 
			public void onStart() {
			}
			
			@Override 
			public void onFinish() {
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// Rolls the page back so the failed page is requested again.
				mNowPage--;
				LogUtil.doServerBackNull(RouteDetails.this);
				listView.onLoadMoreComplete(false);				
			}
			
			@Override
			public void onSuccess(String content)
			{
				if (StringUtil.isNotEmpty(content)) {
					boolean[] lastPage = new boolean[1];
					List<RouteCommentModel> rcmList = ParseRoute.parseComments(content, lastPage);
					mRouteDetailAdapter.addCommentList(rcmList);
					// A null list is treated as the last page, which stops further load-more
					// calls.
					if (rcmList == null) {
						listView.onLoadMoreComplete(true); 
					} 
					else {
						listView.onLoadMoreComplete(lastPage[0]); 
					}
				}
				else {
					mNowPage--;
					refresh();
				}
			}
		});
	}

	/**
	 * Registers the current user with the route on the server; the result is only logged, and the
	 * header state is not changed here.
	 */
	void joinRoute(int routeID) 
	{
		RouteControl.joinRoute(AppConfig.nowLoginUser.userID, mRouteID, new AsyncHttpResponseHandler ()
		{
			@Override public void onStart() {
			}
			@Override public void onFinish() {
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.Log("joinRoute出错");
			}
			
			@Override
			public void onSuccess(String content) 
			{
				if (StringUtil.isNotEmpty(content)) {
					try {
						ServerBackModel sbm = ParseCommon.parseSBMEx(content);
						if (!sbm.isSucceed)
						{
							LogUtil.Log("joinRoute失败");
						}
					} catch (Exception e) {
						LogUtil.doException(e);
						e.printStackTrace();
					}
				} 
				else 
				{
					refresh();
					LogUtil.doServerBackNull(RouteDetails.this);
				}
			}
		});
	}

	/**
	 * Builds the group name from the publisher's nickname, "去往", the first destination city and,
	 * if present, "、" and the place; nickname N, city C and place P give "N去往C、P".
	 */
	@Click void appRightLayout() 
	{
		if(mRouteModel != null && mRouteModel.publisher != null){
			String subject = "";
			if (mRouteModel.publisher != null) {
				subject +=  mRouteModel.publisher.nickName + "去往";
			}
			
			// 群命名为：XXX去往XX 
			if (mRouteModel != null && mRouteModel.destLst != null &&
					mRouteModel.destLst.size() > 0) {
				subject +=  mRouteModel.destLst.get(0).city;
				
				if (StringUtil.isNotEmpty(mRouteModel.destLst.get(0).place)) {
					subject += "、" + mRouteModel.destLst.get(0).place;
				}
			}
			
			// A joinGroup of 2 means the user is not yet a member, so a request is sent instead of
			// opening chat.
			if (2 == mRouteModel.joinGroup) {
				joinRoute(mRouteModel.routeID);
				
				// 向路线所有者发送申请加入群
				Message sendMessage = new Message();
				sendMessage.setSubject(subject);
				sendMessage.setTo(XMPPUtils.convertToJID(mRouteModel.publisher.userID));
				sendMessage.setFrom(XMPPUtils.convertToJID(AppConfig.nowLoginUser.userID));
				
				sendMessage.setBody(XMPPUtils.toReqJoinRouteGroupMsg(mRouteModel));
				sendMessage.setType(Message.Type.chat);
				BaseXmpp.getConnection().sendPacket(sendMessage);	
				LogUtil.Log(sendMessage.toXML());
				
				SimpleHintDialog dlg = new SimpleHintDialog(this, "加入申请已经发出，需要等待对方同意");
				dlg.show();
			}
			else{
				// Saves the group and the publisher to the local databases before ChatRoom opens,
				// then passes the group through the chat model.
				GroupModel gm = new GroupModel();
				gm.adminID = mRouteModel.publisher.userID;
				gm.groupID = mRouteModel.groupID;
				gm.groupName = subject;
				gm.createTime = new Date().getTime();
				
				GroupDBUtils.getInstance().saveGM(gm);
				UserDBUtils.getInstance().saveUM(mRouteModel.publisher);
				ChatModel cm = new ChatModel();
				cm.chatType = ChatModel.CHAT_TYPE_GROUP;
				cm.groupType = 1; // the route group
				cm.msgTitle = subject;
				cm.groupID = gm.groupID;
				cm.createTime = new Date().getTime();
				cm.isValid = true;
				
				cm.gm = gm;
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("parameterChatModel", cm);
				Intent intent = new Intent(this, ClassUtils.getAAClass(ChatRoom.class));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * An empty box shows the share button and a non-empty box shows the send button, so only one
	 * of the two is visible at a time.
	 */
	@TextChange void commentEdit() 
	{
		if (StringUtil.isEmpty(commentEdit.getText().toString())) {
			shareButt.setVisibility(View.VISIBLE);
			sendButt.setVisibility(View.GONE);
		} else {
			sendButt.setVisibility(View.VISIBLE);
			shareButt.setVisibility(View.GONE);
		}
	}
	
	@Click void shareButt()
	{
		// Runs only once the model has loaded, because the share content uses the publisher's
		// icon.
		if (mRouteModel != null && mRouteModel.publisher != null) {
			setShareContent();
			
			WantShareDialog dlg = new WantShareDialog(this, 
					new WantShareDialog.OnSelectShareListener() 
					{
						@Override 
						public void onWeixinFriendShare() {
							performShare(SHARE_MEDIA.WEIXIN);
						}
						
						// The collect option does nothing.
						@Override public void onWeixinCollectShare() {
							
						}
						
						@Override 
						public void onWeixinCircleShare() {
							performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
						}
						
						@Override 
						public void onShortMsgShare() {
							performShare(SHARE_MEDIA.SMS);
						}
						
						@Override public void onCancel() {
						}
						
						@Override
						public void onQQZoneShare() {
							performShare(SHARE_MEDIA.QZONE);
						}
						
						@Override
						public void onQQFriendShare() {
							performShare(SHARE_MEDIA.QQ);
						}
					});
				dlg.show();
		} 
	}

	private void setShareContent() {
		if (mRouteModel != null) {
			// The title uses the current user's nickname, not the publisher's.
			String shareTitle = AppConfig.nowLoginUser.nickName + " 征集同伴出游";
			String dest = "";
			if (mRouteModel.destLst != null && mRouteModel.destLst.size() > 0) {
				RouteAddrModel destAddr = mRouteModel.destLst.get(0);
				if (destAddr != null) {
					if (StringUtil.isNotEmpty(destAddr.city)) {
						dest += destAddr.city;
					}
					
					if (StringUtil.isNotEmpty(destAddr.place)) {
						// City C with place P gives "C、P，", and city C alone gives "C，".
						dest += "、" + destAddr.place + "，"; 
					} else {
						dest += "，";
					}
				}
			}
			
			String shareContent = "去往 " + dest;
			// A start time adds its getMMdd form and "出发，寻人同行。" after the destination; without
			// one, the text ends at the destination.
			if (StringUtil.isNotEmpty(mRouteModel.startTime)) {
				shareContent += DateTimeUtil.getMMdd(mRouteModel.startTime) + "出发，寻人同行。";
			}
			
			// The icon URL is the server base plus the publisher's relative iconURL, and the
			// target URL appends routeID directly to its path.
			String shareIconUrl = "http://api.travel.example:12306" + mRouteModel.publisher.iconURL;
			UMImage urlImage = new UMImage(RouteDetails.this, shareIconUrl);
			String targetUrl = "http://api.travel.example:12306/avdt" + mRouteModel.routeID;
			
			//设置微信好友分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			//设置分享文字
			weixinContent.setTitle(shareTitle);
			weixinContent.setShareContent(shareContent);
			//设置分享图片
			weixinContent.setShareImage(urlImage);
			//设置点击分享内容的跳转链接
			weixinContent.setTargetUrl(targetUrl);
			
			// Each setShareMedia call stores content for a different platform type, so all five
			// coexist until the next setShareContent call.
			mController.setShareMedia(weixinContent);
			
			//设置微信朋友圈分享内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setTitle(shareTitle);
			circleMedia.setShareContent(shareContent);
			
			//设置朋友圈分享的图片
			circleMedia.setShareImage(urlImage);
			//设置朋友圈点击分享内容页面跳转的链接
			circleMedia.setTargetUrl(targetUrl);
			mController.setShareMedia(circleMedia);
			
			//设置短信分享内容
			String msgContent = "我好友 " + AppConfig.nowLoginUser.nickName + " 征集同伴啦！去往"+ dest + "感兴趣的请联系！";
			SmsShareContent sms = new SmsShareContent();
			// The SMS has no title or image, so the link is added to its text after a line break.
			sms.setShareContent(msgContent + "\r\n详情点击" + targetUrl);
			mController.setShareMedia(sms);
			
			//设置QQ空间分享内容
			QZoneShareContent qzoneMedia = new QZoneShareContent();
			qzoneMedia.setTitle(shareTitle);
			qzoneMedia.setShareContent(shareContent);
			qzoneMedia.setShareImage(urlImage);
			qzoneMedia.setTargetUrl(targetUrl);
			mController.setShareMedia(qzoneMedia);
			
			//QQ好友分享内容
			QQShareContent qqMedia = new QQShareContent();
			qqMedia.setTitle(shareTitle);
			qqMedia.setShareContent(shareContent);
			qqMedia.setShareImage(urlImage);
			qqMedia.setTargetUrl(targetUrl);
			mController.setShareMedia(qqMedia);
		}
	}
	
	private void performShare(SHARE_MEDIA platform) 
	{
		// Posts the content stored for that platform; the toast appears on completion whatever
		// eCode is.
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() 
		{
			@Override public void onStart() {
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) 
			{
				String showText = platform.toString();
				showText += "平台分享";
				Toast.makeText(RouteDetails.this, showText, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Holds a weak reference so the static handler does not keep a destroyed activity alive.
	 */
	public static class JoinMsgRespHandler extends Handler
	{
		WeakReference<RouteDetails> mActivity;
		
		JoinMsgRespHandler(RouteDetails activity) 
		{
			mActivity = new WeakReference<RouteDetails>(activity);
		}
		
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
				// What 4 applies only when arg1 matches the current group id; it marks the user as
				// joined and shows the chat icon.
				case 4:
					if (mActivity != null && mActivity.get() != null &&
						mActivity.get().mRouteModel != null &&
						msg.arg1 == mActivity.get().mRouteModel.groupID) 
					{
						mActivity.get().mRouteModel.joinGroup = 1;
						mActivity.get().appRightImg.setImageResource(R.drawable.chat);
					}
					break;
				
				// What 102 with a matching group id reverts to not joined and shows the join icon
				// again.
				case 102: 
					if (mActivity != null && mActivity.get() != null &&
						mActivity.get().mRouteModel != null &&
						msg.arg1 == mActivity.get().mRouteModel.groupID) 
					{
						mActivity.get().mRouteModel.joinGroup = 2;
						mActivity.get().appRightImg.setImageResource(R.drawable.join_btn);
					}
					break;
				
				default: break;
			}
		}
	}
		
	/**
	 * Ignores null comments, a user id of 0, and a repeat tap on the user already being replied
	 * to.
	 */
	public RouteDetailAdapter.RouteCommentCallBack mCallback = new RouteDetailAdapter.RouteCommentCallBack()
	{
		@Override
		public void toUserComment(RouteCommentModel rcm) 
		{
			if (rcm != null && rcm.commentUser != null && 
				rcm.commentUser.userID != 0 && 
				rcm.commentUser.userID != reply_uid )
			{
				reply_uid = rcm.commentUser.userID;
				
				String strComment = commentEdit.getText().toString();
				// Removes the old prefix before adding the new one. For the text "回复 A：hello", a
				// tap on B's comment finds the prefix at index 0, keeps "hello" and sets "回复
				// B：hello".
				if (StringUtil.isNotEmpty(mToComment)) {
					int index = strComment.indexOf(mToComment, 0);
					if (index != -1) {
						strComment = strComment.substring(index + mToComment.length());
					}
				}
				
				mToComment = "回复 " + rcm.commentUser.nickName + "：";
				commentEdit.setText(mToComment + strComment);
				commentEdit.setSelection(commentEdit.length());
			}
		}			
	};
	
	/**
	 * The prefix last inserted into the box; it is null until the first reply.
	 */
	private String mToComment;
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		myHandler = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops the dialog's timer while the screen is in the background.
		if (mPubDabanDlg != null) {
			mPubDabanDlg.cancelDabanTimer();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog is created on each resume, but only while PublishDabanDialog.mbPublishWant
		// is false.
		if (!PublishDabanDialog.mbPublishWant) {
			mPubDabanDlg = new PublishDabanDialog(this);
		}	
	}
	@Click void appLeftLayout() {
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Back closes the screen, the same as the left header button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
