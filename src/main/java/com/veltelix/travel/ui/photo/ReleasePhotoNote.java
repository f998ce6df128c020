/*
 * Runs the screen for writing a multi-page photo note, where each page holds one text and a grid
 * of photos, shown in a ViewPager under a row of page tabs. All page data lives in `map`, keyed by
 * page index with inner keys "photo"+index and "content"+index. stopPos loads one page into
 * mPicPathList, noteContentList and pageData, and the text watcher, photo results and grid
 * callback write them back. Publishing flattens `map` in numeric page order into texts and jpg,
 * sends the text first, and sends photos only after the text succeeds; a failed text upload saves
 * every page to the drafts table. The page count lives in the shared statics Constants.num and
 * TempPhotoNote.contidMax, and the "key" extra picks the mode and what the screen returns when it
 * closes.
 */
package com.veltelix.travel.ui.photo;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PictureFrameAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.controller.PhotoNoteControl;
import com.veltelix.travel.db.PhotoNoteDBUtils;
import com.veltelix.travel.json.ParsePhotoNote;
import com.veltelix.travel.model.PhotoCommentModel;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.ReleasePhotoNoteDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.BaseTools;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.bitmap.ImageFileUtils;
import com.veltelix.travel2.ui.ColumnHorizontalScrollView;
import com.veltelix.travel2.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * 发布随记
 */
@SuppressLint("NewApi")
public class ReleasePhotoNote extends FragmentActivity {
	/**
	 * Horizontal scroller around releasePage; initTabColumn passes the tab row and the shade
	 * images to it through setParam.
	 */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView; // 顶部导航条
	/**
	 * Row of tab TextViews; child i has id i and stands for ViewPager page i.
	 */
	LinearLayout releasePage;
	private LinearLayout addLayout; // 添加一页
	private Button add;
	private Button drop;
	LinearLayout lookPage; // 已有多少页
	private ImageView leftPage, rightPage;
	public ImageView shade_left; // 滚动条里面的控件
	public ImageView shade_right;
	RelativeLayout rl_column;
	private Button backOneTextApp;
	private TextView textOneTextApp;
	private Button addTeamOneTextApp;
	/**
	 * goToTmp opens the drafts screen; saveTmp writes every page to the drafts table and resets
	 * the editor.
	 */
	private Button goToTmp,saveTmp;
	
	private ViewPager mViewPager;
	LinearLayout left_columns, right_columns;

	/**每页*/
	private List<View> viewList; // 数据源
	
	/**
	 * Tab beans from Constants.getData; their count sets how many tabs initTabColumn builds.
	 */
	private ArrayList<ReleasePhotoNoteBean> newsClassify = new ArrayList<ReleasePhotoNoteBean>();

	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;

	/** 当前选中的栏目 */
	private int columnSelectIndex = Constants.num - 1; // 记录选中的tab
	
	/**
	 * Adapter of the grid on the page last bound; stopPos and initLayout both replace it.
	 */
	private PictureFrameAdapter mPicAdapter; // PictureFrameAdapter
	/**
	 * Filled by sendNote with the photo list of the last flattened page that has a photo key;
	 * getContentFiles uploads it in comment mode.
	 */
	public static List<String> jpgsList;
	/**
	 * One entry per page in numeric page order, built by sendNote; a page without text contributes
	 * an empty string.
	 */
	public static List<String> texts = new ArrayList<String>();

	/**
	 * Photo paths of the current page, ending with the toString text of the upload_pictures
	 * drawable, which the grid shows as the add-photo tile. The same list object is stored in
	 * pageData, so the tile text reaches `map` and is stripped later by matching
	 * "android.graphics.drawable.BitmapDrawable".
	 */
	private List<String> mPicPathList; // 图片路径集合
	/**
	 * Text of the current page; the watcher keeps it at a single entry.
	 */
	private List<String> noteContentList; // 内容集合
	/**
	 * Inner map of the current page, holding "photo"+page and "content"+page; it is put into `map`
	 * under the page index on each edit.
	 */
	Map<String, List<String>> pageData; // 内容图片集合
	/**
	 * A TreeMap sorts its string keys as text, so "10" comes before "2"; this is why sendNote
	 * sorts the keys again as integers.
	 */
	private Map<String, Map<String, List<String>>> map; // 总集合


	/** 图片添加成功页码 */
	int photoSucc = -1;
	/**
	 * Target file for the next gallery or camera image; it is kept in the instance state because
	 * the activity can be recreated while the camera is open.
	 */
	public String newTmpImagePath = null;
	/** gridView调用的key */
	private String keyAdapter = "ReleasePhotoNote";
	/** 从哪个Activity跳转过来 */
	private String key;
	/**
	 * Note id from the "keyNoteid" extra; used for comments, for adding sections to an existing
	 * note and when opening drafts.
	 */
	public static long photoNoteId;
	public static long userId;
	public static ReleasePhotoNote instance = null;

	/** 添加多页的全局变量 */
	public List<List<String>> jpg = new ArrayList<List<String>>(); // 便于管理传到后台的数据
	/**
	 * False while some page holds a photo or non-empty text, as CheckMap decides; every edit
	 * resets it to false, and back uses it as a two-tap exit flag.
	 */
	private boolean isExit = false;
	/**
	 * One model reused for every note the text response returns.
	 */
	PhotoNoteModel pnm; // 接收数据
	private List<PhotoNoteModel> pnmList;
	/**
	 * note_id is the new draft note id for a save; cont_id is the page index parsed from the map
	 * key.
	 */
	private int note_id; // 随记id
	private int cont_id; // 内容id

	/** 添加一页 */
	View.OnClickListener addFun =new View.OnClickListener() {
		@Override
		public void onClick(View v) { // 点击
			// contidMax tracks the highest page index; setChangelView then rebuilds the tabs and
			// pages from Constants.
			TempPhotoNote.contidMax++;
			mViewPager.setCurrentItem(Constants.num - 1);
			setChangelView(); // 加载
			drop.setVisibility(View.VISIBLE);
			lookPage.setVisibility(View.VISIBLE);
			// Posted so the scroll runs after the new tab has been laid out and the strip's full
			// width is known.
			mColumnHorizontalScrollView.post(new Runnable() {
				@Override
				public void run() {
					mColumnHorizontalScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
				}
			});
		}
	};
	View.OnClickListener dropFun =new View.OnClickListener() {

		@Override
		public void onClick(View v) { // 点击
			// Deletion happens only after the user confirms in the dialog that DropPage shows.
			DropPage(); // 自定义对话框提示
		}
	};

