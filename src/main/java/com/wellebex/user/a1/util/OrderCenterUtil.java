/*
 * Static helpers that turn order-center data into display state: one copies a JSON object into a
 * new instance of a class by reflection, and the rest map status codes onto the text and color of
 * a caller-supplied TextView. The codes cover registration, consultation, revisit-card and
 * self-fee orders. The status methods keep no state of their own and take their colors from the
 * passed Context's resources. Each writes straight to the view, so callers pick the method that
 * matches their order type and may call it again on the same view. Several branches set only the
 * color, or nothing at all, so the view can keep text from an earlier call.
 */
package com.wellebex.user.a1.util;

import android.content.Context;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRevisitCardRes;

import java.lang.reflect.Field;
import java.util.Date;

import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls affect one another only through the TextView
 * they write to.
 */
public class OrderCenterUtil {
    /**
     * Builds a new pojo and fills each of its declared fields whose name appears as a key in json,
     * converting the value by the field's declared type; keys with no matching field are ignored.
     * Any parse or reflection failure propagates through the throws clause, so the caller never
     * receives a partly filled object.
     */
    public static Object json2Object(JSONObject json, Class pojo) throws Exception {
        // getDeclaredFields covers only fields declared on pojo itself, not inherited ones, so
        // superclass properties are never filled here.
        Field[] fields = pojo.getDeclaredFields();
        // Needs an accessible no-argument constructor; InstantiationException or
        // IllegalAccessException leaves this method unchanged.
        Object obj = pojo.newInstance();
        for (Field field : fields) {
            // Makes private fields writable by reflection.
            field.setAccessible(true);
            String name = field.getName();
            // JSONObject.get throws when the key is missing, so this probe turns an absent key
            // into a skip instead of a failure, and the field keeps its constructor default.
            try {
                json.get(name);
            } catch (Exception e) {
                continue;
            }
            // Empty-string values are skipped too, so "" never reaches a numeric parser that would
            // reject it.
            if (json.get(name) == null || "".equals(json.getString(name))) {
                continue;
            }
            // Each value is read back through getString and parsed for the field type, so the
            // field type, not the JSON type, decides the conversion. Example: key "count" holding
            // "12" for an int field goes through Integer.parseInt to 12, while "12a" throws
            // NumberFormatException out of the method.
            if(field.getType().equals(Long.class) || field.getType().equals(long.class)){
                // Long.parseLong accepts no decimal point, so "3.0" for a long field throws.
                field.set(obj, Long.parseLong(json.getString(name)));
            }else if(field.getType().equals(String.class)){
                field.set(obj, json.getString(name));
            }else if(field.getType().equals(Double.class) || field.getType().equals(double.class)){
                field.set(obj , Double.parseDouble(json.getString(name)));
            }else if(field.getType().equals(Integer.class) || field.getType().equals(int.class)){
                field.set(obj , Integer.parseInt(json.getString(name)));
            }else if(field.getType().equals(Date.class)){
                field.set(obj , new Date(Date.parse(json.getString(name))));
            }
        }
        // Fields of any type other than the five handled above, for example boolean or nested
        // objects, stay at their defaults; the result is typed Object, so callers cast it to pojo.
        return obj;
    }

