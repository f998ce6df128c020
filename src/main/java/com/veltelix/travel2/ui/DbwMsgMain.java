package com.veltelix.travel2.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.DbwMsgAdapter;
import com.veltelix.travel.adapter.DbwMsgDetailAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.DbwMsgControl;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseMessage;
import com.veltelix.travel.model.CommentModel;
import com.veltelix.travel.model.DbwMsgDetailModel;
import com.veltelix.travel.model.DbwMsgModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 搭伴动态：列表，点开为详情（分段和评论），可评论或回复评论
 */
@EActivity(R.layout.dbw_msg_main_layout)
public class DbwMsgMain extends Activity implements BaseListView.IOnRefreshListener,
		BaseListView.IOnLoadMoreListener {

	private static final int PAGE_SIZE = 10;

	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	BaseListView listView;// 动态列表
	@ViewById
	LinearLayout detailLayout;// 动态详情
	@ViewById
	BaseListView detailListView;
	@ViewById
	EditText commentEdit;

	private DbwMsgAdapter mDbwMsgAdapter;
	private DbwMsgDetailAdapter mDetailAdapter;

	private int mNowPage = 1;
	private int mDetailPage = 1;
	private boolean mIsLoadMore = false;

	/** 正在查看的动态 */
	private long mMsgID;
	/** 回复对象，0 为直接评论 */
	private long mToUserID;
	/** 回复前缀，如 "回复 A：" */
	private String mToComment;

	@AfterViews
	void initView() {
		BaseApplicationList.getInstance().addActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("搭伴动态");

		mDbwMsgAdapter = new DbwMsgAdapter(this, new ArrayList<DbwMsgModel>());
		listView.setAdapter(mDbwMsgAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		mDetailAdapter = new DbwMsgDetailAdapter(this, new DbwMsgDetailModel(), mCommentCallback);
		detailListView.setAdapter(mDetailAdapter);
		detailListView.setOnRefreshListener(this);
		detailListView.setOnLoadMoreListener(this);

		getDbwMsg(mNowPage);
	}

	private boolean isDetailShown() {
		return detailLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		if (isDetailShown()) {
			mDetailPage = 1;
			getDbwMsgDetail(mDetailPage);
		} else {
			mNowPage = 1;
			getDbwMsg(mNowPage);
		}
	}

	@Override
	public void OnLoadMore() {
		mIsLoadMore = true;
		if (isDetailShown()) {
			getDbwMsgDetail(++mDetailPage);
		} else {
			getDbwMsg(++mNowPage);
		}
	}

	/** Ends the pending refresh or load-more of the given list */
	private void loadComplete(BaseListView lv, boolean isLastPage) {
		if (mIsLoadMore) {
			lv.onLoadMoreComplete(isLastPage);
		} else {
			lv.onRefreshComplete();
		}
		mIsLoadMore = false;
	}

	/** An answer to a request of this screen: the loading view shows while it runs. */
	private abstract class Loading extends AsyncHttpResponseHandler {
		final long soleCode = ClassUtils.getSoleCode(DbwMsgMain.this);

		@Override
		public void onStart() {
			LoadingView.showLoading(DbwMsgMain.this, soleCode);
		}

		@Override
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		}
	}

	void getDbwMsg(final int page) {
		DbwMsgControl.getDbwMsg(page, PAGE_SIZE, new Loading() {
			@Override
			public void onFailure(Throwable error, String content) {
				if (page > 1 && page == mNowPage) {
					mNowPage--;
				}
				loadComplete(listView, false);
			}

			@Override
			public void onSuccess(String content) {
				List<DbwMsgModel> msgList = new ArrayList<DbwMsgModel>();
				if (StringUtil.isNotEmpty(content)) {
					msgList = ParseMessage.parseDbwMsgList(content);
				} else {
					LogUtil.doServerBackNull(DbwMsgMain.this);
				}
				if (page == 1) {
					mDbwMsgAdapter.refreshData(msgList);
				} else {
					for (int i = 0; i < msgList.size(); i++) {
						mDbwMsgAdapter.addItem(msgList.get(i));
					}
					mDbwMsgAdapter.notifyDataSetChanged();
				}
				loadComplete(listView, msgList.size() < PAGE_SIZE);
			}
		});
	}

	@ItemClick
	void listViewItemClicked(int position) {
		Object item = listView.getItemAtPosition(position);
		if (item instanceof DbwMsgModel) {
			showDetail(((DbwMsgModel) item).msgID);
		}
	}

	private void showDetail(long msgID) {
		mMsgID = msgID;
		mDetailPage = 1;
		mIsLoadMore = false;
		setReplyTarget(0, null);
		commentEdit.setText("");
		mDetailAdapter.refreshData(new DbwMsgDetailModel());
		listView.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);
		getDbwMsgDetail(mDetailPage);
	}

	private void hideDetail() {
		mMsgID = 0;
		detailLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		appMidTxt.setText("搭伴动态");
	}

	void getDbwMsgDetail(final int page) {
		final long msgID = mMsgID;
		DbwMsgControl.getDbwMsgDetail(msgID, page, PAGE_SIZE, new Loading() {
			@Override
			public void onFailure(Throwable error, String content) {
				if (msgID == mMsgID && page > 1 && page == mDetailPage) {
					mDetailPage--;
				}
				loadComplete(detailListView, false);
			}

			@Override
			public void onSuccess(String content) {
				// 已切换到别的动态时丢弃
				if (msgID != mMsgID) {
					return;
				}
				if (StringUtil.isEmpty(content)) {
					LogUtil.doServerBackNull(DbwMsgMain.this);
					loadComplete(detailListView, false);
					return;
				}
				DbwMsgDetailModel detail = ParseMessage.parseDbwMsgDetail(content);
				detail.msgID = msgID;
				if (page == 1) {
					appMidTxt.setText(detail.msgTitle);
					mDetailAdapter.refreshData(detail);
				} else {
					// Further pages carry more comments; the sections are already shown
					detail.sectionList = null;
					mDetailAdapter.addItem(detail);
					mDetailAdapter.notifyDataSetChanged();
				}
				loadComplete(detailListView,
						detail.commentList == null || detail.commentList.size() < PAGE_SIZE);
			}
		});
	}

	private DbwMsgDetailAdapter.DBWCommentCallBack mCommentCallback = new DbwMsgDetailAdapter.DBWCommentCallBack() {
		@Override
		public void toUserComment(CommentModel comment) {
			if (comment == null || comment.fromUserID == 0) {
				return;
			}
			setReplyTarget(comment.fromUserID, comment.fromNickName);
		}
	};

	/**
	 * 设置回复对象，保留已输入的内容，替换前一个回复前缀
	 */
	private void setReplyTarget(long toUserID, String toNickName) {
		String strComment = commentEdit.getText().toString();
		if (StringUtil.isNotEmpty(mToComment) && strComment.startsWith(mToComment)) {
			strComment = strComment.substring(mToComment.length());
		}
		mToUserID = toUserID;
		mToComment = toUserID == 0 ? null : "回复 " + toNickName + "：";
		if (mToComment != null) {
			commentEdit.setText(mToComment + strComment);
			commentEdit.setSelection(commentEdit.length());
		}
	}

	@Click
	void sendButt() {
		final String text = commentEdit.getText().toString().trim();
		// 只有回复前缀时也算空
		if (StringUtil.isEmpty(text) || (mToComment != null && text.equals(mToComment.trim()))) {
			Toast.makeText(this, "评论不能为空哦", Toast.LENGTH_SHORT).show();
			return;
		}
		if (AppConfig.nowLoginUser == null) {
			return;
		}

		final CommentModel comment = new CommentModel();
		comment.hostID = mMsgID;
		comment.fromUserID = AppConfig.nowLoginUser.userID;
		comment.fromNickName = AppConfig.nowLoginUser.nickName;
		comment.fromHeadUrl = AppConfig.nowLoginUser.iconURL;
		comment.toUserID = mToUserID;
		comment.replyContent = text;
		comment.replyTime = DateTimeUtil.getLongToString(System.currentTimeMillis(), DateTimeUtil.dateFormat3);
		comment.state = 1;

		DbwMsgControl.addDbwMsgComment(mMsgID, text, comment.fromUserID, mToUserID,
				new Loading() {
					@Override
					public void onFailure(Throwable error, String content) {
						LogUtil.doServerBackNull(DbwMsgMain.this);
					}

					@Override
					public void onSuccess(String content) {
						if (StringUtil.isEmpty(content)) {
							LogUtil.doServerBackNull(DbwMsgMain.this);
							return;
						}
						try {
							ServerBackModel sbm = ParseCommon.parseSBMEx(content);
							if (sbm.isSucceed) {
								if (comment.hostID == mMsgID) {
									mDetailAdapter.addComment(comment);
									detailListView.setSelection(mDetailAdapter.getCount());
								}
								commentEdit.setText("");
								setReplyTarget(0, null);
							} else {
								Toast.makeText(DbwMsgMain.this,
										StringUtil.isEmpty(sbm.message) ? "发表评论失败" : sbm.message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							LogUtil.doJSONException(DbwMsgMain.this, e);
						}
					}
				});
	}

	@Click
	void appLeftLayout() {
		if (isDetailShown()) {
			hideDetail();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			appLeftLayout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
