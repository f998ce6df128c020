/*
 * Lets the user choose interests from the locally stored interest types, plus free-text custom
 * interests, and saves them to the server. initData sets flag to 1 on each stored type whose id
 * matches one passed in by the caller, and hands that list to the adapter. appRightLayout collects
 * the flagged types and sends them with the trimmed custom text. Only after the server reports
 * success are the selection and text copied into AppConfig.nowLoginUser and the screen closed, and
 * MyInformation redraws from that object on resume.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.MyInterestAdapter;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.db.InterestTypeDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.InterestModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.photo.MyListView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import org.json.JSONException;

@EActivity(R.layout.my_interest_layout)
public class MyInterest extends Activity {
	/**
	 * Extra keys for a serializable ArrayList of InterestModel and a custom-interest string, as
	 * filled by MyInformation.interestLayout.
	 */
	public static String PARA_MY_INTEREST = "PARA_MY_INTEREST";
	public static String PARA_CUSTOM_INTEREST = "PARA_CUSTOM_INTEREST";
	@ViewById
	TextView appLeftTxt;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	MyListView interestListView;
	@ViewById
	EditText interestEdit;
	private MyInterestAdapter mInterestAdapter;
	/**
	 * Every interest type from InterestTypeDBUtils. The adapter is given this list, and
	 * appRightLayout reads the selection from each entry's flag, where 1 means selected.
	 */
	private ArrayList<InterestModel> mInterestTypeLst;
	private boolean mShowPrgressBar;

	@AfterViews
	void initData() {
		appLeftTxt.setText("取消");
		appMidTxt.setText("兴趣");
		appRightTxt.setText("确定");
		ArrayList<InterestModel> myInterestLst = (ArrayList<InterestModel>) getIntent()
				.getSerializableExtra(PARA_MY_INTEREST);
		String customInterest = getIntent().getStringExtra(PARA_CUSTOM_INTEREST);
		mInterestTypeLst = InterestTypeDBUtils.getInstance()
				.getAllInterestType();
		// Matches by id across both lists. Ids missing from the stored types are ignored, and
		// duplicates just set the same flag again.
		if (myInterestLst != null && mInterestTypeLst != null) {
			for (int i = 0; i < myInterestLst.size(); i++) {
				InterestModel myInterest = myInterestLst.get(i);
				for (int k = 0; k < mInterestTypeLst.size(); k++) {
					InterestModel interestType = mInterestTypeLst.get(k);
					if (myInterest.id == interestType.id) {
						interestType.flag = 1;
					}
				}
			}
		}
		mInterestAdapter = new MyInterestAdapter(this, mInterestTypeLst);
		interestListView.setAdapter(mInterestAdapter);
		if (StringUtil.isNotEmpty(customInterest))
			interestEdit.setText(customInterest);
	}

	@Click
	void appRightLayout() {
		// Declared final so the response callback can store exactly the text that was sent.
		final String customInterest = interestEdit.getText().toString().trim();
		ArrayList<InterestModel> selImLst = new ArrayList<InterestModel>();
		for (int i = 0; i < mInterestTypeLst.size(); i++) {
			if (mInterestTypeLst.get(i).flag == 1)
				selImLst.add(mInterestTypeLst.get(i));
		}
		AccountControl.updateInterest(AppConfig.nowLoginUser.userID, selImLst,
				customInterest, new AsyncHttpResponseHandler() {
					final long soleCode = ClassUtils.getSoleCode(MyInterest.this);

					@Override
					public void onStart() {
						LoadingView.showLoading(MyInterest.this, soleCode);
					}

					@Override
					public void onFinish() {
						LoadingView.hideLoading(soleCode);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						LogUtil.doServerBackNull(MyInterest.this);
					}

					@Override
					public void onSuccess(String content) {
						if (StringUtil.isNotEmpty(content)) {
							try {
								ServerBackModel sbm = ParseCommon
										.parseSBMEx(content);
								if (sbm.isSucceed) {
									if (AppConfig.nowLoginUser != null) {
										if (StringUtil.isNotEmpty(customInterest))
											AppConfig.nowLoginUser.customInterest = customInterest;
										else
											AppConfig.nowLoginUser.customInterest = "";
										// The existing list is emptied before refilling, so
										// repeated saves replace the selection rather than append
										// to it.
										if (AppConfig.nowLoginUser.interestLst != null)
											AppConfig.nowLoginUser.interestLst
													.clear();
										else
											AppConfig.nowLoginUser.interestLst = new ArrayList<InterestModel>();
										for (int i = 0; i < mInterestTypeLst
												.size(); i++) {
											if (mInterestTypeLst.get(i).flag == 1)
												AppConfig.nowLoginUser.interestLst
														.add(mInterestTypeLst
																.get(i));
										}
									}
									MyInterest.this.finish();
								} else {
									// Shows the server's message, or a default text when it is
									// empty.
									if (StringUtil.isEmpty(sbm.message))
										sbm.message = "修改职业,服务器返回失败";
									Toast.makeText(MyInterest.this,
											sbm.message, Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								LogUtil.doJSONException(MyInterest.this, e);
							}
						} else {
							LogUtil.doServerBackNull(MyInterest.this);
						}
					}
				});
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