	/**
	 * PictureFrameAdapter的接口回调，
	 */
	public PictureFrameAdapter.CallBack rCallback = new PictureFrameAdapter.CallBack() {
		@Override
		public void changeState(int pos,String pic) {
			mPicPathList.remove(pos);
			mPicAdapter.notifyDataSetChanged();
			// Stores the page again, so removing a photo from a page that was not yet in `map`
			// adds it there.
			pageData.put("photo"+ currentPos, mPicPathList);
			map.put(currentPos + "", pageData);
			isExit = false;
		}
	};
	/**
	 * 上传服务器
	 */
	View.OnClickListener sendNote=new View.OnClickListener() {
		@Override
		public void onClick(View v) { // 点击
			// Checks run in this order: network, an empty map, then CheckMap for real content.
			if (!BaseApplication.isNetConnect()) {
				Toast.makeText(ReleasePhotoNote.this, "当前网络不可用,请保存", Toast.LENGTH_SHORT).show();
			} else if (map.size() == 0) {
				Toast.makeText(ReleasePhotoNote.this, "记录点什么吧", Toast.LENGTH_SHORT).show();
			} else {
				CheckMap();
				if (!isExit) {
					// Fresh lists, so a second publish does not append to the results of the
					// previous attempt.
					texts = new ArrayList<String>();
					jpgsList = new ArrayList<String>();
					jpg = new ArrayList<List<String>>(); // 图片按段与 texts 一一对应，不留上次发送失败的
					// Numeric sort of the page keys: "0","10","2" in TreeMap order become 0, 2,
					// 10. A non-numeric key would throw NumberFormatException in the comparator.
					List<String> newList = new ArrayList<String>(map.keySet());
					Collections.sort(newList,new Comparator<String>() {
						@SuppressLint("UseValueOf")
						public int compare(String o1, String o2) {
							return new Integer(o1).compareTo(new Integer(o2));
						}
					});
					Iterator<String> it = newList.iterator();
					String str;
					while (it.hasNext()) {
						str = it.next(); // 0.1.2
						// 防止是空
						if (map.get(str).equals("") && map.get(str) == null) {
							continue;
						} else { //有可能某个随记页下只是没有文字或没有照片
							Set<String> set2 = map.get(str).keySet(); // set2=>photo1
							// A page with one inner key holds only photos or only text; when the
							// key is a photo key, the page's photos and an empty text are
							// recorded.
							if(set2.size() == 1){//有可能某个随记页下只是没有文字或没有照片
								Iterator<String> it2 = set2.iterator();
								while (it2.hasNext()) {
									String str2 = it2.next(); // photo1
									if(str2.contains("photo")){
										// photo1下的图片
										mPicPathList = map.get(str).get(str2);
										//去除默认的上传图片的图标
										if(mPicPathList.size() > 0 && (mPicPathList.get(mPicPathList.size() - 1)).contains("android.graphics.drawable.BitmapDrawable"))
											mPicPathList.remove(mPicPathList.size() - 1);
										jpgsList = mPicPathList;
										// Appends the page's own list object, not a copy.
										jpg.add(jpgsList);
									}
									
									if (str2.contains("content")) {
										// photo1下的文本
										noteContentList = map.get(str).get(str2);
									} else {
										noteContentList = new ArrayList<String>();
										texts.add(""); 
									}
								}
							}else{
								Iterator<String> it2 = set2.iterator();
								while (it2.hasNext()) {
									String str2 = it2.next(); // photo1
									if(str2.contains("photo")){
										// photo1下的图片
										mPicPathList = map.get(str).get(str2);
										if(mPicPathList.size() > 0){
											if((mPicPathList.get(mPicPathList.size() - 1)).contains("android.graphics.drawable.BitmapDrawable") ||
													(mPicPathList.get(mPicPathList.size() - 1)).equals("")){
												//去除默认的上传图片的图标
												mPicPathList.remove(mPicPathList.size() - 1);
											}	
										}
										jpgsList = mPicPathList;
										jpg.add(jpgsList);
									}
									
									if (str2.contains("content")) {
										// photo1下的文本
										noteContentList = map.get(str).get(str2);
									}
								}
								if(noteContentList.size() == 0){
									texts.add(""); 
								}else{
									String s = noteContentList.get(0);
									texts.add(s);  //texts是所有页所有内容的集合
								}
							}	
						}
					}
					//原随记类型,新发布
					if(key.equals("PhotoNoteContent")){
						if (texts != null && jpgsList != null) { 
							Intent intent = getIntent();
							userId = intent.getLongExtra("keyUserid",userId);
							getContentFiles(texts.get(0),(int)userId);
						}
						
						return;
					}
					// "PhotoNoteContent2" adds sections to the existing note photoNoteId, other
					// modes create a new note; both report to addNewTextRespon.
					if(key.equals("PhotoNoteContent2")){
						PhotoNoteControl.addMoreNewText(photoNoteId,texts,addNewTextRespon);
					}else{
						PhotoNoteControl.addNewText(texts,addNewTextRespon); // 新增
					}
				} else {
					Toast.makeText(ReleasePhotoNote.this, "记录点什么吧", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * 上传服务器回调 取出文本成功
	 */
	public AsyncHttpResponseHandler addNewTextRespon = new AsyncHttpResponseHandler() {
		// soleCode pairs this handler's showLoading with its hideLoading.
		final long soleCode = ClassUtils.getSoleCode(ReleasePhotoNote.this);

		public void onStart() {
			LoadingView.showLoading(ReleasePhotoNote.this, soleCode);
			// The publish button stays disabled from start to finish so a second tap cannot start
			// another send.
			addTeamOneTextApp.setClickable(false);
		}

		// Only logs through LogUtil; the draft fallback is in the two-argument onFailure below.
		public void onFailure(Throwable error) {
			super.onFailure(error);
			LogUtil.doServerBackNull(ReleasePhotoNote.this);
		}

		public void onFinish() {
			LoadingView.hideLoading(soleCode);
			addTeamOneTextApp.setClickable(true);
		}

		@Override
		public void onSuccess(String content) { // 取出数据
			try {
				pnm = new PhotoNoteModel();
				// Each returned note yields its note id, content id and section ids, copied into
				// pnm before the photo upload.
				pnmList = ParsePhotoNote.parseText(content); // 返回值

					for (int i = 0; i < pnmList.size(); i++) {
						List<SectionsModel> smList = new ArrayList<SectionsModel>(); 
						pnm.note_id = pnmList.get(i).note_id;
						pnm.content_id = pnmList.get(i).content_id;
						for (int j = 0; j < pnmList.get(i).sectionsModel.size(); j++) {
							SectionsModel sm = new SectionsModel();
							sm.sectionsID = pnmList.get(i).sectionsModel.get(j).sectionsID;
								smList.add(sm);
						}
						pnm.sectionsModel = smList;

						// Called once per returned note with the full jpg list; the photo
						// responses arrive at addNewPhotoRespon.
						PhotoNoteControl.addNewJpg(pnm, jpg,addNewPhotoRespon,ReleasePhotoNote.this); // 图片
					
						// 只要遇到有图片的页就停止，全部页都没有图片时直接结束
						for (int k = 0; k < jpg.size() && jpg.get(k).size() == 0; k++) {
							if (k == jpg.size() - 1) {
								if (key.equals("PhotoNoteList")) {
									finish();
								} else if (key.equals("TempPhotoNote")) {
									finish();
								}else if(key.equals("PersonalNote")){
									finish();
								}else if(key.equals("PhotoNoteContent2")){
									// Returns a Type 2 comment model to the caller under
									// PARA_PCM2, carrying the logged-in user's nickname, id, city
									// and one section per page.
									Intent inten = new Intent();
									PhotoCommentModel pcm = new PhotoCommentModel();
									Bundle bundle = new Bundle();
									List<SectionsModel> smList2 = new ArrayList<SectionsModel>();
									pcm.Type = 2;
									pcm.Fnickname = AppConfig.nowLoginUser.nickName;
									pcm.commentUID = AppConfig.nowLoginUser.userID;
									pcm.commentAddr = AppConfig.nowLoginUser.location.locCity;
									for(int c=0; c<texts.size();c++){
										SectionsModel sm = new SectionsModel();
										sm.content = texts.get(c);
										// Pairs texts and jpg by index, so jpg must have at least
										// as many entries as texts.
										sm.photoArray = jpg.get(c);
										sm.addItem = true;
										smList2.add(sm);
									}
									pcm.sectionsModel = smList2;
									// Timestamp as 17 digits, year down to milliseconds.
									pcm.commentTime = DateTimeUtil.getLongToString(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
									bundle.putSerializable(PARA_PCM2, pcm);
									inten.putExtras(bundle);
									setResult(RESULT_OK, inten);
									finish();
								}
							}
						}
					}
			} catch (JSONException e1) {
				// A parse error is only printed; the screen stays open with the loading view
				// hidden by onFinish.
				e1.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// 保存到草稿箱
			Set<String> set = map.keySet();
			// The draft note id is one above the largest stored id, so a stored maximum of 4 gives
			// 5; every page of this save shares it.
			note_id = Integer.parseInt(PhotoNoteDBUtils.getInstance().selectNoteid()+"")+1;
			Iterator<String> it = set.iterator();
			String str;
			while (it.hasNext()) {
				str = it.next(); // 0.1.2
				// 防止是空
				if (map.get(str).equals("") && map.get(str) == null) {
					continue;
				} else {
					// The page index itself becomes the draft content id, so the order in which
					// keys are visited does not matter.
					cont_id = Integer.parseInt(str);
					Set<String> set2 = map.get(str).keySet(); // set2=>photo1
					if(set2.size() == 1){//有可能某个随记页下只是没有文字或没有照片
						Iterator<String> it2 = set2.iterator();
						while (it2.hasNext()) {
							String str2 = it2.next(); // photo1
							if(str2.contains("photo")){
								// photo1下的图片
								mPicPathList = map.get(str).get(str2);
								if(mPicPathList.size() > 0){
									if((mPicPathList.get(mPicPathList.size() - 1)).contains("android.graphics.drawable.BitmapDrawable"))
										mPicPathList.remove(mPicPathList.size() - 1);
								}
							}
							if (str2.contains("content")) {
								// photo1下的文本
								noteContentList = map.get(str).get(str2);
							} else {
								noteContentList = new ArrayList<String>();
								// A single-key page is saved with empty text and the current photo
								// list.
								PhotoNoteDBUtils.getInstance().saveIntoTmp(note_id,cont_id,"", mPicPathList);
							}
						}
					}else{
						Iterator<String> it2 = set2.iterator();
						while (it2.hasNext()) {
							String str2 = it2.next(); // photo1
							if(str2.contains("photo")){
								// photo1下的图片
								mPicPathList = map.get(str).get(str2);
								if(mPicPathList.size() > 0){
									if((mPicPathList.get(mPicPathList.size() - 1)).contains("android.graphics.drawable.BitmapDrawable"))
										mPicPathList.remove(mPicPathList.size() - 1);
								}
							}
							
							if (str2.contains("content")) {
								// photo1下的文本
								noteContentList = map.get(str).get(str2);
							}
						}
						// Two-key pages are saved with their first text entry, or "" when the text
						// list is empty.
						if(noteContentList.size() == 0){
							PhotoNoteDBUtils.getInstance().saveIntoTmp(note_id,cont_id,"", mPicPathList);
						}else{
							PhotoNoteDBUtils.getInstance().saveIntoTmp(note_id,cont_id,noteContentList.get(0), mPicPathList);
						}
					}
					
				}
			}
			// Reset order matters: counters go back to one page before setChangelView rebuilds the
			// views, and stopPos(0) needs the rebuilt viewList.
			map.clear();
			Constants.num = 1; // 清空
			TempPhotoNote.contidMax = 0;
			setChangelView();
			stopPos(0);
			Toast.makeText(ReleasePhotoNote.this, "服务器没响应，内容已保存到草稿箱", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Receives one response per photo upload, judging by the comparison of photoSucc with the
	 * photo total.
	 */
	public AsyncHttpResponseHandler addNewPhotoRespon = new AsyncHttpResponseHandler() {
		final long soleCode = ClassUtils.getSoleCode(ReleasePhotoNote.this);

		public void onStart() {
			LoadingView.showLoading(ReleasePhotoNote.this, soleCode);
			addTeamOneTextApp.setClickable(false);
		}

		public void onFinish() {
			LoadingView.hideLoading(soleCode);
			addTeamOneTextApp.setClickable(true);
		}

		@Override
		public void onSuccess(String content) { // 取出数据
			// The total is recounted from jpg on every response.
			int photoNum = 0;
			if (StringUtil.isNotEmpty(content)) {
				pnm = ParsePhotoNote.paraseCommonInfo(content);
				// A success advances photoSucc; a failure advances it only when it stands at 0.
				if (pnm.backCode == 0) { // 0,成功
					iSendFileState = 65281;
					photoSucc++;
				} else {
					iSendFileState = 65280;
					if (photoSucc == 0) {
						photoSucc++;
					}
				}
			}
			for (int i = 0; i < jpg.size(); i++) {
				photoNum += jpg.get(i).size();
			}
			// Example with 3 photos in total: successes move photoSucc from -1 to 0, 1, 2, and at
			// 2, which equals 3 - 1, the screen finishes or returns its result.
			if (key.equals("PhotoNoteList") && photoSucc == photoNum - 1) {
				finish();
			} else if (key.equals("TempPhotoNote")&& (photoSucc == photoNum - 1)) {
				finish();
			}else if(key.equals("PersonalNote")&& (photoSucc == photoNum - 1)){
				finish();
			}else if(key.equals("PhotoNoteContent2")&& (photoSucc == photoNum - 1)){
				// Builds the same Type 2 result as the text handler does when no page has photos.
				Intent i = new Intent();
				PhotoCommentModel pcm = new PhotoCommentModel();
				Bundle bundle = new Bundle();
				List<SectionsModel> smList = new ArrayList<SectionsModel>();
				pcm.Type = 2;
				pcm.Fnickname = AppConfig.nowLoginUser.nickName;
				pcm.commentUID = AppConfig.nowLoginUser.userID;
				pcm.commentAddr = AppConfig.nowLoginUser.location.locCity;
				for(int c=0; c<texts.size();c++){
					SectionsModel sm = new SectionsModel();
					sm.content = texts.get(c);
					sm.photoArray = jpg.get(c);
					sm.addItem = true;
					smList.add(sm);
				}
				pcm.sectionsModel = smList;
				pcm.commentTime = DateTimeUtil.getLongToString(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
				bundle.putSerializable(PARA_PCM2, pcm);
				i.putExtras(bundle);
				setResult(RESULT_OK, i);
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Sets the failure state and shows a toast; the activity stays open.
			iSendFileState = 65280;
			Toast.makeText(ReleasePhotoNote.this, "图片上传失败，已保存到草稿箱", Toast.LENGTH_SHORT).show();
		}
	};

	public View.OnClickListener delPreviewImage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	View.OnClickListener backBtnFun = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	// 当前显示的页
	int currentPos = 0;
	/**
	 * 显示某页
	 * 
	 * @param pos
	 */
	@SuppressWarnings("deprecation")
	void stopPos(int pos) {
		// Every visit starts from empty lists and a new pageData, so the next edit replaces the
		// page's inner map in `map` with one holding both keys.
		mPicPathList = new ArrayList<String>();
		noteContentList = new ArrayList<String>();
		pageData = new HashMap<String, List<String>>();
		currentPos = pos;
		// A null map is replaced by a new TreeMap, so the later map.put calls have a target.
		if(map == null || map.equals("")){
			map = new TreeMap<String, Map<String, List<String>>>();
		}
		if (map.size() > 0) {
			Set<String> set = map.keySet();
			Iterator<String> it = set.iterator();
			String str;
			while (it.hasNext()) {
				str = it.next(); // 0.1.2
					// Scans for the key equal to pos; each non-matching key resets the lists, so a
					// page missing from `map` shows empty.
					if (str.equals(pos+"") ){
						
						// A page stored as null loads as empty.
						if(map.get(str) == null||map.get(str).equals("")){
							mPicPathList = new ArrayList<String>();
							noteContentList = new ArrayList<String>();
							pageData = new HashMap<String, List<String>>();
							break;
						}
						
						Set<String> set2 = map.get(str).keySet();
						Iterator<String> it2 = set2.iterator();
						while (it2.hasNext()) {
							String str2 = it2.next();
							// With two inner keys the stored photo list is used directly, minus
							// the tile, or replaced by an empty list when its first entry is "".
							if(set2.size() > 1){
								if (str2.equals("photo"+ pos)) {
									// Taking the stored list itself means later inserts and
									// removals change `map` at once.
									mPicPathList = map.get(str).get(str2);
									if(mPicPathList.size() == 0 || mPicPathList.get(0).equals("")){
										mPicPathList = new ArrayList<String>();
									}else{
										if ((mPicPathList.get(mPicPathList.size() - 1)).contains("android.graphics.drawable.BitmapDrawable"))
											mPicPathList.remove(mPicPathList.size() - 1);
									}
								} 
								if (str2.equals("content"+ pos)) {
									noteContentList = map.get(str).get(str2);
									if (noteContentList.size() == 0) {
										noteContentList = new ArrayList<String>();
									}
								}
							}else{
								// With one inner key the page has either photos and no text, or
								// text and no photos.
								if (str2.equals("photo"+ pos)) {
									mPicPathList = map.get(str).get(str2);
									if (mPicPathList.size() > 0 && (mPicPathList.get(mPicPathList.size() - 1)).contains("android.graphics.drawable.BitmapDrawable"))
										mPicPathList.remove(mPicPathList.size() - 1); //去除默认的上传图片的图标
									noteContentList = new ArrayList<String>();
									break;
								}else{
									mPicPathList = new ArrayList<String>();
									if (str2.equals("content"+ pos)) {
										noteContentList = map.get(str).get(str2);
										if (noteContentList.size() == 0) {
											noteContentList = new ArrayList<String>();
										}
										break;
									}
								}
							}
						}
						// The matching page has been loaded, so the scan stops.
						break;
					}else{
						mPicPathList = new ArrayList<String>();
						noteContentList = new ArrayList<String>();
						pageData = new HashMap<String, List<String>>();
					}
			}
		} else {
			//第一次显示
			mPicPathList = new ArrayList<String>();
			noteContentList = new ArrayList<String>();
			pageData = new HashMap<String, List<String>>();
		}
		
		// pos must be below viewList.size(), which initLayout sets to Constants.num.
		View view2 = viewList.get(pos);
		GridView gv = (GridView) view2.findViewById(R.id.gridView);
		final EditText noteContentEdit = (EditText) view2.findViewById(R.id.noteContentEdit);
		// The watcher added on the last visit to this page is removed first.
		if (noteContentEdit.getTag(R.id.noteContentEdit) instanceof TextWatcher)
			noteContentEdit.removeTextChangedListener((TextWatcher) noteContentEdit.getTag(R.id.noteContentEdit));
		// The text is set before the new watcher is attached, so restoring it does not write back
		// into `map`.
		if(noteContentList.size() > 0)
			noteContentEdit.setText(noteContentList.get(0));
		// 末尾加入添加图片的图标
		mPicPathList.add(getResources().getDrawable(R.drawable.upload_pictures).toString());
		mPicAdapter = new PictureFrameAdapter(mPicPathList, this, keyAdapter,rCallback);
		gv.setAdapter(mPicAdapter);
		// 图片列表点击事件
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last cell, the tile, opens the picker; its result comes back under
				// request code 5.
				if (position == mPicPathList.size() - 1) { // 点击添加图片的图标
					Intent intent = new Intent(ReleasePhotoNote.this, ClassUtils
							.getAAClass(PhotoAlbumMain.class));
					startActivityForResult(intent, 5);
				}
			}
		});
	
		// 随记输入框
		TextWatcher contentWatcher = new TextWatcher() {
	
			// Keeps the page's text as a single entry holding the whole field, and stores both
			// lists under currentPos, so typing on an empty page creates its entry in `map`.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = noteContentEdit.getText().toString();
				noteContentList.clear();
				noteContentList.add(noteContentEdit.getText().toString());
				pageData.put("content"+ currentPos, noteContentList); // 添加多页CED
				pageData.put("photo"+ currentPos, mPicPathList);
				map.put(currentPos + "", pageData);
				isExit = false;
			}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
	
			public void afterTextChanged(Editable s) {
	
			}
		};
		// The tag keeps this watcher so the next visit to the page can remove it; otherwise each
		// visit would stack one more watcher on the field.
		noteContentEdit.setTag(R.id.noteContentEdit, contentWatcher);
		noteContentEdit.addTextChangedListener(contentWatcher);
	
	}
	
	/**
	 * Selecting a page, by swipe or tab, highlights its tab and loads its data through stopPos.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			// 选择tab对应的栏目
			selectTab(position);

			stopPos(position);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};
	
	private Button takePhotoButt, selectlocalButt, cancelButt;
	/**
	 * Request codes for onActivityResult; the album picker uses the literal 5 instead of a
	 * constant.
	 */
	private final int REQUEST_CODE_UPLOADING = 1001;// 相册
	private final int REQUEST_CODE_PHOTOGRAPH = 1002;// 拍照
	private final int REQUEST_CODE_ZOOMED = 1003;// 拍完照后的图像裁剪
	private final int REQUEST_CODE_ADD = 1004;// 草稿箱

	/**
	 * PARA_PCM carries Type 1 comment results, PARA_PCM2 carries Type 2 results and the result of
	 * the drafts screen.
	 */
	public static final String PARA_PCM = "paraPCM";
	public static final String PARA_PCM2 = "paraPCM2";
	/**
	 * Set by addNewPhotoRespon on each photo response.
	 */
	public int iSendFileState; // 提交附件的状态
	private View mainLine; 

	LinearLayout bottomLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_photo_note);
		mScreenWidth = BaseTools.getWindowsWidth(this);// 获取分辨率宽度
		// Four tabs fill the screen width, for example 270 px each on a 1080 px screen.
		mItemWidth = mScreenWidth / 4;//一个Item宽度为屏幕的1/4
		
		Intent intent = getIntent();
		key = intent.getStringExtra("key");
		// initViews可能会改写key，先记下传进来的值
		String key2 = key;

		// Keeps the current static value when the extra is absent.
		photoNoteId = intent.getLongExtra("keyNoteid", photoNoteId);
		
		initViews();
		// The draft modes bind page 0 only when the draft map holds exactly one page; other modes
		// bind it right away.
		if("TempPhotoNote".equals(key2)||"TempPhotoNote2".equals(key2)){
			if(TempPhotoNote.map.size() == 1){
				stopPos(0);
			}
		}else{
			stopPos(0);
		}
	}
	
	private void initViews() {
		// In the draft modes this is replaced by TempPhotoNote.map itself, so edits and clear()
		// here also change that shared map.
		map = new TreeMap<String, Map<String, List<String>>>();
		
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		releasePage = (LinearLayout) findViewById(R.id.releasePage);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		
		backOneTextApp=(Button)findViewById(R.id.backOneTextApp);
		textOneTextApp=(TextView)findViewById(R.id.textOneTextApp);
		addTeamOneTextApp=(Button)findViewById(R.id.addTeamOneTextApp);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		add = (Button) findViewById(R.id.add);
		drop = (Button) findViewById(R.id.drop);
		lookPage = (LinearLayout) findViewById(R.id.lookPage);  
		leftPage = (ImageView) findViewById(R.id.leftPage);
		rightPage = (ImageView) findViewById(R.id.rightPage);
		
		mainLine = findViewById(R.id.mainLine);

		//草稿箱、保存
		goToTmp = (Button) findViewById(R.id.goToTmp);
		saveTmp = (Button) findViewById(R.id.saveTmp);
		
		takePhotoButt = (Button) findViewById(R.id.takePhotoButt);
		selectlocalButt = (Button) findViewById(R.id.selectlocalButt);
		cancelButt = (Button) findViewById(R.id.cancelButt);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		textOneTextApp.setText("写随记");
		addTeamOneTextApp.setVisibility(View.VISIBLE);
		addTeamOneTextApp.setText("发布");
		addTeamOneTextApp.setTextColor(getResources().getColorStateList(R.color.app_title_font));
		backOneTextApp.setVisibility(View.VISIBLE);
		backOneTextApp.setText("取消");
		backOneTextApp.setTextColor(getResources().getColorStateList(R.color.app_title_font));
		
		add.setBackgroundResource(R.drawable.add_btn);
		if(key != null && !key.equals("")){
			// The add button is shown in the list, add-to-note, personal and draft modes.
			if(key.equals("PhotoNoteList")||key.equals("PhotoNoteContent2")||key.equals("PersonalNote")){
				add.setVisibility(View.VISIBLE);
			}else if (key.equals("TempPhotoNote")) {
				add.setVisibility(View.VISIBLE);
				map = TempPhotoNote.map;
			}else if (key.equals("PhotoNoteContent")) {
				// Comment mode hides the bottom bar with the page and draft controls and clears
				// the title.
				bottomLayout.setVisibility(View.GONE);
				textOneTextApp.setText("");
			}else if(key.equals("TempPhotoNote2")){
				// From here on, a draft opened for an existing note follows the add-to-note path.
				key = "PhotoNoteContent2";
				add.setVisibility(View.VISIBLE);
				map = TempPhotoNote.map;
			}
		}else{
			// An empty key lets the later key.equals calls run without a null check.
			key = "";
		}
		drop.setBackgroundResource(R.drawable.shan);
		goToTmp.setText("草稿箱"); 
		mainLine.setVisibility(View.GONE);
		
		setListener();
		// Posted so the strip scrolls to its right end once its tabs have been laid out.
		mColumnHorizontalScrollView.post(new Runnable() {
			@Override
			public void run() {
				mColumnHorizontalScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		});
		// Builds the tabs and pages for the current Constants.num.
		setChangelView();
		
	}

	private void setListener() { // 监听
		backOneTextApp.setOnClickListener(backBtnFun);
		saveTmp.setOnClickListener(saveTmpFun);
		goToTmp.setOnClickListener(goToTmpFun);  //去草稿箱
		addTeamOneTextApp.setOnClickListener(sendNote);
		// The add row and the add button share one handler.
		addLayout.setOnClickListener(addFun);
		add.setOnClickListener(addFun);
		drop.setOnClickListener(dropFun);
	}

	/** 保存到草稿箱 */
	public View.OnClickListener saveTmpFun = new View.OnClickListener(){
		public void onClick(View v) {
			// Same page walk as the text upload's failure handler, saving each page under one new
			// draft note id.
			if(map.size() == 0){
				Toast.makeText(ReleasePhotoNote.this,"记录点什么吧", Toast.LENGTH_SHORT).show();
			}else{
				CheckMap();
				if(!isExit){
					note_id = Integer.parseInt(PhotoNoteDBUtils.getInstance().selectNoteid()+"")+1;
					Set<String> set = map.keySet();
					String str;
					Iterator<String> it =set.iterator();
					
					while (it.hasNext()) {
						str = it.next(); // 0.1.2
						if(map.get(str).equals("") && map.get(str) == null){
							continue;
						}else{
							
							cont_id = Integer.parseInt(str);
							Set<String> set2 = map.get(str).keySet(); // set2=>photo1
							if(set2.size() == 1){//有可能某个随记页下只是没有文字或没有照片
								Iterator<String> it2 = set2.iterator();
								while (it2.hasNext()) {
									String str2 = it2.next(); // photo1
									if(str2.contains("photo")){
										// photo1下的图片
										mPicPathList = map.get(str).get(str2);
										if(mPicPathList.size() > 0){
											if((mPicPathList.get(mPicPathList.size() - 1)).contains("android.graphics.drawable.BitmapDrawable"))
												mPicPathList.remove(mPicPathList.size() - 1);
										}	
									}
									if (str2.contains("content")) {
										// photo1下的文本
										noteContentList = map.get(str).get(str2);
									} else {
										noteContentList = new ArrayList<String>();
										PhotoNoteDBUtils.getInstance().saveIntoTmp(note_id,cont_id,"", mPicPathList);
									}
								}
							}else{
								Iterator<String> it2 = set2.iterator();
								while (it2.hasNext()) {
									String str2 = it2.next(); // photo1
									if(str2.contains("photo")){
										// photo1下的图片
										mPicPathList = map.get(str).get(str2);
										if(mPicPathList.size() > 0){
											if((mPicPathList.get(mPicPathList.size() - 1)).contains("android.graphics.drawable.BitmapDrawable"))
												mPicPathList.remove(mPicPathList.size() - 1);
										}	
									}
									
									if (str2.contains("content")) {
										// photo1下的文本
										noteContentList = map.get(str).get(str2);
									}
								}
								if(noteContentList.size() == 0){
									PhotoNoteDBUtils.getInstance().saveIntoTmp(note_id,cont_id,"", mPicPathList);
								}else{
									PhotoNoteDBUtils.getInstance().saveIntoTmp(note_id,cont_id,noteContentList.get(0), mPicPathList);
								}
							}	
							
						}
					}
					// After saving, the editor goes back to one empty page; stopPos runs after
					// setChangelView because it binds a view from the rebuilt list.
					Toast.makeText(ReleasePhotoNote.this,"保存成功", Toast.LENGTH_SHORT).show();
					map.clear();
					TempPhotoNote.contidMax = 0; 
					Constants.num = 1; //清空
					
					setChangelView();
					stopPos(0);
					
				}else{
					Toast.makeText(ReleasePhotoNote.this,"记录点什么吧", Toast.LENGTH_SHORT).show();	
				}
			}
		}	
	};
	
	public View.OnClickListener goToTmpFun = new View.OnClickListener(){
		public void onClick(View v) {
			Intent intent = new Intent();
			// In add-to-note mode this screen stays open so it can pass the drafts result on
			// through REQUEST_CODE_ADD; other modes finish first, and the drafts screen still
			// starts.
			if(key.equals("PhotoNoteContent2")){
				intent.putExtra("add", "add");
			}else{
				intent.putExtra("add", "other");
				finish();
			}
			intent.putExtra("keyNoteid", photoNoteId);
			intent.setClass(ReleasePhotoNote.this, ClassUtils
					.getAAClass(TempPhotoNote.class));
			startActivityForResult(intent, REQUEST_CODE_ADD);
		}
	};
	
	/** 刷新栏目和页面 */
	private void setChangelView() {
		initColumnData(); // 初始化栏目数据
		initTabColumn();// 初始化顶部标签
		initLayout(); // 初始化view的layout
	}

	/**
	 * Page views are created empty apart from the tile; stopPos fills a page with stored data when
	 * it is selected.
	 */
	private void initLayout() { // 初始化layout
		LayoutInflater inflater = LayoutInflater.from(ReleasePhotoNote.this);
		viewList = new ArrayList<View>();
		for (int i = 0; i < Constants.num; i++){
		View view1 = inflater.inflate(R.layout.release_photo_fragment, null);
		viewList.add(view1);
		View view = viewList.get(i);
		mPicPathList = new ArrayList<String>();
		noteContentList = new ArrayList<String>();
		GridView gv = (GridView) view.findViewById(R.id.gridView);
		final EditText noteContentEdit = (EditText) view.findViewById(R.id.noteContentEdit);
		Button circle=(Button)view.findViewById(R.id.circle); //小圆圈
		// 加入一张添加照片的图标
		mPicPathList.add(getResources().getDrawable(R.drawable.upload_pictures).toString());
		mPicAdapter = new PictureFrameAdapter(mPicPathList, this, keyAdapter,rCallback);
		gv.setAdapter(mPicAdapter);
		// The adapter is reset on every pass, so only the last one, covering all pages, stays; the
		// pager is left on the last page.
		mViewPager.setAdapter(new MyViewPagerAdapter(viewList));
		mViewPager.setCurrentItem(Constants.num - 1);
		mViewPager.setOnPageChangeListener(pageListener);
		}
	}

	/** 初始化栏目数据 */
	private void initColumnData() { // 集合
		newsClassify = Constants.getData(); 
	}

	/** 初始化Column栏目项 */
	private void initTabColumn() {
		// Old tabs are removed first so the rebuilt row matches the current page count.
		releasePage.removeAllViews();
		int count = newsClassify.size(); 
		LinearLayout.LayoutParams params;
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, releasePage, shade_left, shade_right, right_columns, rl_column, left_columns); // 初始化滚动条里面的控件
		// 这个循环添加tab按钮
		for (int i = 0; i < count; i++) {
			params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView columnTextView = new TextView(this); // 每个条纹上的控件
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(10, 10, 10, 10);
			columnTextView.setId(i);
			columnTextView.setText(newsClassify.get(i).getTitle());
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() { // 标签点击事件
				public void onClick(View v) { // 标签点击事件
					// Tapping a tab moves the pager to that index, and the page listener then
					// loads the page.
					for (int i = 0; i < releasePage.getChildCount(); i++) { // 对条纹上的控件逐一操作
						View localView = releasePage.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						}else { // 点击操作
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						} // ViewPager跟随而动
					}
				}

			});
			releasePage.addView(columnTextView, i, params); // 将整个条纹封装这个控件里
		}

			// With one page there is nothing to delete or browse, so the delete button and page
			// arrows are hidden.
			if (Constants.num == 1) {
				drop.setVisibility(View.GONE);
				lookPage.setVisibility(View.GONE);
			}else{
				drop.setVisibility(View.VISIBLE);
				lookPage.setVisibility(View.VISIBLE);
			}

	}

	/** 当栏目项被选中后的改变 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < releasePage.getChildCount(); i++) {
			View checkView = releasePage.getChildAt(tab_postion);
			int tabWidth = checkView.getMeasuredWidth();
			int tabLeft = checkView.getLeft();
			// Centres the chosen tab: with left 540, width 270 and a 1080 screen, scrollX = 540 +
			// 135 - 540 = 135.
			int scrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.scrollTo(scrollX, 0);
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		// Only the chosen tab ends up selected.
		for (int j = 0; j < releasePage.getChildCount(); j++) {
			View checkView = releasePage.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	} 

	/** 删除某页 */
	void DropPage() {
		ReleasePhotoNoteDialog rpnDialog = new ReleasePhotoNoteDialog(ReleasePhotoNote.this, new ReleasePhotoNoteDialog.IRegisterDialog() {
			@Override
			public void onOk() { 
				// The pages after the deleted one each move down one index, and their inner keys
				// are renamed to the new index because stopPos looks up "photo"+pos and
				// "content"+pos. For example, deleting page 1 of 0,1,2 rewrites page 2 as key "1"
				// with photo1/content1, then removes key "2". The loop runs up to the last page
				// index, and a page missing from map leaves the index below it empty.
				if (columnSelectIndex!= TempPhotoNote.contidMax) {
					// 后面的页依次前移一位
					for (int i = columnSelectIndex; i < TempPhotoNote.contidMax; i++) {
						if (map.get((i + 1) + "") == null) { // 没写内容的页不在map里
							map.remove(i + "");
							continue;
						}
						Map<String, List<String>> mp = new HashMap<String, List<String>>();
						Set<String> set2 = map.get((i + 1) + "").keySet(); // set2=>photo1
						Iterator<String> it2 = set2.iterator();
						while (it2.hasNext()) {
							String str2 = it2.next(); // photo1
							if (set2.size() > 0) {
								if (str2.contains("photo")) {
									mp.put("photo" + (i), map.get((i + 1) + "").get(str2));
								} else {
									mp.put("content" + (i), map.get((i + 1) + "").get(str2));
								}
							}
						}
						map.put(i + "", mp);
					}
					// After the shift, the old last index is a duplicate of the one below it and
					// is removed.
					map.remove(TempPhotoNote.contidMax + "");
				} else {
					// Deleting the last page needs no shift.
					map.remove(columnSelectIndex + "");
				}
				// Both page counters drop by one before the views are rebuilt.
				TempPhotoNote.contidMax--;
				Constants.num--;

				mViewPager.setCurrentItem(Constants.num - 1);
				setChangelView();
				// With one page left, page 0 is bound explicitly.
				if (Constants.num == 1) {
					drop.setVisibility(View.GONE);
					lookPage.setVisibility(View.GONE);
					stopPos(0);
				}

				mColumnHorizontalScrollView.post(new Runnable() {
					@Override
					public void run() {
						mColumnHorizontalScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
					}
				});
			}
		});
		// The window feature must be requested before show.
		rpnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rpnDialog.show();
	}

	/** 退出 */
	private void back() {
		// 有未保存的内容时第一次只提示，第二次才退出
		if(map.size() > 0){
			// CheckMap runs only while isExit is false; a true value from the first tap is kept
			// for the second.
			if(!isExit)
				CheckMap();
			if(!isExit){
				// First tap with content only warns; isExit is then set true below, so the next
				// tap exits.
				Toast.makeText(getApplicationContext(), "请先保存信息，再次点击将会退出哦^_^",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), "随记已取消", Toast.LENGTH_SHORT).show();
				noteContentList.clear();
			}
		}else{
			isExit = true;
		}
		
		// Leaving resets the shared statics so the next open starts with one page;
		// TempPhotoNote.map may be the same object as map.
		if (isExit) { // 退出
			Constants.num = 1;
			map.clear();
			if(TempPhotoNote.map != null)TempPhotoNote.map.clear();
			TempPhotoNote.contidMax = 0;
			finish();
		} else {
			isExit = true;
		}
	}
	
	/**检查map*/
	private boolean CheckMap() {
		// Returns false as soon as a page has more than one photo entry or non-empty first text. A
		// list ["a.jpg", tile] has size 2 and counts, while a list holding only the tile does not.
		Set<String> set = map.keySet();
		String str;
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			str = it.next(); // 0.1.2
			
			if(!map.get(str).equals("")||map.get(str) != null){
				Set<String> set2 = map.get(str).keySet();
				Iterator<String> it2 = set2.iterator();
				while (it2.hasNext()) {
					String str2 = it2.next();
					
						if(str2.contains("photo")){
							List<String> pics = map.get(str).get(str2);
							if(pics.size() > 1){
								isExit = false;
								return isExit;
							}
						}
					
					if(str2.contains("content")){
						List<String> contents = map.get(str).get(str2);
						if (contents.size() > 0) {
							if (!contents.get(0).equals("")) {
								isExit = false; // 不进入
								return isExit;
							}
						}
					} 
				}
			}
			// Set true for each page visited without content; with an empty map the loop does not
			// run and isExit keeps its earlier value.
			isExit = true;
		}
		return isExit;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			back();
			// For the back key, the return value reports it as consumed only when back() has left isExit true.
			return isExit;
		}
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/** 上传照片相关 */
	//选择本地相册、或者拍照
	@SuppressWarnings("deprecation")
	private void chooseHeadImg(int code) {
		// Without mounted external storage there is nowhere to write the image, so the request
		// stops here.
		if (!hasSdcard() ) {
			Toast.makeText(ReleasePhotoNote.this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT).show();
			return;
		} else {
			//存放照片的文件夹
			File savePath = new File(AppConfig.photoNoteSavePath);
			if(!savePath.exists()){
				savePath.mkdirs();
			}
			
			//照片的命名，目的应该是不会重复
			String tmpPath = AppConfig.photoNoteSavePath + System.currentTimeMillis()+ ".jpg";
			if (newTmpImagePath != null)
				newTmpImagePath = null;
			newTmpImagePath = tmpPath;
			if (REQUEST_CODE_UPLOADING == code) {
				Intent intentFromGallery = new Intent();
				// 设置文件类型
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				// The gallery intent carries the target Uri under the "output" extra.
				intentFromGallery.putExtra("output", Uri.fromFile(new File(tmpPath)));

				startActivityForResult(intentFromGallery, REQUEST_CODE_UPLOADING);
			} else if (REQUEST_CODE_PHOTOGRAPH == code) {
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to the Uri given in EXTRA_OUTPUT instead of
				// returning a thumbnail.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpPath)));
				
				startActivityForResult(intentFromCapture,REQUEST_CODE_PHOTOGRAPH);
			}
		}
	}
	
	/**
	 * 判断是否有SD卡 true 有卡,false 无卡
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); //判断外部存储设备是否可用
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the target path across recreation, since the camera result reads it from the
		// field.
		outState.putString("newTmpImagePath", newTmpImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		newTmpImagePath = savedInstanceState.getString("newTmpImagePath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled result is ignored; the other cases read data without a null check.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_CODE_UPLOADING://相册回调
					Uri photoUri = data.getData();
					//图片压缩
					ContentResolver resolver = getContentResolver();
					try {
						// The picked image is read fully into memory, decoded with downsampling,
						// and written to newTmpImagePath at quality 40.
						byte[] datas = readStream(resolver.openInputStream(Uri.parse(photoUri.toString())));
						Bitmap photoBitmap = getPicFromBytes(datas, null);
						if (photoBitmap != null) {
							ImageFileUtils.saveImageToPath(newTmpImagePath, photoBitmap, 40);
							photoBitmap.recycle();
							getPhotoSuccess(newTmpImagePath);
						} else {
							Toast.makeText(ReleasePhotoNote.this, "图片处理失败，建议选小一点的图片", Toast.LENGTH_SHORT).show();
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						// On any other error the temp file is compressed in place and not added to
						// the page.
						e.printStackTrace();
						ImageFileUtils.autoCompressBitmap(newTmpImagePath);// 图片压缩
					}
				
				break;
			case REQUEST_CODE_PHOTOGRAPH: // 照相回调
				// 照片文件存在时压缩
				File tmpFile = new File(newTmpImagePath);
				// The photo is added only when the camera actually wrote the file.
				if (tmpFile.isFile()) {
					ImageFileUtils.autoCompressBitmap(newTmpImagePath);// 图片压缩
					getPhotoSuccess(newTmpImagePath);
				}
				break;
			case 5: // 点击进相册选图片回调
				ArrayList<String> arrStr = (ArrayList<String>) data
						.getSerializableExtra("arrayList");
				// The album picker returns its paths as an ArrayList under "arrayList".
				if (arrStr != null) { // 选了相册
					getPhotoArrSuccess(arrStr);
				}
				break;
			case REQUEST_CODE_ADD:
				// Passes the drafts screen's PARA_PCM2 model on to this screen's caller and
				// closes.
				Intent inten = new Intent();
				Bundle bundle = data.getExtras();
				PhotoCommentModel pcm = (PhotoCommentModel) bundle.getSerializable(PARA_PCM2);
				bundle.putSerializable(PARA_PCM2, pcm);
				inten.putExtras(bundle);
				setResult(RESULT_OK, inten);
				
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@SuppressWarnings("deprecation")
	private void getPhotoSuccess(String strPic) {
		// Inserts before the tile: [a, tile] becomes [a, new, tile]; both lists of the page are
		// then stored in `map`.
		mPicPathList.add(mPicPathList.size() - 1, strPic);
		mPicAdapter.notifyDataSetChanged();
		pageData.put("photo"+ currentPos, mPicPathList);
		pageData.put("content"+ currentPos, noteContentList);
		map.put(currentPos + "", pageData);
		isExit = false;
	}

	@SuppressWarnings("deprecation")
	private void getPhotoArrSuccess(ArrayList<String> picArr) {
		if(picArr != null){
			for (String picture : picArr) {
				// Each picked path is inserted before the tile, keeping the picker's order.
				mPicPathList.add(mPicPathList.size() - 1, picture);
			}
		}
		mPicAdapter.notifyDataSetChanged();
		pageData.put("photo"+ currentPos, mPicPathList);
		pageData.put("content"+ currentPos, noteContentList);
		map.put(currentPos + "", pageData);
		isExit = false;
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		// Reads 1 KB at a time until read returns -1; the input stream is closed in finally even
		// when reading throws.
		byte[] buffer = new byte[1024];
		int len = -1; 
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		return data;
	}

	public static Bitmap getPicFromBytes(byte[] bytes,BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (bytes != null) {
			if (opts != null) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				// 为了节省内存，先只解析图片尺寸和类型
				final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				// A first pass with inJustDecodeBounds reads only the size, without allocating
				// pixels.
				decodeOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						decodeOptions);
				decodeOptions.inSampleSize = 1;// 初始化压缩比例为1
				// Halves images over 2000 px on either side, so 3000x2000 decodes at 1500x1000,
				// while 2000x2000 stays full size. Null bytes give a null bitmap.
				if (decodeOptions.outWidth > 2000
						|| decodeOptions.outHeight > 2000) {
					decodeOptions.inSampleSize = 2;// 二分之一
				} 
				// 获取真正的图片
				decodeOptions.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,decodeOptions);
			}
		}
		return bitmap;
	}
	
	public void startPhotoZoom(Uri uri) {
		// Asks the camera crop action for a 1:1 crop scaled to 200x200 and returned in the result
		// data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, REQUEST_CODE_ZOOMED);
	}
	
	/**
	 * 上传评论文字
	 */
	private void getContentFiles(String contList, int userid){
		// Posts the comment text for photoNoteId from the logged-in user to userid with the user's
		// city.
		PhotoNoteControl.addComment(photoNoteId,AppConfig.nowLoginUser.userID,userid,contList,AppConfig.nowLoginUser.location.locCity,"",new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {}

			@Override
			public void onFinish() {}
			
			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						PhotoCommentModel pcm = ParsePhotoNote.getCont(content); //取出加文本后的内容
						if(pcm.backCode == 0){
							// A text-only comment returns a Type 1 model under PARA_PCM as soon as
							// the text is stored.
							if(jpgsList.size() == 0){
								PhotoCommentModel pcmContent = new PhotoCommentModel();
								List<SectionsModel> smList = new ArrayList<SectionsModel>();
								if(key.equals("PhotoNoteContent")){
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									pcmContent.Type = 1;
									pcmContent.Fnickname = AppConfig.nowLoginUser.nickName;
									pcmContent.commentUID = AppConfig.nowLoginUser.userID;
									pcmContent.commentAddr = AppConfig.nowLoginUser.location.locCity;
									pcmContent.Fhead = AppConfig.nowLoginUser.iconURL;
									SectionsModel sm = new SectionsModel();
									sm.photoArray = jpgsList;
									sm.content = texts.get(0);
									sm.addItem = true;
									smList.add(sm);
									pcmContent.sectionsModel = smList;
									pcmContent.commentTime = DateTimeUtil.getLongToString(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
									bundle.putSerializable(PARA_PCM, pcmContent);
									intent.putExtras(bundle);
									setResult(RESULT_OK, intent);
									finish();
								}
							}else{
								//上传文字成功后再执行文件上传
								//附件，PhotoNoteContent，详情页-->发表评论，文字+图片
								PhotoNoteControl.addCommentFiles(AppConfig.nowLoginUser.userID, pcm.note_id, pcm.commentID, pcm.sectionsModel.get(0).sectionsID, jpgsList,new AsyncHttpResponseHandler() {
									@Override
									public void onStart() {}

									@Override
									public void onFinish() {
										// Both statics are cleared when the file request finishes.
										texts = null;
										jpgsList =null;
									}
									
									@Override
									public void onSuccess(String content) {
										if(StringUtil.isNotEmpty(content)){
											List<SectionsModel> smList = new ArrayList<SectionsModel>();
											PhotoCommentModel pcm = ParsePhotoNote.paraseCommonContent(content);
											// photoSucc starts at -1, so the screen returns its
											// result on the first successful file response.
											++photoSucc;  //成功一个成数
											if(pcm.backCode == 0){
												if(key.equals("PhotoNoteContent") && (photoSucc == 0)){
													Intent intent = new Intent();
													Bundle bundle = new Bundle();
													
													pcm.Type = 1;
													pcm.Fnickname = AppConfig.nowLoginUser.nickName;
													pcm.commentUID = AppConfig.nowLoginUser.userID;
													pcm.commentAddr = AppConfig.nowLoginUser.location.locCity;
													pcm.Fhead = AppConfig.nowLoginUser.iconURL;
													if(jpgsList.size() > 0){
														SectionsModel sm = new SectionsModel();
														sm.photoArray = jpgsList;
														sm.content = texts.get(0);
														sm.addItem = true;
														smList.add(sm);
													}
													pcm.sectionsModel = smList;
													pcm.commentTime = DateTimeUtil.getLongToString(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
													bundle.putSerializable(PARA_PCM, pcm);
													intent.putExtras(bundle);
													setResult(RESULT_OK, intent);
													finish();
												}
											}
										}
									}
									@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
									}
								});
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{

					// An empty response still closes the screen with an empty model under
					// PARA_PCM.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					PhotoCommentModel pcm = new PhotoCommentModel();
					bundle.putSerializable(PARA_PCM, pcm);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the caller also gets an empty model under PARA_PCM and the screen
				// closes.
				super.onFailure(error, content);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				PhotoCommentModel pcm = new PhotoCommentModel();
				bundle.putSerializable(PARA_PCM, pcm);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
}
