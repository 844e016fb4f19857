/*
 * Builds display text for the online purchase screens from Android resources. One helper returns a
 * styled self-pay amount line; the other maps a payment channel to its label string.
 */
package com.wellebex.onlinepurchase.a1.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.pay.enums.PayChannel;

public class OnlinePurchaseUtil {

    /**
     * Builds header + money unit + |selfCost| formatted by keepDecimal with 2, so -12.5 and 12.5
     * give the same text. Both spans run from the end of the header to the end of the text, so the
     * unit and the amount are red and sized as middle text, while the header keeps the TextView's
     * own style.
     */
    public static CharSequence getSelfPayCostTextText(Context appContext, double selfCost) {
        Resources res = appContext.getResources();
        String selfPayHead = res.getString(R.string.wellebex_onlinepurchase_selfcost_hint);
        StringBuilder sb = new StringBuilder(selfPayHead).append(res.getString(R.string.wellebex_money_unit_hint))
                .append(Handler_String.keepDecimal(Double.valueOf(Math.abs(selfCost)), 2));
        SpannableString ss = new SpannableString(sb);
        int costStart = selfPayHead.length(), costEnd = sb.length();
        ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.wellebex_color_text_red_common)), costStart, costEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.wellebex_dimen_middle_text)), costStart, costEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 通过支付渠道获取支付渠道名称，未知渠道返回空字符串
     */
    public static String getPayChannelName(Context appContext, PayChannel payChannel) {
        // Comparisons use == on enum constants, so a null channel falls through every branch and
        // gets "" without throwing.
        String payMethodName = "";
        if (payChannel == PayChannel.AliPay) {
            payMethodName = appContext.getString(R.string.wellebex_onlinepurchase_method_alipay_hint);
        } else if (payChannel == PayChannel.WeChat) {
            payMethodName = appContext.getString(R.string.wellebex_onlinepurchase_method_weixin_hint);
        } else if (payChannel == PayChannel.YunRongAliPay) {
            payMethodName = appContext.getString(R.string.wellebex_onlinepurchase_method_yunrong_alipay_hint);
        } else if (payChannel == PayChannel.YunRongBank) {
            payMethodName = appContext.getString(R.string.wellebex_onlinepurchase_method_yunrong_bank_hint);
        } else if (payChannel == PayChannel.YunRongWeChat) {
            payMethodName = appContext.getString(R.string.wellebex_onlinepurchase_method_yunrong_weixin_hint);
        } else if (payChannel == PayChannel.CouponPay) {
            payMethodName = appContext.getString(R.string.wellebex_onlinepurchase_method_fee_hint);
        }
        return payMethodName;
    }
}
