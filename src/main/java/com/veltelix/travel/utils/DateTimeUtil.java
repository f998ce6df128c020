/*
 * Static helpers that convert between epoch milliseconds, Date objects and date strings in the
 * patterns declared below. They also build and slice a 17-digit year-to-millisecond stamp and turn
 * elapsed time into Chinese relative labels. Each parsing or formatting call creates its own
 * SimpleDateFormat, so no formatter state is shared between calls or threads. Parse failures are
 * handled per method: getStringToDate returns null, getStrToLong returns 0, and the others log
 * through LogUtil and return a fallback value.
 */
package com.veltelix.travel.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间 处理函数
 * 
 * 
 */ 
public class DateTimeUtil {
	
	   // 日期格式1:yyyy年MM月dd日 HH时mm分ss秒
	   public static final String dateFormat1 = "yyyy年MM月dd日 HH时mm分ss秒"; // 2011年01月01日 12时12分12秒
	   public static final String dateFormat2 = "yyyy年MM月dd日"; // 2011年01月01日
	   public static final String dateFormat3 = "yyyy-MM-dd HH:mm:ss"; // 2011-01-01 12:12:12
	   public static final String dateFormat4 = "yyyy-MM-dd"; // 2011-01-01
	   public static final String dateFormat5 = "yyyy/MM/dd"; // 2011/01/01
	   public static final String dateFormat6 = "MM-dd HH:mm"; // 01-01 12:12
	   /**
	    * Same layout as the stamp that getRelativeDate assembles by hand and that compare and
	    * getYear through getMilliSencond read: 4 digits of year, 2 each for month to second, then
	    * 3 for milliseconds.
	    */
	   public static final String dateFormat7 = "yyyyMMddHHmmssSSS";   // 20110101121212000
	   public static final String dateFormat8 = "MM-dd"; // 01-01
	   public static final String dateFormat9 = "yyyy"; // 2015
	   public static final String dateFormat10 = "MM月dd日"; // 01月01日
	   public static final String dataFormat11 = "HH:mm"; // 小时:分钟 
	   public static final String dataFormat12 = "yyyy年MM月dd日 HH:mm"; // 2011年01月01日 12:12
	   public static final String dateFormat13 = "M月dd日"; // 1月01日

	/** 
	 * 函数名:getRelativeDate
	 * 功能描述:将日期转换为标准格式 yyyyMMddHHmmssSSS
	 * @param days 相当于当前天的偏移量
	 * @return (格式示例:20090520210459578 (年月日时分秒毫秒))
	 */
	public static String getRelativeDate(int days) {

		Calendar c = Calendar.getInstance();
		// Calendar is lenient by default, so a day past the month's end or below 1 rolls into the
		// next or previous month or year. With days = 3 on day 30 of a 30-day month, the result is
		// day 3 of the next month; the time of day stays the current one.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + days);

		StringBuffer sb = new StringBuffer(17);
		sb.append(c.get(Calendar.YEAR));

		// Calendar.MONTH is zero-based, hence the +1. Milliseconds go last so the loop pads only
		// the first five fields to two digits and the lines after it handle the three-digit field.
		int[] tmp = new int[] { c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
				c.get(Calendar.MILLISECOND) };
		for (int i = 0; i < tmp.length - 1; i++) {
			sb.append(tmp[i] >= 10 ? "" : "0").append(tmp[i]);
		}
		// Milliseconds need three digits: 5 gets two zeros (005), 42 gets one (042), 123 gets
		// none.
		if (tmp[tmp.length - 1] < 10)
			sb.append("0");
		if (tmp[tmp.length - 1] < 100)
			sb.append("0");
		sb.append(tmp[tmp.length - 1]);
		return sb.toString();
	}

	/**
	 * 函数名:compare 功能描述:比较两个日期大小
	 * 
	 * @param t1
	 *            日期格式(格式示例:20090520210459578 (年月日时分秒毫秒))
	 * @param t2
	 *            日期格式(格式示例:20090520210459578 (年月日时分秒毫秒))
	 * @return long
	 */
	public static long compare(String t1, String t2) {
		// Both stamps are parsed as longs, so the sign of the difference orders them: it is
		// negative when t1 is earlier. A non-numeric string throws NumberFormatException.
		return Long.valueOf(t1) - Long.valueOf(t2);
	}

