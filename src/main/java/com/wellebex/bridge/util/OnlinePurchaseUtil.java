/*
 * Drives two payment flows from an activity. The first matches prescribed drugs to pharmacies and
 * opens the purchase screens; the second opens the self-pay screens, optionally after asking the
 * server for an SMS code. getDrugMatchResult requests matches and hands the list to
 * startToPurchaseShopSettlementActivity, which chooses between direct settlement and pharmacy
 * selection. The startToSelfpayPayActivity overloads only pack extras into an Intent.
 * requestSmsCodeAndStartToPayActivity wraps them with the SMS request and caches the returned
 * number in a caller-owned PhoneNumberHolder, so later calls with the same holder skip the
 * request.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     线上购药Util
 * </p>
 */
public class OnlinePurchaseUtil {
    /**
     * Shared-preferences key under which the time of the last successful SMS code request is
     * stored, in milliseconds.
     */
    public static String  XML_GET_SMSCODE_TIME="getSmsCodeTime";

    public static void getDrugMatchResult(final WellebexBaseActivity activity, final Long hosId, final Long patId,
                                          final Long pcId, List<String> accPsIds,
                                          final IHttpRequestListener<OnlinePurchaseOltDrugMatchRes> responseIHttpRequestListener) {
        // A null or empty id list returns without a request, so neither the progress dialog nor
        // the caller's listener is touched.
        if (!Handler_Verify.isListTNull(accPsIds)) {
            activity.showProgressDialog(activity);
            OnlinepurchaseRequestManager.getMedMatchInfoRes(activity, accPsIds,
                    new IHttpRequestListener<OnlinePurchaseOltDrugMatchRes>() {

                        @Override
                        public void onSuccess(OnlinePurchaseOltDrugMatchRes data, List<OnlinePurchaseOltDrugMatchRes> dataList, String philipsDataXmlString) {
                            activity.cancelProgressDialog();
                            if (!Handler_Verify.isListTNull(dataList)) {
                                // The cast requires the request manager to deliver an ArrayList,
                                // which is then put into the Intent as it is.
                                startToPurchaseShopSettlementActivity(activity,
                                        (ArrayList<OnlinePurchaseOltDrugMatchRes>) dataList, hosId, patId, pcId);
                            } else {
                                ToastUtil.showCustomToast(activity, R.string.wellebex_drug_not_match);
                            }
                            // The caller's listener runs after the navigation or toast, and is
                            // also called when the result list is empty.
                            if (responseIHttpRequestListener != null) {
                                responseIHttpRequestListener.onSuccess(data, dataList, philipsDataXmlString);
                            }
                        }

                        @Override
                        public void onFail(String requestId, String errorDesc) {
                            // On failure the caller is told first, then the progress dialog is
                            // cancelled and the error is shown.
                            if (responseIHttpRequestListener != null) {
                                responseIHttpRequestListener.onFail(requestId, errorDesc);
                            }
                            activity.cancelProgressDialog();
                            ToastUtil.showCustomToast(activity, errorDesc);
                        }
                    });
        }
    }

