/*
 * Android chat screen for one-to-one or group conversations sent over XMPP. initData reads a
 * ChatModel from the intent, joins the room when it is a group chat, marks stored messages read
 * and loads the first page of history from the local database into a ChatAdapter. Sending text, or
 * a photo once it is uploaded, builds a MessageModel and wraps it in a Smack Message of type chat
 * or groupchat on the shared BaseXmpp connection. updateChatDate then appends the message to the
 * adapter, posts a refresh to MyHandler and stores the message and a conversation summary. The
 * static mChatRoom points at this instance from initData until onDestroy.
 */
package com.veltelix.travel.ui.chat;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.ChatAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.ChatControl;
import com.veltelix.travel.controller.LoginControl;
import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.db.GroupMemberDBUtils;
import com.veltelix.travel.db.MessageDBUtils;
import com.veltelix.travel.json.ParseChat;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.SelectPhotoDialog;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.bitmap.ImageFileUtils;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel.net.ServerConfig;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;

@EActivity(R.layout.chat_room_layout)
public class ChatRoom extends Activity implements ChatListView.LoadMoreChatRecord {

	// 聊天信息加载
	@ViewById
	ChatListView listView;
	// 返回按钮
	@ViewById
	ImageView appLeftImg;
	// Editext
	@ViewById
	EditText contentEdit;
	// 聊天室标题
	@ViewById
	TextView appMidTxt;
	// 右边图标
	@ViewById
	ImageView appRightImg;
	// 右侧图片布局:可以通过此布局获取
	@ViewById
	LinearLayout appRightLayout;

	// 点击传过来的单人
	public ChatModel mChatModel;
	/**
	 * Key for the Serializable ChatModel extra. The same key is used when the model is forwarded
	 * to GroupMemberMain.
	 */
	public  static final String CHAT_ROOM_PARAMETER_CM = "parameterChatModel"; // 传递值

	/**
	 * Set in initData once a valid model passes its checks, and set back to null in onDestroy.
	 */
	public static ChatRoom mChatRoom;

	/**
	 * Created in initData; sending, paging and the handler all use this adapter.
	 */
	private ChatAdapter mChatAdapter;
	/**
	 * A message with what == 1 refreshes the adapter and scrolls to the last row. It is created in
	 * initData and must exist before updateChatDate runs.
	 */
	public MyHandler mHandler; // 更新handler
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them.
	 */
	private final int REQUEST_CODE_UPLOADING = 1001; // 从相册中获取图片请求
	private final int REQUEST_CODE_PHOTOGRAPH = 1002; // 从相机中获取
	private final int REQUEST_GROUP_MEMBER = 1003; // 查看群成员
	
	/**
	 * Temporary JPEG path for the photo being picked. It is written to and restored from the
	 * instance state, so a result that arrives after the activity is recreated still finds the
	 * file.
	 */
	private String newTmpImagePath;

