package com.veltelix.travel.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;

/**
 * 日志输出 类
 * 
 * 
 */
public class LogUtil {

	// Exception 日志标示
	private static final String showException = "Exception";
	/**
	 * Separate tag for local database logs, so they can be filtered apart.
	 */
	private static final String DBW_DB_LOG = "DBW_SQL_DEBUG";

	/**
	 * @title showDBLog
	 * @function 输出本地数据库相关
	 * @param log
	 */
	public static void showDBLog(String log) {
		Log.i(DBW_DB_LOG, "DBW_SQL : " + log);
	}

	/**
	 * @title doJSONException
	 * @function JSON解析异常
	 * @param mContext
	 * @param e
	 */
	public static void doJSONException(Context mContext, JSONException e) {
		// A Toast needs a thread with a Looper, normally the main thread; these handlers share
		// that rule.
		Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
		doException(e);
	}

	public static void doXMPPException(Context mContext, XMPPException e) {
		Toast.makeText(mContext, "XMPP服务器异常", Toast.LENGTH_SHORT).show();
		doException(e);
	}

	/**
	 * @title doServerBackNull
	 * @function 服务器返回null时数据
	 * @param mContext
	 */
	public static void doServerBackNull(Context mContext) {
		Toast.makeText(mContext, "服务器连接超时，请检查网络连接", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * @title printNetResult
	 * @function 打印出每次网络返回的数据
	 * @param content
	 */
	public static void printNetResult(String content) {
		Log.i("NetWork", "NetResult -->" + content);
	}

	/**
	 * @title doException
	 * @function Exception 处理：输出日志和堆栈
	 * @param e
	 */
	public static void doException(Exception e) {
		Log.e(showException, "Exception IS:" + e);
		e.printStackTrace();
	}

	/**
	 * @title doOutOfMemoryError
	 * @function OutOfMemoryError 出现时输出日志
	 * @param e
	 */
	public static void doOutOfMemoryError(OutOfMemoryError e) {
		// Logs only the message; unlike doException, no stack trace is printed.
		Log.e(showException, "OutOfMemoryError IS:" + e);
	}

	/**
	 * @title Log
	 * @function 用来打印一般的log
	 * @param log
	 */
	public static void Log(String log) {

		Log.d("DaBanWan", log);
	}

	/**
	 * @title showMsg
	 * @function 输出消息
	 * @param msg
	 */
	public static void showMsg(String msg) {
		// Uses the application context, so it works without an Activity.
		Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}
}