    /**
     * 开始购药流程
     * @param context
     * @param druggistList
     * @param hosId
     * @param patId
     * @param pcId
     */
    private static void startToPurchaseShopSettlementActivity(Context context, ArrayList<OnlinePurchaseOltDrugMatchRes> druggistList,
                                                              Long hosId, Long patId, Long pcId) {
        // Exactly one match with non-null ps ids goes straight to settlement with that match.
        // Anything else, including one match whose ids are null, opens the pharmacy list with the
        // whole list.
        if (druggistList.size() == 1 && druggistList.get(0).getPsIds() != null) {
            // 只有一个药房，直接进入结算
            Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_SHOP_SETTLEMENT_A1.val());
            // The settlement screen gets patId, pcId and the single match; hosId is only added on
            // the pharmacy-list path.
            intent.putExtra("patId", patId);
            intent.putExtra("pcId", pcId);
            intent.putExtra("druggist", druggistList.get(0));
            context.startActivity(intent);
        } else {
            // 多种药房，先选药房
            Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_SHOP_A1.val());
            intent.putExtra("patId", patId);
            intent.putExtra("pcId", pcId);
            intent.putExtra("hosId", hosId);
            intent.putExtra("druggistList", druggistList);
            context.startActivity(intent);
        }
    }
    /**
     * 进入自助缴费页面
     *
     * @param context
     * @param isSelfPay
     * @param selectedVos
     * @param patId
     * @param selfCost
     * @param allCost
     * @param healthCost
     * @param preSettlementCost
     * @param hosId
     * @param pcId
     * @param orderId
     */
    public static void startToSelfpayPayActivity(Context context, boolean isSelfPay, ArrayList<UnpaidFeeVoRes> selectedVos, long patId, double selfCost, double allCost, double healthCost, Double preSettlementCost, long hosId, long pcId, long orderId) {
        // Same as the full overload with no phone number, so the "phoneNo" extra is null.
        startToSelfpayPayActivity(context, isSelfPay, selectedVos, patId, selfCost, allCost, healthCost, preSettlementCost, hosId, pcId, orderId, null);
    }
    /**
     * 进入自助缴费页面
     *
     * @param context
     * @param isSelfPay
     * @param selectedVos
     * @param patId
     * @param selfCost
     * @param allCost
     * @param healthCost
     * @param preSettlementCost
     * @param hosId
     * @param pcId
     * @param orderId
     * @param phoneNo
     */
    public static void startToSelfpayPayActivity(Context context, boolean isSelfPay, ArrayList<UnpaidFeeVoRes> selectedVos, long patId, double selfCost, double allCost, double healthCost, Double preSettlementCost, long hosId, long pcId, long orderId, String phoneNo) {
        // isSelfPay picks which of two action strings the Intent targets;
        // requestSmsCodeAndStartToPayActivity always passes false.
        Intent intent = new Intent(isSelfPay ? SelfPayActionContants.ACTION_SELFPAY_A1.val() : SelfPayActionContants.ACTION_SELFPAY_SENDSMS_A1.val());
        intent.putParcelableArrayListExtra("feeList", selectedVos);
        intent.putExtra("patId", patId);
        // selfCost is stored under "payCost" and orderId under "selfpayNo", so any receiver must
        // read these keys.
        intent.putExtra("payCost", selfCost);
        intent.putExtra("allCost", allCost);
        intent.putExtra("healthCost", healthCost);
        // Null and -1 both mean there is no pre-settlement amount, and the extra is left out. For
        // example, 12.5 is added but -1.0 is not.
        if (preSettlementCost != null && preSettlementCost != -1) {
            intent.putExtra("preSettlementCost", preSettlementCost);
        }
        intent.putExtra("hosId", hosId);
        intent.putExtra("pcId", pcId);
        intent.putExtra("selfpayNo", orderId);
        intent.putExtra("phoneNo", phoneNo);
        context.startActivity(intent);
    }
    /**
     * 请求短信验证码，跳转到缴费页
     *
     * @param activity
     * @param selectedVos
     * @param patId
     * @param selfCost
     * @param allCost
     * @param healthCost
     * @param preSettlementCost
     * @param hosId
     * @param pcId
     * @param orderId
     * @param phoneNumberHolder
     */
    public static void requestSmsCodeAndStartToPayActivity(final WellebexBaseActivity activity, final ArrayList<UnpaidFeeVoRes> selectedVos, final long patId, final double selfCost, final double allCost, final double healthCost, final Double preSettlementCost, final long hosId, final long pcId, final long orderId, final PhoneNumberHolder phoneNumberHolder) {
        // A non-null number already in the holder skips the SMS request and opens the pay screen
        // at once with that number.
        if (phoneNumberHolder != null && phoneNumberHolder.phoneNumber != null) {
            startToSelfpayPayActivity(activity, false, selectedVos, patId, selfCost, allCost, healthCost, preSettlementCost, hosId, pcId, orderId, phoneNumberHolder.phoneNumber);
        } else {
            activity.showProgressDialog(activity);
            PatientRequestManager.getSmsCodeRes(activity, pcId, patId, hosId, new IHttpRequestListener<String>() {//先请求短信验证码
                @Override
                public void onSuccess(String data, List<String> dataList, String philipsDataXmlString) {
                    activity.cancelProgressDialog();
                    // 记录获取到的验证码时间，方便验证短信验证码有效时间
                    SharedPreferencesUtil.setData(XML_GET_SMSCODE_TIME, System.currentTimeMillis());
                    //记录手机号
                    if (phoneNumberHolder != null) {
                        // The response body is used as the phone number and kept in the holder, so
                        // a second call with the same holder skips the request. With a null
                        // holder, every call requests a new code.
                        phoneNumberHolder.phoneNumber = data;
                    }
                    startToSelfpayPayActivity(activity, false, selectedVos, patId, selfCost, allCost, healthCost, preSettlementCost, hosId, pcId, orderId, data);
                }

                @Override
                public void onFail(String requestId, String errorDesc) {
                    activity.cancelProgressDialog();
                    // An empty error description closes the dialog without showing any toast.
                    if (!TextUtils.isEmpty(errorDesc)) {
                        ToastUtil.showCustomToast(activity, errorDesc);
                    }
                }
            });
        }
    }
    /**
     * 默认手机号
     */
    public static class PhoneNumberHolder {
        /**
         * Owned and kept by the caller: null means no number is known yet, and the SMS request's
         * success callback fills it in.
         */
        public String phoneNumber = null;
    }
}
