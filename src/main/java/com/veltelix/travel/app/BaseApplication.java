/*
 * Handles application-wide setup and shutdown. On start it stores the application context and
 * itself in static fields, records screen metrics, builds the shared image display options and
 * image loader, registers share and login handlers, and initializes the map SDK. It also installs
 * a crash handler that restarts the app once startup is done. The static helpers read the stored
 * context, so they work only after onCreate has run. exitApp releases notifications, HTTP, XMPP,
 * the database and image loading, then finishes tracked activities; loginOut adds turning off auto
 * login and restarting.
 */
package com.veltelix.travel.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.veltelix.travel.db.DatabaseHelper;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.StartAnimMain;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;

public class BaseApplication extends FrontiaApplication {
	
	/**
	 * Set in onCreate; restartApp uses it as the context for the restart intent.
	 */
	public static BaseApplication mDemoApp;
	
	private static Context context;

	/**
	 * 应用是否已启动完成
	 */
	public static boolean isStarted = false;

	/**
	 * 保存全局 context;
	 * 
	 * @return
	 */
	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The context is stored first because configPlatforms reaches isOldVersion and getContext,
		// and both read it.
		context = getApplicationContext();
		
		mDemoApp = this;
		
		//保存手机的一些信息
		savePhoneInfo();
		
