/*
 * Holds what the server sends back: a message, two key strings and a success flag.
 */
package com.veltelix.travel.model;

/**
 * 给服务器后,服务器返回东西
 * */
public class ServerBackModel {
	/**返回提示**/
	public String message;
	public String key;
	public String key2;
	/**
	 * Starts false, so a reply counts as failed until code sets it.
	 */
	public boolean isSucceed = false;
	
}