	/** 年 */
	public static int getYear(String time) {
		// This getter and the five after it slice fixed positions of the 17-digit stamp, so input
		// shorter than the end index throws StringIndexOutOfBoundsException.
		return Integer.valueOf(time.substring(0, 4));
	}

	/** 月 */
	public static int getMonth(String time) {
		return Integer.valueOf(time.substring(4, 6));
	}

	/** 日 */
	public static int getDate(String time) {
		return Integer.valueOf(time.substring(6, 8));
	}

	/** 时 */
	public static int getHour(String time) {
		return Integer.valueOf(time.substring(8, 10));
	}

	/** 分 */
	public static int getMinute(String time) {
		return Integer.valueOf(time.substring(10, 12));
	}

	/** 秒 */
	public static int getSecond(String time) {
		return Integer.valueOf(time.substring(12, 14));
	}

	/** 毫秒 */
	public static int getMilliSencond(String time) {
		return Integer.valueOf(time.substring(14, 17));
	}

	/**
	 * @title getLongToString
	 * @function 将时间的毫秒 转换成 指定格式的 时间
	 * @param time
	 * @param format
	 * @return String
	 */
	public static String getLongToString(long time, String format) {
		String date = null;
		// When either check fails, date stays null and null is returned instead of a formatted
		// string.
		if (StringUtil.isNotEmpty(time + "") && StringUtil.isNotEmpty(format)) {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			date = formatter.format(new Date(time));
		}
		return date;
	}

	// 解析失败时返回 null
	public static Date getStringToDate(String strDate,String strFormat)
	{
		
		if (StringUtil.isNotEmpty(strDate) && StringUtil.isNotEmpty(strFormat)) 
		{
			// Any exception is swallowed, including ParseException and the
			// IllegalArgumentException from a bad pattern, and the method falls through to return
			// null.
			try 
			{
				
				DateFormat	df=new SimpleDateFormat(strFormat);
				return df.parse(strDate);
			} catch (Exception e) {
			}
			
		}
		return null;

	}
	
	/**
	 * @title formatDate
	 * @function Date 转化为String
	 * @param myDate
	 * @param format
	 * @return String
	 */
	public static String formatDate(Date myDate, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(myDate);
	}

	/**
	 * @title getStrToLong
	 * @function 将字符串转换成 时间毫秒
	 * @param time
	 * @param format
	 * @return long
	 */
	public static long getStrToLong(String time, String format) {
		long time1 = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		try {
			// On a ParseException, time1 keeps 0, so callers get the epoch instead of an error.
			time1 = simpleDateFormat.parse(time).getTime();
		} catch (ParseException ex) {
			ex.getStackTrace();
		}
		return time1;
	}
	//普通格式化 时间
	public static String getShowFormat(String time, String format) {
		SimpleDateFormat temp = new SimpleDateFormat(format);
		try {
			if (time != null && !time.equals("")) {
				// Parsing and then formatting with the same pattern normalizes the text; under
				// yyyy-MM-dd, a leniently parsed month 13 rolls into January of the next year.
				// Null or empty input yields the current time, and on ParseException the input is
				// returned unchanged.
				time = temp.format(temp.parse(time));
			} else {
				time = temp.format(new Date());
			}
		} catch (ParseException e) {
			LogUtil.doException(e);
		}
		return time;
	}

	/*
	 * @title getMMdd
	 * @function 将 yyyy-MM-dd 的字符串转化成 M月dd日（同一年）或 yyyy-MM-dd 的字符串
	 * @param time
	 * @return String
	 */
	public static String getMMdd(String time) {
		String strMMdd = "";
		SimpleDateFormat sdmMMdd = new SimpleDateFormat(dateFormat4);
		try {
			if (StringUtil.isNotEmpty(time)) {
				Date now = new Date();
				Date date = sdmMMdd.parse(time);
				// Date.getYear compares years in the default time zone. In the current year, month
				// 3 day 5 prints as 3月05日; otherwise the yyyy-MM-dd text is reformatted as it was.
				// Empty input or a ParseException returns an empty string.
				if (now.getYear() == date.getYear()) {
					sdmMMdd = new SimpleDateFormat("M月dd日");
				}
				strMMdd = sdmMMdd.format(date);
			}
		} catch (ParseException e) {
			LogUtil.doException(e);
		}
		return strMMdd;
	}
	