    /**
     * Picks a registration label by checking the codes in a fixed order: expiry first, then online
     * versus offline payment, then registration and payment status. Each top-level branch first
     * paints the view 54-black, and only the pending or paid cases switch it to green. If
     * olPayFlag matches neither online nor offline, only the color changes and the text stays as
     * it was.
     */
    public static void processRegStatus(Context context, TextView regStatusView, Integer expiredStatus, Integer regStatus, Integer payStatus, Integer olPayFlag, Integer payCountDown) {
        //订单已完成
        if (expiredStatus == BridgeContants.ExpiredStatus.Expired.getCode()) {
            // Default color for a finished order; no arm below overrides it, so finished orders
            // never show green.
            regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_54_black_common));
            //在线支付-已完成
            if (olPayFlag == BridgeContants.OlPayFlag.OnLine.getCode()) {
                // Order matters: Visited wins over any payment state, and the regStatus-specific
                // unpaid cases are tested before the generic payStatus arms. Example: BackNumber
                // with NotPay shows the refunded-number label, while BackNumber with PaySuccess
                // falls through to the PaySuccess arm and shows the expired label.
                if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    //已就诊
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_visited_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.BackNumber.getCode() &&
                        payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    //已退号
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() &&
                        payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    //待支付超时
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_time_out_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.Reserved.getCode() &&
                        payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    //待支付超时
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_time_out_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    //已过期
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    //已退款
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.Refunding.getCode()) {
                    //退款中
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunding_number_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
                    //退款失败
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refund_number_fail_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.PayFail.getCode()) {
                    //支付失败
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserve_fail_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.Paying.getCode()) {
                    //支付中
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reging_hint));
                } else {
                    //已过期
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                }
            } else if (olPayFlag == BridgeContants.OlPayFlag.OffLine.getCode()) {

                //线下预约-已完成
                if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    //已就诊
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_visited_hint));
                } else if (regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() ||
                        regStatus == BridgeContants.RegStatus.BackNumber.getCode()) {
                    //已退号
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.Reserved.getCode() &&
                        payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    //已过期
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                } else if (regStatus == BridgeContants.RegStatus.Reserved.getCode()) {
                    //预约已失效
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                } else {
                    //已过期
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                }
            }
        } else {
            //订单未完成-待就诊
            regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_54_black_common));
            //在线支付待就诊
            if (olPayFlag == BridgeContants.OlPayFlag.OnLine.getCode()) {
                //已就诊
                if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    // Visited takes precedence here as well. The chain below has no final else, so
                    // a combination that matches no arm leaves the view's text unchanged under the
                    // 54-black color set above.
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_visited_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    //已支付
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_payed_hint));
                    // Paid orders that still await a visit are drawn green, overriding this
                    // branch's default color.
                    regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.PayFail.getCode()) {
                    //支付失败
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserve_fail_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    //已退款
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.Paying.getCode()) {
                    //支付中
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reging_hint));
                    // Paying is also shown green, while refunding and the failure states keep
                    // 54-black.
                    regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.Refunding.getCode()) {
                    //退款中
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunding_number_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
                    //退款失败
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refund_number_fail_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.Reserved.getCode() &&
                        (payStatus == BridgeContants.PayStatus.NotPay.getCode() ||
                                payStatus == BridgeContants.PayStatus.PayFail.getCode())
                        && payCountDown > 0) {
                    //已预约-待支付
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_not_pay_hint));
                    // The remaining payment time picks the label: payCountDown 30 shows the
                    // not-paid label in green, while 0 or a negative value falls to the next arm
                    // and shows the time-out label. payCountDown is unboxed by the comparison, so
                    // it must be non-null once regStatus and payStatus match here.
                    regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.Reserved.getCode() &&
                        (payStatus == BridgeContants.PayStatus.NotPay.getCode() ||
                                payStatus == BridgeContants.PayStatus.PayFail.getCode())
                        && payCountDown <= 0) {
                    //已预约失效
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_time_out_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.BackNumber.getCode() &&
                        payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    //已退号
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() &&
                        payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    //回收号源已失效
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_time_out_hint));
                }
            } else if (olPayFlag == BridgeContants.OlPayFlag.OffLine.getCode()) {
                //线下待就诊
                if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    // Offline orders check payment only for Reserved with PaySuccess, which shows
                    // the paid label in green.
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_visited_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.Reserved.getCode() &&
                        payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    //已支付
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_payed_hint));
                    regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                } else if (regStatus == BridgeContants.RegStatus.Reserved.getCode() ||
                        regStatus == BridgeContants.RegStatus.GetedNumber.getCode()) {
                    // Any other Reserved order, and every GetedNumber order, lands here and shows
                    // the reserved label in green.
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserved_hint));
                    regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                } else if (regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() ||
                        regStatus == BridgeContants.RegStatus.BackNumber.getCode()) {
                    //已退号
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else {
                    // Codes no arm matches get the invalid-state label, so this offline chain
                    // always sets text.
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_state_invalid_hint));
                }
            }
        }

    }
    /**
     * Compares raw numeric codes rather than the named constants, and writes literal labels with
     * primary or 54-black colors. The first matching arm wins, so payStatus 1 and 3 take priority
     * over every registration code. regStatus is unboxed by ==, so it must be non-null once an arm
     * reaches it; if no arm matches, the view keeps its text and color.
     */
    public static void getRegStatus(Context context,TextView itemTvRegState, Integer regStatus, Integer payStatus, Integer oltStatus, long payCountDown) {
        if (payStatus != null && 1 == payStatus) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            itemTvRegState.setText("支付中");
        } else if (payStatus != null && 3 == payStatus) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            itemTvRegState.setText("支付失败");
        } else if (payStatus != null && regStatus == 2) {
            // Reached when payStatus is non-null but neither 1 nor 3 and regStatus is 2; this
            // comes before the refund codes 4, 5 and 6, so such a row shows the time-out label
            // even while a refund is under way.
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            itemTvRegState.setText("支付超时");
        } else if (payStatus != null && 4 == payStatus) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            itemTvRegState.setText("退款中");
        } else if (payStatus != null && 6 == payStatus) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            itemTvRegState.setText("退款失败");
        } else if (payStatus != null && payStatus == 5) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            itemTvRegState.setText("已退款");
        } else if (regStatus == 5) {
            // regStatus 5 is tested without a payStatus guard, so it also catches rows whose
            // payStatus is null.
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            itemTvRegState.setText("已关闭");
        } else if (payStatus != null && regStatus == 1 && payStatus == 0) {
            // With payStatus 0 and regStatus 1, payCountDown 120 shows the pending-payment label
            // in primary color and -1 shows the payment time-out label; any value other than -1,
            // even 0, counts as still payable.
            if (payCountDown != -1l) {
                itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
                itemTvRegState.setText("待支付");
            } else {
                itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
                itemTvRegState.setText("支付超时");
            }
        } else if (oltStatus != null && payStatus != null && regStatus == 1 && payStatus == 2 && oltStatus == 0) {
            // This label needs regStatus 1, payStatus 2 and oltStatus 0 together, whereas
            // oltStatus 1 alone is enough for the next arm, provided no payment arm matched first.
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            itemTvRegState.setText("待就诊");
        } else if (oltStatus != null && oltStatus == 1) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            itemTvRegState.setText("就诊中");
        } else if (regStatus == 9 || regStatus == 4) {
            // regStatus 9 and 4 share the ended label; this is the last arm, so any other code
            // leaves the view untouched.
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            itemTvRegState.setText("已结束");
        }
    }
    /**
     * Maps a consultation status string to the view. The enum status strings are the receivers of
     * equals, so a null consType or orderType matches nothing instead of throwing.
     */
    public static void getConsType(Context context,TextView itemTvConsState,String consType, String endType, String orderType) {
    if (OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(consType)) {
            //待支付或待就诊
            if (OrderCenterOrderType.orderType.TRIAGE_CONSULT.status.equals(orderType)
                    || OrderCenterOrderType.orderType.GREAT_PAT.status.equals(orderType)) {
                // A NEW consultation of the triage-consult or GREAT_PAT order type shows the
                // waiting-for-visit label, and any other order type, including null, shows the
                // pending-payment label; both are then colored green.
                itemTvConsState.setText("待就诊");
            } else {
                itemTvConsState.setText("待支付");
            }
            itemTvConsState.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
        } else if (OnlineChatEnums.OnlineChatConsStatus.PAY_OVERTIME.status.equals(consType)) {
            //支付超时
            itemTvConsState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consType)) {
            //就诊中或者当前状态显示为咨询中
            itemTvConsState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            // Only report-interpretation orders show the in-visit label while consulting; every
            // other order type shows the consulting label, both in primary color.
            if (OrderCenterOrderType.orderType.INTERPRET_REPORT.status.equals(orderType)) {
                itemTvConsState.setText("就诊中");
            } else {
                itemTvConsState.setText("咨询中");
            }
        } else if (OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consType)) {
            //已完成
            itemTvConsState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consType)) {
            //已关闭
            if (OnlineChatEnums.ConsEndType.REFUNDED.toString().equals(endType)) {
                itemTvConsState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            } else if (OnlineChatEnums.ConsEndType.INVALID.toString().equals(endType)) {
                itemTvConsState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            } else {
                itemTvConsState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            }
        }
    }


    /**
     * Looks the card's status up in two parallel resource arrays: entry i of my_revisi_status_list
     * pairs with entry i of my_revisi_status_name_list. The arrays must therefore stay in the same
     * order and hold at least six entries, or an index past their end throws while the status is
     * still unmatched. Example: a status equal to entry 2 shows name entry 2 in green; entries 4
     * and 5 are shown 54-black.
     */
    public static void getRevisitCardStatus(Context mContext,TextView orderStatusTV , OrderCenterRevisitCardRes orderCenterRevisitCardRes){

        String[] revisiStatus = mContext.getResources().getStringArray(R.array.my_revisi_status_list);
        String[] revisitStatusName = mContext.getResources().getStringArray(R.array.my_revisi_status_name_list);
        // Stays null when the status matches none of the six entries; the color is then left as it
        // was.
        String revisitCardStatusName = null;
        // Each array entry is the receiver of equals, so a null status from the response matches
        // nothing.
        if (revisiStatus[0].equals(orderCenterRevisitCardRes.getStatus())) {
            revisitCardStatusName = revisitStatusName[0];
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_text_green_common));
        } else if (revisiStatus[1].equals(orderCenterRevisitCardRes.getStatus())) {
            revisitCardStatusName = revisitStatusName[1];
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_text_green_common));
        } else if (revisiStatus[2].equals(orderCenterRevisitCardRes.getStatus())) {
            revisitCardStatusName = revisitStatusName[2];
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_text_green_common));
        } else if (revisiStatus[3].equals(orderCenterRevisitCardRes.getStatus())) {
            revisitCardStatusName = revisitStatusName[3];
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_text_green_common));
        } else if (revisiStatus[4].equals(orderCenterRevisitCardRes.getStatus())) {
            revisitCardStatusName = revisitStatusName[4];
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (revisiStatus[5].equals(orderCenterRevisitCardRes.getStatus())) {
            revisitCardStatusName = revisitStatusName[5];
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_54_black));
        }
        // Runs whether or not a status matched, so an unmatched status replaces the previous text
        // with null, which TextView shows as empty.
        orderStatusTV.setText(revisitCardStatusName);
    }


    /**
     * Maps a self-fee payment code to a literal label and color: codes 1, 2 and 4 are green, 3 and
     * 5 54-black, and 6 red. payStatus is unboxed by ==, so it must be non-null.
     */
    public static void getSelfFeeStatusText(Context mContext,Integer payStatus, TextView orderStatusTV) {
        // Starts empty, so an unknown code such as 0 or 7 clears the label and leaves the color
        // unchanged.
        String statusText= "";
        if (payStatus == 1) {
            statusText = "已支付受理中";
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_text_green_common));
        } else if (payStatus == 2) {
            statusText = "缴费成功";
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_text_green_common));
        } else if (payStatus == 3) {
            statusText = "缴费失败";
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (payStatus == 4) {
            statusText =  "退款中";
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_text_green_common));
        } else if (payStatus == 6) {
            statusText =  "退款失败";
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_red));
        } else if (payStatus == 5) {
            statusText =  "已退款";
            orderStatusTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_54_black));
        }
        // The text is set once after the chain, while each arm sets its own color.
        orderStatusTV.setText(statusText);
    }
}
