/*
 * Shows the detail page of one want, chosen by the ID passed in the launching intent: it fetches
 * the details, pages its comments into a list, and lets the user comment or reply, like, share,
 * and join or open the want's group chat. intiData runs once the views are injected; it reads the
 * extras, wires the adapter and the list's refresh and load-more listeners, then fetches details.
 * Pull-to-refresh fetches the details again and resets the page counter, while load-more appends
 * the next page of comments. mWantModel holds the last details that loaded, and every action that
 * needs it returns early until then. A static handler lets code elsewhere update the join state
 * shown here.
 */
package com.veltelix.travel2.ui;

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

import com.veltelix.travel.adapter.WantContentAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.db.GroupDBUtils;
import com.veltelix.travel.db.UserDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.WantCommentModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.chat.ChatRoom;
import com.veltelix.travel.ui.chat.GroupMemberMain;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel.ui.dialog.RefreshView;
import com.veltelix.travel.ui.dialog.SimpleHintDialog;
import com.veltelix.travel.ui.dialog.WantShareDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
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

//需求内页
@EActivity(R.layout.want_content)
public class WantContent extends Activity implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener
{
	/**
	 * Read with getIntExtra and a default of 0, so a missing extra requests want ID 0.
	 */
	public static final String PARAM_WANT_ID = "paraWantID"; //int,用来传递需求ID的
	public static final String PARAM_WANT_NAME = "paraWantName"; //String,用来传递需求名称的
	
	/**
	 * Created again in onResume only when no publish is in progress; its timer is cancelled in
	 * onPause.
	 */
	PublishDabanDialog mPubDabanDlg;

	@ViewById ImageView appLeftImg, appRightImg;
	@ViewById TextView appMidTxt;
	@ViewById EditText commentEdit;
	@ViewById Button sendButt, shareButt;
	@ViewById BaseListView listView;
	private int mWantID;
	/**
	 * The reply prefix last put into the comment box. toUserComment strips it before inserting the
	 * next prefix, so the user's own text survives a change of reply target.
	 */
	private String mToComment;

	private WantContentAdapter mWantContentAdapter;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	// 所有数据相关变量
	private final int DEFAULT_PAGE_NUMBER = 1; // 默认页码
	/**
	 * The comment page last requested. Refresh resets it to DEFAULT_PAGE_NUMBER, load-more
	 * increments it, and a failed load steps it back.
	 */
	private int mNowPage = 1; // 当前是第几页
	/**
	 * The like action to send next: 0 until the first press, then 1 (cancel the like) or 2 (like),
	 * flipped after each successful request.
	 */
	public int nLike = 0;
	/**
	 * User ID of the comment author being answered, sent with the next comment; 0 means a plain
	 * comment and is set back after a successful send.
	 */
	public long reply_uid = 0;
	/**
	 * Stays null until the first successful details fetch; share, send, like and join all return
	 * early while it is null.
	 */
	private WantModel mWantModel; // 最近一次刷新后的数据
	/**
	 * Static so other code can post join results to this screen without holding it; created in
	 * intiData and cleared in onDestroy.
	 */
	public static JoinMsgRespHandler myHandler;
	private boolean mIsLoadMore = false;

	@AfterViews
	void intiData()
	{
		BaseApplicationList.getInstance().addActivity(this);

		mWantID = getIntent().getIntExtra(PARAM_WANT_ID, 0);
		String wantName = getIntent().getStringExtra(PARAM_WANT_NAME);
		appMidTxt.setText(wantName);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);

		// The adapter starts with no data and is filled by loadListView once details arrive;
		// mCallback routes share and reply taps from list rows back to this activity.
		mWantContentAdapter = new WantContentAdapter(this, null, mCallback);
		listView.setAdapter(mWantContentAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		myHandler = new JoinMsgRespHandler(this);

		// Called directly once so the send and share buttons match the still-empty comment box
		// before any text change fires.
		commentEdit(); // 初始化按钮
		getWantDetails(mWantID);

		BaseApplication.addQQPlatform(this);// 添加QQ
	}

