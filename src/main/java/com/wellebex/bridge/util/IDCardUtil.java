/*
 * Derives sex and full age from ID numbers of 18 or 15 characters, and age from yyyy-MM-dd
 * birthdays. Both age methods hand a date string to getAge with a matching pattern. getAge parses
 * the string strictly and counts completed years up to today.
 */
package com.wellebex.bridge.util;

import com.wellebex.bridge.enums.SexEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号工具：性别、年龄
 */
public class IDCardUtil {

    /**
     * 由身份证号得出性别（18位看第17位，15位看末位，奇数为男）
     *
     * @return 号码无法识别时为null
     */
    public static SexEnum getGender(String idCardNo) {
        char sexBit;
        // Null and every other length are rejected; for example, a digit '3' in the sex position
        // gives Male and '4' gives Female.
        if (idCardNo != null && idCardNo.length() == 18) {
            sexBit = idCardNo.charAt(16);
        } else if (idCardNo != null && idCardNo.length() == 15) {
            sexBit = idCardNo.charAt(14);
        } else {
            return null;
        }
        // An 18-character number ends in a check character that may be a letter, but the character
        // at index 16 must still be a digit.
        if (!Character.isDigit(sexBit)) {
            return null;
        }
        return (sexBit - '0') % 2 == 0 ? SexEnum.Female : SexEnum.Male;
    }

    /**
     * 由身份证号中的出生日期得出周岁
     *
     * @return 号码无法识别时为0
     */
    public static int getAgeByIdCard(String idCardNo) {
        String birthday = null;
        if (idCardNo != null && idCardNo.length() == 18) {
            // Characters 6 to 13 of an 18-character number hold the yyyyMMdd birth date.
            birthday = idCardNo.substring(6, 14);
        } else if (idCardNo != null && idCardNo.length() == 15) {
            // 15位号码的年份只有两位，均为19xx年
            birthday = "19" + idCardNo.substring(6, 12);
        }
        // A 15-character number with 850312 at positions 6 to 11 is parsed as 19850312; any other
        // length gives 0.
        return birthday == null ? 0 : getAge(birthday, "yyyyMMdd");
    }

    /**
     * 由yyyy-MM-dd格式的出生日期得出周岁
     *
     * @return 日期无法识别时为0
     */
    public static int getAgeByBirthday(String birthday) {
        return getAge(birthday, "yyyy-MM-dd");
    }

    /**
     * 周岁：当前年份减出生年份，今年的生日还没到时再减一，如2000-06-01在2020-05-31时为19岁
     */
    private static int getAge(String birthday, String format) {
        if (birthday == null) {
            return 0;
        }
        Date birthDate;
        try {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            // Strict parsing rejects impossible dates such as 19850230 instead of rolling them
            // into March, so such a date returns 0.
            dateFormat.setLenient(false);
            birthDate = dateFormat.parse(birthday);
        } catch (ParseException e) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar now = Calendar.getInstance();
        // Starts from the difference in calendar years, then subtracts one if this year's birthday
        // is still ahead.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        // Reaching the same month and day counts as having had the birthday: someone born
        // 2000-06-01 is 20 on 2020-06-01.
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