	/**
	 * @title getDiffDaysNow
	 * @function 计算目标时间与当前时间的相差天数，不足一天的部分舍去
	 * @param targetTime
	 * @return long
	 */
	public static long getDiffDaysNow(String targetTime) {
		long days = 0L;
		SimpleDateFormat sdmMMdd = new SimpleDateFormat(dateFormat4);
		try {
			if (StringUtil.isNotEmpty(targetTime)) {
				// 当前时间
				Date now = new Date();
				Date date = sdmMMdd.parse(targetTime);
				days = date.getTime() - now.getTime();
				// The target parses to the start of its day, while now carries the time of day.
				// Division truncates toward zero: at 18:00, tomorrow is 6 hours ahead and gives 0,
				// three days ahead is 54 hours and gives 2, and past dates give negative counts.
				days = days / 1000 / 60 / 60 / 24;
			}
		} catch (ParseException e) {
			LogUtil.doException(e);
		}
		return days;
	}
	
	/*
	 * @title secondToTime
	 * @function 将秒值转化为 **时**分**秒
	 * @param second
	 * @return String
	 */
	public static String secondToTime(int second) {
		// For 3725 seconds: hours 1, totalMinutes 62, minutes 2, seconds 3725 - 3720 = 5, giving
		// 1时2分5秒. Hours are not capped at 24.
		int hours = second / 3600;
		int totalMinutes = second / 60;
		int minutes = totalMinutes % 60;
		int seconds = second - 60 * totalMinutes;
		return String.format("%d时%d分%d秒", hours,
				minutes, seconds);

	}
	/**
	 * Builds a relative label for timeStr against now; abs makes future times read like past ones.
	 * Checks go from days down to seconds, and a branch is taken when its rounded-up value is at
	 * least 2.
	 */
	public static String getStandardDate(long timeStr) {
		StringBuffer sb = new StringBuffer();
		//ceil 表示取上整   , floor 表示取下整 

		long time = Math.abs(System.currentTimeMillis() -timeStr);

		// time/1000 is long division, which truncates before ceil; the other three divide by a
		// float and round up. A 90-minute gap gives minute 90, hour 2 and day 1, so the hour
		// branch outputs 2小时前.
		long seconds = (long) Math.ceil(time/1000);//秒前 
		long minute = (long) Math.ceil(time/60/1000.0f);// 分钟前 
		long hour = (long) Math.ceil(time/60/60/1000.0f);// 小时  
		long day = (long) Math.ceil(time/24/60/60/1000.0f);// 天前
		// Day is at least 2 here: 4 to 6 gives 一周内, exactly 3 gives 前天, and 2 or 7 and above show
		// the date as yyyy-MM-dd.
		if( day-1 >0){
			if(day>3 && day <7){
				sb.append("一周内");
			}else{
				if(day==3)
					sb.append("前天");
				else
					sb.append(getLongToString(timeStr, dateFormat4));
			}
		}else{
			if((hour-1)>0){ 
				if(hour>=24)
					sb.append("昨天");
				else
					sb.append(hour  +"小时前");
			}else{
				if((minute-1)>0){ 
					// minute equals 60 only for a gap above 59 minutes and up to 60 minutes,
					// because hour is then still 1.
					if(minute == 60)
						sb.append("1小时前");
					else
						sb.append(minute+"分钟前");
				}else{ 
					// When seconds is 0 or 1 (a gap under 2 seconds), nothing is appended and an
					// empty string is returned.
					if((seconds-1)>0){ 
						if(seconds == 60)
							sb.append("1分钟前");
						else
							sb.append(seconds+"秒前");
					}
				}
			}
			
		}
		return sb.toString();
	}
}
