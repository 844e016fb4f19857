/*
 * Wraps a Calendar in the default time zone, built from the current time, from epoch milliseconds
 * or by parsing date text. Values are then read out through String.format date conversions or
 * shifted by whole days. No method changes the wrapped Calendar after construction; day shifts
 * work on a clone and return a new instance.
 */
package com.wellebex.core.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间处理：包装一个时间点，提供常用的格式和前后日期
 */
public class Handler_Time {

	private static final Pattern DIGITS = Pattern.compile("\\d+");

	private final Calendar calendar;

	private Handler_Time(Calendar calendar) {
		this.calendar = calendar;
	}

	/**
	 * 当前时间
	 */
	public static Handler_Time getInstance() {
		return new Handler_Time(Calendar.getInstance());
	}

	/**
	 * 指定毫秒时间
	 */
	public static Handler_Time getInstance(long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return new Handler_Time(calendar);
	}

	/**
	 * 解析日期文本，年月日（时分秒可选）之间可用任意分隔符，如"2020-03-15 10:20:30"、
	 * "2020.03.15"、"2020年03月15日"，也可连写如"20200315"
	 *
	 * @throws IllegalArgumentException 文本不是日期
	 */
	public static Handler_Time getInstance(String time) {
		List<Integer> parts = new ArrayList<>();
		if (time != null) {
			Matcher matcher = DIGITS.matcher(time);
			while (matcher.find()) {
				String digits = matcher.group();
				// Only a first run of 8 or more digits is split as compact text. "20200315102030"
				// gives 2020, 3, 15, 10, 20, 30. An odd trailing digit is dropped by the i + 2
				// bound.
				if (parts.isEmpty() && digits.length() >= 8) {
					// 连写：yyyyMMdd[HHmm[ss]]
					parts.add(Integer.parseInt(digits.substring(0, 4)));
					for (int i = 4; i + 2 <= digits.length(); i += 2) {
						parts.add(Integer.parseInt(digits.substring(i, i + 2)));
					}
				} else {
					// Separated text such as "2020年03月15日" gives the runs 2020, 3, 15. A run too
					// long for an int throws NumberFormatException, which is itself an
					// IllegalArgumentException.
					parts.add(Integer.parseInt(digits));
				}
			}
		}
		if (parts.size() < 3) {
			throw new IllegalArgumentException("not a date: " + time);
		}
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, including milliseconds, so the result does not carry over
		// parts of the current time.
		calendar.clear();
		// Calendar months are zero-based, hence the -1. A lenient Calendar rolls out-of-range
		// values over, so month 13 becomes January of the following year.
		calendar.set(parts.get(0), parts.get(1) - 1, parts.get(2),
				parts.size() > 3 ? parts.get(3) : 0,
				parts.size() > 4 ? parts.get(4) : 0,
				parts.size() > 5 ? parts.get(5) : 0);
		return new Handler_Time(calendar);
	}

	/**
	 * 锁定时长内剩余的毫秒数
	 *
	 * @param lastTime 锁定开始的时间（毫秒）
	 * @param lockTime 锁定时长（毫秒）
	 * @return 剩余毫秒数，已过锁定时长为0
	 */
	public static long getIntervalTimeMin(long lastTime, long lockTime) {
		long passed = System.currentTimeMillis() - lastTime;
		// Locked at 10000 for 60000 ms and checked at 25000, passed is 15000, so 45000 remains. A
		// lastTime in the future makes passed negative and returns 0.
		return passed >= 0 && passed < lockTime ? lockTime - passed : 0;
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	public long getTimeInSeconds() {
		// Integer division drops the sub-second part.
		return calendar.getTimeInMillis() / 1000;
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 星期值，同Calendar.DAY_OF_WEEK：1为星期日，7为星期六
	 */
	public int getDayOfTheWeek() {
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/** 年，如"2020" */
	public String getYearStr() {
		return format("%1$tY");
	}

	/** 时，如"08" */
	public String getHourStr() {
		return format("%1$tH");
	}

	/** 分，如"05" */
	public String getMinuteStr() {
		return format("%1$tM");
	}

	/** 如"2020-03-15" */
	public String getYYYYMMDD() {
		return format("%1$tY-%1$tm-%1$td");
	}

	/** 如"2020年03月15日" */
	public String getYYYYMMDDLabel() {
		return format("%1$tY年%1$tm月%1$td日");
	}

	/** 如"03月15日" */
	public String getMMDDLabel() {
		return format("%1$tm月%1$td日");
	}

	/** days天前的日期，格式同getYYYYMMDD */
	public String getYYYYMMDDPreDays(int days) {
		return getTimeHandlerPreDays(days).getYYYYMMDD();
	}

	/** days天后的日期，格式同getYYYYMMDD */
	public String getYYYYMMDDNextDays(int days) {
		// Negating days lets one shift method serve both directions.
		return getTimeHandlerPreDays(-days).getYYYYMMDD();
	}

	/** 前一天 */
	public Handler_Time getTimeHandlerPrevious() {
		return getTimeHandlerPreDays(1);
	}

	/** days天前 */
	public Handler_Time getTimeHandlerPreDays(int days) {
		// Uses a clone so this instance stays unchanged. add on DAY_OF_MONTH carries across month
		// and year ends, so one day before 2020-03-01 is 2020-02-29.
		Calendar other = (Calendar) calendar.clone();
		other.add(Calendar.DAY_OF_MONTH, -days);
		return new Handler_Time(other);
	}

	private String format(String pattern) {
		// Locale.US keeps the digits ASCII whatever the device locale. Every %1$t conversion
		// reuses the single Calendar argument.
		return String.format(Locale.US, pattern, calendar);
	}
}
