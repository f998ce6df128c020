/*
 * Shows one photo note's detail page: the author header, a paged comment list, a comment box and a
 * popup menu for sharing and praise. intiData requests page one through PhotoNoteControl, and
 * getRespon parses the reply into pnmList. Element 0 of pnmList fills the header and hands its
 * comment page to loadList, which replaces or appends adapter rows depending on mIsLoadMore.
 * Pull-to-refresh, load-more, comment sending, praise, sharing and the author-icon click all read
 * pnmList.get(0), so they depend on a successful first load. Comments and notes returned from
 * ReleasePhotoNote, or confirmed by commentRespon, are appended to the adapter locally rather than
 * by reloading.
 */
package com.veltelix.travel.ui.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PhotoNoteContentAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.PhotoNoteControl;
import com.veltelix.travel.db.PraiseContentDBUtils;
import com.veltelix.travel.json.ParsePhotoNote;
import com.veltelix.travel.model.NotePraiseModel;
import com.veltelix.travel.model.PhotoCommentModel;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.SelectPraiseNoteDialog;
import com.veltelix.travel.ui.dialog.WantShareDialog;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.photo_note_detail_layout)
public class PhotoNoteContent extends Activity implements  BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener  {
	 
	 @ViewById LinearLayout backLayOut;
	 @ViewById Button addTeamOneTextApp;
	 @ViewById TextView textOneTextApp;
	 @ViewById ImageView backOneTextApp;
	 @ViewById BaseListView pndListView;
	 @ViewById Button sendButt;
	 @ViewById Button sendPhotoButt;
	 @ViewById EditText contentEdit;
	 @ViewById LinearLayout userColor;
	 @ViewById ImageView hostUserIcon;
	 @ViewById ImageView hostSexImgView;
	 /**
	  * authIcon1 to authIcon8 are fixed slots, so at most eight author badges can be shown however
	  * many entries aimList holds.
	  */
	 @ViewById ImageView authIcon1;
	 @ViewById ImageView authIcon2;
	 @ViewById ImageView authIcon3;
	 @ViewById ImageView authIcon4;
	 @ViewById ImageView authIcon5;
	 @ViewById ImageView authIcon6;
	 @ViewById ImageView authIcon7;
	 @ViewById ImageView authIcon8;
	 @ViewById TextView hostLevelTxt;
	 @ViewById TextView commentNumberText;  // 留言
	 @ViewById TextView praise;  // 赞美
	 @ViewById TextView look;  // 浏览
	 @ViewById ImageView more;  // 右上角更多
	 @ViewById TextView hostNicknameText;	

	/**
	 * intiData reads this same key by its literal string, and the extra holds a Long note id
	 * rather than a model.
	 */
	public static final String PARAMETER_FROM_PERSONAL_LIST = "parameterPhotoNoteModel";
	 
	LayoutInflater inflater = null;
	/**
	 * Starts at 1; OnLoadMore advances it before requesting, and a failed load-more steps it back
	 * so the same page is retried.
	 */
	public int pageNum = 1;//当前页码
	public int pageSize = 10;//当前请求多少条数据
	
	/**
	 * Replaced by each parsed response; index 0 carries the header fields, moreState and the
	 * current comment page.
	 */
	private List<PhotoNoteModel> pnmList; 
	private PhotoNoteModel pnm;
	public List<PhotoCommentModel> mCommentList;
	
	/**
	 * Chooses both whether loadList appends or replaces and whether refresh closes the header
	 * spinner or the footer.
	 */
	private boolean mIsLoadMore = false;//判断list是刷新还是加载更多  默认刷新
	/**
	 * 0 means no comment was tapped; pndListViewItemClicked sets it to the tapped commenter's id.
	 */
	public  long reply_uid = 0;
	protected static Handler mHandler;
	private PhotoNoteContentAdapter mAdapter;

	/**
	 * Empty except while the praise dialog's choose callback builds its request.
	 */
	public String praiseString;
	
	private long photoNoteId;
	/**
	 * Seeded from the "userid" extra, then overwritten with the note author's id on every
	 * successful load.
	 */
	private long userId;  // 主用户 id
	private PopupWindow popupWindow;
	private ImageView delete;
	private ImageView joining;
	private ImageView share;
	private ImageView zan;
	
