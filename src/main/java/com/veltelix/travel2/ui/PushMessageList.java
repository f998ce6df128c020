/*
 * Shows one push message on its own screen. Once the views are bound, it registers the activity in
 * the shared activity list and reads a serialized ChatModel from the launching intent under
 * PUSH_MESSAGE_LIST_CM. It then copies that model's title, last message and time text into the
 * header and the two text views. The back image layout and the hardware back key both close the
 * screen.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.model.ChatModel;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.push_message_list_layout)
public class PushMessageList extends Activity {
	public ChatModel mChatModel;
	
	public static final String PUSH_MESSAGE_LIST_CM = "pushMessage"; 
	@ViewById
	ImageView appLeftImg;
	@ViewById
	ImageView appRightImg;
	@ViewById
	TextView appMidTxt;
	/**
	 * @DESC：展示推送消息的主体内容
	 */
	@ViewById
	TextView pushMessageContent;
	/**
	 * @DESC：推送消息的时间
	 */
	@ViewById
	TextView pushMessageContentTime;
	
	@AfterViews
	void initData(){
		// 添加到acList集合
		BaseApplicationList.getInstance().addActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this line would then throw.
		mChatModel=(ChatModel) getIntent().getExtras().getSerializable(PUSH_MESSAGE_LIST_CM);
		initChatList();
	}	
	void initChatList(){
		if(mChatModel!=null){
			appMidTxt.setText(mChatModel.msgTitle);
			pushMessageContent.setText(mChatModel.lastMsg);
			pushMessageContentTime.setText(mChatModel.lastTimeAgo);
		}
	}
	@Click
	void appLeftLayout(){
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
