/*
 * Runs a two-page publishing screen: a ViewPager holds a route form at page 0 and a want form at
 * page 1. The two tab buttons and swipes keep mPage, the tab styling and the visible page in step
 * through refresh. Each form row opens a picker activity with startActivityForResult, and
 * onActivityResult copies the returned choices into fields and labels. The publish button checks
 * and sends either a WantModel or a RouteModelEx, chosen by mPage, through the controllers. A
 * successful reply creates a group chat when one is assigned, uploads the attached pictures one
 * request each, and closes the screen once every upload has answered.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PictureAdapter;
import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseRoute;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.CityModel;
import com.veltelix.travel.model.CountryModel;
import com.veltelix.travel.model.ProvinceModel;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel.ui.photo.MyViewPagerAdapter;
import com.veltelix.travel.ui.photo.PhotoAlbumMain;
import com.veltelix.travel.ui.route.DestinationMain;
import com.veltelix.travel.ui.route.RouteNote;
import com.veltelix.travel.ui.route.StartFromMain;
import com.veltelix.travel.ui.route.StartTime;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * An Activity that owns the state of both forms directly; the picker results, the picture lists
 * and the upload counter all live in its fields.
 */
public class PublishWantRouteFragment extends Activity {

	/**
	 * Bundle keys for the location models and the free-text place sent to the destination and
	 * start-from pickers; onActivityResult reads the replies back using the same literal strings.
	 */
	public static final String PARA_COUNTRY_MODEL = "paraCountryModel";
	public static final String PARA_PROVINCE_MODEL = "paraProvinceModel";
	public static final String PARA_CITY_MODEL = "paraCityModel";
	public static final String PARA_PLACE = "paraPlace";
	public static final String PARA_ROUTE_MODEL = "paraRouteModel";
	/**
	 * Request codes that onActivityResult switches on; the photo album uses the literal 5 instead
	 * of a constant, so any new code must avoid 5 as well as these.
	 */
	public static final int PARA_SEL_WANT_LABELS = 1003;
	private static final int DESTINATE_ADDRESS_CODE = 1004;
	private static final int STARTFROM_ADDRESS_CODE = 1005;
	private static final int START_TIME_CODE = 1006;
	private static final int ROUTE_NOTE = 1007;
	private static final int PARA_GENDER_SELECT = 1008;

	/**
	 * Destination (To) and starting-point (From) choices as the pickers returned them; any level
	 * may be null, and publishRoute needs at least one non-null level on each side.
	 */
	private CountryModel mToCountryModel, mFromCountryModel;
	private ProvinceModel mToProvinceModel, mFromProvinceModel;
	private CityModel mToCityModel, mFromCityModel;

	private WantModel mWantModel;

	/**
	 * Gender restriction sent as genderLimit; it is set from the numeric half of a GENDERS entry
	 * and reset to RouteModelEx.GENDER_X by clearRouteData.
	 */
	private int mGenderCode;

	/**
	 * Start date parts as the StartTime picker returned them; publishRoute builds the route's
	 * startTime from these, not from the label text.
	 */
	private int mStartYear, mStartMonth, mStartDay;

	ImageView appLeftImg;
	TextView appRightTxt;

	LinearLayout appLeftLayout, appRightLayout;

	Button routeBtn, wantBtn;

	/**
	 * mPage is 0 for the route form and 1 for the want form, and it decides which publish runs.
	 * mUpCount counts answered picture uploads; both upload loops share it, and each loop resets
	 * it to zero.
	 */
	private int mPage = 0, mUpCount;
	private ViewPager mViewPager;
	private List<View> viewList;

	TextView toCountryTxt, toProvinceTxt, toCityTxt;
	EditText daysEdit, costEdit, predictNumEdit;
	LinearLayout toLayout, fromLayout, startTimeLayout, genderLayout;
	RelativeLayout noteLayout;
	private String mRouteNote;

	EditText wantEdit, rootEdit, wantDetailEdit;
	CheckBox shareCheckBox;
	LinearLayout rootSelLayout;

	String mToPlace, mFromPlace;

	TextView fromCountryTxt, fromProvinceTxt, fromCityTxt;
	TextView startTimeTxt;
	TextView genderTxt;
	Button selectWantBtn;
	private String mStartTimeDesc;
	/**
	 * mPicPathList holds the want form's pictures and backs the grid adapter. mPicPathLst holds
	 * the route note's pictures exchanged with RouteNote and is created lazily.
	 */
	private List<String> mPicPathList;
	private List<String> mPicPathLst;
	private PictureAdapter mPicAdapter;
	GridView gridView;
	/**
	 * Set from the launching intent; when true, leaving through the back key or the title-bar back
	 * button opens TravelMainActivity before finishing.
	 */
	private boolean mShowHomePage = false;

