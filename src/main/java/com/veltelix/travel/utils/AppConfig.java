/*
 * Holds process-wide static settings and state that the rest of the app reads and writes directly.
 * This covers the logged-in user, cached data versions and app states, open group chats, file
 * paths, dialog flags and screen metrics. No access is synchronized, and the mutable fields start
 * as null, 0 or false until other code sets them.
 */
package com.veltelix.travel.utils;

import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.SparseArray;

import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.WantModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class AppConfig {

	public final static String DBW_LOG_TAG_ALL = "DaBanWan";
	public final static String DBW_LOG_TAG_NET = "NetWork";

	/**
	 * A compile-time constant, so code guarded by it is fixed when compiled.
	 */
	public static final boolean isDeBug = true;

	public static int MapStartZoomGrade = 16;// 地图缩放级别

	/**
	 * Null when no user is logged in; StartFromMain reads its location to show the current place
	 * and as the departure fallback.
	 */
	public static LoginModel nowLoginUser = null;
	public static int wantLabelVersion = 0;
	public static int genderVersion = 0;
	public static int authTypeVersion=0;
	public static int praiseContentVersion = 0;
	
	public static List<WantModel> appStatesLists = null;//应用状态
	public static SparseArray<String> appStatesMaps = null;

	/**
	 * Open group chat objects keyed by a Long id, held in a plain HashMap shared by all callers.
	 */
	public static Map<Long, MultiUserChat> allMultiUserChat = new HashMap<Long, MultiUserChat>();

	/**
	 * Both paths are built once, at class load, from the external storage directory; the photo
	 * path ends with a separator so a file name can be appended directly.
	 */
	public static final String headImgSavePath = Environment.getExternalStorageDirectory()
				+ File.separator + "HeadImage.jpg";
	public static final String photoNoteSavePath = Environment.getExternalStorageDirectory()
				+ File.separator + "Dabanwan" + File.separator + "photo" + File.separator;
	
	// Dialog是否已经显示
	public static boolean EXIT_APP_DIALOG_IS_SHOWING = false;
	public static boolean DIALOG_TWO_BUTTON_IS_SHOWING = false;
	public static boolean DIALOG_ONE_EDIT_IS_SHOWING = false;

	public static String deviceUserID;// 设备的ID
	public static String deviceChannelID;// 设备的通道ID

	/**
	 * These display metrics stay 0 until other code stores them, so a reader that divides by them
	 * before then gets a zero divisor.
	 */
	public static int phoneWidth = 0;
	public static int phoneHeight = 0;
	public static float phoneDensity = 0;
	public static int phoneDPI = 0;

	public static final String ANDROID_CONTACT_FLAG_BIT = "-";

	/**
	 * Contact query pair: the phone content URI and a projection of the display name and number
	 * columns.
	 */
	public static Uri QUERY_CONTENT_URI = Phone.CONTENT_URI;
	public static String[] QUERY_CONTACT_INFO = { Phone.DISPLAY_NAME, Phone.NUMBER };

	public static String CHINA_MNO = "+86";// 中国的手机区号

	/****************************************** 腾讯微博key **************************************************/
	// 腾讯微博分配的APP_ID
	public static long TX_WEIBO_APPID = 0L;
	// 腾讯微博分配的APP_KEY
	public static String TX_WEIBO_SECRET = "YOUR_TX_WEIBO_SECRET";
	// 腾讯微博服务器地址
	public static String TX_WEIBO_SERVER_URL = "https://open.t.qq.com/api";
	// 官方微博的Openid
	public static String TX_WEIBO_GUANFANG_OPENID="YOUR_TX_WEIBO_OPENID";
}
