/*
 * Shows one user's photo-note page: a header with background, nickname and avatar, and a paged
 * list of that user's notes. initData reads the uid and sex from the intent, then requests page 1
 * of the notes and the background record. The list handler fills the adapter and closes the list's
 * pull state. The background handler paints the header and stores noteId and noteBgColorList in
 * static fields, which PersonalNoteBg later reads. Pull-to-refresh resets to page 1 and replaces
 * the data, while load-more moves to the next page and appends. Owner-only actions open the
 * background editor or the note creators and finish this screen.
 */
package com.veltelix.travel.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.PhotoNoteControl;
import com.veltelix.travel.json.ParsePhotoNote;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.photo_personal_list_layout)
public class PersonalNote extends Activity implements  BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener{
	public static final String PARAMS_PERSONINFO_USERMODEL = "ParamsPersonUserModel";
	public static final String PARAMS_PERSONINFO_FROM = "ParamsPersonInfoFrom";
	/**
	 * 当前页码
	 */
	public int mPageNum=1;
	
	/**
	 * 是否加载更多 
	 */
	private boolean mIsLoadMore = false;		
	/**
	 * 当前页面主人的uid
	 */
	public static long mUID=0;
	/**
	 * Chooses the default header color when the background record has neither an image nor a
	 * color, and is passed on to the editor.
	 */
	public static int Ssex=0;
	private List<PhotoNoteModel> mList;
	private PersonNoteContentAdapter mAdapter;
	private List<PersonPhotoNoteModel > ppnList;
	@ViewById
	ImageView add,addTeamOneTextApp,iconImg,imgBgChange;
	@ViewById
	LinearLayout backLayOut,bg_change;
	@ViewById
	TextView nickname;
	@ViewById
	ImageView backOneTextApp;
	@ViewById
	BaseListView photoListView;
	private PhotoNoteControl mControl = new PhotoNoteControl();
	/**
	 * Id of the background record, taken from the first element of the background response and
	 * sent to the editor as NOTE_ID.
	 */
	public static long noteId = 0;
	private int pColor=0;
	private String picPath;
	/**
	 * Static so that PersonalNoteBg can read the palette directly rather than through the intent;
	 * it is overwritten on each successful background load.
	 */
	public static List<Integer> noteBgColorList = new ArrayList<Integer>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private void LoadBgList(long userid) {
		mControl.queryBackground(userid,BgListRespon);
	}
	@SuppressWarnings("deprecation")
	private AsyncHttpResponseHandler BgListRespon = new AsyncHttpResponseHandler() {
		// Pairs showLoading in onStart with hideLoading in onFinish for this handler.
		final long soleCode = ClassUtils.getSoleCode(PersonalNote.this);
		@Override
		public void onStart() {
			LoadingView.showLoading(PersonalNote.this, soleCode);
		}
		@Override
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		}
		@Override
		public void onFailure(Throwable error, String content) {
			Toast.makeText(PersonalNote.this, "服务器无响应，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(String content) {
			if (StringUtil.isNotEmpty(content)) {
				try {
					ppnList = ParsePhotoNote.getPersonBg(content);
					
					// An empty result returns early, so the header keeps its layout default and
					// the add buttons stay visible.
					if (ppnList.isEmpty()) {
						return;
					}
					// Only the first record is used.
					PersonalNote.noteId=ppnList.get(0).personPhotoNoteID;
					pColor=ppnList.get(0).noteBgcolor;
					picPath=ppnList.get(0).noteFile;
					// An image path takes precedence over the color; a non-empty path is appended
					// to the server base address.
					if (picPath!=null&&!picPath.equals("")) {
						imageLoader.displayImage("http://api.travelnotes.example:12306"+picPath,imgBgChange, BaseApplication.options);
					}else {
						if (pColor!=0) {
							// pColor is packed as 0xRRGGBB, so 0x3366CC unpacks to rgb(51, 102,
							// 204); zero is treated as unset and falls through to the gender
							// default.
							bg_change.setBackgroundColor(Color.rgb(
									pColor>>16&255, pColor>>8&255, pColor&255));
						} else {
							if (Ssex==UserModel.GENDER_MAN) {
								bg_change.setBackgroundColor(Color.rgb(
										0, 187, 199));
							} else {
								bg_change.setBackgroundColor(Color.rgb(
										218, 94, 94));
							}
						}
					}
					PersonalNote.noteBgColorList=ppnList.get(0).noteBgColorList;
					// Visitors get the add buttons hidden; this runs only when the background list
					// is non-empty.
					if (mUID!=AppConfig.nowLoginUser.userID) {
						add.setVisibility(View.INVISIBLE);
						addTeamOneTextApp.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					LogUtil.doJSONException(PersonalNote.this, e);
				}

			} else {
				Toast.makeText(PersonalNote.this, "用户不存在", Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Click
	void iconImg(){
		
	}
	/** 换自己随记页的背景 */
	@Click
	void bg_change(){
		// Only the page owner can open the editor; this screen finishes because the editor starts
		// a new PersonalNote when it saves or cancels.
		if (mUID==AppConfig.nowLoginUser.userID) {
			Intent i = new Intent(this, ClassUtils.getAAClass(PersonalNoteBg.class));
			i.putExtra("NOTE_ID", noteId);
			i.putExtra("USER_ID", mUID);
			i.putExtra("USER_SEX", Ssex);
			i.putExtra("COLOR", pColor);
			i.putExtra("PICPATH", picPath);
			startActivity(i);
			finish();
		}
	}
	private AsyncHttpResponseHandler perListHttpRespon = new AsyncHttpResponseHandler() {
		final long soleCode = ClassUtils.getSoleCode(PersonalNote.this);
		@Override
		public void onStart() {
			LoadingView.showLoading(PersonalNote.this, soleCode);
		}

		@Override
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Steps the page back so the next load-more asks for the same page again; a failed
			// page 3 returns to 2, and the next load-more requests 3.
			if (mIsLoadMore) {
				mPageNum--;
			}
			// Closes the refresh or load-more indicator even though no data arrived.
			refresh();
		}

		@Override
		public void onSuccess(String content) {
			if (StringUtil.isNotEmpty(content)) {
				try {
					mList = ParsePhotoNote.parsePersonNoteList(content);
					if (mList!=null&&mList.size()>0) {
						// The header's nickname and avatar come from the first note's userInfo, so
						// an empty page leaves the header unchanged.
						nickname.setText(mList.get(0).userInfo.account);
						if (StringUtil.isNotEmpty(mList.get(0).userInfo.iconURL)) {
							imageLoader.displayImage("http://api.travelnotes.example:12306"
									+ mList.get(0).userInfo.iconURL,iconImg, BaseApplication.options);
						}
					}
					loadPersonList(mList);
				} catch (JSONException e) {
					refresh();
				}

			} else {
				refresh();
			}
		}
	};
	/**
	 * 根据用户id分页获取其个人游记列表
	 * @param uid
	 * @param pageNo
	 */
	void getPersonList(Long uid,int pageNo){
		// Page size is fixed at 10.
		mControl.getOneList(uid,pageNo,10,perListHttpRespon);
	}
	@AfterViews
	void initData(){
		BaseApplicationList.getInstance().addActivity(this);
		// The DBW_USERCARD_UID (Long) and DBW_USERCARD_SEX (Integer) extras must both be present;
		// PersonalNoteBg supplies them when it reopens this screen.
		mUID = (Long)this.getIntent().getExtras().getSerializable("DBW_USERCARD_UID");
		Ssex = (Integer)this.getIntent().getExtras().getSerializable("DBW_USERCARD_SEX");
		mList = new ArrayList<PhotoNoteModel>();
		getPersonList(mUID,mPageNum);
		LoadBgList(mUID);	
		mAdapter = new PersonNoteContentAdapter(this, mList);
		photoListView.setAdapter(mAdapter);
		photoListView.setOnRefreshListener(this);		
		photoListView.setOnLoadMoreListener(this);		
	}
	
	private void loadPersonList(List<PhotoNoteModel > mList) {
		// A page is applied only if its first item has at least one of photoArray, cityName or
		// photoInfo; otherwise the adapter is left as it was, but the list indicator is still
		// closed.
		if (mList != null && !mList.isEmpty() && (mList.get(0).photoArray!=null||mList.get(0).cityName!=null||mList.get(0).photoInfo!=null) ) {
			// Load-more appends item by item, while a refresh replaces the adapter's data.
			if(mIsLoadMore){
				for (int i = 0; i < mList.size(); i++) {
					mAdapter.addItem(mList.get(i));
				}
			}else{
				mAdapter.refreshData(mList);
			}
		}
		refresh();
	}
	private void refresh() {
		// mIsLoadMore, set by OnLoadMore or OnRefresh, picks which completion call the list
		// receives.
		if (mIsLoadMore) {
			photoListView.onLoadMoreComplete(false);
		} else {
			photoListView.onRefreshComplete();
		}
	}
	@Override
	public void OnLoadMore() {
		mIsLoadMore = true;
		mPageNum++;
		getPersonList(mUID,mPageNum);
	}

	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		mPageNum=1;
		getPersonList(mUID,mPageNum);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@ItemClick
	void photoListViewItemClicked(int position){
		// Opens the note detail with the note id and the page owner's uid.
		PhotoNoteModel pnm=(PhotoNoteModel)photoListView.getItemAtPosition(position);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("parameterPhotoNoteModel", pnm.note_id);
		 bundle.putSerializable("userid", mUID);
		 
		 startActivity(new Intent(this,
					ClassUtils
							.getAAClass(PhotoNoteContent.class))
					.putExtras(bundle));
	}
	@Click
	void backLayOut() {
		this.finish();
	}
	@Click
	void add(){
		Intent i = new Intent();
		i.putExtra("key", "PersonalNote");
		i.setClass(this,ReleasePhotoNote.class);
		startActivity(i);
		finish();
	}
	
	@Click
	void addTeamOneTextApp(){
		Intent intent = new Intent();
		intent.putExtra("add", "other");
		intent.setClass(this, ClassUtils.getAAClass(TempPhotoNote.class));
		startActivity(intent);
		finish();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen, and the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
