/*
 * Drafts screen that lists locally stored photo-note drafts a page at a time, deletes or publishes
 * the checked ones, and opens a draft for editing. Publishing runs as a chain of callbacks.
 * addNewText or addMoreNewText uploads a draft's texts, addNewTextRespon copies the returned ids
 * into its own model and starts the picture upload, and addNewPhotoRespon finishes the screen. The
 * add extra chooses between appending to the note given by photoNoteId and creating new notes. In
 * append mode a PhotoCommentModel is handed back to the caller under PARA_PCM2. Which drafts are
 * checked is read from TemPhotoAdapter's static flags by list index.
 */
package com.veltelix.travel.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.TemPhotoAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.PhotoNoteControl;
import com.veltelix.travel.db.PhotoNoteDBUtils;
import com.veltelix.travel.json.ParsePhotoNote;
import com.veltelix.travel.model.PhotoCommentModel;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.model.TempPhotoNoteModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

@EActivity(R.layout.photo_note_temp_layout)
public class TempPhotoNote extends Activity {
	
	
	@ViewById LinearLayout backLayOut;
	@ViewById ImageView backOneTextApp;
	@ViewById TextView textOneTextApp;
	@ViewById TextView delBtn;
	@ViewById Button addTeamOneTextApp;
	@ViewById TextView autSelect; // 自动选择
	@ViewById TextView saveTmp;
	@ViewById BaseListView listView;
	