	/**
	 * Asks the server to add the requester (msgFromID, nickname) to groupID. Only a parsed result
	 * with isSucceed marks the request answered (read, msgResp 1), rewrites its body as approval
	 * text, stores it through setAnswerJoin and redraws row pos. A failure, an empty reply or a
	 * JSON error leaves the message unchanged. A null mm does nothing.
	 */
	public void addWantGroup(final MessageModel mm, final int pos) {
		if (mm != null) {
			WantControl.addWantGroup(mm.msgFromID, mm.msgFromUser.nickName,
					mm.groupID, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(Throwable error, String content) {

						}

						@Override
						public void onSuccess(String content) {
							if (StringUtil.isNotEmpty(content)) {
								try {
									ServerBackModel sbm = ParseWant
											.paraseCommonResult(content);
									if (sbm.isSucceed) {

										mm.isReaded = true;
										mm.msgResp = 1;
										mm.msgBody = AppConfig.nowLoginUser.nickName
												+ "同意了" 
												+ mm.msgFromUser.nickName
												+ "加入  " 
												+ mm.groupName + "搭伴";
										
										MessageDBUtils.getInstance().setAnswerJoin(mm);
										
										mChatAdapter
												.refreshJoinGroupData(mm, pos);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

		}
	}
	
	/**
	 * Same flow as addWantGroup but through RouteControl; the approval text ends with the group
	 * name and has no suffix.
	 */
	public void addRouteGroup(final MessageModel mm, final int pos) {
		if (mm != null) {
			RouteControl.addRouteGroup(mm.msgFromID, mm.msgFromUser.nickName, 
					mm.groupID, 
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(Throwable error, String content) {

						}

						@Override
						public void onSuccess(String content) {
							if (StringUtil.isNotEmpty(content)) {
								try {
									ServerBackModel sbm = ParseWant
											.paraseCommonResult(content);
									if (sbm.isSucceed) {

										mm.isReaded = true;
										mm.msgResp = 1;
										mm.msgBody = AppConfig.nowLoginUser.nickName
												+ "同意了" 
												+ mm.msgFromUser.nickName
												+ "加入  " 
												+ mm.groupName;
										
										MessageDBUtils.getInstance().setAnswerJoin(mm);
										
										mChatAdapter
												.refreshJoinGroupData(mm, pos);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

		}
	}

	// 初始化
	@AfterViews
	void initData() {

		// Registers the activity with the application-wide list before any early finish.
		BaseApplicationList.getInstance().addActivity(this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏软键盘

		// getExtras() must be non-null, because the Serializable model is required for everything
		// below.
		mChatModel = (ChatModel) getIntent().getExtras().getSerializable(
				CHAT_ROOM_PARAMETER_CM);
		if (null != mChatModel) {
			// A single chat whose target is the logged-in user is refused. The rest of the setup
			// is skipped, so the adapter, handler and mChatRoom are not set.
			if (ChatModel.CHAT_TYPE_SINGLE == mChatModel.chatType && null != mChatModel.singleTargetUM
					&& mChatModel.singleTargetUM.userID == AppConfig.nowLoginUser.userID) {
				Toast.makeText(this, "您不能和自己聊天", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				appLeftImg.setImageResource(R.drawable.app_base_back_btn); // 返回按钮箭头的背景图片
				// The right-hand entry opens the group member screen, so it is hidden here and
				// shown only for group chats.
				appRightLayout.setVisibility(View.INVISIBLE);
				
				if( mChatModel.chatType == ChatModel.CHAT_TYPE_GROUP ){
					appRightLayout.setVisibility(View.VISIBLE);
					// 设置聊天标题
					appMidTxt.setText(mChatModel.msgTitle); 
					// 设置聊天显示图标
					appRightImg.setImageResource(R.drawable.group);
					
					// Joins the multi-user room so group messages can be sent and received from
					// this screen.
					BaseXmpp.jionRoom(mChatModel.groupID);
				} else {
					if( null!= mChatModel.singleTargetUM )
						appMidTxt.setText(mChatModel.singleTargetUM.nickName); // 名称
					
					appMidTxt.setVisibility(View.VISIBLE);
				}

				// Marks every stored message of this conversation as read before history is shown.
				ChatDBUtils.getInstance().setChatAllMessageReaded(mChatModel); // 设置已经读过

				mHandler = new MyHandler(this);

				mChatRoom = this;

				initChatList();
				
				// Member lists are fetched only for group chats and cached in the local database.
				if( mChatModel.chatType == ChatModel.CHAT_TYPE_GROUP ){
					getGroupMemberList(mChatModel.groupID); 
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * History paging: page 1 with 10 rows at start; onLoadMore raises nowPage.
	 */
	private final int DEFAULT_PAGE_NUMBER = 1; // 默认页数
	private int nowPage = 1; // 默认当前页数
	private final int page_size = 10; // 页数个数

	void initChatList() {
		// Initial history is page DEFAULT_PAGE_NUMBER with page_size rows.
		List<MessageModel> msgHistory = MessageDBUtils
				.getInstance().getMessages(mChatModel, DEFAULT_PAGE_NUMBER,
						page_size);
		mChatAdapter = new ChatAdapter(this, msgHistory, mCallback);
		listView.setAdapter(mChatAdapter);
		listView.setOnRefreshListener(this);

		listView.setSelection(listView.getBottom()); //进入聊天直接在底部
		// Returns false, so the list still receives the touch after the keyboard is hidden.
		listView.setOnTouchListener(new View.OnTouchListener() { //点击隐藏键盘
			@Override
			public boolean onTouch(View v, MotionEvent event) {  //隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			} 
		});
	}

	/**
	 * Handed to ChatAdapter so rows can open a profile or approve a join request.
	 */
	public ChatAdapter.CallBack mCallback = new ChatAdapter.CallBack() {

		@Override
		public void showUserInfo(long uid) { // 显示用户信息
			Intent intent = new Intent(ChatRoom.this,
					ClassUtils.getAAClass(MySelfZone.class));
			// Opens the user's zone screen with the id under the extra key "parameterUserID".
			intent.putExtra("parameterUserID", uid);
			startActivity(intent);
		}

		@Override
		public void agreeJoin(final MessageModel mm, final int pos) { // 同意加入
			
			// An unauthenticated connection is dropped and login is started. The check below then
			// decides whether anything is sent; if it fails, neither the XMPP answer nor the
			// server join call happens.
			if( ! BaseXmpp.getConnection().isAuthenticated() ){
		    	BaseXmpp.getConnection().disconnect();
		    	LoginControl.getInstance().loginXMPPServer();
		    }

			if (BaseXmpp.getConnection().isConnected()
					&& BaseXmpp.getConnection().isAuthenticated()) {

				Message sendMessage = new Message();
				sendMessage.setSubject(mChatModel.msgTitle);
				sendMessage.setTo(XMPPUtils.convertToJID(mm.msgFromID));
				sendMessage.setFrom(XMPPUtils
						.convertToJID(AppConfig.nowLoginUser.userID));

				// groupType 0 selects the want-group answer body; any other value selects the
				// route-group answer. The same test picks the server call below.
				if (mChatModel.groupType == 0) {
					sendMessage.setBody(XMPPUtils.toAnswerJoinGroupMsg(mm.groupID));
				} else {
					sendMessage.setBody(XMPPUtils.toAnswerJoinRouteGroupMsg(mm.groupID));
				}
				
				sendMessage.setType(Message.Type.chat);
				// The XMPP answer goes out before the server join. The server result only affects
				// the local message row.
				BaseXmpp.getConnection().sendPacket(sendMessage);

				if (mChatModel.groupType == 0) {
					addWantGroup(mm, pos);
				} else {
					addRouteGroup(mm, pos);
				}

			}

		}

	};

	@Click
	void sendPicBtn() {
		SelectPhotoDialog selPhotoDlg = new SelectPhotoDialog(
				this, true,
				new SelectPhotoDialog.OnSelectPhotoListener() {
					@Override
					public void takePhoto() {
						// Both dialog choices go through chooseHeadImg and differ only in the
						// request code.
						chooseHeadImg(REQUEST_CODE_PHOTOGRAPH);
					}

					@Override
					public void selectLocalImg() {
						chooseHeadImg(REQUEST_CODE_UPLOADING);
					}
				});
		selPhotoDlg.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Flags the conversation as open while this screen is in front.
		mChatModel.isTalking = true;
	}

	/**
	 * Fetches the group's members and replaces nothing unless the parsed list is non-empty; only
	 * then are they inserted for groupID. JSON errors are logged.
	 */
	public void getGroupMemberList(final long groupID) {
		ChatControl.getGroupMemberList(groupID,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (StringUtil.isNotEmpty(content)) {
							try {
								List<UserModel> userList = ParseChat
										.parseGroupMemberList(content);
								
								if( null != userList && userList.size() >0 ){
									GroupMemberDBUtils.getInstance().insertMemberList(groupID, userList); // 插入群成员
								}

							} catch (JSONException e) {
								LogUtil.doJSONException(BaseApplication
										.getContext(), e);
							}
						}
					}
				});
	}

	// 发送文本
	@Click
	void sendButt() {
		
		// Three branches: not authenticated means reconnect without sending, so the typed text
		// stays; connected and authenticated means send; authenticated but disconnected also means
		// reconnect.
		if( ! BaseXmpp.getConnection().isAuthenticated() ){
	    	BaseXmpp.getConnection().disconnect();
	    	LoginControl.getInstance().loginXMPPServer();
	    } else if (BaseXmpp.getConnection().isConnected() && BaseXmpp.getConnection().isAuthenticated() ) {
			
			String msg = contentEdit.getText().toString();
			
			// Empty input only shows a toast; nothing is sent or stored.
			if (StringUtil.isNotEmpty(msg)) {
				Date date = new Date();
				
				MessageModel mm = new MessageModel();
				mm.createTime  = date.getTime();
				mm.msgFromID = AppConfig.nowLoginUser.userID; // 发送人Id
				mm.msgBody = msg; // msg internal
				mm.msgBodyType = MessageModel.MSG_BODY_TYPE_TEXT; // 根据发送的是文字，图片（0，1)
				mm.isReceive = false; // 是否是对方发送
				mm.isReaded = true; // 是否查看了

				// 群聊天
				if( ChatModel.CHAT_TYPE_GROUP == mChatModel.chatType ){
					mm.msgTitle = mChatModel.msgTitle;
					mm.msgType = ChatModel.CHAT_TYPE_GROUP;
					mm.msgToID = mChatModel.groupID;
					mm.groupID = mChatModel.groupID;
					
					Message sendMessage = new Message();
					sendMessage.setSubject(mChatModel.msgTitle);
					// The message kind passed to toNormalMsg is 2 for groupType 0 and 3 otherwise;
					// single chats below use 1.
					if( mChatModel.groupType  == 0 ){ // 好友群
						sendMessage.setBody(XMPPUtils.toNormalMsg(mm, 2));
					} else { // route group
						sendMessage.setBody(XMPPUtils.toNormalMsg(mm, 3));
					}
					
					sendMessage.setFrom(XMPPUtils.convertToJID(AppConfig.nowLoginUser.userID));
					// Group messages go to the room address built from groupID, with type
					// groupchat.
					sendMessage.setTo(XMPPUtils.convertToRoomID(mChatModel.groupID));
					sendMessage.setType(Message.Type.groupchat);
					BaseXmpp.getConnection().sendPacket(sendMessage);
					
					// 离线推送
					ChatControl.pushGroupChatOffline(
							AppConfig.nowLoginUser.userID, 
							mChatModel.groupID, new AsyncHttpResponseHandler() {
								
								@Override
								public void onSuccess(String content) {
									try {
										ServerBackModel sb = ParseCommon.parseSBMEx(content);
										
										if( ! sb.isSucceed ){
											LogUtil.Log("ChatControl.pushGroupChatOffline错误");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onStart() {
									
								}
								
								@Override
								public void onFinish() {
									
								}
								
								@Override
								public void onFailure(Throwable error, String content) {
									
								}
							});
					
				} else {
					mm.msgType = ChatModel.CHAT_TYPE_SINGLE;
					mm.msgToID = mChatModel.singleTargetUM.userID;
					
					// 一对一
					Message sendMessage = new Message();
					// Single-chat addresses are built here as userID@XMPP service name.
					sendMessage.setTo(mm.msgToID + "@"
							+ ServerConfig.XMPP_SERVICE_NAME);
					sendMessage.setFrom(AppConfig.nowLoginUser.userID + "@"
							+ ServerConfig.XMPP_SERVICE_NAME);
					String data = XMPPUtils.toNormalMsg(mm, 1); // 获取消息内容
					sendMessage.setBody(data);
					sendMessage.setType(Message.Type.chat);
					BaseXmpp.getConnection().sendPacket(sendMessage);
					
					// 离线推送
					ChatControl.pushSingleChatOffline(
							AppConfig.nowLoginUser.userID, 
							mChatModel.singleTargetUM.userID, new AsyncHttpResponseHandler() {
								
								@Override
								public void onSuccess(String content) {
									try {
										ServerBackModel sb = ParseCommon.parseSBMEx(content);
										
										if( ! sb.isSucceed ){
											LogUtil.Log("ChatControl.pushSingleChatOffline错误");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onStart() {
									
								}
								
								@Override
								public void onFinish() {
									
								}
								
								@Override
								public void onFailure(Throwable error, String content) {
									
								}
							});
				}
				

				// Displays and stores the sent message; the input box is cleared only after that.
				updateChatDate(mm);

				contentEdit.setText("");
			} else {
				Toast.makeText(this, "消息不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			}

		} else {
			BaseXmpp.getConnection().disconnect();
			LoginControl.getInstance().loginXMPPServer();
		}
		

	}

	@Click
	void appLeftLayout() {
		ChatRoom.this.finish();
	}

	/**
	 * Messages with an empty body are ignored. A received message is marked read. A sent message
	 * is saved together with a conversation summary, except for a group message whose groupID is
	 * not in allMultiUserChat: that one returns early, after being shown but before it is saved or
	 * lastTalkTime is updated.
	 */
	public void updateChatDate(MessageModel mm) {
		if (StringUtil.isNotEmpty(mm.msgBody)) {
						
			mChatAdapter.addItem(mm); // 增加消息到界面
			
			// The refresh is posted through mHandler rather than run inline, so it happens on the
			// handler's next pass.
			android.os.Message message = new android.os.Message();
			message.what = 1;
			mHandler.sendMessage(message);

			if( mm.isReceive ){
				MessageDBUtils.getInstance().setMessageReaded(mm);
			} else {
				if( mm.msgType == ChatModel.CHAT_TYPE_GROUP ){
					if( ! AppConfig.allMultiUserChat.containsKey(mm.groupID)){
						return  ;
					}
				}
				
				MessageDBUtils.getInstance().saveMessage(mm);
				
				ChatModel cm = new ChatModel();
				cm.chatType = mm.msgType;
				// The image summary reads the sender's nickname, so image messages need
				// msgFromUser set, as getPhotoSuccess does.
				if( MessageModel.MSG_BODY_TYPE_IMAGE == mm.msgBodyType ) // 图片
					cm.lastMsg = mm.msgFromUser.nickName + " 发送了图片";
				else
					cm.lastMsg = mm.msgBody;
				
				cm.msgTitle = mm.msgTitle;
				cm.singleTargetID = mm.msgToID;
				cm.groupID = mm.groupID;
				// groupType comes from the open conversation, not from the message.
				cm.groupType = mChatModel.groupType;
				
				cm.lastTalkTime = mm.createTime;
				cm.createTime = mm.createTime;
				
				cm.isValid = true;
				
				ChatDBUtils.getInstance().saveChatModel(cm);
			}

			mChatModel.lastTalkTime = mm.createTime;
		}
	}


	// 刷新监控
	@Override
	public void onLoadMore() {
		// nowPage is raised before the query and is not lowered on an empty result. The query
		// re-reads page 1 with nowPage * page_size rows, so the second pull asks for 20 rows and
		// replaces the adapter data.
		nowPage++;	
		List<MessageModel> msgList = MessageDBUtils
				.getInstance().getMessages(mChatModel, DEFAULT_PAGE_NUMBER,
						nowPage * page_size); // 获取下page size历史记录
		
		if( null!= msgList && msgList.size() > 0 ){
			mChatAdapter.refreshData(msgList);
			listView.onRefreshComplete();
			// After a refresh the list is positioned at row 9.
			listView.setSelection(9); // 设置当前显示的列
		} else {
			// 没有新数据可以加载啦：
			Toast.makeText(ChatRoom.this, "没有更多聊天记录", Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Clears the static pointer so no one reaches a destroyed screen through it.
		mChatRoom = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the temporary photo path when the activity is recreated, for example during the
		// camera round trip.
		outState.putString("newTmpImagePath", newTmpImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		newTmpImagePath = savedInstanceState.getString("newTmpImagePath");
	}
	
	private void chooseHeadImg(int code) {
        // External storage must be mounted, because the temporary JPEG is written there.
        if (!hasSdcard()) {
            Toast.makeText(this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT).show();
            return;
        }

        // 创建存放图片的临时路径
        File savePath = new File(AppConfig.photoNoteSavePath);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        // 生成文件路径
        StringBuilder sb = new StringBuilder();
        // Name is the save folder plus current milliseconds plus ".jpg", so each pick gets a new
        // file.
        sb.append(AppConfig.photoNoteSavePath);
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        final String tmpPath = sb.toString();

        if (this.newTmpImagePath != null) {
            this.newTmpImagePath = null;
        }
        this.newTmpImagePath = tmpPath;

        if (code == REQUEST_CODE_UPLOADING) {
   		 	Intent intentFromGallery = new Intent();
            intentFromGallery.setType("image/*"); // 设置文件类型
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            
            // The gallery may ignore this output target. onActivityResult reads the chosen Uri
            // from the result and writes the file itself.
            intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(tmpPath)));
            this.startActivityForResult(intentFromGallery, REQUEST_CODE_UPLOADING);
        } else if (code == REQUEST_CODE_PHOTOGRAPH) {
    		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(tmpPath)));
            // The camera app writes the full-size photo straight into tmpPath.
            startActivityForResult(intentFromCapture, REQUEST_CODE_PHOTOGRAPH);
        }
	}
	
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	private void getPhotoSuccess(String strPic) {
		
		// Any typed text is sent first, so it is ordered before the image.
		if( StringUtil.isNotEmpty(contentEdit.getText().toString())){
			sendButt();
		}
		
		ChatControl.uploadFile(strPic, new AsyncHttpResponseHandler() {
			
			// One code per activity ties each showLoading to its matching hideLoading.
			final long soleCode = ClassUtils.getSoleCode(ChatRoom.this);
			
			@Override
			public void onStart() {
				LoadingView.showLoading(ChatRoom.this, soleCode);
			}
			
			@Override
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.doServerBackNull(ChatRoom.this);
			}
			
			@Override
			public void onSuccess(String content) {
				if( StringUtil.isNotEmpty(content)){
					try {
						// The uploaded file's URL becomes the message body; the local path is not
						// sent.
						String picUrl = ParseChat.parseUploadFile(content);
						
						if( StringUtil.isNotEmpty(picUrl) ){
							
							MessageModel mm = new MessageModel();
							
							mm.msgBody = picUrl; // url
							mm.msgBodyType = MessageModel.MSG_BODY_TYPE_IMAGE; // 根据发送的是文字，图片（0，1)
							mm.createTime = new Date().getTime();
							mm.msgFromID = AppConfig.nowLoginUser.userID;
							mm.msgFromUser = AppConfig.nowLoginUser;
							mm.isReceive = false; // 是否是对方发送
							mm.isReaded = true; // 是否查看了
							
							if( ChatModel.CHAT_TYPE_GROUP == mChatModel.chatType ){
								mm.msgTitle = mChatModel.msgTitle;
								mm.msgType = ChatModel.CHAT_TYPE_GROUP;
								mm.msgToID = mChatModel.groupID;
								mm.groupID = mChatModel.groupID;
								
								Message sendMessage = new Message();
								sendMessage.setSubject(mChatModel.msgTitle);
								if( mChatModel.groupType  == 0 ){ // 好友群
									sendMessage.setBody(XMPPUtils.toNormalMsg(mm, 2));
								} else { // route group
									sendMessage.setBody(XMPPUtils.toNormalMsg(mm, 3));
								}
								
								sendMessage.setFrom(XMPPUtils.convertToJID(AppConfig.nowLoginUser.userID));
								sendMessage.setTo(XMPPUtils.convertToRoomID(mChatModel.groupID));
								sendMessage.setType(Message.Type.groupchat);
								BaseXmpp.getConnection().sendPacket(sendMessage);
							} else {
								mm.msgType = ChatModel.CHAT_TYPE_SINGLE;
								mm.msgToID = mChatModel.singleTargetUM.userID;
								// Only single chats record the target user on the message.
								mm.msgToUser = mChatModel.singleTargetUM;
								
								// 一对一
								Message sendMessage = new Message();
								sendMessage.setTo(mm.msgToID + "@"
										+ ServerConfig.XMPP_SERVICE_NAME);
								sendMessage.setFrom(AppConfig.nowLoginUser.userID + "@"
										+ ServerConfig.XMPP_SERVICE_NAME);
								String data = XMPPUtils.toNormalMsg(mm, 1); // 获取消息内容
								sendMessage.setBody(data);
								sendMessage.setType(Message.Type.chat);
								BaseXmpp.getConnection().sendPacket(sendMessage);
							}
							
							// Same display and storage path as text messages, including the early
							// return for unknown rooms.
							updateChatDate(mm);
						}
					}catch(JSONException e){
						LogUtil.doJSONException(ChatRoom.this, e);
					}
					
				} else {
					LogUtil.doServerBackNull(ChatRoom.this);
				}
			}

		});
					
	}
	
	/**
	 * Reads the whole stream in 1 KB chunks and returns all bytes; an empty stream gives an empty
	 * array. The input stream is closed in the finally block even when reading throws.
	 */
	public static byte[] readStream( InputStream inStream) throws Exception{  
        byte[] buffer = new byte[1024];  
        int len = -1;  
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        try {
            while( (len = inStream.read(buffer)) != -1){  
                outStream.write(buffer, 0, len);  
            }  
        } finally {
            inStream.close();
        }
        byte[] data = outStream.toByteArray();  
        outStream.close();  
        return data;  
	} 
	
	// 解码图片，过大时按2缩小；opts参数不使用
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) { 
        if (bytes != null) {

        	// The first decode only measures. With inJustDecodeBounds it returns no bitmap but
        	// fills outWidth and outHeight.
        	BitmapFactory.Options ops = new BitmapFactory.Options();
        	ops.inJustDecodeBounds = true;
        	Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops);
        	
        	ops.inSampleSize = 1;
        	// Either side above 2000 halves both sides: 3000x1800 decodes at 1500x900, while
        	// 2000x2000 stays full size. Bytes that are not an image give null.
        	if (ops.outWidth > 2000 || ops.outHeight > 2000) {
        		ops.inSampleSize = 2;
        	}
        	ops.inJustDecodeBounds = false;
        	bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops);
        	return bitmap;
        }
        return null; 
    } 
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel goes on, and the group member case below reads the result
		// code itself.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		switch(requestCode) {
		case REQUEST_CODE_UPLOADING:
			// The gallery result must carry the chosen image's Uri in data.
			Uri photoUri = data.getData();  
			ContentResolver resolver = this.getContentResolver();
			try {
				byte[] buffer = readStream(resolver.openInputStream(Uri.parse(photoUri.toString())));
				Bitmap bmp = getPicFromBytes(buffer, null);
				if (bmp != null) {
					// The decoded bitmap is written to newTmpImagePath and then recycled to free
					// its memory.
					ImageFileUtils.saveImageToPath(newTmpImagePath, bmp, 40);
					bmp.recycle();
				} else {
					Toast.makeText(this, "图片处理失败，建议选小一点的图片", Toast.LENGTH_SHORT).show();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// On any other Exception, autoCompressBitmap is run on the temporary path instead.
				e.printStackTrace();
				ImageFileUtils.autoCompressBitmap(newTmpImagePath);
			} 
	 		// Upload is started after every non-cancelled gallery result, whichever branch above
	 		// ran.
	 		getPhotoSuccess(newTmpImagePath);
			break;
		case REQUEST_CODE_PHOTOGRAPH:
			final File tmpFile = new File(newTmpImagePath);
			// The camera result is used only when the photo file exists; otherwise nothing is
			// uploaded.
			if (tmpFile.isFile()) {
				ImageFileUtils.autoCompressBitmap(newTmpImagePath);
		 		getPhotoSuccess(newTmpImagePath);
			}
			
			break;
		case REQUEST_GROUP_MEMBER:
			// The member screen reports leaving the group with this code, and the chat is then
			// closed.
			if( GroupMemberMain.RESULT_CODE_QUIT_GROUP == resultCode ){
				finish();
			}
			break;
		}
		

	}

	/**
	 * Static with a WeakReference, so queued messages do not keep a finished activity alive.
	 */
	static class MyHandler extends Handler {
		WeakReference<ChatRoom> mActivity;

		MyHandler(ChatRoom activity) {
			mActivity = new WeakReference<ChatRoom>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mActivity.get().mChatAdapter.notifyDataSetChanged();
				// Scrolls to the newest row after the data change.
				mActivity.get().listView.setSelection(mActivity.get().listView.getCount() - 1 ); 
				break;

			}
		}
	};

	@Click
	void appRightLayout() { // 点击右上角
		Bundle bundle = new Bundle();

		bundle.putSerializable(CHAT_ROOM_PARAMETER_CM, mChatModel);
		
		Intent intent = new Intent(ChatRoom.this,
				ClassUtils.getAAClass(GroupMemberMain.class));
		intent.putExtras(bundle);
		// Starts the member screen for a result; quitting the group comes back through
		// REQUEST_GROUP_MEMBER.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ChatRoom.this.startActivityForResult(intent, REQUEST_GROUP_MEMBER);
	}
	
	@Click
	void backOneTextApp() { // 点击左上角返回按钮
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
