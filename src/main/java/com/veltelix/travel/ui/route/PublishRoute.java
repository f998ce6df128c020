/*
 * Android screen that collects a travel plan and sends it to the server, either as a new route or
 * as an edit of a route passed in the launching intent. Each field is filled by starting a picker
 * activity with its own request code and storing what onActivityResult returns in member fields.
 * appRightLayout validates those fields and copies them into a RouteModelEx. A new route's
 * pictures are uploaded after the server returns its ID, and then the route details screen opens.
 * An edit uploads pictures added in the note screen and deletes server pictures the user removed,
 * then returns RESULT_OK.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.db.CityDBUtils;
import com.veltelix.travel.db.CountryDBUtils;
import com.veltelix.travel.db.ProvinceDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseRoute;
import com.veltelix.travel.model.CityModel;
import com.veltelix.travel.model.CountryModel;
import com.veltelix.travel.model.ProvinceModel;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.RouteNotePicModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.ListViewMain;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@EActivity(R.layout.publish_route_layout)
public class PublishRoute extends Activity
{
	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	TextView toCountryTxt;
	@ViewById
	TextView toProvinceTxt;
	@ViewById
	TextView toCityTxt;
	@ViewById
	TextView fromCountryTxt;
	@ViewById
	TextView fromProvinceTxt;
	@ViewById
	TextView fromCityTxt;
	@ViewById
	TextView startTimeTxt;
	@ViewById
	TextView genderTxt;
	@ViewById
	EditText daysEdit;
	@ViewById
	EditText costEdit;
	@ViewById
	EditText predictNumEdit;

	/**
	 * Keys of the bundle sent to the address pickers; onActivityResult reads the results back with
	 * the same literal strings, so the constants and those literals must stay equal.
	 */
	public static final String PARA_COUNTRY_MODEL = "paraCountryModel";
	public static final String PARA_PROVINCE_MODEL = "paraProvinceModel";
	public static final String PARA_CITY_MODEL = "paraCityModel";
	public static final String PARA_PLACE = "paraPlace";

	/**
	 * Incremented once for each delete response that reaches onSuccess in delPic.
	 */
	private int mDelCount;
	/**
	 * Counts finished picture uploads in one sendAllPic batch; it is reset to 0 before the batch
	 * and compared with the batch size to detect the last upload.
	 */
	private int mUpCount;
	/**
	 * Request codes that tell onActivityResult which picker a result comes from, so each value
	 * must differ from the others.
	 */
	private static final int DESTINATE_ADDRESS_CODE = 1000;
	private static final int STARTFROM_ADDRESS_CODE = 1001;
	private static final int START_TIME_CODE = 1002;
	private static final int ROUTE_NOTE = 1003;
	private static final int PARA_GENDER_SELECT = 1004;
	private static final int ROUTE_EDIT_NOTE = 1005;

	/**
	 * Destination chosen so far; a null model means that level was not picked, and appRightLayout
	 * requires at least one of the three to be non-null.
	 */
	private CountryModel mToCountryModel;
	private ProvinceModel mToProvinceModel;
	private CityModel mToCityModel;
	String mToPlace;
	private CountryModel mFromCountryModel;
	private ProvinceModel mFromProvinceModel;
	private CityModel mFromCityModel;
	String mFromPlace;

	/**
	 * Start date parts; they stay 0 until they are loaded from an edited route or returned by
	 * StartTime. appRightLayout joins them without zero padding, so 2015, 3, 7 becomes "2015-3-7".
	 */
	private int mStartYear = 0;
	private int mStartMonth = 0;
	private int mStartDay = 0;
	private String mStartTimeDesc;
	/**
	 * Numeric part of the chosen GENDERS entry, sent as the route's gender limit.
	 */
	private int mGenderCode;

	private String mRouteNote;
	/**
	 * Route from the launching intent; in edit mode appRightLayout writes the form into this same
	 * object, and delPic reads its original picture list.
	 */
	private RouteModelEx mRouteModel;
	/**
	 * Route returned by RouteNote in edit mode; its notePicLst is compared with mRouteModel's to
	 * decide which pictures to upload and which to delete.
	 */
	private RouteModelEx mEditRouteModel;

	private boolean mIsEdit = false;

	/**
	 * Picture paths chosen in the note screen in add mode; they are uploaded only after the server
	 * has created the route.
	 */
	private List<String> mPicPathLst;

	public static final String PARA_ROUTE_MODEL = "paraRouteModel";
	public static final String PARA_IS_EDIT_ROUTE = "paraIsEditRoute";

	/**
	 * Each entry is "label,code"; ListViewMain returns the chosen entry whole, and
	 * onActivityResult splits it on the comma into the label shown and the code stored.
	 */
	public static final String[] GENDERS = new String[] { "不限,0", "女,2",
			"男,1" };

	/**
	 * Runs after view injection because it writes to the bound views; the form is reset first, and
	 * in edit mode the route's values are then filled in over the defaults.
	 */
	@AfterViews
	void initData()
	{
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("出行计划");
		appRightTxt.setText("发布");

		mRouteModel = (RouteModelEx) this.getIntent().getSerializableExtra(
				PARA_ROUTE_MODEL);
		mIsEdit = this.getIntent().getBooleanExtra(PARA_IS_EDIT_ROUTE, false);

		clearRouteData();

		if (mIsEdit)
		{
			setRouteData(mRouteModel);

			appMidTxt.setText("编辑 出行计划");
			appRightTxt.setText("确定");
		}
	}

	/**
	 * Resets the address, date-description and gender fields; the days, cost and headcount edits
	 * and the note are left as they are.
	 */
	private void clearRouteData()
	{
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
	 * Fills the form from a route; only the first destination is used. Place models are fetched
	 * again from the local tables by ID so that the pickers can preselect them.
	 */
	private void setRouteData(RouteModelEx routeModel)
	{
		if (routeModel != null)
		{
			if (routeModel.destLst != null && routeModel.destLst.size() > 0)
			{
				RouteAddrModel destAddr = routeModel.destLst.get(0);
				if (destAddr != null)
				{
					// 目的地
					toCountryTxt.setText(destAddr.country);
					toProvinceTxt.setText(destAddr.province);
					toCityTxt.setText(destAddr.city);

					mToCountryModel = CountryDBUtils.getInstance().getCountryByID(
							destAddr.countryID);
					mToProvinceModel = ProvinceDBUtils.getInstance()
							.getProvinceByID(destAddr.provinceID);
					mToCityModel = CityDBUtils.getInstance().getCityByID(destAddr.cityID);
					mToPlace = destAddr.place;
				}
			}

			if (routeModel.startFrom != null)
			{
				// 出发地
				fromCountryTxt.setText(routeModel.startFrom.country);
				fromProvinceTxt.setText(routeModel.startFrom.province);
				fromCityTxt.setText(routeModel.startFrom.city);

				mFromCountryModel = CountryDBUtils.getInstance().getCountryByID(
						routeModel.startFrom.countryID);
				mFromProvinceModel = ProvinceDBUtils.getInstance().getProvinceByID(
						routeModel.startFrom.provinceID);
				mFromCityModel = CityDBUtils.getInstance().getCityByID(
						routeModel.startFrom.cityID);
				mFromPlace = routeModel.startFrom.place;
			}

			// 出发时间
			if (StringUtil.isNotEmpty(routeModel.startTime))
			{
				startTimeTxt.setText(routeModel.startTime);

				// startTime is expected as year-month-day; "2015-03-07" gives 2015, 3 and 7, and a
				// non-numeric part makes Integer.parseInt throw NumberFormatException.
				String[] dateAry = routeModel.startTime.split("-");
				if (dateAry.length > 0)
					mStartYear = Integer.parseInt(dateAry[0]);

				if (dateAry.length > 1)
					mStartMonth = Integer.parseInt(dateAry[1]);

				if (dateAry.length > 2)
					mStartDay = Integer.parseInt(dateAry[2]);
			}
			// Assigned even when startTime is empty, so the description may become null.
			mStartTimeDesc = routeModel.startTimeDesc;

			genderTxt.setText(RouteModelEx.getGender(routeModel.genderLimit));
			mGenderCode = routeModel.genderLimit;

			if (StringUtil.isNotEmpty(routeModel.predictDays))
				daysEdit.setText(routeModel.predictDays);

			if (StringUtil.isNotEmpty(routeModel.predictCost))
				costEdit.setText(routeModel.predictCost);

			if (StringUtil.isNotEmpty(routeModel.predictNum))
				predictNumEdit.setText(routeModel.predictNum);

			mRouteNote = routeModel.note;
		}
	}

	/**
	 * Passes the current destination so the picker can preselect it; the result comes back under
	 * DESTINATE_ADDRESS_CODE.
	 */
	@Click
	void toLayout()
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(PARA_COUNTRY_MODEL, mToCountryModel);
		bundle.putSerializable(PARA_PROVINCE_MODEL, mToProvinceModel);
		bundle.putSerializable(PARA_CITY_MODEL, mToCityModel);
		bundle.putSerializable(PARA_PLACE, mToPlace); // 详细地址

		Intent intent = new Intent(this, ClassUtils.getAAClass(DestinationMain.class));
		intent.putExtras(bundle);

		startActivityForResult(intent, DESTINATE_ADDRESS_CODE);
	}

	/**
	 * Same as toLayout, but for the starting place, whose result comes back under
	 * STARTFROM_ADDRESS_CODE.
	 */
	@Click
	void fromLayout()
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(PARA_COUNTRY_MODEL, mFromCountryModel);
		bundle.putSerializable(PARA_PROVINCE_MODEL, mFromProvinceModel);
		bundle.putSerializable(PARA_CITY_MODEL, mFromCityModel);
		bundle.putSerializable(PARA_PLACE, mFromPlace); // 详细地址

		Intent intent = new Intent(this, ClassUtils.getAAClass(StartFromMain.class));
		intent.putExtras(bundle);

		startActivityForResult(intent, STARTFROM_ADDRESS_CODE);
	}

	/**
	 * The date parts are 0 when no date has been chosen yet.
	 */
	@Click
	void startTimeLayout()
	{
		Intent timeIntent = new Intent(this, ClassUtils.getAAClass(StartTime.class));
		timeIntent.putExtra("paraYear", mStartYear);
		timeIntent.putExtra("paraMonth", mStartMonth);
		timeIntent.putExtra("paraDay", mStartDay);
		timeIntent.putExtra("paraDateDesc", mStartTimeDesc);
		startActivityForResult(timeIntent, START_TIME_CODE);
	}

	@Click
	void genderLayout()
	{
		Intent intent = new Intent(this, ClassUtils.getAAClass(ListViewMain.class));
		intent.putExtra("paraTitle", "选择性别");
		intent.putExtra("paraAlphaList", GENDERS);
		intent.putExtra("paraIsSplitStr", true);
		startActivityForResult(intent, PARA_GENDER_SELECT);
	}

	/**
	 * In edit mode RouteNote gets the whole route, preferring the last edited copy so that changes
	 * survive reopening the screen. In add mode it gets the note text and the picture paths as an
	 * array, and the list is created on first use.
	 */
	@Click
	void noteLayout()
	{
		if (mIsEdit)
		{
			Intent intent = new Intent(this, ClassUtils.getAAClass(RouteNote.class));
			if (mEditRouteModel != null)
				intent.putExtra("paraRouteModel", mEditRouteModel);
			else
				intent.putExtra("paraRouteModel", mRouteModel);
			intent.putExtra("paraIsEditRoute", true);
			this.startActivityForResult(intent, ROUTE_EDIT_NOTE);
		}
		else
		{
			if (mPicPathLst == null)
				mPicPathLst = new ArrayList<String>();
			String[] pics = new String[mPicPathLst.size()];
			mPicPathLst.toArray(pics);

			Intent intent = new Intent(this, ClassUtils.getAAClass(RouteNote.class));
			intent.putExtra("paraNote", mRouteNote);
			intent.putExtra("paraPics", pics);
			startActivityForResult(intent, ROUTE_NOTE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Every result except RESULT_CANCELED is handled, and data is dereferenced without a null
		// check.
		if (resultCode != Activity.RESULT_CANCELED)
		{
			String strPlace;
			switch (requestCode)
			{
			case DESTINATE_ADDRESS_CODE: // 目的地
				// Each model is replaced even when it comes back null, while a null model leaves
				// the previous label on screen.
				mToCountryModel = (CountryModel) data.getExtras().getSerializable(
						"paraCountryModel");
				mToProvinceModel = (ProvinceModel) data.getExtras().getSerializable(
						"paraProvinceModel");
				mToCityModel = (CityModel) data.getExtras().getSerializable(
						"paraCityModel");

				if (mToCountryModel != null)
					toCountryTxt.setText(mToCountryModel.countryname);

				if (mToProvinceModel != null)
					toProvinceTxt.setText(mToProvinceModel.provincename);

				if (mToCityModel != null)
					toCityTxt.setText(mToCityModel.cityname);

				strPlace = data.getStringExtra("paraAddressDetail");
				mToPlace = strPlace;
				break;
			case STARTFROM_ADDRESS_CODE: // 出发地
				mFromCountryModel = (CountryModel) data.getExtras().getSerializable(
						"paraCountryModel");
				mFromProvinceModel = (ProvinceModel) data.getExtras().getSerializable(
						"paraProvinceModel");
				mFromCityModel = (CityModel) data.getExtras().getSerializable(
						"paraCityModel");

				if (mFromCountryModel != null)
					fromCountryTxt.setText(mFromCountryModel.countryname);

				if (mFromProvinceModel != null)
					fromProvinceTxt.setText(mFromProvinceModel.provincename);

				if (mFromCityModel != null)
					fromCityTxt.setText(mFromCityModel.cityname);

				strPlace = data.getStringExtra("paraAddressDetail");
				mFromPlace = strPlace;
				break;
			case START_TIME_CODE:
				// 出发时间
				mStartYear = data.getIntExtra("paraYear", 2015);
				mStartMonth = data.getIntExtra("paraMonth", 1);
				mStartDay = data.getIntExtra("paraDay", 1);
				mStartTimeDesc = data.getStringExtra("paraDateDesc");

				startTimeTxt.setText(mStartYear + "-" + mStartMonth + "-"
						+ mStartDay);
				break;
			case ROUTE_NOTE:
			{
				// The returned paths replace the previous list completely rather than being
				// appended to it.
				if (mPicPathLst == null)
					mPicPathLst = new ArrayList<String>();
				mPicPathLst.clear();

				mRouteNote = data.getStringExtra("paraNote");
				String[] ps = data.getStringArrayExtra("paraPics");

				if (ps != null)
					for (int i = 0; i < ps.length; i++)
						mPicPathLst.add(ps[i]);
			}
				break;
			case PARA_GENDER_SELECT:
			{
				// For the entry "女,2", the label "女" is shown and mGenderCode becomes 2.
				String strSelect = data.getStringExtra("resultAhpha");
				String[] quryTypes = strSelect.split(",");
				if (quryTypes.length > 0)
					genderTxt.setText(quryTypes[0]);
				if (quryTypes.length > 1)
					mGenderCode = Integer.parseInt(quryTypes[1]);
			}
				break;
			case ROUTE_EDIT_NOTE:
			{
				mRouteNote = data.getStringExtra("paraNote");

				// Kept so that editRoute and delPic can compare this route's picture list with the
				// original one.
				mEditRouteModel = (RouteModelEx) data.getSerializableExtra("paraRouteModel");

			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hides the keyboard, then checks the fields in order; the first failing check shows a toast
	 * and returns before anything is sent.
	 */
	@Click
	void appRightLayout()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		if (mToCountryModel == null && mToProvinceModel == null
				&& mToCityModel == null)
		{
			Toast.makeText(this, "请选择目的地^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		if (mFromCountryModel == null && mFromProvinceModel == null
				&& mFromCityModel == null)
		{
			Toast.makeText(this, "请选择出发地^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		String startTime = startTimeTxt.getText().toString().trim();
		if (StringUtil.isEmpty(startTime))
		{
			Toast.makeText(this, "出发时间不能为空哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		// The day difference from now returned by DateTimeUtil.getDiffDaysNow must be between 0
		// and 365 inclusive.
		long days = DateTimeUtil.getDiffDaysNow(startTime);
		if (days > 365)
		{
			Toast.makeText(this, "出发时间跨度不能超过一年哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		else if (days < 0)
		{
			Toast.makeText(this, "出发时间过期啦^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtil.isEmpty(daysEdit.getText().toString().trim()))
		{
			Toast.makeText(this, "预计天数不能为空哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtil.isEmpty(costEdit.getText().toString().trim()))
		{
			Toast.makeText(this, "预计费用不能为空哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtil.isEmpty(predictNumEdit.getText().toString().trim()))
		{
			Toast.makeText(this, "预计人数不能为空哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}

		RouteModelEx routeModel;

		// In edit mode the intent's route object is modified in place, so delPic must not depend
		// on values overwritten here; it only reads notePicLst, which is not written here.
		if (mIsEdit)
			routeModel = mRouteModel;
		else
			routeModel = new RouteModelEx();

		if (routeModel.publisher == null)
			routeModel.publisher = new UserModel();
		// AppConfig.nowLoginUser must be non-null when the user publishes.
		routeModel.publisher.userID = AppConfig.nowLoginUser.userID;

		if (routeModel.destLst == null)
			routeModel.destLst = new ArrayList<RouteAddrModel>();
		// Only the first destination is written; a new route gets a single entry.
		RouteAddrModel destAddr;
		if (routeModel.destLst.size() == 0)
		{
			destAddr = new RouteAddrModel();
			routeModel.destLst.add(destAddr);
		}
		else
		{
			destAddr = routeModel.destLst.get(0);
		}

		// 目的地
		if (mToCountryModel != null)
			destAddr.countryID = mToCountryModel.id;
		if (mToProvinceModel != null)
			destAddr.provinceID = mToProvinceModel.id;
		if (mToCityModel != null)
			destAddr.cityID = mToCityModel.id;
		// Destination names come from the labels on screen, while starting-place names below come
		// from the models.
		destAddr.country = toCountryTxt.getText().toString();
		destAddr.province = toProvinceTxt.getText().toString();
		destAddr.city = toCityTxt.getText().toString();
		destAddr.place = mToPlace;

		// 出发地
		if (routeModel.startFrom == null)
			routeModel.startFrom = new RouteAddrModel();
		if (mFromCountryModel != null)
		{
			routeModel.startFrom.countryID = mFromCountryModel.id;
			routeModel.startFrom.country = mFromCountryModel.countryname;
		}
		if (mFromProvinceModel != null)
		{
			routeModel.startFrom.provinceID = mFromProvinceModel.id;
			routeModel.startFrom.province = mFromProvinceModel.provincename;
		}
		if (mFromCityModel != null)
		{
			routeModel.startFrom.cityID = mFromCityModel.id;
			routeModel.startFrom.city = mFromCityModel.cityname;
		}
		routeModel.startFrom.place = mFromPlace;

		// 开始时间
		routeModel.startTime = mStartYear + "-" + mStartMonth + "-" + mStartDay;
		routeModel.startTimeDesc = mStartTimeDesc;

		routeModel.predictDays = daysEdit.getText().toString().trim();
		routeModel.predictCost = costEdit.getText().toString().trim();
		routeModel.predictNum = predictNumEdit.getText().toString().trim();
		routeModel.genderLimit = mGenderCode;

		routeModel.note = mRouteNote;

		// 上传逻辑
		if (mIsEdit)
			editRoute(routeModel);
		else
			addRoute(routeModel);
	}

	/**
	 * On a successful response, uploads pictures added in the note screen, then deletes removed
	 * ones, then closes with RESULT_OK; a failure is only logged and the screen stays open.
	 */
	void editRoute(final RouteModelEx routeModel)
	{
		RouteControl.editRoute(routeModel, new AsyncHttpResponseHandler()
		{
			// Identifies this request's loading overlay so that onFinish hides the same one that
			// onStart showed.
			final long soleCode = ClassUtils.getSoleCode(PublishRoute.this);

			public void onStart()
			{
				LoadingView.showLoading(PublishRoute.this, soleCode);
			}

			public void onFinish()
			{
				LoadingView.hideLoading(soleCode);
			};

			public void onFailure(Throwable error, String content)
			{
				LogUtil.Log("editRoute 失败");
			}

			public void onSuccess(String content)
			{
				if (StringUtil.isNotEmpty(content))
				{
					try
					{
						ServerBackModel sbm = ParseCommon.parseSBMEx(content);
						if (sbm.isSucceed) // 更新信息成功
						{
							if (mEditRouteModel != null
									&& mEditRouteModel.notePicLst != null)
							{
								List<String> picPathLst = new ArrayList<String>();
								for (int i = 0; i < mEditRouteModel.notePicLst.size(); i++)
								{
									RouteNotePicModel picModel = mEditRouteModel.notePicLst
											.get(i);

									// ID 0 marks a picture that is not yet on the server; its
									// picUrl is passed to sendAllPic as the path to upload.
									if (picModel.ID == 0) // 新上传的图片
										picPathLst.add(picModel.picUrl);
								}
								if (picPathLst.size() > 0)
									sendAllPic(mEditRouteModel.routeID, picPathLst);
							}
							delPic();
							setResult(Activity.RESULT_OK);
							PublishRoute.this.finish();
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
						LogUtil.doJSONException(PublishRoute.this, e);
					}
				}
				else
					LogUtil.doServerBackNull(PublishRoute.this);
			};
		});
	}

	/**
	 * The response is parsed into a map; ResultCode "0" means success, with dtId as the new route
	 * ID and groupId as its group. Otherwise ErrorMsg is shown.
	 */
	void addRoute(final RouteModelEx routeModel)
	{
		RouteControl.addRoute(routeModel, new AsyncHttpResponseHandler()
		{
			final long soleCode = ClassUtils.getSoleCode(PublishRoute.this);

			public void onStart()
			{
				LoadingView.showLoading(PublishRoute.this, soleCode);
			}

			public void onFinish()
			{
				LoadingView.hideLoading(soleCode);
			};

			public void onFailure(Throwable error, String content)
			{
				LogUtil.Log("addRoute 失败");
			}

			public void onSuccess(String content)
			{
				if (StringUtil.isNotEmpty(content))
				{
					Map<String, String> reMap = ParseRoute
							.parseRoutePublish(content);

					if (reMap != null)
					{
						String strResult = reMap.get("ResultCode");
						String errorMsg = reMap.get("ErrorMsg");

						if (StringUtil.isNotEmpty(strResult)
								&& strResult.equals("0"))
						{
							// 成功
							int routeID = Integer.parseInt(reMap.get("dtId"));
							int groupID = Integer.parseInt(reMap
									.get("groupId"));
							// A chat room is created only for a positive group ID.
							if (groupID > 0)
								BaseXmpp.createMultiChatRoom(groupID);
							
							// mPicPathLst is still null when the note screen was never confirmed;
							// sendAllPic then opens the details screen at once.
							sendAllPic(routeID, mPicPathLst);
						}
						else
							Toast.makeText(PublishRoute.this, errorMsg,
									Toast.LENGTH_SHORT).show();
					}
				}
				else
					LogUtil.doServerBackNull(PublishRoute.this);
			};
		});
	}

	/**
	 * Starts one upload request per path without waiting between them. Each onFinish, whether the
	 * upload succeeded or failed, counts one upload, and in add mode the last one closes this
	 * screen and opens RouteDetails. With three paths, the third onFinish makes mUpCount 3 and
	 * triggers the switch.
	 */
	protected void sendAllPic(final int routeID, final List<String> picPathLst)
	{
		// With a route ID of 0 or no pictures there is nothing to upload, so add mode moves on
		// immediately.
		if (routeID == 0 || picPathLst == null || picPathLst.size() == 0)
		{
			// 完成操作，跳转到详情页，并且删除原页面
			if (!mIsEdit)
			{
				this.finish();

				Intent intent = new Intent(PublishRoute.this,
						ClassUtils.getAAClass(RouteDetails.class));
				// RouteDetails receives the new route's ID under "paraRoute".
				intent.putExtra("paraRoute", routeID);
				PublishRoute.this.startActivity(intent);
			}
			return;
		}

		mUpCount = 0;
		for (int i = 0; i < picPathLst.size(); i++)
		{
			String strPath = picPathLst.get(i);
			RouteControl.addNoteFile(routeID, strPath,
					new AsyncHttpResponseHandler()
					{
						final long soleCode = ClassUtils
								.getSoleCode(PublishRoute.this);

						public void onStart()
						{
							LoadingView.showLoading(PublishRoute.this,
									soleCode);
						}

						public void onFinish()
						{
							LoadingView.hideLoading(soleCode);
							mUpCount++;

							// 完成操作，跳转到详情页，并且删除原页面
							if (!mIsEdit && mUpCount == picPathLst.size())
							{
								PublishRoute.this.finish();

								Intent intent = new Intent(PublishRoute.this,
										ClassUtils.getAAClass(RouteDetails.class));
								intent.putExtra("paraRoute", routeID);
								PublishRoute.this.startActivity(intent);
							}
						};

						public void onFailure(Throwable error, String content)
						{
							LogUtil.doServerBackNull(PublishRoute.this);
						}

						public void onSuccess(String content)
						{
							if (StringUtil.isNotEmpty(content))
							{
								try
								{
									ServerBackModel sbm = ParseCommon
											.parseSBMEx(content);
									if (!sbm.isSucceed)
									{
										Toast.makeText(PublishRoute.this,
												"上传图片失败", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e)
								{
									LogUtil.doJSONException(PublishRoute.this,
											e);
								}
							}
							else
								LogUtil.doServerBackNull(PublishRoute.this);
						};
					});
		}
	}

	/**
	 * For each server picture in the original route (non-zero ID), searches the edited list for
	 * the same ID and sends a delete request if none is found. With original IDs 5 and 8 and an
	 * edited list of 5 plus a new picture with ID 0, only 8 is deleted.
	 */
	protected void delPic()
	{
		// Nothing is deleted when the note screen was never opened in edit mode, because
		// mEditRouteModel is then null.
		if (mRouteModel.notePicLst == null || mEditRouteModel == null)
			return;

		for (int i = 0; i < mRouteModel.notePicLst.size(); i++)
		{
			RouteNotePicModel notePicModel = mRouteModel.notePicLst.get(i);

			// Pictures with ID 0 exist only locally, so there is nothing on the server to delete.
			if (notePicModel.ID == 0)// 不是网络图片
				continue;

			boolean bExist = false;
			for (int k = 0; k < mEditRouteModel.notePicLst.size(); k++)
			{
				RouteNotePicModel tmpPicModel = mEditRouteModel.notePicLst.get(k);
				if (notePicModel.ID == tmpPicModel.ID)
				{
					bExist = true;
					break;
				}
			}

			if (!bExist) // 如果不存在 则删除
				RouteControl.delNoteFile(notePicModel.ID,
						new AsyncHttpResponseHandler()
						{
							final long soleCode = ClassUtils
									.getSoleCode(PublishRoute.this);

							public void onStart()
							{
								LoadingView.showLoading(PublishRoute.this,
										soleCode);
							}

							public void onFinish()
							{
								LoadingView.hideLoading(soleCode);
							};

							public void onFailure(Throwable error,
									String content)
							{
								LogUtil.doServerBackNull(PublishRoute.this);
							}

							public void onSuccess(String content)
							{
								mDelCount++;

								if (StringUtil.isNotEmpty(content))
								{
									try
									{
										ServerBackModel sbm = ParseCommon
												.parseSBMEx(content);
										if (!sbm.isSucceed)
										{
											Toast.makeText(PublishRoute.this,
													"删除图片失败",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e)
									{
										LogUtil.doJSONException(
												PublishRoute.this, e);
									}
								}
								else
									LogUtil.doServerBackNull(PublishRoute.this);
							};
						});
		}
	}

	/**
	 * Closes without saving; unsaved input is discarded.
	 */
	@Click
	void appLeftLayout()
	{
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen the same way as the left button, and returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
}
