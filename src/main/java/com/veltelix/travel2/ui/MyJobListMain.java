/*
 * Lets the user pick a job from the job types stored locally and saves that choice to the server.
 * The caller passes the current job id as an int extra under PARA_MY_JOB_ID, and initViews sets
 * flag 1 on the JobModel with that id. When confirming, appRightLayout scans the same list, which
 * the adapter also holds, and sends the first model with flag 1 through AccountControl.updateJob.
 * On a successful server reply the in-memory logged-in user receives that job and the screen
 * closes.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.JobListAdapter;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.db.JobTypeDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.JobModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import org.json.JSONException;

@EActivity(R.layout.job_list_main)
public class MyJobListMain extends Activity {

	/**
	 * 使用静态传递参数的方法 这里只传递了当前的工作ID
	 */
	public static String PARA_MY_JOB_ID = "PARA_MY_JOB_ID";

	@ViewById
	ImageView appLeftImg;

	@ViewById
	LinearLayout appLeftLayout;

	@ViewById
	TextView appLeftTxt;

	@ViewById
	TextView appMidTxt;

	@ViewById
	ListView listView;

	@ViewById
	LinearLayout appRightLayout;

	@ViewById
	TextView appRightTxt;

	private JobListAdapter mAdapter;

	private ArrayList<JobModel> mJobModels;

	private int mMyJobID = 0;

	@AfterViews
	void initViews() {
		appLeftTxt.setText("取消");
		appMidTxt.setText("职业信息");
		appRightTxt.setText("确定");

		// A missing extra gives 0, which marks a job only if some job type has id 0.
		mMyJobID = getIntent().getIntExtra(PARA_MY_JOB_ID, 0);

		// 本地获取数据
		mJobModels = JobTypeDBUtils.getInstance().getAllJobType();

		if (mJobModels != null) {
			for (int i = 0; i < mJobModels.size(); i++) {
				if (mJobModels.get(i).id == mMyJobID) {
					mJobModels.get(i).flag = 1;
				}
			}
		}

		mAdapter = new JobListAdapter(this, mJobModels);

		listView.setAdapter(mAdapter);
	}

	@Click
	void appRightLayout() {
		// A null list leaves nothing to confirm, and if no model carries flag 1 the tap likewise
		// sends nothing.
		if (mJobModels == null) {
			return;
		}
		for (int i = 0; i < mJobModels.size(); i++) {
			if (mJobModels.get(i).flag == 1) {
				updateJob(mJobModels.get(i));
				break;
			}
		}
	}

	void updateJob(final JobModel job) {
		AccountControl.updateJob(AppConfig.nowLoginUser.userID, job.id,
				new AsyncHttpResponseHandler() {

					// One code is taken per handler, so the loading view shown in onStart is the
					// one hidden in onFinish.
					final long soleCode = ClassUtils
							.getSoleCode(MyJobListMain.this);

					@Override
					public void onStart() {
						LoadingView.showLoading(MyJobListMain.this, soleCode);
					}

					@Override
					public void onFinish() {
						LoadingView.hideLoading(soleCode);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						LogUtil.doServerBackNull(MyJobListMain.this);
					}

					@Override
					public void onSuccess(String content) {
						// An empty reply body is handled the same way as a request failure.
						if (StringUtil.isNotEmpty(content)) {
							try {
								ServerBackModel sbm = ParseCommon
										.parseSBMEx(content);
								// Only an explicit success updates the shared login user and
								// closes the screen. A failure shows the server message, or fixed
								// fallback text when that message is empty, and the screen stays
								// open.
								if (sbm.isSucceed == true) {
									AppConfig.nowLoginUser.job = job;

									MyJobListMain.this.finish();
								} else {
									if (StringUtil.isEmpty(sbm.message))
										sbm.message = "修改职业,服务器返回失败";
									Toast.makeText(MyJobListMain.this,
											sbm.message, Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								LogUtil.doJSONException(MyJobListMain.this, e);
							}
						} else {
							LogUtil.doServerBackNull(MyJobListMain.this);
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
		// Back closes the screen without saving, just like the left cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
