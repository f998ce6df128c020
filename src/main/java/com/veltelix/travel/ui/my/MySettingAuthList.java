/*
 * Shows the signed-in user's authentication entries in a pull-to-refresh list and lets the user
 * delete one, apply for a new type, or view an entry's pictures. Once the views are bound, the
 * list is fetched from the server and given to the adapter, and refresh and load-more both repeat
 * that same full fetch. The adapter reports row actions through the callback field. The callback
 * sends the delete request, opens the apply screen with only the types not yet held, or opens a
 * picture pager. The apply screen's result is matched by request code, and the entry it returns is
 * appended to the adapter.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.MySettingAuthAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.controller.AuthControl;
import com.veltelix.travel.db.AuthTypeDBUtils;
import com.veltelix.travel.json.ParseAuth;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.AuthTypeListModel;
import com.veltelix.travel.model.AuthTypeModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.my_setting_auth_list_layout)
public class MySettingAuthList extends Activity implements BaseListView.IOnRefreshListener,
		BaseListView.IOnLoadMoreListener {
	/**
	 * Request code passed to startActivityForResult in authApply; OnResult is bound to this same
	 * constant, so the two must stay in step.
	 */
	public static final int PARAMETER_AUTH_REQUEST_CODE = 1000;
	/**
	 * Bundle key for the filtered type list sent to the apply screen.
	 */
	public static final String PARAMETER_AUTH_TYPE_LIST = "authTypeList";

	@ViewById
	TextView appMidTxt;
	@ViewById
	ImageView appLeftImg;

	@ViewById
	BaseListView listView;

	/**
	 * Holds the latest list from the server, which authApply scans to find the types the user
	 * already has. Each successful fetch replaces it with a new list.
	 */
	private List<AuthInfoModel> mAuthInfoList;
	private MySettingAuthAdapter mAuthListAdapter;

	private MySettingAuthAdapter.AuthCallBack mCallback = new MySettingAuthAdapter.AuthCallBack() {
		@Override
		public void delAuth(int authID, int authType) {
			// Copied to a final local so the inner handler can remove that same row once the
			// server confirms the delete.
			final int delAuthID = authID;
			AccountControl.delAuthApply(authID, authType,
					new AsyncHttpResponseHandler() {
						// Ties this request's loading indicator to the activity, so hideLoading
						// closes the indicator that onStart opened.
						private final long soleCode = ClassUtils.getSoleCode(MySettingAuthList.this);

						@Override
						public void onStart() {
							LoadingView.showLoading(MySettingAuthList.this,soleCode);
						}

						@Override
						public void onFinish() {
							LoadingView.hideLoading(soleCode);
						}

						@Override
						public void onFailure(Throwable error,
								    String content) {
							LogUtil.doServerBackNull(MySettingAuthList.this);
						}

						@Override
						public void onSuccess(String content) {
							if (StringUtil.isNotEmpty(content)) {
								try {
									ServerBackModel sbm = ParseCommon
											.parseSBMEx(content);
									if (sbm.isSucceed) {
										// The row is removed only after a successful reply; a
										// failed reply leaves the list unchanged and shows a
										// toast.
										mAuthListAdapter.delItem(delAuthID);
									} else {
										// Falls back to a fixed message when the server sends
										// none, so the toast never shows empty text.
										if (StringUtil.isEmpty(sbm.message)) {
											sbm.message = "删除(取消)认证,服务器返回失败";
										}
										Toast.makeText(MySettingAuthList.this,
												sbm.message, Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									LogUtil.doJSONException(
											MySettingAuthList.this, e);
								}
							} else {
								LogUtil.doServerBackNull(MySettingAuthList.this);
							}
						}
					});
		}

		@Override
		public void authApply() {
			AuthTypeListModel authTypeListModel = new AuthTypeListModel();
			// A fresh model's list may start out null, so it is created here before any types are
			// added.
			if (authTypeListModel.mAuthTypeList == null) {
				authTypeListModel.mAuthTypeList = new ArrayList<AuthTypeModel>();
			}
			List<AuthTypeModel> authTypeList = AuthTypeDBUtils.getInstance()
					.getAllAuthType();
			// Keeps each stored type whose ID matches no entry's authType. For example, stored
			// types 1, 2 and 3 with entries of types 1 and 3 leave only type 2 for the apply
			// screen. The nested scan costs stored types times entries comparisons.
			for (int i = 0; i < authTypeList.size(); i++) {
				final AuthTypeModel atm = authTypeList.get(i);
				boolean bExist = false;
				for (int iAuth = 0; iAuth < mAuthInfoList.size(); iAuth++) {
					AuthInfoModel authInfo = mAuthInfoList.get(iAuth);
					if (atm.authTypeID == authInfo.authType) {
						bExist = true;
						break;
					}
				}
				if (!bExist) {
					authTypeListModel.mAuthTypeList.add(atm);
				}
			}
			Intent intent = new Intent(MySettingAuthList.this,
						ClassUtils.getAAClass(MySettingAuthApply.class));
				Bundle bundle = new Bundle();
				bundle.putSerializable(PARAMETER_AUTH_TYPE_LIST,
						authTypeListModel);
				intent.putExtras(bundle);
			// The new entry comes back through OnResult, keyed by this request code.
			startActivityForResult(intent, PARAMETER_AUTH_REQUEST_CODE);
		}

		@Override
		public void ShowBigImg(List<WantPicModel> picList) {
			// A null list opens nothing, while an empty list opens the pager with an empty array.
			if (picList != null) {
				String[] imageUrls = new String[picList.size()];
				for (int i = 0; i < picList.size(); i++) {
					imageUrls[i] = picList.get(i).image;
				}
				Intent intent = new Intent(MySettingAuthList.this,
						ClassUtils.getAAClass(ImagePagerShow.class));
				intent.putExtra("Images", imageUrls);
				intent.putExtra("ImagePosition", 0);
				startActivity(intent);
			}
		}
	};

	@AfterViews
	void initView() {

		BaseApplicationList.getInstance().addActivity(this);

		appLeftImg.setImageResource(R.drawable.app_base_back_btn);

		appMidTxt.setText("身份技能");

		mAuthInfoList = new ArrayList<AuthInfoModel>();

		mAuthListAdapter = new MySettingAuthAdapter(this, mAuthInfoList,
				mCallback);

		listView.setAdapter(mAuthListAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		// First load; later loads come from the list's refresh and load-more callbacks.
		getAuthList();

	}

	/**
	 * Sends no paging value, so load-more fetches and shows the same full list again.
	 */
	public void getAuthList() {
		AuthControl.getAuthListEx(new AsyncHttpResponseHandler() {
			private final long soleCode = ClassUtils.getSoleCode(MySettingAuthList.this);

			@Override
			public void onStart() {
				LoadingView.showLoading(MySettingAuthList.this,soleCode);
			}

			@Override
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
				// Runs in onFinish so the list's refresh and load-more states end whether the
				// request succeeded or failed.
				listView.onLoadMoreComplete(false);
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onSuccess(String content) {
				// An empty reply keeps the old list on screen.
				if (StringUtil.isNotEmpty(content)) {
					// Replaces the field itself, so later calls to authApply compare against this
					// new list, which the adapter also holds.
					mAuthInfoList = ParseAuth.parseAuthListEx(content);
					mAuthListAdapter.refreshData(mAuthInfoList);
				}
			}
		});
	}

	@OnActivityResult(PARAMETER_AUTH_REQUEST_CODE)
	void OnResult(int resultCode, Intent data) {
		// Any other result code, such as a cancelled apply screen, is ignored. For this code, data
		// and its extras are read without a null check, so the apply screen must always set them.
		if (MySettingAuthApply.RESULT_CODE_AUTH_APPLY == resultCode) {
			AuthInfoModel authInfoModel = (AuthInfoModel) data.getExtras()
					.getSerializable("parameterAuthInfo");
			if (authInfoModel != null) {
				mAuthListAdapter.addItem(authInfoModel);
			}
		}
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public void OnLoadMore() {
		getAuthList();
	}

	@Override
	public void OnRefresh() {
		getAuthList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and returns false instead of passing the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