		//创建默认的UIL ImageLoader 方案
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.user_default_head_img)	// 当uri为empty或者加载失败时显示的图片
		.showImageForEmptyUri(R.drawable.user_default_head_img)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)	// 设置下载的图片是否缓存到磁盘
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)	// 设置图片的解码类型
        .displayer(new FadeInBitmapDisplayer(300))
		.build();
		initImageLoader(getApplicationContext());
		
		//加入友盟的第三方登陆代码
		configPlatforms();

		//加入百度地图
		SDKInitializer.initialize(this);

		//程序崩溃时重启app
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous handler is saved before it is replaced so that restartHandler can pass
		// crashes during startup back to it.
		Thread.setDefaultUncaughtExceptionHandler(restartHandler);
	}

	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Every uncaught exception is logged. Before the app has finished starting it goes to the
	 * previous default handler; afterwards it ends in restartApp.
	 */
	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread thread, Throwable ex) {
			Log.e("BaseApplication", "uncaught exception", ex);
			if (!isStarted) {
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				} else {
					// With no earlier handler, a startup crash ends the process directly.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				return;
			}
			restartApp();
		}
	};

	/**
	 * NEW_TASK is needed to start an activity from the application context. The process is killed
	 * right after, so code placed after a call to restartApp does not run.
	 */
	public static void restartApp() {
		Intent intent = new Intent(mDemoApp, ClassUtils.getAAClass(StartAnimMain.class));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.mDemoApp.startActivity(intent);
		
		android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程
	}
	
	/**
	 * @Title: savePhoneInfo
	 * @Description: 保存手机的信息
	 */
	private void savePhoneInfo(){
		// Copies the width and height in pixels, the scale factor and the dots-per-inch value into
		// AppConfig for use elsewhere.
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();  
		AppConfig.phoneWidth = dm.widthPixels;               
		AppConfig.phoneHeight = dm.heightPixels;   
		AppConfig.phoneDensity = dm.density;
		AppConfig.phoneDPI = dm.densityDpi;
	}

	/*
	 * 回收所有的资源
	 */
	@Override
	public void onTerminate() {
		exitApp(0);
	}

	/*
	 * 退出程序：断开连接和关闭所有的页面
	 */

	public void exitApp(long lSubuserId) {
		// Activities are finished last, after the connections, the database and image loading have
		// been stopped.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();//取消所有的notification

		// 退出程序
		BaseHttp.clearHttpClient();
		BaseXmpp.closeConnection();
		DatabaseHelper.getInstance().close();
		ImageLoader.getInstance().stop();// 退出程序停止下载图片
		BaseApplicationList.getInstance().exit();
	}

	/*
	 * 注销登陆：退出程序，取消自动登录并重启应用
	 */

	public void loginOut(long lSubuserId) {
		// 恢复所有缓存的数据为默认状态
		exitApp(0);
		
		// Auto login is turned off and saved before the restart so the next launch does not sign
		// the same account in again; nowLoginUser must be set.
		AppConfig.nowLoginUser.autoLogin = false;
		SharedUtils.saveAccount(AppConfig.nowLoginUser);
		
		restartApp();
		
	}
	
	public void initImageLoader(Context context){
		// Images are cached on disk under the app's cache directory. mkdir creates only one level,
		// which is enough because getCacheDir already exists.
		File cacheDir = new File(getCacheDir(),"imgcachedir");
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		  BitmapFactory.Options opts = new BitmapFactory.Options();  
		  opts.inSampleSize = 2;
		  opts.inScaled = true;
		// Two loader threads run at priority NORM_PRIORITY - 2 = 3. The memory cache is 5 * 1024 *
		// 1024 = 5,242,880 bytes and holds one size per image. Disk files are MD5-named with no
		// size limit, and LIFO order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(2)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.memoryCacheSize(5 * 1024 *1024)	
		.discCache(new UnlimitedDiscCache(cacheDir))
		.writeDebugLogs()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();

		ImageLoader.getInstance().init(config);
	}

	
	// 友盟分享登陆配置
	private void configPlatforms() {
		// 添加短信
		addSMS();
		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}
	
	private void addWXPlatform() {
	    // 注意：在微信授权的时候，必须传递appSecret
		String appId="YOUR_WX_APP_ID"; //微信appId
		String appSecret="YOUR_WX_APP_SECRET"; //微信appSecret
		
		// The package name decides which credential pair is passed to the social SDK.
		if(isOldVersion())
		{
			appId="YOUR_OLD_WX_APP_ID"; //微信appId
			appSecret="YOUR_OLD_WX_APP_SECRET"; //微信appSecret
		}

	    //添加微信平台
	    UMWXHandler wxHandler = new UMWXHandler(BaseApplication.getContext(), appId,
	            appSecret);
	    wxHandler.addToSocialSDK();

	    // 支持微信朋友圈
	    UMWXHandler wxCircleHandler = new UMWXHandler(BaseApplication.getContext(),appId,
	            appSecret);
	    // The second handler, with setToCircle(true), shares to the circle feed instead of a chat;
	    // both handlers use the same credentials.
	    wxCircleHandler.setToCircle(true);
	    wxCircleHandler.addToSocialSDK();
	}
	
	/**
	 * Takes an Activity, unlike the WX setup, because these SSO handlers are constructed with it;
	 * it registers a QQ handler and a QZone handler with the same id and key.
	 */
	public static void addQQPlatform(Activity ac) {
		String appId="YOUR_QQ_APP_ID";  //qq appId
		String appSecret="YOUR_QQ_APP_KEY"; //qq appKey
		
		if(isOldVersion())
		{
			appId="YOUR_QQ_APP_ID";  //qq AppId
			appSecret="YOUR_QQ_APP_KEY"; //qq appKey
		}
		
		// 添加qq
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ac,
                appId, appSecret);
        qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
        qqSsoHandler.addToSocialSDK();

        // 添加QZone
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(ac,
                appId, appSecret);
        qZoneSsoHandler.addToSocialSDK();
	}
	
	private void addSMS(){
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}
	
	public static boolean isNetConnect()
	{
		// Returns false when there is no active network at all, not only when it is disconnected;
		// the static context must already be set by onCreate.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
	
	/**
	 * 程序是否在前台运行
	 * 
	 * @return
	 */
	public static boolean isRunningForeground() {
		ActivityManager am = (ActivityManager) BaseApplication.getContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Looks only at the top activity of the most recent task; the list is assumed to be
		// non-empty.
		ComponentName	cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		
		// True only when that top activity belongs to this package; an empty package name gives
		// false.
		return !TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(BaseApplication.getContext().getPackageName());
	}
	
	
	/**
	 * isOldVersion:包名是否为旧版本的包名.
	 * @return boolean 
	 */
	public static boolean isOldVersion() 
	{
		// Callers use the result to choose between two sets of platform credentials.
		boolean bOldVersionFlg = true;

		// This is true only when the package name is exactly "com.veltelix.travel.ui".
		if(context.getPackageName().equals("com.veltelix.travel.ui"))
		{
			bOldVersionFlg = true;
		}
		else
		{
			bOldVersionFlg = false;
		}
		return bOldVersionFlg;
	}


	/**
	 * Default display options shared by image views; null until onCreate builds them.
	 */
	public static DisplayImageOptions options;
	
	/**
	 * getVersionCode:获取本地版本号.
	 * @return int 
	 */
	public static int getVersionCode() {
		// Stays 0 when the package lookup fails.
		int verCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			verCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}
}
