/*
 * Shows the logged-in user's friends as a searchable list grouped by initial letter, with contact
 * groups on top and a local database as the source of every row shown. onCreate starts paging
 * friends from the server into the database, builds the views, then fills the list from what the
 * database already holds. After the last page, and on every onResume, RefreshDataAsynTask reads
 * the database again. Each full rebuild runs filledData, sorts with ContactsComparator, inserts
 * letter headers with AddCataLogDaata and puts AddGroupData's rows first. Row types: 0 is a
 * contact, 1 a letter header, 2 a group.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel2.R;
import com.veltelix.travel.adapter.ContactsAdapter;
import com.veltelix.travel.controller.ContactsControl;
import com.veltelix.travel.countrycode.CharacterParser;
import com.veltelix.travel.countrycode.ClearEditText;
import com.veltelix.travel.countrycode.SideBar;
import com.veltelix.travel.db.ContactsDBUtils;
import com.veltelix.travel.db.ContactsGroupDBUtils;
import com.veltelix.travel.db.CountryDBUtils;
import com.veltelix.travel.db.UserDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseContacts;
import com.veltelix.travel.model.ContactsGroupModel;
import com.veltelix.travel.model.ContactsModel;
import com.veltelix.travel.model.ContactsSortModel;
import com.veltelix.travel.model.CountryModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.SwipeListViewEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * 联系人主页面
 */
public class ContactsMain extends Activity
{

	ImageView appLeftImg;
	ImageView appRightImg;
	LinearLayout appLeftLayout;
	LinearLayout appRightLayout;
	TextView appMidTxt;

    private ClearEditText mClearEditText;

	private CharacterParser characterParser;
	/**
	 * Sorted contact rows only, with no headers or groups. AddCataLogDaata writes each row's
	 * position here into its index field, which the delete handler uses to remove it.
	 */
	private List<ContactsSortModel> SourceDateList;
	private List<ContactsGroupModel> mGroupList;

	private ContactsComparator pinyinComparator;

	private SideBar sideBar;
	private TextView dialog;
	private ContactsAdapter mAdapter;
	private SwipeListViewEx sortListView;

	private final int DEFAULT_PAGE_NUMBER = 1;
	/**
	 * Page to request next. getContacts moves it forward one page at a time.
	 */
	private int mNowPage = DEFAULT_PAGE_NUMBER;
	