	/**
	 * Holds the per-platform share content written by setShareContent and posted by performShare.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	public ImageLoader imageLoader = ImageLoader.getInstance(); 

	public static final int PARA_REQUEST_NOTE = 1000;
	public static final int PARA_REQUEST_NOTE2 = 1001;
	/**
	 * Static, so its value is shared by every instance: reset to -1 in intiData and set to 1 after
	 * a non-cancelled result.
	 */
	public static int choose;
	
	/**
	 * Stays 1 until the first pull-to-refresh sets it to 2; from then on OnLoadMore only closes
	 * the footer.
	 */
	private int over=1;
	
	
	
	// 请求服务器  获取所有的评论
	public AsyncHttpResponseHandler getRespon = new AsyncHttpResponseHandler(){
		// The code identifies this handler's loading overlay so onFinish hides exactly the one
		// onStart showed.
		final  long soleCode = ClassUtils.getSoleCode(PhotoNoteContent.this);
		public void onStart() {
			LoadingView.showLoading(PhotoNoteContent.this, soleCode);
		};
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		};
		
		@Override
		public void onFailure(Throwable error, String content) {
			// Undoes OnLoadMore's increment; refresh then closes whichever spinner is open.
			if (mIsLoadMore) pageNum--;
			refresh();
		}
		
