/*
 * Keeps one shared AsyncHttpClient in a static field. client() builds it on first use, and
 * clearHttpClient() shuts down its connection manager and drops it, so the next client() call
 * builds a new one.
 */
package com.veltelix.travel.net;

import com.veltelix.travel.net.async.AsyncHttpClient;

/**
 * 统一管理客户端的http请求
 */
public class BaseHttp {
	
	 private static AsyncHttpClient asyncClient = null;

	/**
	 * 获取单例的异步http客户端
	 * */
	public static AsyncHttpClient client() {
		// Built lazily on the first call, and the timeout is set only at that moment.
		if (asyncClient == null) {
			asyncClient = new AsyncHttpClient();
			//请求超时时间
			asyncClient.setTimeout(30*1000);
		}
		return asyncClient;
	}
	
	/**
	 * 清空客户端链接请求
	 * */
	public static void clearHttpClient(){
		// Shuts down only when a client and its connection manager both exist, so calling this
		// before client() does nothing but the reset below.
		if(asyncClient != null && asyncClient.getHttpClient().getConnectionManager() != null ){
			asyncClient.getHttpClient().getConnectionManager().shutdown();
		}
		// Cleared even when nothing was shut down, so the next client() call creates a new client
		// with the timeout set again.
		asyncClient = null;
	}

	
	
}
