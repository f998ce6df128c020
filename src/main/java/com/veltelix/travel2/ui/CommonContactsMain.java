/*
 * Shows the contacts of one group, whose id and name come from the intent, in a list sorted by the
 * first pinyin letter of each nickname, with a letter header before each group, a side letter bar
 * for jumping and a text filter. On create, a separate thread starts getCommonContacts, which
 * requests page after page and saves each page to the contacts database until the parser reports
 * the last page. RefreshDataAsynTask then reads the whole group back from the database and turns
 * it into sort models with filledData. It sorts them with ContactsComparator, adds headers with
 * AddCataLogDaata and hands the result to the adapter. filterData later works from the sorted
 * SourceDateList.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.adapter.CommonContactsAdapter;
import com.veltelix.travel.controller.ContactsControl;
import com.veltelix.travel.countrycode.CharacterParser;
import com.veltelix.travel.countrycode.ClearEditText;
import com.veltelix.travel.countrycode.SideBar;
import com.veltelix.travel.db.ContactsDBUtils;
import com.veltelix.travel.json.ParseContacts;
import com.veltelix.travel.model.ContactsModel;
import com.veltelix.travel.model.ContactsSortModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonContactsMain extends Activity {

    private SideBar sideBar;
    private TextView dialog;
    private CommonContactsAdapter mAdapter;
    private ClearEditText mClearEditText;
    
    private ListView sortListView;
    private CharacterParser characterParser;
    /**
     * Stays null until the database load finishes. Until then, typed filter text leaves the list
     * empty, and clearing the text shows an empty list.
     */
    private List<ContactsSortModel> SourceDateList;
    private ContactsComparator pinyinComparator;
    
    private final int DEFAULT_PAGE_NUMBER = 1;
	private int mNowPage = DEFAULT_PAGE_NUMBER;
    /**
     * Defaults to 0 when the intent has no "groupID" extra.
     */
    private int mGroupID;
    private String mGroupName;
    
    private RefreshDataAsynTask mRefreshAsynTask;
    
    LinearLayout appLeftLayout;
    ImageView appLeftImg, appRightImg;
    TextView appMidTxt;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_contacts_main_layout);
        mGroupID = getIntent().getIntExtra("groupID", 0);
        mGroupName = getIntent().getStringExtra("groupName");
        // This task runs only when the last page has been saved. An AsyncTask instance can be
        // executed only once. It is made before the first request, whose answer may come at once.
        mRefreshAsynTask = new RefreshDataAsynTask();
        new Thread(new Runnable() {
        	public void run(){
        		getCommonContacts();
        	}
        }).start();
        initViews();
    }

    private void initViews() {
    	//标题
    	appLeftLayout = (LinearLayout) findViewById(R.id.appLeftLayout);
    	appLeftImg = (ImageView) findViewById(R.id.appLeftImg);
    	appRightImg = (ImageView) findViewById(R.id.appRightImg);
    	appMidTxt = (TextView) findViewById(R.id.appMidTxt);
    	appMidTxt.setText(mGroupName);
    	
    	appLeftImg.setImageResource(R.drawable.app_base_back_btn);
    	appLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonContactsMain.this.finish();
			}
		});
    	
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        
        pinyinComparator = new ContactsComparator();
        
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no entry sits under that letter, so the list is not
                // scrolled.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.listView);

        // The adapter starts with no data and first gets entries from
        // RefreshDataAsynTask.onPostExecute.
        mAdapter = new CommonContactsAdapter(this, null);
		sortListView.setAdapter(mAdapter);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText = (ClearEditText) findViewById(R.id.filterEt);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框内容改变时执行该方法
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * 为ListView填充数据
     * @param contacts
     * @return
     */
    private List<ContactsSortModel> filledData(List<ContactsModel> contacts){
        List<ContactsSortModel> mSortList = new ArrayList<ContactsSortModel>();
        
        // Each contact is wrapped in a sort model and given a one-character sort letter. Example:
        // a nickname whose pinyin begins with "zhang" gets "Z". Empty pinyin, or pinyin that
        // begins with anything other than A to Z, gets "#".
        for(int i=0; i<contacts.size(); i++){
            ContactsSortModel contactsSortModel = new ContactsSortModel();
            contactsSortModel.contactModel = contacts.get(i);
            contactsSortModel.setName(contacts.get(i).nickName);
            //汉字转换成拼音
            String selling = characterParser.getSelling(contacts.get(i).nickName);
            String sortString = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#";
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
            	contactsSortModel.setSortLetters(sortString.toUpperCase());
            }else{
            	contactsSortModel.setSortLetters("#");
            }
            mSortList.add(contactsSortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr){
        List<ContactsSortModel> filterDateList = new ArrayList<ContactsSortModel>();

        // Clearing the filter restores the full sorted list with headers. Any other text keeps the
        // entries whose name contains it or whose pinyin starts with it; these are shown sorted
        // but without headers.
        if(TextUtils.isEmpty(filterStr)){
            filterDateList = AddCataLogDaata(SourceDateList);
        }else if(SourceDateList != null){
            filterDateList.clear();
            for(ContactsSortModel sortModel : SourceDateList){
                String name = sortModel.getName();
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }
        
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        mAdapter.updateListView(filterDateList);
    }
    
    //---------------------------------BUSINESS----------------------------------------
    void getCommonContacts(){
		// Without a logged-in user no request is sent, so the task never runs and the list stays
		// empty.
		if(null != AppConfig.nowLoginUser){
			ContactsControl.queryAuthUserByGroupId(mGroupID, mNowPage, 10, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onFailure(Throwable error, String content) {
				}
				@Override
				public void onSuccess(String content) {
					if(StringUtil.isNotEmpty(content)){
						boolean[] lastPage = new boolean[1];
						List<ContactsModel> contacts = 
								ParseContacts.parseAuthContacts(mGroupID, content, lastPage);
						//SAVE 2 DB
						ContactsDBUtils.getInstance().saveContactsModel(contacts);
						// Example: page 1 is not the last, so mNowPage becomes 2 and the method
						// calls itself; when page 2 reports the last page, the task runs. The task
						// instance can run only once, so this branch may be reached only once per
						// activity.
						if(lastPage[0])
							mRefreshAsynTask.execute();
						else{
							mNowPage += 1;
							getCommonContacts();
						}
					}else{
						// An empty response also ends the chain without loading the list.
						LogUtil.doServerBackNull(CommonContactsMain.this);
					}
				}
			});
		}
	}
    //---------------------------------BUSINESS----------------------------------------
    
    class RefreshDataAsynTask extends AsyncTask<Void, Void, List<ContactsModel>>{
		@Override
		protected List<ContactsModel> doInBackground(Void... params) {
			// Runs on a worker thread and reads every contact saved for mGroupID.
			return ContactsDBUtils.getInstance().getAllContactList(mGroupID);
		}
		@Override
		protected void onPostExecute(List<ContactsModel> result) {
			// onPostExecute runs on the UI thread, so the list can be changed here.
			SourceDateList = filledData(result);
	        // 根据a-z进行排序源数据
	        Collections.sort(SourceDateList, pinyinComparator);
	        List<ContactsSortModel> catalogDataLst = AddCataLogDaata(SourceDateList);
	        mAdapter.updateListView(catalogDataLst);
		}
	}
    
    /**
	 * 为联系人添加目录的头部
	 * @param srcLst
	 * @return
	 */
	public static List<ContactsSortModel> AddCataLogDaata(List<ContactsSortModel> srcLst){
		// Expects srcLst to be sorted by letter and writes each entry's position into its index
		// field. Before the first entry of each letter it adds a header model of type 1 with that
		// letter. Example: sorted letters A, A, B give header A, A(0), A(1), header B, B(2). A
		// null input gives an empty list.
		List<ContactsSortModel> cataLst = new ArrayList<ContactsSortModel>();
		if(null != srcLst){
			for (int i = 0; i < srcLst.size(); i++) {
				ContactsSortModel srcModel = srcLst.get(i);
				srcModel.index = i;
				
				// The letter's character code, matched against the upper-cased first letters in
				// getPositionForSection.
				int section = srcModel.getSortLetters().charAt(0);
				if (i == getPositionForSection(section, srcLst)) {
					ContactsSortModel model = new ContactsSortModel();
					model.type = 1;	//TYPE:1 - CATALOG	ITEM
					model.setSortLetters(srcModel.getSortLetters());
					cataLst.add(model);
				}
				cataLst.add(srcModel);
			}
			return cataLst;
		}else
			return cataLst;
	}
	/**
	 * 返回首字母为section的第一个位置，没有则返回-1
	 * @param section
	 * @param srcLst
	 * @return
	 */
	 public static int getPositionForSection(int section, List<ContactsSortModel> srcLst) {
		// Scans from the start, so it returns the first match or -1. Each call walks the list
		// again.
		for (int i = 0; i < srcLst.size(); i++) {
			String sortStr = srcLst.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	/*
	 * 比较类
	 */
	public class ContactsComparator implements Comparator<ContactsSortModel>{
		@Override
		public int compare(ContactsSortModel o1, ContactsSortModel o2) {
            // Equal letters compare as 0, and headers rely on this.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            }
            // "@" sorts before every letter and "#" after every letter, so, for example, "B"
            // against "#" gives -1. Any two other letters compare as strings, giving A to Z.
            if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
            	return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
		}
	}
}
