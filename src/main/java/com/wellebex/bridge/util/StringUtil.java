/*
 * Turns codes and raw values into display text. It covers period-of-day labels, payment status
 * strings, a bit read from a binary string, a width that counts Han characters as one and others
 * as half, and the registration fee label. Each method falls back to a fixed value instead of
 * throwing.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.core.util.Handler_String;

public class StringUtil {
    public static String getDayType(Integer dayType) {

        // Null, or any code not listed below such as 3, returns an empty string.
        String retStr = "";
        if (null != dayType) {
            // The codes are not consecutive: only 1, 2, 4, 12 and 0 are mapped, each to a Chinese
            // period-of-day label.
            switch (dayType) {
                case 1:
                    retStr = "上午";
                    break;
                case 2:
                    retStr = "下午";
                    break;
                case 4:
                    retStr = "晚上";
                    break;
                case 12:
                    retStr = "中午";
                    break;
                case 0:
                    retStr = "整天";
                    break;
            }
        }
        return retStr;
    }

    /**
     * 获取支付状态
     *
     * @return 没有此类型时返回"--"
     * */
    public static String getPayStatusStr(@NonNull Context context, int payStaus) {
        // Stays "--" only if the lookup below throws. An unknown code that resolves normally
        // yields the double-dash string resource instead.
        String text = "--";
        try {
            // Checked against each PayStatus code in turn and the first match wins, so if two
            // statuses shared a code, the earlier one in this chain would be returned.
            text = (payStaus == BridgeContants.PayStatus.NotPay.getCode() ? context.getString(R.string.wellebex_common_pay_status_not_pay_hint)
                    : (payStaus == BridgeContants.PayStatus.Paying.getCode() ? context.getString(R.string.wellebex_common_pay_status_paying_hint)
                            : (payStaus == BridgeContants.PayStatus.PaySuccess.getCode() ? context.getString(R.string.wellebex_common_pay_status_pay_success_hint)
                                    : (payStaus == BridgeContants.PayStatus.PayFail.getCode() ? context.getString(R.string.wellebex_common_pay_status_pay_fail_hint)
                                            : (payStaus == BridgeContants.PayStatus.Refunding.getCode() ? context.getString(R.string.wellebex_common_pay_status_refunding_hint)
                                                    : (payStaus == BridgeContants.PayStatus.RefundSuccess.getCode() ? context.getString(R.string.wellebex_common_pay_status_refund_success_hint)
                                                            : (payStaus == BridgeContants.PayStatus.RefundFail.getCode() ? context.getString(R.string.wellebex_common_pay_status_refund_fail_hint)
                                                                    : context.getString(R.string.wellebex_common_double_dash_hint))))))));
        }
        catch (Exception e) {
        }
        return text;
    }

    /**
     * 获取二进制字符串指定位的1或0
     * */
    public static int getSepecificBitFromString(String binaryStr, int index) {
        int result = 0;
        try {
            // The index counts from the rightmost digit. For "0110" the value is 6: index 1 gives
            // 6 >> 1 = 3 and 3 & 1 = 1, while index 0 gives 0. Null, non-binary text, or more
            // digits than an int holds throws and leaves 0.
            int des = Integer.parseInt(binaryStr, 2);// 按二进制解析为整数
            int tmp = des >> index;
            result = tmp & 1;// 0-指定位为0；1-指定位为1
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断字符串返回该字符串的长度 1表示1个汉字
     *
     * @return 1个汉字表示1；1个英文或数字表示0.5
     * */
    public static double getStringLength(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        double length = 0;
        // This range is the main CJK unified ideograph block, so full-width punctuation and other
        // scripts count as half.
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，每个中文字符长度为1，其他字符为0.5，结果向上取整
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符1个字长度为1
                length += 1;
            }
            else {
                // 其他字符换算成汉字长度，0.5个汉字长度
                length += .5;
            }
        }
        // For example, "ab中" sums 0.5 + 0.5 + 1 = 2.0, while "a中" sums to 1.5 and is rounded up to
        // 2.0.
        return Math.ceil(length);
    }

    /**
     * 医院显示的挂号费用形式，挂号费+出诊费
     * 
     * @param regFee
     * @param treatFee
     * @return
     */
    public static String getRegFeeText(Context context, Double regFee, Double treatFee) {
        String text = "";
        // The dash is shown only when both fees are missing or negative. A fee of 0 counts as
        // present, so regFee 0 with treatFee null shows the currency prefix followed by 0 kept to
        // two decimals.
        if ((regFee == null || regFee < 0) && (treatFee == null || treatFee < 0)) { // 如果挂号费和就诊费都为空或者小于0
            // 则显示"--"
            text = context.getString(R.string.wellebex_common_double_dash_hint);
        }
        else {
            // Null, zero and negative values all become 0, so one missing fee does not block the
            // sum. For example, regFee 5 with treatFee -1 gives 5.
            double regFeeTmp = regFee == null || regFee <= 0 ? 0 : regFee;
            double treatFeeTmp = treatFee == null || treatFee <= 0 ? 0 : treatFee;
            text = context.getString(R.string.wellebex_common_money_perffix_china_hint)
                    + Handler_String.keepDecimal(regFeeTmp + treatFeeTmp, 2);
        }
        return text;
    }
}
