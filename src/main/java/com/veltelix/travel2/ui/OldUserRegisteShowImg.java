/*
 * Shows up to six head images from a model passed in the launching intent, then forwards the
 * logged-in user's nickname and sex to the registration-finish screen. init reads the model and
 * reveals the first row of three image views when any entry exists, and the second row when more
 * than three exist. It then loads each image URL into its view. goButt uses the nickname and sex
 * that init copied from AppConfig.nowLoginUser. The back key sends the app to the home screen
 * instead of closing this page.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.model.LastPublishWantListModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EActivity(R.layout.old_user_register_show_img_layout)
public class OldUserRegisteShowImg extends Activity{

	public static final String PARA_LAST_WANT_LIST2 = "ParaLastWantList2";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LastPublishWantListModel mLastWantListModel;
	@ViewById LinearLayout firstHeadLayout;//6个头像中的前3个
	@ViewById LinearLayout secondHeadLayout;//6个头像中的后3个
	@ViewById ImageView Img1;
	@ViewById ImageView Img2;
	@ViewById ImageView Img3;
	@ViewById ImageView Img4;
	@ViewById ImageView Img5;
	@ViewById ImageView Img6;
	private String niName;
	private String oldUserSex;
	
	@AfterViews
	void init() {
		BaseApplicationList.getInstance().addActivity(this);// 把该Activity加入到队列中
		// The injected view fields are assigned only once views are bound, so an array built
		// earlier would hold nulls; Img[i] lines up with Img1 to Img6.
		ImageView[] Img = {Img1,Img2,Img3,Img4,Img5,Img6};//必须写到AfterViews里面
	   //这里显示老用户的用户信息
		mLastWantListModel = (LastPublishWantListModel) getIntent()
				.getExtras().getSerializable(PARA_LAST_WANT_LIST2);
		if (mLastWantListModel != null) {
			int count = mLastWantListModel.lastWantListModel.size();
			// Only six image views exist, so a list of 8 entries is shown as 6; without the cap,
			// Img[6] would be out of bounds.
			if(count > 6){
				count = 6;
			}
			if(count>0){
				firstHeadLayout.setVisibility(View.VISIBLE);
			}if(count>3){
				secondHeadLayout.setVisibility(View.VISIBLE);
			}
			//以上根据有效图片条数进行布局
			for (int i = 0; i < count; i++) {
				// headURL is treated as a path relative to the fixed host prefix.
				imageLoader.displayImage("http://api.example:12306" + mLastWantListModel.lastWantListModel.get(i).headURL, Img[i], BaseApplication.options);//显示头像图片到ImageView中
				Img[i].setVisibility(View.VISIBLE);
			}
			
			
		}
		// These are read even when no model was passed, because goButt sends them on regardless.
		niName = AppConfig.nowLoginUser.nickName;
		oldUserSex = AppConfig.nowLoginUser.sex;
	}
	@Click
	void goButt() {
		Intent intent = new Intent(this, ClassUtils.getAAClass(RegFinish.class));
		intent.putExtra("userNiName", niName);
		intent.putExtra("userSex", oldUserSex);
		
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按home键让程序运行到后台
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// Returning true without finish leaves this activity in the back stack while the home
			// screen comes to the front.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

}