	/**
	 * joinGroup 1 shows the chat icon, and any other value shows the join button.
	 */
	void initViews(WantModel wm)
	{
		appMidTxt.setText(wm.name);
		if (1 == wm.joinGroup)
			appRightImg.setImageResource(R.drawable.chat);
		else
			appRightImg.setImageResource(R.drawable.join_btn);
	}

	// 根据需求ID，从服务器端拉取需求详情
	private void getWantDetails(int wantID)
	{
		// Returns without calling loadListView, so a pull refresh that ends here is not marked
		// complete.
		if (null == AppConfig.nowLoginUser)
		{
			Toast.makeText(this, "AppConfig.nowLoginUser=null", Toast.LENGTH_SHORT).show();
			return;
		}
		int para_limit = 10;

		WantControl.getWantDetails(wantID, AppConfig.nowLoginUser.userID, para_limit,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
					}// end onStart()

					@Override
					public void onFinish()
					{
					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						// Every failure path ends in loadListView(null), which stops the spinner
						// and offers a retry view.
						LogUtil.doServerBackNull(WantContent.this); // 服务器后台错误
						loadListView(null);
					}

					@Override
					public void onSuccess(String content)
					{
						if (StringUtil.isNotEmpty(content))
						{
							try
							{
								// A null result and a JSONException are both treated as failures
								// and show the retry view.
								WantModel wantModel = ParseWant.parseWantDetails(content);
								if (wantModel != null)
								{
									// Saved before loadListView, because that method passes
									// mWantModel, not its argument, to the adapter.
									mWantModel = wantModel; // 保存下最新的数据
									appMidTxt.setText(wantModel.name);
									loadListView(wantModel); // 重新加载界面
									initViews(wantModel);
								}
								else
								{
									Toast.makeText(WantContent.this, "拉取需求明细错误",
											Toast.LENGTH_SHORT).show();
									loadListView(null);
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								loadListView(null);
							}
						}
						else
						{
							LogUtil.doServerBackNull(WantContent.this);
							loadListView(null);
						} // end if
					}// end onSuccess()
				});
	}

	public WantContentAdapter.WantCommentCallBack mCallback = new WantContentAdapter.WantCommentCallBack() // 请求分享的回调事件
	{
		@Override
		public void requestShare()
		{
			shareButt(); // 相当于点击了底部分享
		}

		@Override
		public void toUserComment(WantCommentModel wcm)
		{
			// 如果无此用户数据，不做任何回应
			if (wcm == null)
				return;
			// A reply needs a real user, so a missing author or user ID 0 is ignored.
			if (wcm.commentUser == null || wcm.commentUser.userID == 0)
				return;

			// 如果要回复的人跟上一次是一样的，不做任何处理
			if (wcm.commentUser.userID == reply_uid)
			{
				return;
			}

			reply_uid = wcm.commentUser.userID;

			// 首先获取当前EditText中的内容，去除前面的回复人信息，仅保留用户编辑的信息
			String strComment = commentEdit.getText().toString();
			// Example: the box holds "回复 A：hello" with mToComment "回复 A："; tapping B leaves
			// "hello", then the box becomes "回复 B：hello".
			if (StringUtil.isNotEmpty(mToComment)) // 有值的话
			{
				int index = strComment.indexOf(mToComment, 0);
				if (index != -1)
				{
					// Anything typed before the old prefix is dropped along with it.
					strComment = strComment.substring(index + mToComment.length());
				}
			}

			// 赋值内容
			mToComment = "回复 " + wcm.commentUser.nickName + "：";
			commentEdit.setText(mToComment + strComment);
			// 让光标移动到后面
			commentEdit.setSelection(commentEdit.length());
		}
	};

	/**
	 * A null argument signals failure: the spinner is hidden and a retry view is shown whose click
	 * runs OnRefresh again.
	 */
	private void loadListView(WantModel wm)
	{
		if (wm == null)
		{
			listView.onRefreshComplete();
			RefreshView.showRefresh(this, new RefreshView.RVCallBack()
			{
				@Override
				public void click()
				{
					OnRefresh();
				}
			});
		}
		else
		{
			// 更新adapter数据
			mWantContentAdapter.refreshData(mWantModel);
			// 完成刷新工作，隐藏刷新的小圆圈
			listView.onRefreshComplete();
		}
	}

	// 需求界面的加载更多
	@Override
	public void OnLoadMore()
	{
		// mIsLoadMore records that a page turn started, and the page counter moves forward before
		// the request so that the failure handlers can compare against it.
		mIsLoadMore = true; // 标记一下是翻页了
		mNowPage++; // 页码加1
		getWantCommentList(mWantID, mNowPage);
	}

	// 需求界面的下拉刷新
	@Override
	public void OnRefresh()
	{
		mIsLoadMore = false; // 标记一下同时要把页码设到默认的1
		// The details request takes no page number, so resetting the counter here makes the next
		// load-more ask for page 2.
		mNowPage = DEFAULT_PAGE_NUMBER;
		getWantDetails(mWantID);
	}

	// 获取需求得评论列表
	private void getWantCommentList(int wantID, final int page)
	{
		// Page size of 10 comments per request.
		int para_limit = 10;

		WantControl.getWantCommentList(wantID, page, para_limit, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
			}// end onStart()

			@Override
			public void onFinish()
			{
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				LogUtil.doServerBackNull(WantContent.this); // 服务器后台错误
				// Steps back only if no other request has moved the counter. Example: page 3 fails
				// while the counter is still 3, so it returns to 2 and the next load-more asks for
				// page 3 again; if a refresh has reset it to 1, it is left alone.
				if (mNowPage == page)
					mNowPage--; // 页码回退
				listView.onLoadMoreComplete(false);
			}

			@Override
			public void onSuccess(String content)
			{
				if (StringUtil.isNotEmpty(content))
				{
					try
					{
						List<WantCommentModel> wcmList = ParseWant.parseWantComments(content);
						// The parsed list goes to the adapter before the null check.
						mWantContentAdapter.addWantCommentList(wcmList);

						// Only a null list reports that no more data exists; a non-null list, even
						// an empty one, leaves load-more enabled.
						if (wcmList == null)
							listView.onLoadMoreComplete(true); // 无数据
						else
							listView.onLoadMoreComplete(false); // 有数据

					}
					catch (JSONException e)
					{
						e.printStackTrace();
						if (mNowPage == page)
							mNowPage--; // 页码回退
						listView.onLoadMoreComplete(false);
					}
				}
				else
				{
					LogUtil.doServerBackNull(WantContent.this);
					if (mNowPage == page)
						mNowPage--; // 页码回退
					listView.onLoadMoreComplete(false);
				} // end if
			}// end onSuccess()
		});
	}

	// 加入需求的群组
	private void joinWantGroup(int wantID)
	{
		if (null == AppConfig.nowLoginUser)
		{
			Toast.makeText(this, "AppConfig.nowLoginUser=null", Toast.LENGTH_SHORT).show();
			return;
		}

		// Tells the server about the join request. Failures here only log or show a toast; the
		// join state changes only through JoinMsgRespHandler.
		WantControl.joinWantGroupPush(wantID, AppConfig.nowLoginUser.userID,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
					}// end onStart()

					@Override
					public void onFinish()
					{
					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						LogUtil.doServerBackNull(WantContent.this); // 服务器后台错误
					}

					@Override
					public void onSuccess(String content)
					{
						if (StringUtil.isNotEmpty(content))
						{
							try
							{
								ServerBackModel sbm = ParseCommon.parseSBMEx(content);
								if (!sbm.isSucceed)
								{
									Toast.makeText(WantContent.this, "joinWantGroupPush错误",
											Toast.LENGTH_SHORT).show();
								}

							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						} // end if
					}// end onSuccess()
				});

	}

	@Click
	// 点右上角的加入按钮
	void appRightLayout()
	{
		if (mWantModel == null) // 需求详情尚未加载
			return;

		// The subject is used for the join message and for the chat title.
		String subject = mWantModel.um.nickName + " " + mWantModel.name + " 找人";

		// 2 means the user can still join; every other value, including 1, opens the group chat.
		if (2 == mWantModel.joinGroup) // 如果是还能加入的话，发加入请求消息
		{
			joinWantGroup(mWantModel.wantID);
			
			// A chat-type XMPP message carrying the join request goes to the want owner's JID over
			// the shared connection, sent right after the HTTP call without waiting for its
			// result.
			Message sendMessage = new Message(); // 会话消息对象初始化
			sendMessage.setSubject(subject);
			sendMessage.setTo(XMPPUtils.convertToJID(mWantModel.um.userID)); // 目标JID
			sendMessage.setFrom(XMPPUtils.convertToJID(AppConfig.nowLoginUser.userID));
			sendMessage.setBody(XMPPUtils.toReqJoinGroupMsg(mWantModel));
			sendMessage.setType(Message.Type.chat);
			BaseXmpp.getConnection().sendPacket(sendMessage);

			SimpleHintDialog dlg = new SimpleHintDialog(this, "加入申请已经发出，需要等待对方同意");
			dlg.show();
		}
		else // 如果是已经加入的话，直接进入到群聊界面中
		{
			// 自己构造出ChatModel对象
			GroupModel gm = new GroupModel();
			// The group and chat records are built from the want details and saved locally before
			// the chat screen opens with them.
			gm.adminID = mWantModel.um.userID;
			gm.groupID = mWantModel.groupID;
			gm.groupName = mWantModel.name;
			gm.createTime = new Date().getTime();
			// 可不用保存，这里保存下
			GroupDBUtils.getInstance().saveGM(gm);
			UserDBUtils.getInstance().saveUM(mWantModel.um);

			ChatModel cm = new ChatModel();
			cm.chatType = ChatModel.CHAT_TYPE_GROUP; // 需求类型
			cm.msgTitle = subject; // 组名等于标题
			cm.groupID = gm.groupID;
			cm.createTime = new Date().getTime();
			cm.isValid = true;// 强制有效
			cm.gm = gm;// 保存对象

			Bundle bundle = new Bundle();
			bundle.putSerializable("parameterChatModel", cm);

			Intent intent = new Intent(this, ClassUtils.getAAClass(ChatRoom.class));
			// CLEAR_TOP reuses an existing chat screen in the task rather than stacking a second
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Click
	// 点发送按钮，发送评论
	void sendButt()
	{
		if (mWantModel == null)
			return;

		// The trimmed text is written back, so the later reads of commentEdit for the model and
		// the request see the trimmed value.
		final String comment = commentEdit.getText().toString().trim();
		commentEdit.setText(comment); // 去空格

		if (StringUtil.isEmpty(comment))
		{
			Toast.makeText(this, "评论不能为空哦", Toast.LENGTH_SHORT).show();
			return;
		}

		// Built locally before the request and added to the list only on success, so the new
		// comment appears without a refetch. It carries ID 0 and the client's clock.
		final WantCommentModel wcm = new WantCommentModel();
		wcm.commentID = 0;// 传过去
		wcm.content = commentEdit.getText().toString();
		wcm.time = DateTimeUtil.getLongToString(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
		wcm.state = 1;
		wcm.commentUser = AppConfig.nowLoginUser;

		WantControl.addWantComment(mWantModel.wantID, commentEdit.getText().toString(),
				AppConfig.nowLoginUser.userID, reply_uid, new AsyncHttpResponseHandler()
				{
					// One code per activity, so this request's loading view is shown in onStart
					// and hidden by the matching call in onFinish.
					final long soleCode = ClassUtils.getSoleCode(WantContent.this);

					@Override
					public void onStart()
					{
						LoadingView.showLoading(WantContent.this, soleCode);
					}

					@Override
					public void onFinish()
					{
						LoadingView.hideLoading(soleCode);
					}

					// 评论发送成功后，可能是评论刷不出来，需要刷新一下
					@Override
					public void onSuccess(String content)
					{
						if (StringUtil.isNotEmpty(content))
						{
							try
							{
								ServerBackModel sbm = ParseWant.paraseCommonResult(content);
								if (sbm.isSucceed)
								{
									// 添加到适配器中，就能刷出来了
									mWantContentAdapter.addItem(wcm);
									// Scrolls so the comment just added at the end is in view.
									listView.setSelection(listView.getBottom()); //在listview放出一条数据后，往下拉到底部
									commentEdit.setText("");
									// Later comments are plain again unless the user picks another
									// author to reply to.
									reply_uid = 0;
								}
								else
								{
									Toast.makeText(WantContent.this, "发表评论失败", Toast.LENGTH_SHORT)
											.show();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						} // end if
					}// end onSuccess()

					@Override
					public void onFailure(Throwable error, String content)
					{
						super.onFailure(error, content);
					}
				});// end addWantComment()
	}

	@Click
	// 点右下角的点赞按钮
	void supportButt()
	{
		if (mWantModel == null)
			return;

		// Example: on the first press, a want the user already supports gives nLike 1, so the
		// request cancels the like; otherwise it is 2 and likes it.
		if (nLike == 0)
		{
			if (mWantModel.isSupport)
				nLike = 1;
			else
				nLike = 2;
		}

		WantControl.WantLike(mWantModel.wantID, AppConfig.nowLoginUser.userID, nLike,
				new AsyncHttpResponseHandler()
				{
					final long soleCode = ClassUtils.getSoleCode(WantContent.this);

					@Override
					public void onStart()
					{
						LoadingView.showLoading(WantContent.this, soleCode);
					}

					@Override
					public void onFinish()
					{
						LoadingView.hideLoading(soleCode);
					}

					@Override
					public void onSuccess(String content)
					{
						if (StringUtil.isNotEmpty(content))
						{
							try
							{
								ServerBackModel sbm = ParseWant.paraseCommonResult(content);
								if (sbm.isSucceed)
								{
									// nLike still holds the action just sent, so 1 means the like
									// was cancelled.
									if (nLike == 1)
										Toast.makeText(WantContent.this, "已取消赞", Toast.LENGTH_SHORT)
												.show();
									else
										Toast.makeText(WantContent.this, "点赞成功", Toast.LENGTH_SHORT)
												.show();

									// 直接更新图标，文字
									mWantContentAdapter.addLike(nLike);
									// Flips between 1 and 2 so the next press sends the opposite
									// action.
									nLike = nLike == 1 ? 2 : 1;
								}
								else
								{
									Toast.makeText(WantContent.this, "点赞失败", Toast.LENGTH_SHORT)
											.show();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						} // end if
					}// end onSuccess()

					@Override
					public void onFailure(Throwable error, String content)
					{
						super.onFailure(error, content);
					}
				});
	}
	/**
	 * Posts the content registered earlier by setShareContent for that platform; the toast appears
	 * on completion without checking eCode.
	 */
	private void performShare(SHARE_MEDIA platform)
	{
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener()
		{

			@Override
			public void onStart()
			{
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
			{
				String showText = platform.toString();				
				showText +="平台分享";
				Toast.makeText(WantContent.this, showText, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Click
	void shareButt()
	{
		if (mWantModel == null)
			return;
		
		// The share content is rebuilt from the current mWantModel each time, so shares reflect
		// the latest details.
		setShareContent();
		
		WantShareDialog dlg = new WantShareDialog(this, new WantShareDialog.OnSelectShareListener()
		{
			@Override
			public void onWeixinFriendShare()
			{
				performShare(SHARE_MEDIA.WEIXIN);
			}

			@Override
			public void onWeixinCollectShare()
			{
			}

			@Override
			public void onWeixinCircleShare()
			{
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}

			@Override
			public void onShortMsgShare()
			{
				performShare(SHARE_MEDIA.SMS);
			}

			@Override
			public void onCancel()
			{
			}

			@Override
			public void onQQZoneShare()
			{
				performShare(SHARE_MEDIA.QZONE);
			}

			@Override
			public void onQQFriendShare()
			{
				performShare(SHARE_MEDIA.QQ);
			}
		});
		dlg.show();
	}
	
	/**
	 * Every platform gets the same title, text, avatar image and target link; SMS gets only the
	 * text with the link appended. The method reads mWantModel without a null check, so callers
	 * must check it first, as shareButt does.
	 */
	private void setShareContent(){
		//标题
		String shareTitle = mWantModel.name + " 求伴同行";
		//内容
		String shareContent = mWantModel.name + " 求伴同行" + "\r\n线路："
				+mWantModel.rootDesc +"\r\n详情："
				+mWantModel.describe;//分享的文本
		// The icon and target link are made by putting the server base address in front of the
		// owner's icon path and in front of a path ending in the want ID.
		String shareIconUrl = "http://api.example:12306" + mWantModel.um.iconURL; //服务器上的头像路径
		UMImage urlImage = new UMImage(this, shareIconUrl);
		String targetUrl = "http://api.example:12306" + "/avde"
				+mWantModel.wantID; //分享URL
		
		// 微信好友
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(shareTitle);
		weixinContent.setShareContent(shareContent);
		weixinContent.setShareImage(urlImage);
		weixinContent.setTargetUrl(targetUrl);
		mController.setShareMedia(weixinContent);

		// 微信朋友圈
		CircleShareContent circleMedia;
		circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareContent(shareContent);
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

		// 短信好友
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(shareContent + "\r\n点击" + targetUrl);
		mController.setShareMedia(sms);
		
		// QQ空间
		QZoneShareContent qzoneMedia = new QZoneShareContent();
		qzoneMedia.setTitle(shareTitle);
		qzoneMedia.setShareContent(shareContent);
		qzoneMedia.setShareImage(urlImage);
		qzoneMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(qzoneMedia);
		
		// QQ好友
		QQShareContent qqMedia = new QQShareContent();
		qqMedia.setTitle(shareTitle);
		qqMedia.setShareContent(shareContent);
		qqMedia.setShareImage(urlImage);
		qqMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(qqMedia);
	}

	/**
	 * Runs on every text change: an empty box shows the share button and any text shows the send
	 * button, so exactly one of them is visible.
	 */
	@TextChange
	// 已经有评论了，显示发送
	void commentEdit()
	{
		if (StringUtil.isEmpty(commentEdit.getText().toString()))
		{
			shareButt.setVisibility(View.VISIBLE);
			sendButt.setVisibility(View.GONE);
		}
		else
		{
			sendButt.setVisibility(View.VISIBLE);
			shareButt.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the activity through a weak reference so that queued messages do not keep a closed
	 * screen alive; arg1 carries the group ID the message refers to.
	 */
	static public class JoinMsgRespHandler extends Handler
	{
		WeakReference<WantContent> mActivity;

		JoinMsgRespHandler(WantContent activity)
		{
			mActivity = new WeakReference<WantContent>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 4: // 同意加入
				// The reference may already be cleared, or the details not yet loaded, so the
				// message is dropped in those cases.
				if (null == mActivity || null == mActivity.get() || null == mActivity.get().mWantModel)
					break;
				// Only a message for this want's group changes the state, so results for other
				// groups are ignored.
				if (msg.arg1 == mActivity.get().mWantModel.groupID) // 如果返回的正好是当前构造对象的群组ID
				{
					// joinGroup 1 makes the next press of the top-right button open the chat
					// instead of sending a join request.
					mActivity.get().mWantModel.joinGroup = 1; // 标志设置为已经加入
					mActivity.get().appRightImg.setImageResource(R.drawable.chat);
				}
				break;
			case GroupMemberMain.RESULT_CODE_QUIT_GROUP:
				if (null == mActivity || null == mActivity.get() || null == mActivity.get().mWantModel)
					break;
				if (msg.arg1 == mActivity.get().mWantModel.groupID) // 如果返回的正好是当前构造对象的群组ID
				{
					// joinGroup 2 makes the next press of the top-right button send a join request
					// again.
					mActivity.get().mWantModel.joinGroup = 2; // 标志设置为未加入
					mActivity.get().appRightImg.setImageResource(R.drawable.join_btn);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() // 销毁时置null
	{
		super.onDestroy();

		// Clearing the static handler stops other code from posting to a destroyed screen through
		// it.
		myHandler = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (null != mPubDabanDlg)
			mPubDabanDlg.cancelDabanTimer(); // 取消定时器
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// 未处于发需求状态时，重新创建发需求对话框
		if (!PublishDabanDialog.mbPublishWant)
			mPubDabanDlg = new PublishDabanDialog(this);
	}

	@Click
	// 点返回按钮
	void appLeftLayout()
	{
		finish();
	}

	// 返回键处理事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 返回键直接关闭界面
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			// The back key closes the screen directly and returns false, without passing the key
			// to the superclass.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