	private PhotoNoteControl mControl;
	private List<TempPhotoNoteModel> mList;
	private TemPhotoAdapter mAdapter;
	/**
	 * init and delBtn both load page 1 with this page size.
	 */
	public final int pageNum = 10;
	public int currentPage = 1;
	List<String> contentsList;
	List<List<String>> jpgsList;
	private List<PhotoNoteModel> pnmList;
	PhotoNoteModel pnm;
	/**
	 * Starts at -1. addNewPhotoRespon raises it to 0 on the first successful picture upload, and
	 * only that value makes append mode hand a comment back.
	 */
	int photoSucc = -1;
	public String add;
	/**
	 * Static, so it outlives this activity. initDate passes it as the default value, which keeps
	 * the previous id when keyNoteid is absent.
	 */
	public static long photoNoteId;
	public int listPosition = 0;
	public int iSendFileState;
	public static int contidMax;
	/**
	 * Filled on item click and keyed by cont_id as a string, with each entry holding the
	 * "photo"+id and "content"+id lists. TreeMap orders the keys as strings, so "10" comes before
	 * "2".
	 */
	public static Map<String, Map<String, List<String>>> map;
	public static final String PARA_PCM2 = "paraPCM2";
	@AfterViews
	void initDate(){
		BaseApplicationList.getInstance().addActivity(this);
		// add must be present, because listViewItemClicked, saveTmp and both response handlers
		// call add.equals on it.
		add = this.getIntent().getStringExtra("add");
		photoNoteId = this.getIntent().getLongExtra("keyNoteid", photoNoteId);
		init();
	}
	/**
	 * Request code for ReleasePhotoNote; onActivityResult forwards only results that carry this
	 * code.
	 */
	private final int RPN_TEMP = 10000;
	private void init() {
		textOneTextApp.setText("草稿箱");
		delBtn.setText("删除");
		autSelect.setVisibility(View.GONE);
		autSelect.setText("设置自动");
		autSelect.setTextColor(getResources().getColorStateList(R.color.app_title_font));
		saveTmp.setText("发布");
		saveTmp.setTextColor(getResources().getColorStateList(R.color.app_title_font));
		pnmList = new ArrayList<PhotoNoteModel>();
		pnm = new PhotoNoteModel();
		mControl = new PhotoNoteControl(this);
		getList(currentPage,pageNum);
	}
	private void getList(int page,int limit){
		// If loadingTemp returns null, loadList keeps the current adapter unchanged.
		mList = mControl.loadingTemp(page,limit);
		loadList(mList);
	}
	private void loadList(List<TempPhotoNoteModel> list){
		if (null == list)
			return;
		mAdapter = new TemPhotoAdapter(this, list);
		listView.setAdapter(mAdapter);
	}
	@ItemClick
	void listViewItemClicked(int position) {
		
		// 点击listView的子元素
		List<TempPhotoNoteModel> noteidList = PhotoNoteDBUtils.getInstance().selectAllNoteid();
		// The clicked position runs one ahead of the note id list, so row 1 maps to index 0. The
		// ids come fresh from the database rather than from mList.
		int note_id = (int)noteidList.get(position-1).note_id;
		List<TempPhotoNoteModel> contidList = PhotoNoteDBUtils.getInstance().selectAllCont_id(note_id);
		contidMax = PhotoNoteDBUtils.getInstance().selectCont_id(note_id);
		map = new TreeMap<String, Map<String, List<String>>>();
		for(int i=0;i<contidList.size();i++){
			Map<String, List<String>> pageData = new HashMap<String, List<String>>();
			int cont_id = (int)contidList.get(i).cont_id;
			pageData.put("photo"+cont_id, PhotoNoteDBUtils.getInstance().getPhotoes(note_id, cont_id));
			pageData.put("content"+cont_id, PhotoNoteDBUtils.getInstance().getContents(note_id, cont_id));
			map.put(""+cont_id, pageData);
		}
		Intent intent = new Intent();
		// In append mode the note id is passed on and this screen stays open to forward the
		// result. Otherwise it finishes at once and does not wait for a result.
		if(add.equals("add")){
			intent.putExtra("key", "TempPhotoNote2");
			intent.putExtra("keyNoteid", photoNoteId);
		}else{
			intent.putExtra("key", "TempPhotoNote");
			TempPhotoNote.this.finish();
		}
		intent.setClass(TempPhotoNote.this, ReleasePhotoNote.class);
		startActivityForResult(intent, RPN_TEMP);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_CANCELED){
            //用户取消，不做处理
        }
		else{
			switch(requestCode){
			case RPN_TEMP:
				Intent inten = new Intent();
				// data must be non-null whenever the result is not cancelled. The comment model is
				// passed up unchanged, so this screen's caller receives what ReleasePhotoNote
				// returned.
				Bundle bundle = data.getExtras();
				PhotoCommentModel pcm = (PhotoCommentModel)bundle.getSerializable(PARA_PCM2);
				
				bundle.putSerializable(PARA_PCM2, pcm);
				inten.putExtras(bundle);
				setResult(RESULT_OK, inten);
				TempPhotoNote.this.finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Click
	void delBtn(){
		// 删除数据库
		List<TempPhotoNoteModel> noteidList = PhotoNoteDBUtils.getInstance().selectAllNoteid();
		// Index i addresses both the adapter's selection flags and the id list from
		// selectAllNoteid, so both must follow the same order as mList.
		for(int i=0;i<mList.size();i++) {
			// 判断是否选择,可以根据输入框输出值判断
			if(TemPhotoAdapter.getIsSelected().get(i)){
				PhotoNoteDBUtils.getInstance().deleteTmp(noteidList.get(i).note_id);
			}
		}
		// Reloads from page 1 so that deleted drafts disappear from the list.
		getList(1,pageNum);
	}
	@Click
	void saveTmp(){
		// Without a network connection nothing is sent and every draft stays stored.
		if (!BaseApplication.isNetConnect()) {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			return;
		} 
		List<TempPhotoNoteModel> noteidList = PhotoNoteDBUtils.getInstance().selectAllNoteid();
		
		// Each selected draft is sent as its own note, with its own contents and pictures.
		for(int i=0;i<mList.size();i++) {
			// 判断是否选择, 可以根据输入框输出值判断
			if(TemPhotoAdapter.getIsSelected().get(i)){
				contentsList = new ArrayList<String>();
				jpgsList = new ArrayList<List<String>>();
				int note_id = (int)noteidList.get(i).note_id;
				List<TempPhotoNoteModel> contidList = PhotoNoteDBUtils.getInstance().selectAllCont_id(note_id);
				
				for(int j=0;j<contidList.size();j++){
					int cont_id = (int)contidList.get(j).cont_id;
					// Only the first stored content string of each section is sent, so getContents
					// must return at least one entry per section.
					contentsList.add(PhotoNoteDBUtils.getInstance().getContents(note_id, cont_id).get(0));
					jpgsList.add(PhotoNoteDBUtils.getInstance().getPhotoes(note_id, cont_id));
				}
				if(add.equals("add")){
					// Append mode adds the sections to the existing note photoNoteId; otherwise a
					// new note is created.
					PhotoNoteControl.addMoreNewText(photoNoteId, contentsList, addNewTextRespon());
				}else{
					PhotoNoteControl.addNewText(contentsList, addNewTextRespon());
				}
			}
		}
	}

	/**
	 * Text upload of the draft whose contents and pictures were just gathered. Each note returned
	 * gets its section ids copied into the draft's own pnm before its photos are uploaded.
	 */
	public AsyncHttpResponseHandler addNewTextRespon() { return new AsyncHttpResponseHandler() {
		// Captured when the handler is built, because saveTmp replaces the activity's lists for
		// each further selected draft before this response arrives.
		final List<String> contentsList = TempPhotoNote.this.contentsList;
		final List<List<String>> jpgsList = TempPhotoNote.this.jpgsList;
		// Handler-local model, kept apart from the activity's pnm field, which addNewPhotoRespon
		// overwrites.
		final PhotoNoteModel pnm = new PhotoNoteModel();

		@Override
		public void onStart() {
			// Re-enabled only by addNewPhotoRespon's onFinish.
			addTeamOneTextApp.setClickable(false);
		};

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
		};

		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(String content) {
			try {
				// Overwrites the activity's pnmList with the parsed notes.
				pnmList = ParsePhotoNote.parseText(content);
				for(int i=0;i<pnmList.size();i++){
					List<SectionsModel> smList = new ArrayList<SectionsModel>();
					pnm.note_id = pnmList.get(i).note_id;
					pnm.content_id = pnmList.get(i).content_id;
					for(int j=0;j<pnmList.get(i).sectionsModel.size();j++){
						SectionsModel sm = new SectionsModel();
						sm.sectionsID = pnmList.get(i).sectionsModel.get(j).sectionsID;
						smList.add(sm);
					}
					pnm.sectionsModel = smList;
					// The picture upload is started for every returned note, even when no section
					// has pictures.
					PhotoNoteControl.addNewJpgTemp(pnm, jpgsList, addNewPhotoRespon(contentsList, jpgsList), TempPhotoNote.this);
					// Ends the screen here only when every section's first picture is empty. The
					// loop breaks at the first section that has a picture, and only reaching the
					// last index with all of them empty finishes. Example: [[""],[""]] finishes at
					// k=1, while [[""],["a.jpg"]] breaks at k=1 and leaves finishing to the
					// picture upload. Each section list needs at least one entry.
					for(int k=0;k<jpgsList.size();k++){
						if(!jpgsList.get(k).get(0).equals("")){
							break ;
						}else{
							if(k == jpgsList.size()-1){
								if(add.equals("add")){
									Intent inten = new Intent();
									PhotoCommentModel pcm = new PhotoCommentModel();
									Bundle bundle = new Bundle();
									List<SectionsModel> smList2 = new ArrayList<SectionsModel>();
									// Append mode returns a type-2 comment built from the
									// logged-in user and the draft's sections, so the caller can
									// show it without reloading.
									pcm.Type = 2;
									pcm.Fnickname = AppConfig.nowLoginUser.nickName;
									pcm.commentUID = AppConfig.nowLoginUser.userID;
									pcm.commentAddr = AppConfig.nowLoginUser.location.locCity;
									for(int c=0;c<contentsList.size();c++){
										SectionsModel sm = new SectionsModel();
										sm.content = contentsList.get(c);
										sm.photoArray = jpgsList.get(c);
										sm.addItem = true;
										smList2.add(sm);
									}
									pcm.sectionsModel = smList2;
									// The yyyyMMddHHmmssSSS pattern gives a 17-digit time stamp
									// down to milliseconds.
									pcm.commentTime = DateTimeUtil.getLongToString(System.currentTimeMillis(),
											"yyyyMMddHHmmssSSS");
									bundle.putSerializable(PARA_PCM2, pcm);
									inten.putExtras(bundle);
									setResult(RESULT_OK, inten);
									TempPhotoNote.this.finish();
								}else{
									TempPhotoNote.this.finish();
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				// A parse error is only printed: the screen stays open and the button stays
				// disabled.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Toast.makeText(TempPhotoNote.this, "发布失败", Toast.LENGTH_SHORT).show();
		}

	};
	}

	private AsyncHttpResponseHandler addNewPhotoRespon(final List<String> contentsList, final List<List<String>> jpgsList) { return new AsyncHttpResponseHandler() {
		
		// A unique code that ties showLoading and hideLoading to this request.
		final long soleCode = ClassUtils.getSoleCode(TempPhotoNote.this);

		@Override
		public void onStart() {
			LoadingView.showLoading(TempPhotoNote.this,soleCode);
			addTeamOneTextApp.setClickable(false);
		};

		@Override
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
			addTeamOneTextApp.setClickable(true);
		}

		@Override
		public void onSuccess(String content) {
			if (StringUtil.isNotEmpty(content)) {
				// This assigns the activity's pnm field, not the model used for the upload.
				pnm = ParsePhotoNote.paraseCommonInfo(content);
				// backCode 0 counts as success. Traced from the initial -1, a first success gives
				// 0 and a second gives 1. A failure raises the count only when it is already 0, so
				// a first failure leaves -1.
				if (pnm.backCode == 0) {
					// 上传成功
					iSendFileState = 65281;
					photoSucc++;
				} else {
					// 上传失败
					iSendFileState = 65280;
					if(photoSucc==0){
						photoSucc++;
					}
				}
			}
			// Only the response that leaves photoSucc at exactly 0 returns the comment; every
			// other outcome just finishes. A response with empty content leaves photoSucc
			// unchanged.
			if(add.equals("add")&&photoSucc == 0){
				Intent inten = new Intent();
				PhotoCommentModel pcm = new PhotoCommentModel();
				Bundle bundle = new Bundle();
				List<SectionsModel> smList2 = new ArrayList<SectionsModel>();
				pcm.Type = 2;
				pcm.Fnickname = AppConfig.nowLoginUser.nickName;
				pcm.commentUID = AppConfig.nowLoginUser.userID;
				pcm.commentAddr = AppConfig.nowLoginUser.location.locCity;
				for(int c=0;c<contentsList.size();c++){
					SectionsModel sm = new SectionsModel();
					sm.content = contentsList.get(c);
					sm.photoArray = jpgsList.get(c);
					sm.addItem = true;
					smList2.add(sm);
				}
				pcm.sectionsModel = smList2;
				pcm.commentTime = DateTimeUtil.getLongToString(System.currentTimeMillis(),
						"yyyyMMddHHmmssSSS");
				bundle.putSerializable(PARA_PCM2, pcm);
				inten.putExtras(bundle);
				setResult(RESULT_OK, inten);
				TempPhotoNote.this.finish();
			}else{
				TempPhotoNote.this.finish();
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			// The screen stays open, and nothing is removed from the draft database here.
			iSendFileState = 65280;
			Toast.makeText(TempPhotoNote.this, "图片上传失败，已保存到草稿箱", Toast.LENGTH_SHORT).show();
		}
	};
	}
	
	@Click
	void backLayOut() {
		// 返回转身了
		TempPhotoNote.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still lets the default key handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回切换
			TempPhotoNote.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}


}
