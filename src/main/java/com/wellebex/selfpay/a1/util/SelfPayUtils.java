/*
 * Static helpers for the self-pay screens. They add amounts exactly, build label-plus-amount texts
 * for totals, self-paid and prepayment amounts, and map pay channels to display names.
 * startToPayResultActivity packs the arguments that SelfPayResultFragment reads, including the -1
 * rule for the pre-settlement amount. Other helpers check a settlement status, show a refund
 * notice dialog, turn fee items into a cost-id array, and request prescription data without using
 * the result. The class holds no state.
 */
package com.wellebex.selfpay.a1.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 *缴费页面的相关工具类
 */
public class SelfPayUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private SelfPayUtils() {
    }

    /***
     * 解决浮点型精度丢失
     * @param v1 金额1
     * @param v2 金额2
     */
    public static double floatNumberSum(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.1 + 0.2 is added as the decimals
        // 0.1 and 0.2 and returns 0.3, instead of the plain double result 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 获得费用总数文本
     *
     * @param context 上下文
     * @param isItem  单个款项
     * @return 费用总数文本
     */
    public static CharSequence getSelfpayTotalCostInfoText(Context context, boolean isItem, double totalCosts, double totalHealCost) {
        Resources resources = context.getResources();

        String moneyUnit = resources.getString(R.string.wellebex_money_unit_hint);
        // isItem picks the single-fee label; otherwise the total label is used.
        String totalHint = resources.getString(isItem?R.string.wellebex_common_fee_hint:R.string.wellebex_common_total_hint);
        // Builds total, five spaces, then the medical-insurance part, each as label, unit and a
        // two-decimal amount.
        StringBuilder payInfo = new StringBuilder()
                .append(totalHint)
                .append(moneyUnit)
                .append(Handler_String.keepDecimal(totalCosts, 2))
                .append("     ")
                .append(resources.getString(R.string.wellebex_common_health_cost_hint))
                .append(moneyUnit)
                .append(Handler_String.keepDecimal(totalHealCost, 2));
        // The concrete StringBuilder is returned; the five-argument overload casts to it and
        // appends to it.
        return payInfo;
    }

    /**
     * 获得费用总数文本，有预结算金额时另起一行附加
     */
    public static CharSequence getSelfpayTotalCostInfoText(Context context, double totalCosts, double totalHealCost,String preSettlementType,Double prepayment) {
        StringBuilder payInfo=(StringBuilder)getSelfpayTotalCostInfoText(context,false,totalCosts,totalHealCost);
        // A null prepayment keeps the result to one line; otherwise the prepayment text goes on a
        // second line.
        if (prepayment!=null){
            payInfo.append("\n").append(getPrepaymentText(context,preSettlementType,prepayment));
        }
        return payInfo;
    }

    public static CharSequence getSelfPayCostTextText(Context context, double selfCosts) {
        // Defaults to the red amount color.
        return getSelfPayCostTextText(context,selfCosts,true);
    }

    /***
     * 获取自费的相关信息
     * @param context 上下文
     * @param selfCosts 自费费用
     */
    public static CharSequence getSelfPayCostTextText(Context context, double selfCosts,boolean isRedTextColor) {
        Resources resources = context.getResources();

        String selfCostHint = resources.getString(R.string.wellebex_common_own_expense_hint);
        StringBuilder selfCostText = new StringBuilder()
                .append(selfCostHint)
                .append(resources.getString(R.string.wellebex_money_unit_hint))
                .append(Handler_String.keepDecimal(selfCosts, 2));
        SpannableString span = new SpannableString(selfCostText);
        // The span starts after the hint, so only the unit and amount are styled; e.g. a
        // 3-character hint followed by 6 characters gives the range 3 to 9.
        int start = selfCostHint.length();
        int end = selfCostText.length();
        int textColor=resources.getColor(isRedTextColor?R.color.wellebex_color_text_red_common:R.color.wellebex_app_color_87_black);
        span.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getDimension returns pixels, so the size span is set in absolute pixels, truncated to
        // int.
        span.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.wellebex_dimen_middle_text)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }



    /***
     * 获取预结算的内容
     * @param context 上下文
     */
    public static CharSequence getPrepaymentText(Context context,String preSettlementType,Double prepayment){
        // A null amount is formatted as 0.
        String prepaymentHint = Handler_String.keepDecimal(prepayment == null ? 0 : prepayment, 2);
        // An empty type falls back to the default prepayment label; the template then receives the
        // type first and the amount second.
        String prepayType= TextUtils.isEmpty(preSettlementType)?context.getString(R.string.wellebex_selfpay_prepayment):preSettlementType;
        return context.getString(R.string.wellebex_selfpay_prepayment_hint, prepayType,prepaymentHint);
    }

    /***
     * 获取支付的方式(通用)
     */
    public static String getPayChannelName(Context context,PayChannel payChannel){
        // Any channel not listed below, including null, yields an empty string.
        String payMethodName = "";
        if (payChannel==PayChannel.AliPay){//支付宝
            payMethodName = context.getString(R.string.wellebex_selfpay_method_alipay_hint);
        }else if (payChannel==PayChannel.WeChat){//微信
            payMethodName =context.getString(R.string.wellebex_selfpay_method_weixin_hint);
        }else if (payChannel==PayChannel.YunRongAliPay){
            payMethodName =context.getString(R.string.wellebex_selfpay_method_yunrong_alipay_hint);
        }else if (payChannel==PayChannel.YunRongBank){
            payMethodName =context.getString(R.string.wellebex_selfpay_method_yunrong_bank_hint);
        }else if (payChannel==PayChannel.YunRongWeChat){
            payMethodName =context.getString(R.string.wellebex_selfpay_method_yunrong_weixin_hint);
        }
        return payMethodName;
    }


    /***
     * 启动交易结果Activity
     * @param hosId 医院Id
     * @param isSuccess 交易是否成功
     * @param selectedFeeVos 支付项的集合
     * @param allCost 交易总金额
     * @param healthCost 医保金额
     * @param payCost 自费金额
     * @param orderId 订单Id
     * @param payBy 支付方式
     * @param tradeTime 支付时间
     */
    public static void startToPayResultActivity(WellebexBaseActivity context, boolean isSuccess, ArrayList<UnpaidFeeVoRes> selectedFeeVos, long hosId,
                                                double allCost, double healthCost, Double preSettlementCost, double payCost, Long orderId,String payBy, String tradeTime) {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        // Only a success carries the fee data and posts SelfPayEvent. A failure sends only
        // isSuccess, so the result fragment falls back to its defaults.
        if(isSuccess){
            jsonIntent.put("feeList",selectedFeeVos);
            jsonIntent.put("payCost", payCost);
            jsonIntent.put("allCost", allCost);
            jsonIntent.put("healthCost", healthCost);
            // Left out when null or -1, so the fragment's -1 default stands for "no pre-settlement
            // amount".
            if (preSettlementCost != null&&preSettlementCost.doubleValue()!=-1) {
                jsonIntent.put("preSettlementCost",preSettlementCost);
            }
            jsonIntent.put("bussinessId", orderId);
            jsonIntent.put("payBy", payBy);
            jsonIntent.put("payTime", tradeTime);
            jsonIntent.put("hosId", hosId);
            EventBus.getDefault().post(new SelfPayEvent());
        }
        jsonIntent.put("isSuccess", isSuccess);
        // Opens the result screen by the action string, passing the collected values as its data.
        context.openNewActivity(SelfPayActionContants.ACTION_SELFPAY_RESULT_A1.val(),jsonIntent);
    }

    /**
     * 是否需要更新状态
     * @param medInsActualStatus 医保结算实际状态
     */
    public static boolean isNeedToUpdateStatus(String  medInsActualStatus){
        // True only for a non-empty status other than "NN" and "YY"; e.g. null gives false and
        // "NY" gives true.
        return !TextUtils.isEmpty(medInsActualStatus)&&!"NN".equals(medInsActualStatus)&&!"YY".equals(medInsActualStatus);
    }

    /**
     * 提示退款中的对话框
     */
    public  static void showRefundingHintDialog(Context context){
        MaterialDialog.Builder builer = new MaterialDialog.Builder(context);
        builer.theme(Theme.LIGHT);
        builer.content(context.getString(R.string.wellebex_selfpay_fee_refunding_hint, "4000000000"));
        builer.positiveText(R.string.wellebex_dialog_sure_hint);
        builer.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        // The single positive button only dismisses the dialog.
        builer.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        builer.show();
    }

    /**
     * 将费用列表转为费用关联id数组
     *
     * @param selectedFeeVos 所有选中的费用项
     * @return 费用关联id数组
     */
    public static long[] getPayCostArray(ArrayList<UnpaidFeeVoRes> selectedFeeVos) {
        // A null or empty list yields null rather than an empty array, so callers must check for
        // null.
        long[] payCostArray = null;
        if (!Handler_Verify.isListTNull(selectedFeeVos)) {
            int length = selectedFeeVos.size();
            payCostArray = new long[length];
            for (int i = 0; i < length; i++) {
                // The ids keep the order of the fee list.
                payCostArray[i] = selectedFeeVos.get(i).getCostId();
            }
        }
        return payCostArray;
    }


    /**
     *
     *拉取处方数据
     */
    public static void pullPrescription(Context context,Long hosId, Long patId,Long pcId,JSONArray accessDocIds, JSONArray startDates,JSONArray endDates){
        // Both callbacks are empty, so neither the result nor a failure of this request reaches
        // the caller.
        SelfpayRequestManager.getPrescription(context, hosId, patId, pcId, accessDocIds, startDates, endDates, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response, List<Boolean> list, String headerString) {
                /***暂不处理这边拉起的结果*****/
            }

            @Override
            public void onFail(String s, String s1) {
            }
        });
    }
}