    /**
     * Holds only the most recently started refresh. Each refresh replaces it with a new task,
     * since an AsyncTask can run once.
     */
    private RefreshDataAsynTask mRefreshAsynTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_main_layout);

		// The first page is requested from a new thread. Downloaded rows reach the screen only
		// through RefreshDataAsynTask, after the parser reports the last page.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				getContacts(mNowPage);
			}
		}).start();

		initViews();
		// Fills the list at once from the database, so earlier data shows while the download is
		// still running.
		loadContactsFromDB();
	}

	private void initViews()
	{

		// 顶部栏 界面
		appLeftLayout = (LinearLayout) findViewById(R.id.appLeftLayout);
		appRightLayout = (LinearLayout) findViewById(R.id.appRightLayout);
		appLeftImg = (ImageView) findViewById(R.id.appLeftImg);
		appRightImg = (ImageView) findViewById(R.id.appRightImg);
		appMidTxt = (TextView) findViewById(R.id.appMidTxt);
		appMidTxt.setText("联系人");
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appRightImg.setBackgroundResource(R.drawable.add_btn);

		appLeftLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		appRightLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(ContactsMain.this, ClassUtils.getAAClass(AddFriendMain.class));
				startActivity(intent);
			}
		});

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new ContactsComparator();

		sideBar = (SideBar) findViewById(R.id.sideBar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{

			@Override
			public void onTouchingLetterChanged(String s)
			{
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				// A result of -1 is ignored, so the list keeps its scroll position.
				if (position != -1)
				{
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (SwipeListViewEx) findViewById(R.id.swipListView);

        List<CountryModel> countryLst = CountryDBUtils.getInstance().getAllCountry();

        String[] countryAry = new String[countryLst.size()];
        for (int i = 0; i < countryLst.size(); i++)
        {
            CountryModel cm = countryLst.get(i);
            countryAry[i] = cm.countryname;
        }

		// The adapter starts with no data. loadContactsFromDB supplies the first list.
		mAdapter = new ContactsAdapter(this, null, sortListView.getRightViewWidth());
		sortListView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new ContactsAdapter.onItemClickListener()
		{

			@Override
			public void onRightItemClick(final int position)
			{
                // position counts every displayed row, including group rows and letter headers,
                // not just contacts.
                final ContactsSortModel srcModel = (ContactsSortModel) sortListView.getItemAtPosition(position);
                ContactsControl.deleteFriend(AppConfig.nowLoginUser.userID, srcModel.contactModel.userID, new AsyncHttpResponseHandler()
                {

                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onFinish()
                    {
                    }

                    @Override
                    public void onFailure(Throwable error, String content)
                    {
                    }

                    @Override
                    public void onSuccess(String content)
                    {
                        if (StringUtil.isNotEmpty(content))
                        {
                            try
                            {
                                ServerBackModel sb = ParseCommon.parseSBMEx(content);
                                if (sb.isSucceed)
                                {
                                    // Converts the list position to a child index among the
                                    // visible rows. For example, position 12 with first visible
                                    // position 8 gives child 4.
                                    sortListView.deleteItem(sortListView.getChildAt(position - sortListView.getFirstVisiblePosition()));
                                    // index is the row's position in SourceDateList, as set by the
                                    // last AddCataLogDaata call. The rebuild below numbers the
                                    // rows again, so later deletes use the new positions.
                                    if (srcModel.index >= 0)
                                        SourceDateList.remove(srcModel.index);
                                    
                                    List<ContactsSortModel> catalogDataLst = AddCataLogDaata(SourceDateList);
                                    catalogDataLst.addAll(0, AddGroupData(mGroupList));
                                    mAdapter.updateListView(catalogDataLst);
                                    // The local copy is removed only after the server reports
                                    // success, so a failed delete leaves the database unchanged.
                                    ContactsDBUtils.getInstance().deleteContactsModel(srcModel.contactModel.userID);
                                }
                                else
                                {
                                    Toast.makeText(ContactsMain.this, "删除联系人失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            LogUtil.doServerBackNull(ContactsMain.this);
                        }
                    }
                });
			}

			@Override
			public void onGroupItemClick(int position)
			{
				ContactsSortModel srcModel = (ContactsSortModel) sortListView.getItemAtPosition(position);
				// 分组项
				if (srcModel.type == 2)
				{
					// Group rows carry the group ID in contactModel.userID, which AddGroupData
					// sets. Only positive IDs open the group screen.
					int groupID = (int) srcModel.contactModel.userID;
					String groupName = srcModel.getName();
					if (groupID > 0)
					{
						Intent intent = new Intent(ContactsMain.this, CommonContactsMain.class);
						intent.putExtra("groupID", groupID);
						intent.putExtra("groupName", groupName);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onHeadClick(int position)
			{
				ContactsSortModel srcModel = (ContactsSortModel) sortListView.getItemAtPosition(position);
				// 普通联系人项
				if (srcModel.type == 0)
				{
                    long userID = srcModel.contactModel.userID;
                    if (userID > 0)
                    {
                        Intent intent = new Intent(ContactsMain.this, ClassUtils.getAAClass(MySelfZone.class));
                        intent.putExtra("parameterUserID", userID);
                        startActivity(intent);
                    }
				}
			}

			@Override
			public void onLeftItemClick(int position)
			{
				ContactsSortModel srcModel = (ContactsSortModel) sortListView.getItemAtPosition(position);
				// Only contact rows start a chat. Headers and groups are ignored here.
				if (srcModel.type == 0 && srcModel.contactModel != null)
				{
                    UserModel um = new UserModel();
                    um.userID = srcModel.contactModel.userID;
                    um.nickName = srcModel.contactModel.nickName;
                    um.gender = srcModel.contactModel.gender;
                    um.iconURL = srcModel.contactModel.iconURL;
                    um.phoneNum = srcModel.contactModel.phoneNum;
                    // If no user is held in memory, the saved account is read back before
                    // comparing IDs.
                    if (AppConfig.nowLoginUser == null)
                        AppConfig.nowLoginUser = SharedUtils.readAccount();
                    
                    if (um.userID > 0)
                    {
                        // Chatting with one's own account is refused with a toast.
                        if (AppConfig.nowLoginUser.userID != um.userID)
                        {
                            // The user is stored locally before the chat screen is opened.
                            UserDBUtils.getInstance().saveUM(um);
                            ClassUtils.startChatByUM(ContactsMain.this, um);
                        }
                        else
                        {
                            Toast.makeText(ContactsMain.this, "您不能和自己聊天", Toast.LENGTH_SHORT).show();
                        }
                    }
				}
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filterEt);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
                // Every change to the text, including clearing it, filters the list again.
                filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	/**
	 * 为ListView填充数据
	 */
	private List<ContactsSortModel> filledData(List<ContactsModel> contacts)
	{
		// Makes one row per contact, named by its nickname, with a sort letter taken from the
		// nickname's spelling.
		List<ContactsSortModel> mSortList = new ArrayList<ContactsSortModel>();

		for (int i = 0; i < contacts.size(); i++)
		{
			ContactsSortModel contactsSortModel = new ContactsSortModel();
			contactsSortModel.contactModel = contacts.get(i);

			contactsSortModel.setName(contacts.get(i).nickName);
            // 汉字转换成拼音
            String pingyin = characterParser.getSelling(contacts.get(i).nickName);
            // Empty spelling gives "#". Otherwise the first character is upper-cased; for example,
            // "zhang" gives "Z".
            String sortString = TextUtils.isEmpty(pingyin) ? "#" : pingyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
			{
				contactsSortModel.setSortLetters(sortString.toUpperCase());
			}
			else
			{
				contactsSortModel.setSortLetters("#");
			}

			mSortList.add(contactsSortModel);
		}
		return mSortList;

	}
	
    private List<ContactsSortModel> AddGroupData(List<ContactsGroupModel> groups)
    {
    	// Builds one type-2 row per group, in the order the groups arrive. The group name serves
    	// as both display name and sort letters, and the group ID is stored as userID.
    	List<ContactsSortModel> csmList = new ArrayList<ContactsSortModel>();
    	for(int i=0;i<groups.size();i++)
    	{
    		ContactsSortModel sortModel = new ContactsSortModel();
    		sortModel.type = 2;
    		sortModel.setName(groups.get(i).groupName);
    		sortModel.setSortLetters(groups.get(i).groupName);
    		// A new model may lack a contact model to hold the ID, name and icon, so one is
    		// created when missing.
    		if (sortModel.contactModel == null)
    		    sortModel.contactModel = new ContactsModel();
    		sortModel.contactModel.userID = groups.get(i).groupID;
    		sortModel.contactModel.nickName = groups.get(i).groupName;
    		sortModel.contactModel.iconURL = groups.get(i).iconURL;
    		
    		csmList.add(sortModel);
    	}
    	return csmList;
    }

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr)
	{
		List<ContactsSortModel> filterDateList = new ArrayList<ContactsSortModel>();

		// Empty text restores the full list, with letter headers and groups, built from the data
		// already loaded.
		if (TextUtils.isEmpty(filterStr))
		{

			List<ContactsSortModel> catalogDataLst = AddCataLogDaata(SourceDateList);
			catalogDataLst.addAll(0, AddGroupData(mGroupList));
			mAdapter.updateListView(catalogDataLst);
		}
		else
		{
			filterDateList.clear();
			// Non-empty text searches contacts only, so groups and letter headers are left out of
			// the results.
			for (ContactsSortModel sortModel : SourceDateList)
			{
				String name = sortModel.getName();
				// A row matches if the text appears anywhere in its name, or if its spelling
				// starts with the text. For example, "zh" matches names whose spelling begins
				// "zh". Both tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
				{
					filterDateList.add(sortModel);
				}
			}
		    
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            mAdapter.updateListView(filterDateList);
		}
	}

	/**
	 * Fetches one page of 10 friends and saves it to the database. Until the parser reports the
	 * last page through lastPage[0], it asks for the next page. For example, pages 1, 2 and 3 are
	 * fetched in turn, and the screen is refreshed from the database only after the final one.
	 * Nothing is requested when no user is logged in.
	 */
	void getContacts(final int pageNum) 
	{
		if (AppConfig.nowLoginUser != null)
        {
            ContactsControl.queryFriendLst(AppConfig.nowLoginUser.userID, 0, pageNum, 10, new AsyncHttpResponseHandler()
            {

                @Override
                public void onStart()
                {
                }

                @Override
                public void onFinish()
                {
                }

                @Override
                public void onFailure(Throwable error, String content)
                {
                }

                @Override
                public void onSuccess(String content)
                {
                    if (StringUtil.isNotEmpty(content))
                    {
                        // A one-element array lets the parser report back whether this page was
                        // the last one.
                        boolean[] lastPage = new boolean[1];
                        List<ContactsModel> contacts = ParseContacts.parseFriendLst(content, lastPage);
                        // Each page is saved before the last-page check, so earlier pages stay in
                        // the database even if a later request fails.
                        ContactsDBUtils.getInstance().saveContactsModel(contacts);

                        if (lastPage[0]) // 加载完毕
                        {
                            mRefreshAsynTask = new RefreshDataAsynTask();
                            mRefreshAsynTask.execute();
                        }
                        else
                        {
                            // 递归获取剩余的
                            mNowPage = pageNum + 1;
                            getContacts(mNowPage);
                        }
                    }
                    else
                        LogUtil.doServerBackNull(ContactsMain.this);
                }
            });
        }
	}

	void loadContactsFromDB()
	{
		// Reads groups and contacts on the calling thread, which is the main thread when called
		// from onCreate.
		mGroupList = ContactsGroupDBUtils.getInstance().getAllContactGroup();
		List<ContactsModel> contactsList = ContactsDBUtils.getInstance().getAllContactList(0);
		SourceDateList = filledData(contactsList);
		Collections.sort(SourceDateList, pinyinComparator);
		
		List<ContactsSortModel> catalogDataLst = AddCataLogDaata(SourceDateList);
		catalogDataLst.addAll(0, AddGroupData(mGroupList));
		mAdapter.updateListView(catalogDataLst);
	}

	/**
	 * Orders rows by sort letters. "@" comes first and "#" comes last; other values use string
	 * order. For example, "A" before "#" gives -1, "#" before "B" gives 1, and "C" against "B" is
	 * positive. Equal strings give 0.
	 */
	public class ContactsComparator implements Comparator<ContactsSortModel>
	{

		public int compare(ContactsSortModel o1, ContactsSortModel o2)
		{
			if (o1.getSortLetters().equals(o2.getSortLetters()))
			{
				return 0;
			}
			else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#"))
			{
				return -1;
			}
			else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@"))
			{
				return 1;
			}
			else
			{
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
	}
	
	/**
	 * Reads groups and contacts from the database on a background thread, then builds the list on
	 * the main thread in onPostExecute. mGroupList is assigned during the background step.
	 */
	class RefreshDataAsynTask extends AsyncTask<Void, Void, List<ContactsModel>>
    {

        @Override
        protected List<ContactsModel> doInBackground(Void... params)
        {
            mGroupList = ContactsGroupDBUtils.getInstance().getAllContactGroup();
            return ContactsDBUtils.getInstance().getAllContactList(0);
        }
        
        protected void onPostExecute(List<ContactsModel> result) 
        {
            // Repeats loadContactsFromDB's build with the fresh data, replacing SourceDateList and
            // renumbering each row's index.
            SourceDateList = filledData(result);
            Collections.sort(SourceDateList, pinyinComparator);
            List<ContactsSortModel> catalogDataLst = AddCataLogDaata(SourceDateList);
            catalogDataLst.addAll(0, AddGroupData(mGroupList));
            mAdapter.updateListView(catalogDataLst);
        }
    }

	@Override
    protected void onResume()
    {
        super.onResume();
        
        // Runs on every return to this screen, for example after adding a friend or leaving a
        // group. It also runs right after onCreate, so the first screen is filled twice.
        mRefreshAsynTask = new RefreshDataAsynTask();
        mRefreshAsynTask.execute();
    }
	
	/**
	 * 为srcModel增加一个首字母的data
	 */
	public static List<ContactsSortModel> AddCataLogDaata(List<ContactsSortModel> srcLst)
	{
		// Returns a new list; null or empty input gives an empty one. For sorted letters A, A, B
		// the result is: header A, row, row, header B, row.
		List<ContactsSortModel> cataLst = new ArrayList<ContactsSortModel>();

		if (srcLst != null)
		{
			for (int i = 0; i < srcLst.size(); i++)
			{
				ContactsSortModel srcModel = srcLst.get(i);
				// Modifies the source rows: each gets its position in srcLst, which the delete
				// handler relies on.
				srcModel.index = i;

				// 获取字母的转化成int
				int section = srcModel.getSortLetters().charAt(0);

				// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
				if (i == getPositionForSection(section, srcLst))
				{
					ContactsSortModel model = new ContactsSortModel();
					// 首字母分类项
					model.type = 1;
					model.setSortLetters(srcModel.getSortLetters());
					cataLst.add(model);
				}

				cataLst.add(srcModel);
			}
			return cataLst;
		}
		else
		{
			return cataLst;
		}
	}

	/**
	 * 获取首字母为该Char值的分类第一次出现的位置，没有则返回-1
	 */
	public static int getPositionForSection(int section, List<ContactsSortModel> srcLst)
	{
		// Scans from the start and compares the upper-cased first character of each row's sort
		// letters with section. The first match wins, so in A, A, B, letter B is found at 2.
		for (int i = 0; i < srcLst.size(); i++)
		{
			String sortStr = srcLst.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}

		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen and consumes the event. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