	/**
	 * Each entry has the form "label,code"; onActivityResult splits the returned string on the
	 * comma, so picking "女,2" shows 女 and sets mGenderCode to 2.
	 */
	public static final String[] GENDERS = { "不限,0", "女,2", "男,1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.publish_want_route_fragment);

		initViews();

		// Defaults to the want page when the extra is missing, so true or absent gives mPage 1 and
		// false gives 0. initViews must run first because refresh touches the buttons and the
		// pager.
		Boolean bWant = getIntent().getBooleanExtra("ParaWantRoute",
				true);
		mShowHomePage = getIntent().getBooleanExtra("paraShowHomePage", false);
		
		mPage = (bWant ? 1 : 0);
		refresh(mPage);
	}

	/**
	 * Highlights the tab button for page, dims the other, then moves the pager; any page other
	 * than 0 is styled as the want tab.
	 */
	void refresh(int page) {

		if (page == 0) {
			routeBtn.setBackgroundResource(R.drawable.bg_want_route_btn_left_sel);
			routeBtn.setTextColor(Color.parseColor("#ffffff"));

			wantBtn.setBackgroundResource(R.drawable.bg_want_route_btn_right);
			wantBtn.setTextColor(Color.parseColor("#657b95"));

		} else {
			routeBtn.setBackgroundResource(R.drawable.bg_want_route_btn_left);
			routeBtn.setTextColor(Color.parseColor("#657b95"));

			wantBtn.setBackgroundResource(R.drawable.bg_want_route_btn_right_sel);
			wantBtn.setTextColor(Color.parseColor("#ffffff"));

		}
		mViewPager.setCurrentItem(page);
	}

