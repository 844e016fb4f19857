/*
 * Static helpers for the bridge layer that keep no state between calls. They cover a foreground
 * check for this app's process, reading a sex digit from a 15- or 18-character ID number, image
 * loader options, clock and date arithmetic on "HH:mm" and "yyyy-MM-dd" strings, numeric string
 * checks, chat-style timestamps, duration text, short logo labels, a REST URL built from a string
 * resource, and URL scheme checks. Each helper works alone, except isNumber, which combines
 * isInteger and isDouble.
 */
package com.wellebex.bridge.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BridgeUtil {
	
	/**
	 * 判断当前应用程序处于前台还是后台
	 */
	public static boolean isBackground(Context context) {
		
		// Finds this app's process by package name among the running processes; it counts as
		// background only when that entry's importance is neither foreground nor visible. If no
		// entry matches or the ActivityManager is null, the result stays false.
		boolean b = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if(activityManager!=null){
			   List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			   
			  for (RunningAppProcessInfo appProcess : appProcesses) {
			     if (appProcess.processName.equals(context.getPackageName())) {
			    	 if(appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
			    		 Ioc.getIoc().getLogger().i( "程序处于后台");
			    		 b = true;
  	                 } 
			    	 
			    	 // Stops at the first matching process name; later entries are not checked.
			    	 break;
			     }
			   }
		}
		return b;
	}
	
	/**
	 * 获取性别类型 1：男  0：女
	 * @param idCardNo
	 * @return
	 */
	public static int getSexTypeInt(String idCardNo) {
		// The sex digit is the second-to-last character for 18-character numbers and the last one
		// for 15-character numbers; even gives 0 and odd gives 1, so digit 7 gives 1. Other
		// lengths, empty input or a non-digit in that position keep -1.
		int sexType = -1;// 未知
		if (!Handler_String.isEmpty(idCardNo)) {
			if (idCardNo.length() == 18) { //18位
				char sexBit = idCardNo.charAt(idCardNo.length() - 2);
				if (Character.isDigit(sexBit)) {
					if (Integer.valueOf(String.valueOf(sexBit)) % 2 == 0) {
						sexType = 0;
					} else {
						sexType = 1;
					}
				}
			}else if(idCardNo.length() == 15){ //15位
				char sexBit = idCardNo.charAt(idCardNo.length() - 1);
				if (Character.isDigit(sexBit)) {
					if (Integer.valueOf(String.valueOf(sexBit)) % 2 == 0) {
						sexType = 0;
					} else {
						sexType = 1;
					}
				}
			}
		}
		return sexType;
	}
	
	public static String getSexTypeStr(String idCardNo){
		// Same digit rule as getSexTypeInt, but returns the female or male string, and keeps the
		// default string for empty input, other lengths or a non-digit.
		String sexType = "保密";// 未知
		if (!Handler_String.isEmpty(idCardNo)) {
			if (idCardNo.length() == 18) { //18位
				char sexBit = idCardNo.charAt(idCardNo.length() - 2);
				if (Character.isDigit(sexBit)) {
					if (Integer.valueOf(String.valueOf(sexBit)) % 2 == 0) {
						sexType = "女";
					} else {
						sexType = "男";
					}
				}
			}else if(idCardNo.length() == 15){ //15位
				char sexBit = idCardNo.charAt(idCardNo.length() - 1);
				if (Character.isDigit(sexBit)) {
					if (Integer.valueOf(String.valueOf(sexBit)) % 2 == 0) {
						sexType = "女";
					} else {
						sexType = "男";
					}
				}
			}
		}
		return sexType;
	}
	
	/**
	 * A negative resource id skips that placeholder, so -1 leaves the loading, empty-URI or
	 * failure image unset. Images decode as RGB_565, scale to the exact target size, and are
	 * cached in memory and on disk.
	 */
	public static DisplayImageOptions getImageOptions(int loadingResId, int emptyResId, int failResId) {
		DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder()
		  .bitmapConfig(Bitmap.Config.RGB_565) 
		  .imageScaleType(ImageScaleType.EXACTLY); //缩放过度
		if(loadingResId >= 0){
			imageBuilder.showImageOnLoading(loadingResId);//Loading的背景图片
		}
		if (emptyResId >= 0) {
			imageBuilder.showImageForEmptyUri(emptyResId);//uri为空或写错显示的图片
		}
		if (failResId >= 0) {
			imageBuilder.showImageOnFail(failResId); //加载失败是显示的图片 
	    }
		DisplayImageOptions option = imageBuilder
		  .cacheInMemory(true) //内存缓冲
		  .cacheOnDisk(true) //磁盘缓存
		  .build();
		
		return option;
	}
	
	/**
	 * 获取前30分钟的时间（HH:mm），小时为0且分钟小于30时返回00:00
	 * 
	 * @param time
	 * @return
	 */
	public static String getBefHalfHourTime(String time) {
		// Empty input returns an empty string.
		if (Handler_String.isEmpty(time)) {
			return "";
		}
		// Index 0 is the hour and index 1 the minutes; a part that is missing or fails to parse
		// prints a trace and counts as 0.
		String[] strTim = time.split(":");
		int strSecInteg = 0;int strHourInteg=0;
		try {
			strSecInteg = Integer.parseInt(strTim[1]);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			strHourInteg = Integer.parseInt(strTim[0]); 
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Traced: 14:45 gives 14:15 with minutes padded to two digits, 14:20 borrows an hour and
		// gives 13:50, and 00:10 has no hour to borrow so it gives 00:00. When borrowing, hours up
		// to 10 get a leading zero, so 10:05 gives 09:35.
		if (strSecInteg >= 30) {
			return strTim[0] + ":" + (strSecInteg - 30 < 10 ? "0" + (strSecInteg - 30) : String.valueOf(strSecInteg - 30));
		} else if (strHourInteg >= 1) { //特殊当时间是00:10的时候，返回00:00
			return (strHourInteg>10?"":"0")+(strHourInteg - 1) + ":" + String.valueOf(strSecInteg + 30); 
		}else{
			return "00:00";
		}
	}
	
	/**
	 * 判断排班时间距当前时间是否在半小时以内（含已过去的时间）
	 * @return
	 */
	public static boolean isHalfHourInclude(String schDate,String time){
		// A missing date or time returns false.
		if(Handler_String.isEmpty(schDate) || Handler_String.isEmpty(time))
			return false;
		// schDate and time are joined with a space and parsed as "yyyy-MM-dd HH:mm"; a
		// ParseException returns false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		long timeLong=0;
		try {
			Date date = format.parse(schDate+" "+time);
			timeLong = date.getTime();
		} catch (ParseException e) {
			return false;
		}
		long timeNow = System.currentTimeMillis();
		long offNum = timeLong-timeNow;
		// Any start no more than 30 minutes (1,800,000 ms) ahead counts, including starts already
		// past: 20 minutes ahead gives 1,200,000 and true, while 40 minutes ahead gives false.
		if(offNum<=30*60*1000){
			return true;
		}else{
			return false;
		}
	}
	
	/**
     * 是否是一个整数
     *
     * @param value
     * @return
     */
    public static boolean isInteger(String value) {
        // Anything parseInt rejects returns false, including null and values beyond int range such
        // as 3000000000.
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 是否是浮点型数据
     *
     * @param value
     * @return
     */
    public static boolean isDouble(String value) {
        // A value must both parse as a double and contain a dot, so "1.5" is true while "15" and
        // "1e5" are false.
        boolean isDouble = false;
        try {
            Double.parseDouble(value);
            if (value.contains(".")) {
                isDouble = true;
            }
        } catch (NumberFormatException e) {
        }
        return isDouble;
    }

    public static boolean isNumber(String value) {
        // Integers and dotted decimals pass; "1e5" fails both checks.
        return isInteger(value) || isDouble(value);
    }
    
    
    /**
	 * 计算两天的差异天数
	 * 
	 * @param bizTime
	 * @param serverTime
	 * @return
	 */
	public static int getDuringDay(String bizTime, String serverTime) {
		// Returns 0 when either string is empty, when a date fails to parse, or when bizTime is
		// not after serverTime.
		int duringDay = 0;
		if (Handler_String.isEmpty(bizTime) || Handler_String.isEmpty(serverTime)) {
			return duringDay;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		long first = 0;
		long second = 0;

		try {
			// Only the first 10 characters, the yyyy-MM-dd part, are parsed, so any time of day is
			// ignored.
			Date of = dateFormat.parse(bizTime.substring(0, 10));
			first = of.getTime();
			second = dateFormat.parse(serverTime.substring(0, 10)).getTime();

			if (first <= second) {
				return duringDay;
			}
		} catch (ParseException e) {
			return duringDay;
		}

		// Whole days between the two midnights, truncated: bizTime three days after serverTime
		// gives 259,200,000 / 86,400,000 = 3.
		duringDay = (int) ((first - second) / (24 * 3600 * 1000));
		return duringDay;
	}

	public static boolean isToday(long timeMillis) {
		// Zero or negative timestamps are never today.
		if (timeMillis <= 0) {
			return false;
		}

		boolean isToday = false;
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int d = c.get(Calendar.DAY_OF_MONTH);
		// Midnight of tomorrow; a day past the month's end rolls into the next month because
		// Calendar is lenient by default.
		c.set(y, m, (d + 1), 0, 0, 0);
		long currdayMillions = c.getTimeInMillis();
		c.set(y, m, d, 0, 0, 0);
		long predayMillions = c.getTimeInMillis();
		// Today spans from today's midnight inclusive to tomorrow's midnight exclusive, in the
		// device's default time zone.
		if (timeMillis >= predayMillions && timeMillis < currdayMillions) {
			isToday = true;
		}
		return isToday;
	}
    
    /**
	 * 格式化消息发送时间
	 * 
	 * @param msgDate
	 * @return
	 */
	public static String  formateTime(Context mContext,long msgDate) {
		// Negative timestamps give an empty string; zero is still formatted.
		if (msgDate < 0) {
			return "";
		}
		StringBuffer dateSb = new StringBuffer();
		try {

			// Buckets the message by calendar day: today and yesterday show their day label plus
			// hour and minute, such as the today label then 17:55; older dates in the current year
			// show month and day; anything else shows the full year-month-day.
			Handler_Time msgTime = Handler_Time.getInstance(msgDate);
			// 获取当天
			Handler_Time toDayTime = Handler_Time.getInstance(Handler_Time.getInstance().getYYYYMMDDLabel());
			// 获取昨天
			Handler_Time yesterDayTime = toDayTime.getTimeHandlerPrevious();
			// 获取前天
			Handler_Time beforeYesterTime = toDayTime.getTimeHandlerPreDays(2);
			// 今天时间 今天 17:55
			if (msgTime.getYYYYMMDD().equals(toDayTime.getYYYYMMDD())) {
				dateSb.append(mContext.getResources().getString(R.string.wellebex_online_today_hint)).append(" ").append(msgTime.getHourStr())
						.append(mContext.getResources().getString(R.string.wellebex_common_en_colon_hint)).append(msgTime.getMinuteStr());
			}
			// 昨天时间 昨天 17：55
			else if (msgTime.getYYYYMMDD().equals(yesterDayTime.getYYYYMMDD())) {
				dateSb.append(mContext.getResources().getString(R.string.wellebex_online_yesterday_hint)).append(" ").append(msgTime.getHourStr())
						.append(mContext.getResources().getString(R.string.wellebex_common_en_colon_hint)).append(msgTime.getMinuteStr());
			} 
			// 今年内更早的时间 08-17
			else if(msgDate < (beforeYesterTime.getTimeInMillis() + 86400000L -1000) && msgTime.getYearStr().equals(toDayTime.getYearStr())){
				// Turns the month-day label into a dashed form by replacing the month character
				// with a dash and dropping the day character.
				dateSb.append(msgTime.getMMDDLabel().replace("月", "-").replace("日", ""));
			}
			else {
				dateSb.append(msgTime.getYYYYMMDD());
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return dateSb.toString();
	}
	
	public static String calculationDurTime(long duration){
		// duration is in seconds: 3725 gives 1 hour, 2 minutes, 5 seconds and "01:02:05", while
		// 125 drops the hour field and gives "02:05". Each field is padded to two digits, and
		// hours above 99 print in full.
		long hour = duration/60/60;
		long min = (duration-hour*60*60)/60;
		long sec = duration-hour*60*60-min*60;
		String hourStr = "";
		String minStr = "";
		String secStr = "";
		if(hour>9){
			hourStr = String.valueOf(hour);
		}else{
			hourStr ="0"+hour;
		}
		if(min>9){
			minStr = String.valueOf(min);
		}else{
			minStr ="0"+min;
		}
		
		if(sec>9){
			secStr = String.valueOf(sec);
		}else{
			secStr ="0"+sec;
		}
		
		if(hour==0){
			return minStr+":"+secStr;
		}else{
			return hourStr+":"+minStr+":"+secStr;
		}
	}
	
	public static String calculationDurationTime(long duration){
		// duration is in milliseconds and fractions of a second are dropped: 3,725,999 gives 1
		// hour, 2 minutes, 5 seconds with unit suffixes, 125,000 gives the minute-second form, and
		// 45,000 gives seconds alone. A zero minute field still prints once hours are present.
		long hour = duration/1000/60/60;
		long min = (duration-hour*60*60*1000)/1000/60;
		long sec = (duration-hour*60*60*1000-min*60*1000)/1000;
		if(hour==0){
			if(min==0){
				return sec+"秒";
			}
			return min+"分"+sec+"秒";
		}else{
			return hour+"小时"+min+"分"+sec+"秒";
		}
	}
	
	/**
	 * 返回单个字符，或者两个字符
	 * @param name
	 * @return
	 */
	public static String getLogoName(String name){
		// Empty input gives null, and a one-character name is returned unchanged.
		if(TextUtils.isEmpty(name)){
			name = null;
		}else if(name.length() !=1){
			// matches needs the whole name to be Latin letters, and such names shrink to their
			// first letter, so "abc" gives "a". Any other name yields its last two characters
			// split by a newline, so "ab1" gives "b", a newline, then "1".
			if(name.matches("^[a-zA-Z]*")){
				name = name.substring(0,1);
			}else{
				StringBuffer nameBuffer = new StringBuffer();
				nameBuffer.append(name.substring(name.length()-2, name.length()-1)).append("\n")
				.append(name.substring(name.length()-1));
				name = nameBuffer.toString();
			}
		}
		return name;
	}
	
	/**
	 * 获取性别字符
	 * @param sex
	 * @return
	 */
	public static String getSex(Integer sex){
		// 0 maps to the female string and 1 to the male string; null or any other value keeps the
		// unknown string.
		String sexName = "未知";
		if(sex != null){ 
			if(sex == 0){
				sexName = "女";
			}else if(sex ==1){
				sexName = "男";
			}
		}
		return sexName;
	}
	
	public static String getDoctorVersionRestBusUrl(Context mcontext,String moduleCode,String subCode) {
		// Fills the doctor REST URL string resource with the public REST server, moduleCode and
		// subCode as its format arguments, in that order.
		return mcontext.getString(R.string.wellebex_app_doctor_rest_url,WellebexServerManager.getWellebexPublicRestServer(),moduleCode,subCode);
	}

	/**
	 * Each prefix includes the colon, and matching is case-sensitive, so an uppercase HTTP: prefix
	 * is rejected.
	 */
	private static final String[] acceptableSchemes = {"http:", "https:", "file:", "ftp:"};
	
	public static boolean urlHasAcceptableScheme(String url) {
        // Null returns false; a URL starting with any listed prefix returns true at the first
        // match.
        if (url != null) {
            for (int i = 0; i < acceptableSchemes.length; i++) {
                if (url.startsWith(acceptableSchemes[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