		@Override
		public void onSuccess(String content) {
			if (StringUtil.isNotEmpty(content)) {
				try {
					pnmList =  ParsePhotoNote.parseComments(content);
					// backCode 0 fills the page and 1 shows the server message and closes the
					// activity; any other code leaves the list as it was and calls no completion,
					// though onFinish still hides the overlay.
					if(pnmList.get(0).backCode==0){
						userId = pnmList.get(0).userInfo.userID;
						// The same owner test decides what addTeamOneTextApp does: the owner gets
						// the write background, anyone else gets the report label.
						if(AppConfig.nowLoginUser.userID== pnmList.get(0).userInfo.userID){
							addTeamOneTextApp.setBackgroundResource(R.drawable.write_diary);
					    } else{
					    	addTeamOneTextApp.setText("举报"); 
					    }
			       
						
			        if (StringUtil.isNotEmpty(pnmList.get(0).userInfo.iconURL)) {
			                imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).userInfo.iconURL, 
			                		hostUserIcon, BaseApplication.options);
			        }
			        more.setVisibility(View.VISIBLE);
			        more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPop(more);
						}
					});
			      
			        hostNicknameText.setText(pnmList.get(0).userInfo.account);
			        if(pnmList.get(0).aimList.size()>0){// 权限入口
			        	int nameLen = getTextWidth(pnmList.get(0).userInfo.account, hostNicknameText);
			        	// The name width and 200 px are taken from the screen width, and the rest
			        	// is divided by 45: for phoneWidth 1080 and a 180 px name,
			        	// (1080-180-200)/45 = 15, which is then clamped to aimList.size(), say 3.
			        	// A very long name gives 0 or less, so no slot is shown.
			        	int authNum = (AppConfig.phoneWidth - nameLen - 200) / (36+9);
						if(pnmList.get(0).aimList.size()<authNum){
							authNum = pnmList.get(0).aimList.size();
						}
						
						// Only slots 0 to 7 exist; a larger authNum falls into default and shows
						// nothing more.
						for(int k=0;k<authNum;k++){
							switch (k) {
							case 0:
								authIcon1.setVisibility(View.VISIBLE);
								break;
							case 1:
								authIcon2.setVisibility(View.VISIBLE);
								break;
							case 2:
								authIcon3.setVisibility(View.VISIBLE);
								break;
							case 3:
								authIcon4.setVisibility(View.VISIBLE);
								break;
							case 4:
								authIcon5.setVisibility(View.VISIBLE);
								break;
							case 5:
								authIcon6.setVisibility(View.VISIBLE);
								break;
							case 6:
								authIcon7.setVisibility(View.VISIBLE);
								break;
							case 7:
								authIcon8.setVisibility(View.VISIBLE);
								break;
							default:
								break;
							}
						}
						
						// Images are loaded into slots for up to eight entries whatever authNum
						// allowed, so slots past authNum get an image but keep their layout
						// visibility.
						for(int i=0;i<pnmList.get(0).aimList.size();i++){  // 有权限
							switch (i) {
							case 0:
								 imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).aimList.get(i).authIconPath , 
											authIcon1, BaseApplication.options);
								break;
							case 1:
								imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).aimList.get(i).authIconPath , 
										authIcon2, BaseApplication.options);
								break;
							case 2:
								 imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).aimList.get(i).authIconPath , 
											authIcon3, BaseApplication.options);
								break;
							case 3:
								if(pnmList.get(0).aimList.size()>3){
									imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).aimList.get(i).authIconPath , 
											authIcon4, BaseApplication.options);
								}
								break;
							case 4:
								if(pnmList.get(0).aimList.size()>4){
									 imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).aimList.get(i).authIconPath , 
												authIcon5, BaseApplication.options);
								}
								break;
							case 5:
								if(pnmList.get(0).aimList.size()>5){
									 imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).aimList.get(i).authIconPath , 
												authIcon6, BaseApplication.options);
								}
								break;
							case 6:
								if(pnmList.get(0).aimList.size()>6){
									 imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).aimList.get(i).authIconPath , 
												authIcon7, BaseApplication.options);
								}
								break;
							case 7:
								if(pnmList.get(0).aimList.size()>7){
									 imageLoader.displayImage("http://api.travel.example:12306" + pnmList.get(0).aimList.get(i).authIconPath , 
												authIcon8, BaseApplication.options);
								}
								break;
							default:
								break;
							}
						}
			        }
			        hostLevelTxt.setText("LV" + pnmList.get(0).userInfo.level);
			        // Any other gender value leaves the icon and background as the layout defines
			        // them.
			        if (pnmList.get(0).userInfo.gender == UserModel.GENDER_MAN) {
			        	hostSexImgView.setBackgroundResource(R.drawable.manflag1);
			        	userColor.setBackgroundResource(R.drawable.blue_round_shape);
					} else if (pnmList.get(0).userInfo.gender == UserModel.GENDER_WOMAN) {
						hostSexImgView.setBackgroundResource(R.drawable.womanflag1);
						userColor.setBackgroundResource(R.drawable.red_round_shape);
					}
			        commentNumberText.setText("留言" + pnmList.get(0).comment_num);
			        praise.setText("赞美" + pnmList.get(0).praise_num);
			        look.setText("浏览" + pnmList.get(0).look_num);
			        
			        // mCommentList now points at this page's list; loadList decides whether it
			        // replaces or extends the adapter rows.
			        mCommentList =  pnmList.get(0).commentList;
			        loadList(mCommentList);
			        
					}else if(pnmList.get(0).backCode==1){
						Toast.makeText(PhotoNoteContent.this, pnmList.get(0).backInfo, Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					if (mIsLoadMore) pageNum--;
					refresh();
				}
			}else{
				// An empty body is handled like a failure.
				if (mIsLoadMore) pageNum--;
				refresh();
			}
		}
	};
	
	
	// 发表评论
    public AsyncHttpResponseHandler commentRespon = new AsyncHttpResponseHandler(){
    	final  long soleCode = ClassUtils.getSoleCode(PhotoNoteContent.this);
		public void onStart() {
			LoadingView.showLoading(PhotoNoteContent.this, soleCode);
		};
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		};
		@Override
		public void onSuccess(String content) {
			if (StringUtil.isNotEmpty(content)) {
				try {
					// The reply only confirms the post, so the displayed row is built locally from
					// the logged-in user and the box's current text.
					PhotoCommentModel pcm = ParsePhotoNote.getCont(content);
					if (pcm.backCode == 0) {
						pcm.Type = 1;
						pcm.Fnickname = AppConfig.nowLoginUser.nickName;
						pcm.commentUID = AppConfig.nowLoginUser.userID;
						// The text is read when the reply arrives, so the box must keep it until
						// then; it is cleared a few lines below.
						pcm.content = contentEdit.getText().toString();
						pcm.commentAddr = AppConfig.nowLoginUser.location.locCity;
						pcm.Fhead = AppConfig.nowLoginUser.iconURL;
						mAdapter.addItem(pcm);
						pndListView.setSelection(pndListView.getBottom());
						contentEdit.setText("");
						// Resets the target so the next comment goes to the author again unless
						// another comment is tapped.
						reply_uid = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(PhotoNoteContent.this, "评论失败", Toast.LENGTH_SHORT).show();
			}
			}
		
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			Toast.makeText(PhotoNoteContent.this, "评论失败", Toast.LENGTH_SHORT).show();
		};
		
    };
	
	 /**
	  * Given to the adapter, but showUserInfo has no body, so user taps reported through it do
	  * nothing here.
	  */
	 public PhotoNoteContentAdapter.CallBack mCallback = new PhotoNoteContentAdapter.CallBack(){
		@Override
		public void showUserInfo(long uid, int sex) {
			
		}
	};
	
	/**
	 * Order matters: both extras are read before the request that needs photoNoteId. The request
	 * goes out before mAdapter exists, so loadList relies on the reply arriving after this method
	 * returns.
	 */
	@SuppressLint("HandlerLeak")
    @AfterViews
    void intiData(){
		BaseApplicationList.getInstance().addActivity(this);
		BaseApplication.addQQPlatform(this);
		PraiseContentDBUtils.getInstance(); // 赞美称列表
		// Both extras must be present as Long values; otherwise the cast or the unboxing throws
		// and the activity cannot start.
		photoNoteId = (Long) getIntent().getExtras().getSerializable("parameterPhotoNoteModel");
		userId = (Long) getIntent().getExtras().getSerializable("userid");
 		
 		praiseString ="";
 		backOneTextApp.setVisibility(View.VISIBLE);
 		textOneTextApp.setText("随记全文");
		textOneTextApp.setVisibility(View.VISIBLE);
		addTeamOneTextApp.setVisibility(View.VISIBLE);
		pnmList = new ArrayList<PhotoNoteModel>();
		mCommentList = new ArrayList<PhotoCommentModel>();
		pnm = new PhotoNoteModel();
		getPhotoNoteContentList(photoNoteId,pageNum,pageSize);
		inflater = LayoutInflater.from(this);
	    
		choose = -1;
		mAdapter = new PhotoNoteContentAdapter(this,mCommentList,mCallback);
		pndListView.setAdapter(mAdapter);
	    pndListView.setOnLoadMoreListener(this);
	    pndListView.setOnRefreshListener(this);
		
	    initPopWindow();
    }
  
	
	 /**
	  * 计算文本view的width
	  * @param content 要测量的字符串
	  * @param tv 该字符串显示的控件， 否则不能准确获得该字符串的宽度
	  * @return 字符串控件的宽度 单位：像素
	  */
	 private static int getTextWidth(String content, TextView tv){
	         int width = 0;
	         if(StringUtil.isNotEmpty(content)){
	        	 TextPaint paint = tv.getPaint(); // 获得使用的paint
	             width = (int) paint.measureText(content);  // 获取字符串所占的像素
	         }
	         return width;
	     }

	
	 /**
	 * 随记内容 一楼详情
	 * @param photoNoteId 随记id
	 * @param pageNum 第几页 
	 * @param pageSize 每页多少条
	*/
   private void getPhotoNoteContentList(long photoNoteId, int pageNum, int pageSize) {
		PhotoNoteControl.getPNContentListByOne(photoNoteId, pageNum, pageSize, getRespon);
	}
   
   
   /**
    * 进入个人专区
    */
   @Click
   void hostUserIcon(){
	   Intent it = new Intent(this,ClassUtils.getAAClass(MySelfZone.class));
	   it.putExtra("parameterUserID",pnmList.get(0).uid);
	   startActivity(it);
   }

	/**
	 * 将返回的data加载到list中
	 */
	public void loadList(List<PhotoCommentModel> pcmList) {
		if (pcmList != null && !pcmList.isEmpty()) {
			if (mIsLoadMore) {
				for(int i=0;i<pcmList.size();i++){
					mAdapter.addItem(pcmList.get(i));
				}
			} else {
				mAdapter.refreshData(pcmList);
			}
		}
		refresh();
	}

	@Click
   void backLayOut(){finish();}

	
	/**
	 * 如果用户id不等于本人id 说明 不是自己发的随记  可以举报
	 * 否则 写随记
	 **/
	@Click 
	void addTeamOneTextApp(){
		if(AppConfig.nowLoginUser.userID== userId){
			Intent i = new Intent();
			i.putExtra("key","PhotoNoteContent2");
			i.putExtra("keyNoteid" , photoNoteId);
			i.putExtra("keyUserid" , userId);
			i.setClass(this, ReleasePhotoNote.class);
			// The PARA_REQUEST_NOTE2 result is read from "paraPCM2".
			startActivityForResult(i, PARA_REQUEST_NOTE2);

		}else{
			//举报功能
			PhotoNoteControl.ReportPhotoNote(photoNoteId, new AsyncHttpResponseHandler(){
				public void onStart() {
					super.onStart();
				};
				@Override
				public void onSuccess(String content) {
					if (StringUtil.isNotEmpty(content)) {
						PhotoCommentModel pcm = ParsePhotoNote.paraseCommonContent(content);
						// Only backCode 0 confirms the report; other codes and empty bodies give
						// no message.
						if (pcm.backCode == 0) {
							Toast.makeText(PhotoNoteContent.this, "针对你的举报，我们会尽快做出处理", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					Toast.makeText(PhotoNoteContent.this, "举报失败，请重试", Toast.LENGTH_SHORT).show();
				}
				
			});
		}
	}
   
    /**
     * 写新随记
     *
     */
   @Click 
   void sendPhotoButt(){
	   // Unlike the owner branch, this is open to every user and returns under PARA_REQUEST_NOTE
	   // with the "paraPCM" extra.
	   Intent i = new Intent();
       i.putExtra("key","PhotoNoteContent");
       i.putExtra("keyNoteid" , photoNoteId);
       i.putExtra("keyUserid" , userId);
       i.setClass(this, ReleasePhotoNote.class);
       startActivityForResult(i, PARA_REQUEST_NOTE);
   }
	
   
   
   /**
    * 发表评论, 未指定回复对象时回复随记作者
    */
   @Click 
   void sendButt(){
		// Checks the trimmed-or-not raw text only for emptiness, so a lone space still gets sent.
		if (StringUtil.isEmpty(contentEdit.getText().toString())) {
			Toast.makeText(this, "不能什么都不说哦。", Toast.LENGTH_SHORT).show();
        } else {
        	// 0 means no comment was tapped, so the reply goes to the author. reply_uid is cleared
        	// again once a comment is posted.
        	if(reply_uid==0){
        		reply_uid=userId;
        	}
        	
        	// The note id comes from the loaded header; praiseString is empty here because the
        	// praise path clears it right after its own call.
        	PhotoNoteControl.addComment(pnmList.get(0).note_id, AppConfig.nowLoginUser.userID, reply_uid,
        			contentEdit.getText().toString(), AppConfig.nowLoginUser.location.locCity,praiseString, commentRespon);
        }
   }
   
   @ItemClick
   void pndListViewItemClicked(int position){
   	 // Rows whose commentID is 0 are ignored, so tapping them sets no reply target.
   	 PhotoCommentModel click_pcm = (PhotoCommentModel) pndListView.getItemAtPosition(position);
     if (click_pcm != null && click_pcm.commentID !=0)
     { 
         // The prefix is added once per nickname: tapping the same comment twice leaves the text
         // unchanged, while tapping a second commenter prepends another prefix.
         if (contentEdit.getText().toString().indexOf(click_pcm.Fnickname) == -1)
         {
             contentEdit.setText("回复 " + click_pcm.Fnickname + "：" + contentEdit.getText().toString());
             contentEdit.setSelection(contentEdit.length());
         }
         if (click_pcm != null && (click_pcm.commentUID != 0  && click_pcm.commentUID != reply_uid))
         {
             reply_uid = click_pcm.commentUID;
         }
     }
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
   	// finish() is called and the key is still passed to the superclass.
   	if (keyCode == KeyEvent.KEYCODE_BACK) {
   		finish();
   	}
   	return super.onKeyDown(keyCode, event);
   }
   
   /**
    * Closes only the indicator for the action in progress, as recorded in mIsLoadMore.
    */
   private void refresh(){
   	if (!mIsLoadMore) {
   		pndListView.onRefreshComplete();
       } else {
       	pndListView.onLoadMoreComplete(false);
       }

   }
   
 //加载更多
	@Override
	public void OnLoadMore() {
		// After any pull-to-refresh, load-more requests stop and the footer is closed right away.
		if(over==2){
			mIsLoadMore = false;
			pndListView.onLoadMoreComplete(false);
			
		}else if(!pnmList.get(0).moreState){
			//加载更多时标记为追加，并请求下一页
			mIsLoadMore = true;
			// For example, page 1 moves to 2 before the request; getRespon steps it back to 1 if
			// that request fails.
			pageNum = pageNum+1;
			getPhotoNoteContentList(photoNoteId, pageNum, pageSize);
		}else{
			pndListView.onLoadMoreComplete(false);
		}
		
	}

	@Override
	public void OnRefresh() {
		// Resetting to page 1 with mIsLoadMore false makes loadList replace the rows instead of
		// appending.
		over = 2;
		mIsLoadMore = false;
		pageNum = 1;
		getPhotoNoteContentList(photoNoteId, pageNum, pageSize);
	}


	 /** 初始化操作编辑界面的窗口. */
   private void initPopWindow() {
  	 // Built once; showPop reuses this window and sets its listeners each time it opens.
  	 View popView = inflater.inflate(R.layout.pop_list_item,null);
        popupWindow = new PopupWindow(popView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 去掉阴影
       
        delete = (ImageView)popView.findViewById(R.id.delete);// 一楼楼主本人删除自己的随记.
        joining = (ImageView)popView.findViewById(R.id.joining);// "我也要去" 随记
        share = (ImageView)popView.findViewById(R.id.share);// "分享"
        zan = (ImageView)popView.findViewById(R.id.zan);// "赞美"
        // delete and joining keep the visibility set in the layout; share and zan are forced
        // visible.
        share.setVisibility(View.VISIBLE);
        zan.setVisibility(View.VISIBLE);
   }

   
   /** 显示操作弹窗*/
 	public void showPop(View parent) {
 		int[] location = new int[2]; 
 		// Places the popup to the left of the anchor's screen position, level with its top.
 		parent.getLocationOnScreen(location); 
 		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 
 					location[0]-popupWindow.getWidth(), location[1]);
 		// Focus and outside-touch are set after showing, so update() is what applies them to the
 		// open window.
 		popupWindow.setFocusable(true);
 		popupWindow.setOutsideTouchable(true);
 		popupWindow.update();
 		popupWindow.isShowing();
 		
 		// Delete and "joining" only close the popup.
 		delete.setOnClickListener(new View.OnClickListener() {   // 删除
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
 		
 		joining.setOnClickListener(new View.OnClickListener() {   // 我也要去
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
 		
 		share.setOnClickListener(new View.OnClickListener() {   // 分享
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				share();
			}
		});
 		
 		// A chosen praise is sent at once as a comment to the note's author, not to reply_uid,
 		// with the praise text placed in the box so commentRespon shows it in the new row.
 		zan.setOnClickListener(new View.OnClickListener() {   // 赞美
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
				
				SelectPraiseNoteDialog selPraiseNoteDlg = new SelectPraiseNoteDialog(
						PhotoNoteContent.this, new SelectPraiseNoteDialog.OnCustomDialogListener() {
							@Override
							public void choose(NotePraiseModel npm) {
								contentEdit.setText("赞美称：" + npm.content);
								
								// praiseString carries this praise id only for the request sent below.
								praiseString = npm.id+"";
								
								
						       	PhotoNoteControl.addComment(pnmList.get(0).note_id, AppConfig.nowLoginUser.userID, pnmList.get(0).uid,
						   				 contentEdit.getText().toString(), AppConfig.nowLoginUser.location.locCity,praiseString, commentRespon);
						       	// Cleared straight after the call, because the request already
						       	// carries the id and sendButt must not resend it.
						       	praiseString = "";
							 
							}
						});
				selPraiseNoteDlg.show();

			}
		});
 	}

 	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//requestCode:请求响应码
		//resultCode:返回响应码     非取消即处理
		//Data:携带的数据
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case PARA_REQUEST_NOTE:
				choose = 1;
				// The returned model is appended locally and the list is scrolled toward the end,
				// without reloading.
				PhotoCommentModel pcm = (PhotoCommentModel) data.getExtras().getSerializable("paraPCM");
				if(pcm!=null && !pcm.equals("")){
					mAdapter.addItem(pcm);
					mAdapter.notifyDataSetChanged();
					pndListView.setSelection(pndListView.getBottom());
				}else{
					Toast.makeText(PhotoNoteContent.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case PARA_REQUEST_NOTE2:  // 写新随记
				choose = 1;
				// This branch appends whatever the extra holds, with no null test.
				PhotoCommentModel pcm2 = (PhotoCommentModel) data.getExtras().getSerializable("paraPCM2");
					mAdapter.addItem(pcm2);
					mAdapter.notifyDataSetChanged();
					pndListView.setSelection(pndListView.getBottom());
				break;

			default:
				break;
			}
		}
	}
   
   /** 一键启动 分享面版列表
	 **/
	void share() {
		// 仅仅使用 友盟一键分享
		if (pnmList != null) {
			// Content must be set before the dialog so that every platform button posts the
			// current note.
			setShareContent();
			WantShareDialog dlg = new WantShareDialog(PhotoNoteContent.this, new WantShareDialog.OnSelectShareListener() {
				@Override
				public void onWeixinFriendShare() {
					performShare(SHARE_MEDIA.WEIXIN);
				}

				// The collect and cancel choices post nothing.
				@Override
				public void onWeixinCollectShare() {
				}

				@Override
				public void onWeixinCircleShare() {
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				}

				@Override
				public void onShortMsgShare() {
					performShare(SHARE_MEDIA.SMS);
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onQQZoneShare() {
					performShare(SHARE_MEDIA.QZONE);
				}

				@Override
				public void onQQFriendShare() {
					performShare(SHARE_MEDIA.QQ);
				}
			});
			dlg.show();
		}
	
 
}

	private void performShare(SHARE_MEDIA platform) {
		// The toast names the platform on completion whatever eCode reports.
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				String showText = platform.toString();
				showText += "平台分享";
				Toast.makeText(PhotoNoteContent.this, showText, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void setShareContent() {
		String shareTitle = "搭伴玩游记分享:";// 分享的 title
		// Content is set only when the loaded page has comments; otherwise the controller keeps
		// whatever it held and the dialog still opens.
		if (pnmList.get(0).commentList.size() != 0) {
			// The share text is the first section of the first comment on the loaded page.
			String shareContent = pnmList.get(0).commentList.get(0).sectionsModel.get(0).content;

			String shareIconUrl = "http://api.travel.example:12306" + pnmList.get(0).userInfo.iconURL;
			UMImage urlImage = new UMImage(this, shareIconUrl);
			
			// The note id is appended straight after the path with no separator, for example id 42
			// gives "/avnt42".
			String targetUrl = "http://api.travel.example:12306" + "/avnt" + photoNoteId;

			// 设置微信好友分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			// 设置title
			weixinContent.setTitle(shareTitle);
			// 设置分享文字
			weixinContent.setShareContent(shareContent);
			// 设置分享图片
			weixinContent.setShareImage(urlImage);
			// 设置点击分享内容的跳转链接
			weixinContent.setTargetUrl(targetUrl);
			mController.setShareMedia(weixinContent);

			// 设置朋友圈分享的内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setTitle(shareTitle);
			circleMedia.setShareContent(shareContent);
			circleMedia.setShareImage(urlImage);
			circleMedia.setTargetUrl(targetUrl);
			mController.setShareMedia(circleMedia);

			// 设置短信内容
			SmsShareContent sms = new SmsShareContent();
			// The SMS variant carries no title or image, so the target link is added to the text
			// after a line break.
			sms.setShareContent(shareContent + "\r\n" + "点击" + targetUrl);
			mController.setShareMedia(sms);

			// 设置QQ空间分享内容
			QZoneShareContent qzoneMedia = new QZoneShareContent();
			qzoneMedia.setTitle(shareTitle);
			qzoneMedia.setShareContent(shareContent);
			qzoneMedia.setShareImage(urlImage);
			qzoneMedia.setTargetUrl(targetUrl);
			mController.setShareMedia(qzoneMedia);

			// 设置qq好友
			QQShareContent qqMedia = new QQShareContent();
			// 设置标题
			qqMedia.setTitle(shareTitle);
			qqMedia.setShareContent(shareContent);
			// 设置图片的url地址
			qqMedia.setShareImage(urlImage);
			qqMedia.setTargetUrl(targetUrl);
			mController.setShareMedia(qqMedia);
		}
	}
}