	/**
	 * The tab buttons set mPage directly and call refresh, which also moves the pager to the
	 * matching form.
	 */
	View.OnClickListener onWantBtnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mPage = 1;
			refresh(mPage);
		}
	};

	View.OnClickListener onRouteBtnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mPage = 0;
			refresh(mPage);
		}
	};

	/**
	 * Binds the title-bar views, then inflates the two pager pages in order, so index 0 is the
	 * route form and index 1 the want form, matching the values of mPage.
	 */
	private void initViews() {
		appLeftImg = (ImageView) findViewById(R.id.appLeftImg);
		appRightTxt = (TextView) findViewById(R.id.appRightTxt);

		appLeftLayout = (LinearLayout) findViewById(R.id.appLeftLayout);
		appRightLayout = (LinearLayout) findViewById(R.id.appRightLayout);

		wantBtn = (Button) findViewById(R.id.wantBtn);
		routeBtn = (Button) findViewById(R.id.routeBtn);

		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appRightTxt.setText("发布");

		appLeftLayout.setOnClickListener(onAppLeftLayoutClick);
		appRightLayout.setOnClickListener(onAppRightLayoutClick);

		wantBtn.setOnClickListener(onWantBtnClick);
		routeBtn.setOnClickListener(onRouteBtnClick);

		LayoutInflater inflater = LayoutInflater.from(this);
		viewList = new ArrayList<View>();
		for (int i = 0; i < 2; i++) {
			View view = null;
			if (i == 0) {
				view = inflater.inflate(R.layout.publish_route_fragment, null);

				toCountryTxt = (TextView) view.findViewById(R.id.toCountryTxt);
				toProvinceTxt = (TextView) view
						.findViewById(R.id.toProvinceTxt);
				toCityTxt = (TextView) view.findViewById(R.id.toCityTxt);

				fromCountryTxt = (TextView) view
						.findViewById(R.id.fromCountryTxt);
				fromProvinceTxt = (TextView) view
						.findViewById(R.id.fromProvinceTxt);
				fromCityTxt = (TextView) view.findViewById(R.id.fromCityTxt);

				startTimeTxt = (TextView) view.findViewById(R.id.startTimeTxt);
				genderTxt = (TextView) view.findViewById(R.id.genderTxt);

				daysEdit = (EditText) view.findViewById(R.id.daysEdit);
				costEdit = (EditText) view.findViewById(R.id.costEdit);
				predictNumEdit = (EditText) view
						.findViewById(R.id.predictNumEdit);

				toLayout = (LinearLayout) view.findViewById(R.id.toLayout);
				fromLayout = (LinearLayout) view.findViewById(R.id.fromLayout);
				startTimeLayout = (LinearLayout) view
						.findViewById(R.id.startTimeLayout);
				genderLayout = (LinearLayout) view
						.findViewById(R.id.genderLayout);
				noteLayout = (RelativeLayout) view
						.findViewById(R.id.noteLayout);
				toLayout.setOnClickListener(toLayoutClick);
				fromLayout.setOnClickListener(fromLayoutClick);
				startTimeLayout.setOnClickListener(startTimeLayoutClick);
				genderLayout.setOnClickListener(genderLayoutClick);
				noteLayout.setOnClickListener(noteLayoutClick);
				// Runs only after the route views are bound, since it writes to those text views.
				clearRouteData();
			} else {
				view = inflater.inflate(R.layout.publish_want_fragment, null);
				wantEdit = (EditText) view.findViewById(R.id.wantEdit);
				rootEdit = (EditText) view.findViewById(R.id.rootEdit);
				wantDetailEdit = (EditText) view
						.findViewById(R.id.wantDetailEdit);

				selectWantBtn = (Button) view.findViewById(R.id.selectWantBtn);
				gridView = (GridView) view.findViewById(R.id.picGridView);
				rootSelLayout = (LinearLayout) view
						.findViewById(R.id.rootSelLayout);
				shareCheckBox = (CheckBox) view
						.findViewById(R.id.shareCheckBox);

				selectWantBtn.setOnClickListener(onSelectWantBtn);
				rootSelLayout.setOnClickListener(rootSelLayoutClick);

				// The want model and picture list are created once per activity and reused by
				// every publish attempt.
				mWantModel = new WantModel();
				
				mPicPathList = new ArrayList<String>();
				mPicAdapter = new PictureAdapter(mPicPathList,
						PublishWantRouteFragment.this, mDelCallback);
				gridView.setAdapter(mPicAdapter);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// Opens the full-screen viewer on the tapped picture, passing the whole list as
				// local image paths.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String[] imageUrls = new String[mPicPathList.size()];
						mPicPathList.toArray(imageUrls);

						Intent intent = new Intent(
								PublishWantRouteFragment.this,
								ClassUtils.getAAClass(ImagePagerShow.class));
						intent.putExtra("Images", imageUrls);
						intent.putExtra("ImagePosition",
								position);
						intent.putExtra("isLocalImage", 1);
						startActivity(intent);
					}
				});
			}

			viewList.add(view);
		}

		// Swipes report through pageListener, so mPage and the tab styling follow the visible
		// page.
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mViewPager.setAdapter(new MyViewPagerAdapter(viewList));
		mViewPager.setOnPageChangeListener(pageListener);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {

			// Keeps mPage in step with swipes so that publishing acts on the form on screen.
			mPage = arg0;
			refresh(mPage);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	View.OnClickListener rootSelLayoutClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PublishWantRouteFragment.this,
					ClassUtils.getAAClass(PhotoAlbumMain.class));
			// Request code 5 sends the chosen album paths to the matching case in
			// onActivityResult.
			startActivityForResult(intent, 5);
		}
	};

	View.OnClickListener toLayoutClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Sends the current destination choice to the picker; a null level is put into the
			// bundle as null.
			Bundle bundle = new Bundle();
			bundle.putSerializable(PARA_COUNTRY_MODEL, mToCountryModel);
			bundle.putSerializable(PARA_PROVINCE_MODEL, mToProvinceModel);
			bundle.putSerializable(PARA_CITY_MODEL, mToCityModel);
			bundle.putSerializable(PARA_PLACE, mToPlace);

			Intent intent = new Intent(PublishWantRouteFragment.this,
					ClassUtils.getAAClass(DestinationMain.class));
			intent.putExtras(bundle);
			startActivityForResult(intent, DESTINATE_ADDRESS_CODE);
		}
	};

	View.OnClickListener fromLayoutClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Same exchange as the destination row but with the From fields and
			// STARTFROM_ADDRESS_CODE, so the two sides never overwrite each other.
			Bundle bundle = new Bundle();
			bundle.putSerializable(PARA_COUNTRY_MODEL, mFromCountryModel);
			bundle.putSerializable(PARA_PROVINCE_MODEL, mFromProvinceModel);
			bundle.putSerializable(PARA_CITY_MODEL, mFromCityModel);
			bundle.putSerializable(PARA_PLACE, mFromPlace);

			Intent intent = new Intent(PublishWantRouteFragment.this,
					ClassUtils.getAAClass(StartFromMain.class));
			intent.putExtras(bundle);
			startActivityForResult(intent, STARTFROM_ADDRESS_CODE);
		}
	};

	View.OnClickListener startTimeLayoutClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(PublishWantRouteFragment.this,
					ClassUtils.getAAClass(StartTime.class));
			// Sends the last chosen date parts and description; before any choice the ints are
			// their default 0 and the description is the empty text set by clearRouteData.
			intent.putExtra("paraYear", mStartYear);
			intent.putExtra("paraMonth", mStartMonth);
			intent.putExtra("paraDay", mStartDay);
			intent.putExtra("paraDateDesc", mStartTimeDesc);

			startActivityForResult(intent, START_TIME_CODE);
		}
	};

	View.OnClickListener genderLayoutClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(PublishWantRouteFragment.this,
					ClassUtils.getAAClass(ListViewMain.class));
			// paraIsSplitStr is set for the GENDERS pairs; the returned pair is split in
			// onActivityResult.
			intent.putExtra("paraTitle", "选择性别");
			intent.putExtra("paraAlphaList", GENDERS);
			intent.putExtra("paraIsSplitStr", true);
			startActivityForResult(intent, PARA_GENDER_SELECT);
		}
	};

	View.OnClickListener noteLayoutClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// Creates the list if needed so an empty array is passed when there are no note
			// pictures yet.
			if (mPicPathLst == null) {
				mPicPathLst = new ArrayList<String>();
			}
			String[] pics = new String[mPicPathLst.size()];
			mPicPathLst.toArray(pics);
			Intent intent = new Intent(PublishWantRouteFragment.this,
					ClassUtils.getAAClass(RouteNote.class));
			intent.putExtra("paraNote", mRouteNote);
			intent.putExtra("paraPics", pics);
			startActivityForResult(intent, ROUTE_NOTE);
		}
	};

	View.OnClickListener onSelectWantBtn = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// Labels come from the local label store. When the store is empty, a fetch starts
			// through StartAnimMain, but the array below is still built from the list already
			// read.
			List<WantLabelModel> wantLabelList = WantLabelDBUtils.getInstance()
					.getAllWantLabel();

			if (wantLabelList.size() == 0) {
				StartAnimMain.getWantLabels(PublishWantRouteFragment.this);
			}

			String[] labels = new String[wantLabelList.size()];
			for (int i = 0; i < wantLabelList.size(); i++) {
				labels[i] = wantLabelList.get(i).labelName;
			}

			Intent intent = new Intent(PublishWantRouteFragment.this,
					ClassUtils.getAAClass(ListViewMain.class));
			intent.putExtra("paraTitle", "请选择搭伴标签");
			intent.putExtra("paraLeftText", "取消");
			intent.putExtra("paraAlphaList", labels);

			startActivityForResult(intent, PARA_SEL_WANT_LABELS);
		}
	};

	View.OnClickListener onAppLeftLayoutClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Opens the main screen first only when the screen was launched with paraShowHomePage;
			// it closes in either case.
			if(mShowHomePage){
				Intent intent = new Intent();
				intent.setClass(PublishWantRouteFragment.this, TravelMainActivity.class);
				startActivity(intent);
			}
			finish();
		}
	};

	View.OnClickListener onAppRightLayoutClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); // 强制隐藏键盘
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// Publishes whichever form mPage marks as shown.
			if (1 == mPage) {
				publishWant();
			} else {
				publishRoute();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns before any branch reads data, so a cancel leaves all form state
		// unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 5:
			// Album results apply only while the want page is shown; chosen paths are appended
			// after any earlier ones, not replacing them.
			if (1 == mPage) {
				@SuppressWarnings("unchecked")
				ArrayList<String> arrStr = (ArrayList<String>) data
						.getSerializableExtra("arrayList");
				if (arrStr != null) {
					for (String picture : arrStr) {
						mPicPathList.add(picture);
					}
					mPicAdapter.notifyDataSetChanged();
				}
			}
			break;
		case PARA_SEL_WANT_LABELS:
			// The chosen label replaces whatever was typed in the label field.
			String wantLabel = data.getStringExtra("resultAhpha");
			wantEdit.setText(wantLabel);
			break;
		case DESTINATE_ADDRESS_CODE:
			// Every level is replaced, even with null, but labels change only for non-null levels.
			// A level returned as null therefore keeps its old label text, which publishRoute
			// later sends as the destination name.
			mToCountryModel = (CountryModel) data.getExtras().getSerializable(
					"paraCountryModel");
			mToProvinceModel = (ProvinceModel) data.getExtras()
					.getSerializable("paraProvinceModel");
			mToCityModel = (CityModel) data.getExtras().getSerializable(
					"paraCityModel");

			if (mToCountryModel != null) {
				toCountryTxt.setText(mToCountryModel.countryname);
			}
			if (mToProvinceModel != null) {
				toProvinceTxt.setText(mToProvinceModel.provincename);
			}
			if (mToCityModel != null) {
				toCityTxt.setText(mToCityModel.cityname);
			}

			// The free-text place detail returned by the picker becomes mToPlace.
			mToPlace = data.getStringExtra("paraAddressDetail");

			break;
		case STARTFROM_ADDRESS_CODE:
			mFromCountryModel = (CountryModel) data.getExtras()
					.getSerializable("paraCountryModel");
			mFromProvinceModel = (ProvinceModel) data.getExtras()
					.getSerializable("paraProvinceModel");
			mFromCityModel = (CityModel) data.getExtras().getSerializable(
					"paraCityModel");

			if (mFromCountryModel != null) {
				fromCountryTxt.setText(mFromCountryModel.countryname);
			}
			if (mFromProvinceModel != null) {
				fromProvinceTxt.setText(mFromProvinceModel.provincename);
			}
			if (mFromCityModel != null) {
				fromCityTxt.setText(mFromCityModel.cityname);
			}

			mFromPlace = data.getStringExtra("paraAddressDetail");

			break;
		case START_TIME_CODE:
			// The label shows year, month and day joined by hyphens with no zero padding, so a
			// single-digit month or day stays one digit; publishRoute checks this text through
			// DateTimeUtil.
			mStartYear = data.getIntExtra("paraYear", 2015);
			mStartMonth = data.getIntExtra("paraMonth", 1);
			mStartDay = data.getIntExtra("paraDay", 1);
			mStartTimeDesc = data.getStringExtra("paraDateDesc");

			startTimeTxt.setText(mStartYear + "-" + mStartMonth + "-"
					+ mStartDay);

			break;
		case ROUTE_NOTE:

			// Old note pictures are cleared before the returned array is loaded, so the result
			// fully replaces them; a null array leaves the list empty.
			if (mPicPathLst == null) {
				mPicPathLst = new ArrayList<String>();
			}
			mPicPathLst.clear();
			
			mRouteNote = data.getStringExtra("paraNote");
			String[] pics = data.getStringArrayExtra("paraPics");
			if (pics != null) {
				for (int i = 0; i < pics.length; i++) {
					mPicPathLst.add(pics[i]);
				}
			}

			break;
		case PARA_GENDER_SELECT:

			// Splits a pair such as "男,1" into the label 男 and the code 1; a reply without a comma
			// updates the label but leaves mGenderCode unchanged.
			String[] quryTypes = data.getStringExtra("resultAhpha").split(",");
			if (quryTypes.length > 0) {
				genderTxt.setText(quryTypes[0]);
			}
			if (quryTypes.length > 1) {
				mGenderCode = Integer.parseInt(quryTypes[1]);
			}
			break;
		}
	}

	/**
	 * Trims the three want fields and writes the trimmed text back into the views. It stops at the
	 * first empty field with a toast, checking label, then route, then detail.
	 */
	void publishWant() {
		String wantLabel = wantEdit.getText().toString().trim();
		wantEdit.setText(wantLabel);

		String root = rootEdit.getText().toString().trim();
		rootEdit.setText(root);

		String wantDetail = wantDetailEdit.getText().toString().trim();
		wantDetailEdit.setText(wantDetail);

		if (StringUtil.isEmpty(wantLabel)) {
			Toast.makeText(this, "标签不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(root)) {
			Toast.makeText(this, "线路不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(wantDetail)) {
			Toast.makeText(this, "详情不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		mWantModel.isShare = shareCheckBox.isChecked();
		mWantModel.name = wantLabel;
		mWantModel.rootDesc = root;
		mWantModel.describe = wantDetail;

		// Location is copied only when a logged-in user has one; the casts to int drop the
		// fraction, so a latitude of 31.8 is sent as 31.
		if (AppConfig.nowLoginUser != null
				&& AppConfig.nowLoginUser.location != null) {
			mWantModel.latitude = (int) AppConfig.nowLoginUser.location.locLatitude;
			mWantModel.longitude = (int) AppConfig.nowLoginUser.location.locLongitude;
			mWantModel.wantCity = AppConfig.nowLoginUser.location
					.getProvinceCityName();
		}
		
		/** 点击后不能再点，防止重复点 */
		appRightLayout.setClickable(false);

		// Each handler takes its own soleCode so its loading view can be hidden on its own;
		// publishing is re-enabled both in onFinish and in onFailure.
		WantControl.publishWantEx(mWantModel, new AsyncHttpResponseHandler() {
			
			final long soleCode = ClassUtils
					.getSoleCode(PublishWantRouteFragment.this);

			public void onStart() {
				LoadingView.showLoading(PublishWantRouteFragment.this, soleCode);
			};

			public void onFinish() {
				LoadingView.hideLoading(soleCode);
				/** 可以让用户再点 */
				appRightLayout.setClickable(true);
			};

			public void onFailure(java.lang.Throwable error, String content) {
				LogUtil.doServerBackNull(PublishWantRouteFragment.this);
				/** 可以让用户再点 */
				appRightLayout.setClickable(true);
			};

			public void onSuccess(String content) {

				if (StringUtil.isEmpty(content)) {
					LogUtil.doServerBackNull(PublishWantRouteFragment.this);
					return;
				}
				ServerBackModel sbm = ParseWant.parsePublishWantDateEx(content);

				// A rejected reply returns without closing the screen, leaving the form filled in
				// for another try.
				if (!sbm.isSucceed) {
					return;
				}
				PublishDabanDialog.mbPublishWant = true;
				// key carries the new want ID and key2 the group ID, and both must parse as
				// integers; a group ID above zero gets a multi-user chat room.
				mWantModel.wantID = Integer.parseInt(sbm.key);
				/**创建多人会话*/
				mWantModel.groupID = Integer.parseInt(sbm.key2);
				if (mWantModel.groupID > 0) {
					BaseXmpp.createMultiChatRoom(mWantModel.groupID);
				}

				// The published want is stored on the in-memory current user.
				if (AppConfig.nowLoginUser != null) {
					AppConfig.nowLoginUser.want = mWantModel;
				}

				// With no pictures the flow ends here. The main screen opens only when
				// TravelMainActivity reports no context, and then this screen closes.
				if (mPicPathList == null || mPicPathList.size() <= 0) {
					appRightLayout.setClickable(true);// 可以让用户再点
					
					//在首页发布的不用跳回首页
					if (TravelMainActivity.getContext() == null) {
						Intent intent = new Intent();
						intent.setClass(PublishWantRouteFragment.this, TravelMainActivity.class);
						intent.putExtra("ParaPublishWant", true);
						startActivity(intent);
					}
					finish();
					return;
				}

				sendAllPic(mWantModel.wantID);
			};

		});
	}

	/**
	 * Starts one upload per picture at once, each tagged with wantID. mUpCount rises only in
	 * onSuccess, whether or not the server accepted the file, and the screen closes when it equals
	 * the list size; with three pictures, it closes on the third success reply.
	 */
	protected void sendAllPic(int wantID) {
		mUpCount = 0;
		for (int i = 0; i < mPicPathList.size(); i++) {
			String strPath = mPicPathList.get(i);

			WantControl.sendWantFile(strPath, wantID,
					new AsyncHttpResponseHandler() {

						final long soleCode = ClassUtils
								.getSoleCode(PublishWantRouteFragment.this);

						public void onStart() {
							LoadingView.showLoading(
									PublishWantRouteFragment.this,
									soleCode);
						};

						public void onFinish() {
							LoadingView.hideLoading(soleCode);
							/** 可以让用户再点 */
							appRightLayout.setClickable(true);
						};

						public void onFailure(java.lang.Throwable error,
								String content) {
							LogUtil.doServerBackNull(PublishWantRouteFragment.this);
							/** 可以让用户再点 */
							appRightLayout.setClickable(true);
						};

						public void onSuccess(String content) {
							mUpCount++;

							if (StringUtil.isEmpty(content)) {
								LogUtil.doServerBackNull(PublishWantRouteFragment.this);

							} else {
								ServerBackModel sbm;
								try {
									sbm = ParseWant
											.parsePublishWantDate(content);
									if (!sbm.isSucceed) {
										appRightLayout.setClickable(true);// 可以让用户再点
										Toast.makeText(
												PublishWantRouteFragment.this,
												"上传图片失败",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									LogUtil.doJSONException(PublishWantRouteFragment.this, e);
								}
							}

							if (mUpCount == mPicPathList.size()) {
								
								//在首页发布的不用跳回首页
								if (TravelMainActivity.getContext() == null) {
									Intent intent = new Intent();
									intent.setClass(PublishWantRouteFragment.this, TravelMainActivity.class);
									intent.putExtra("ParaPublishWant", true);
									startActivity(intent);
								}
								finish();
								return;
							}
						}
					});
		}
	}

	/**
	 * Removes the picture at pos from the want list only when pos is below the list size, then
	 * hands the list back to the adapter to redraw.
	 */
	private PictureAdapter.DelPicCallBack mDelCallback = new PictureAdapter.DelPicCallBack() {
		@Override
		public void onDelPic(int pos) {
			if (mPicPathList == null || pos >= mPicPathList.size()) {
				return;
			}
			mPicPathList.remove(pos);
			mPicAdapter.refresh(mPicPathList);
		}
	};

	/**
	 * Resets the route form: both location sides lose their labels, models and place text, gender
	 * returns to GENDER_X with its label, and the start time label and description are emptied.
	 * The numeric date fields keep their values.
	 */
	private void clearRouteData() {
		toCountryTxt.setText("");
		toProvinceTxt.setText("");
		toCityTxt.setText("");
		mToPlace = "";

		mToCountryModel = null;
		mToProvinceModel = null;
		mToCityModel = null;

		fromCountryTxt.setText("");
		fromProvinceTxt.setText("");
		fromCityTxt.setText("");
		mFromPlace = "";
		mFromCountryModel = null;
		mFromProvinceModel = null;
		mFromCityModel = null;

		mGenderCode = RouteModelEx.GENDER_X;
		genderTxt.setText(RouteModelEx.getGender(mGenderCode));

		startTimeTxt.setText("");
		mStartTimeDesc = "";
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: destination, start point, start
	 * time, then days, cost and head count.
	 */
	void publishRoute() {

		if (mToCountryModel == null && mToProvinceModel == null
				&& mToCityModel == null) {

			Toast.makeText(this, "请选择目的地^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mFromCountryModel == null && mFromProvinceModel == null
				&& mFromCityModel == null) {

			Toast.makeText(this, "请选择出发地^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		String startTime = startTimeTxt.getText().toString().trim();
		if (StringUtil.isEmpty(startTime)) {
			Toast.makeText(this, "出发时间不能为空哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Accepts a day difference from 0 to 365 inclusive, as DateTimeUtil computes it from the
		// label text; 366 is rejected as too far and -1 as expired.
		long days = DateTimeUtil.getDiffDaysNow(startTime);
		if(days > 365)
		{
			Toast.makeText(this, "出发时间跨度不能超过一年哦^_^", Toast.LENGTH_SHORT).show();
			return;
		} 
		if(days < 0)
		{
			Toast.makeText(this, "出发时间过期啦^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(StringUtil.isEmpty(daysEdit.getText().toString().trim())){
			Toast.makeText(this, "预计天数不能为空哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		if(StringUtil.isEmpty(costEdit.getText().toString().trim())){
			Toast.makeText(this, "预计费用不能为空哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		if(StringUtil.isEmpty(predictNumEdit.getText().toString().trim())){
			Toast.makeText(this, "预计人数不能为空哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		// The model is new, so the null checks fill in publisher, destLst and startFrom before
		// they are used.
		RouteModelEx routeModel = new RouteModelEx();
		if(routeModel.publisher == null)
		{
			routeModel.publisher = new UserModel();
		}
		
		// Falls back to the stored account when no user is held in memory, and keeps it in
		// AppConfig for later use.
		if(null == AppConfig.nowLoginUser)
		{
			AppConfig.nowLoginUser = SharedUtils.readAccount();			
		}
		
		routeModel.publisher.userID = AppConfig.nowLoginUser.userID;
		if(routeModel.destLst == null){
			routeModel.destLst = new ArrayList<RouteAddrModel>();
		}
		
		// The route carries a single destination, at index 0.
		RouteAddrModel destAddr;
		if(routeModel.destLst.size() ==0){
			destAddr = new RouteAddrModel();
			routeModel.destLst.add(destAddr);
		}else{
			destAddr = routeModel.destLst.get(0);
		}
		
		if(mToCountryModel != null){
			destAddr.countryID = mToCountryModel.id;
		}
		
		if(mToProvinceModel != null){
			destAddr.provinceID = mToProvinceModel.id;
		}
		
		if(mToCityModel != null){
			destAddr.cityID = mToCityModel.id;
		}
		
		// Destination names come from the label text, so a level never chosen is sent as the label
		// shows it, which is empty after clearRouteData. Start-point names below come from the
		// models instead and stay unset for null levels.
		destAddr.country = toCountryTxt.getText().toString();
		destAddr.province = toProvinceTxt.getText().toString();
		destAddr.city= toCityTxt.getText().toString();
		destAddr.place = mToPlace;
		
		if(routeModel.startFrom == null){
			routeModel.startFrom = new RouteAddrModel();
		}

		if(mFromCountryModel != null){
			routeModel.startFrom.countryID = mFromCountryModel.id;
			routeModel.startFrom.country = mFromCountryModel.countryname;
		}
		
		if(mFromProvinceModel != null){
			routeModel.startFrom.provinceID = mFromProvinceModel.id;
			routeModel.startFrom.province = mFromProvinceModel.provincename;
		}
		
		if(mFromCityModel != null){
			routeModel.startFrom.cityID = mFromCityModel.id;
			routeModel.startFrom.city = mFromCityModel.cityname;
		}
		
		routeModel.startFrom.place = mFromPlace;
		
		// Built from the stored date parts in the same unpadded year-month-day form as the label.
		routeModel.startTime = mStartYear + "-" + mStartMonth + "-" + mStartDay;
		routeModel.startTimeDesc = mStartTimeDesc;
		
		routeModel.predictDays = daysEdit.getText().toString().trim();
		routeModel.predictCost = costEdit.getText().toString().trim();
		routeModel.predictNum = predictNumEdit.getText().toString().trim();
		routeModel.genderLimit = mGenderCode;
		
		// mRouteNote stays null until the note screen has returned at least once.
		routeModel.note = mRouteNote;
		
		addRoute(routeModel);
	}

	/**
	 * Disables publishing, then sends the route. A ResultCode of "0" counts as success and leads
	 * to group chat creation and the note picture uploads; any other code shows ErrorMsg when it
	 * is present.
	 */
	void addRoute(RouteModelEx routeModel) {
		/** 点击后不能再点，防止重复点 */
		appRightLayout.setClickable(false);
		
		RouteControl.addRouteEx(routeModel, new AsyncHttpResponseHandler() {
			final long soleCode = ClassUtils
					.getSoleCode(PublishWantRouteFragment.this);

			public void onStart() {
				LoadingView.showLoading(PublishWantRouteFragment.this, soleCode);

			};

			// Unlike the want flow, the publish button is not re-enabled here. onFailure, rejected
			// or unreadable replies, and the picture upload paths re-enable it.
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			};

			public void onFailure(java.lang.Throwable error, String content) {
				LogUtil.Log("addRoute 失败");
				/** 可以让用户再点 */
				appRightLayout.setClickable(true);
			};

			public void onSuccess(String content) {

				if (StringUtil.isEmpty(content)) {
					LogUtil.doServerBackNull(PublishWantRouteFragment.this);
					appRightLayout.setClickable(true);
					return;
				}
				// The flag is set as soon as the reply is non-empty, before ResultCode is checked.
				PublishDabanDialog.mbPublishWant = true;

				Map<String, String> reMap = ParseRoute
						.parseRoutePublish(content);
				if (reMap == null) {
					LogUtil.doServerBackNull(PublishWantRouteFragment.this);
					appRightLayout.setClickable(true);
					return;
				}

				String strResult = reMap.get("ResultCode");
				String s = reMap.get("ErrorMsg");
				if (!StringUtil.isEmpty(strResult) && strResult.equals("0")) {
					// dtId and groupId must both be present and numeric once ResultCode is "0".
					int routeID = Integer.parseInt(reMap.get("dtId"));
					
					int groupID = Integer.parseInt(reMap.get("groupId"));
					/**创建多人会话*/
					if(groupID > 0){
						BaseXmpp.createMultiChatRoom(groupID);
					}

					// Passes mPicPathLst, which is null if the note screen was never used;
					// sendAllRoutePic then closes the screen at once.
					sendAllRoutePic(routeID, mPicPathLst);
				} else {
					if (!StringUtil.isEmpty(s)) {
						Toast.makeText(PublishWantRouteFragment.this, s,
								Toast.LENGTH_SHORT).show();
					}
					appRightLayout.setClickable(true);
				}
			};
		});

	}

	/**
	 * Closes at once when the route ID is 0 or there are no pictures. Otherwise it starts one
	 * addNoteFile upload per path and closes when mUpCount, raised only in onSuccess, equals the
	 * list size. Unlike sendAllPic, onFinish here leaves the button state alone.
	 */
	protected void sendAllRoutePic(int routeID, final List<String> picPathLst) {
		
		if(routeID == 0 || picPathLst==null || picPathLst.size() == 0){
			
			//在首页发布的不用跳回首页
			if (TravelMainActivity.getContext() == null) {
				Intent intent = new Intent();
				intent.setClass(PublishWantRouteFragment.this, TravelMainActivity.class);
				intent.putExtra("ParaPublishWant", true);
				startActivity(intent);
			}
			finish();
			return;
		}
		
		mUpCount = 0;
		for (int i = 0; i < picPathLst.size(); i++) {
			String strPath = picPathLst.get(i);

			RouteControl.addNoteFile(routeID,strPath,
					new AsyncHttpResponseHandler() {
						final long soleCode = ClassUtils
								.getSoleCode(PublishWantRouteFragment.this);

						public void onStart() {
							LoadingView.showLoading(
									PublishWantRouteFragment.this,
									soleCode);
						};

						public void onFinish() {
							LoadingView.hideLoading(soleCode);
						};

						public void onFailure(java.lang.Throwable error,
								String content) {
							LogUtil.doServerBackNull(PublishWantRouteFragment.this);
							/** 可以让用户再点 */
							appRightLayout.setClickable(true);
						};

						public void onSuccess(String content) {
							mUpCount++;

							if (StringUtil.isEmpty(content)) {
								LogUtil.doServerBackNull(PublishWantRouteFragment.this);
							} else {
								ServerBackModel sbm;
								try {
									sbm = ParseCommon.parseSBMEx(content);
									if (!sbm.isSucceed) {
										Toast.makeText(
												PublishWantRouteFragment.this,
												"上传图片失败",
												Toast.LENGTH_SHORT).show();
										/** 可以让用户再点 */
										appRightLayout.setClickable(true);
									}
								} catch (JSONException e) {
									LogUtil.doJSONException(PublishWantRouteFragment.this, e);
									/** 可以让用户再点 */
									appRightLayout.setClickable(true);
								}

							}

							if (mUpCount == picPathLst.size()) {
								
								//在首页发布的不用跳回首页
								if (TravelMainActivity.getContext() == null) {
									Intent intent = new Intent();
									intent.setClass(PublishWantRouteFragment.this, TravelMainActivity.class);
									intent.putExtra("ParaPublishWant", true);
									startActivity(intent);
								}
								finish();
							}
						}
					});
		}
	}
	
	/**
	 * Handles only the back key, in the same way as the title-bar back button: it opens the main
	 * screen first when mShowHomePage is set, then finishes and returns true to consume the key.
	 * Other keys get the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(mShowHomePage){
        		Intent intent = new Intent();
				intent.setClass(PublishWantRouteFragment.this, TravelMainActivity.class);
				startActivity(intent);
        	}
            finish();
        } else {
            returnVal = super.onKeyDown(keyCode, event);
        }
        return returnVal;
    }
}
