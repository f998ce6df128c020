/*
 * Static string and value helpers with no shared state: emptiness and format checks, array lookup,
 * XMPP address building, distance text, a photo folder on external storage and a sort letter for
 * names.
 */
package com.veltelix.travel.utils;

import android.os.Environment;

import com.veltelix.travel.countrycode.CharacterParser;
import com.veltelix.travel.net.ServerConfig;

import java.io.File;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil
{
	public static String deleteBOM(String string){
		if(string!=null && string.startsWith("\uFEFF")){
			string = string.substring(1);
		}
		return string;
	}
	public static boolean isEmpty(String string){
		if(string == null || string.length() == 0)
			return true;
		return false;
	}
	
	public static boolean isNotEmpty(String string) {
		// Unlike isEmpty, the literal text "null" also counts as empty.
		if(string == null || "null".equals(string) || string.length() <= 0) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean isNumeric(String str){ 
	    // Zero digits match, so "" returns true; str must not be null.
	    Pattern pattern = Pattern.compile("\\d*"); 
	    Matcher isNum = pattern.matcher(str);
	    return isNum.matches();
    }
	
	public static int getRandomNumFromArray(int[] limits) {
		Random random = new Random();
		// limits must be non-empty, or nextInt(0) throws.
		return limits[random.nextInt(limits.length)];
	}
	
	public static int getIndexOfIntArray(int[] array, int item) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == item) {
				return i;
			}
		}
		return -1;
	}
	
	public static String idToXmppName(final long uid) {
		return uid +"@"+ServerConfig.XMPP_SERVICE_NAME;
	}
	
	public static boolean isOdd(int number) {
		if((number & 0x01) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检测邮箱地址是否合法
	 *
	 * @param strEmail
	 * @return true合法 false不合法
	 */
	public static boolean isEmail(String strEmail) {
		if (strEmail.indexOf("@") != -1 && strEmail.indexOf(".") != -1 && strEmail.lastIndexOf(".") -  strEmail.indexOf("@") > 0 && strEmail.indexOf("@")>0) {return true;} 
		else {return false;}
	}
	
	  public static String getDistance(int distanc){

	          // Counts digits, not value: 999 gives "999 米", while 2500 takes integer division and
	          // gives "2 公里".
	          if(String.valueOf(distanc).length()<4){
	              return String.valueOf(distanc)+" 米";
	          }else{
	              return distanc / 1000+" 公里";
	          }
	  }
	  
	  public static String getPhotoDir() {
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
			String photoSaveDir = null;
			// Returns null when external storage is not mounted; otherwise the folder is created
			// if absent.
			if (sdCardExist) {
				photoSaveDir = Environment.getExternalStorageDirectory() + "/Dabanwan/Photo/";
				File path = new File(photoSaveDir);
				if (!path.exists()) {
					path.mkdirs();
				}
			}

			return photoSaveDir;
	  }
	  
	  public static String getSortLetter(String data) {
			String selling = CharacterParser.getInstance().getSelling(data);
			// An empty spelling falls back to "#", and any first letter outside A-Z also ends as
			// "#".
			String sortString = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#";  
            String strLetter = "";
			
			if (sortString.matches("[A-Z]")) {
				strLetter = sortString.toUpperCase();  
			} else {
				strLetter = "#";
			}

			return strLetter;
		}
}
