/*
 * Static helpers for the registration flow. processRegStatus turns an order's expired,
 * registration and payment codes into status text, a colour and visible footer buttons. Most
 * navigation helpers pack named keys into a BaseJSONObject and open the next screen by action
 * string. startToConsultationActivity first fetches doctor details, then starts the schedule
 * screen with an Intent. getChannelName maps a payment channel code to a label.
 */
package com.wellebex.register.a1.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.pay.enums.PayChannel;

import java.util.List;

/**
 * Has only static methods and no fields, so calls share no state.
 */
public class RegUtil {

    /**
     * 处理挂号单及预约单状态,并设置状态颜色
     *
     * @param context
     * @param footerView          脚部操作布局
     * @param regDuringTimeView   执行时间布局
     * @param regCancelView       取消挂号布局
     * @param regPayView          去支付布局
     * @param regPraiseView       去评价布局
     * @param regStatusView       挂号状态布局
     * @param expiredStatus       是否过期
     * @param regStatus           挂号状态
     * @param olPayFlag           是否在线支付
     * @param payStatus           支付状态
     * @param payCountDown        预约支付倒计时
     * @param commentStateType    评论状态类型 可以为null
     */
    public static void processRegStatus(Context context, View footerView, TextView regDuringTimeView, TextView regCancelView,
                                        TextView regPayView, TextView regPraiseView, TextView regStatusView,
                                        int expiredStatus, int regStatus, int olPayFlag,
                                        int payStatus, int payCountDown, CommentStateType commentStateType) {
        //是否过期
        if (expiredStatus == BridgeContants.ExpiredStatus.Expired.getCode()) {
            //过期
            regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_54_black_common));
            //是否线上预支付
            if (olPayFlag == BridgeContants.OlPayFlag.OnLine.getCode()) {//线上预支付
                //就诊状态
                if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    // Expired orders always get the grey colour and no footer buttons. In each
                    // branch Visited is tested first, so it wins over any payment status. If
                    // olPayFlag matches neither the online nor the offline code, only the colour
                    // is set.
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_visited_hint));//已就诊
                } else if (regStatus == BridgeContants.RegStatus.BackNumber.getCode()
                        && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    // Unpaid online orders are told apart by registration status: a manual
                    // back-number reads as refunded, while an automatic back-number or a
                    // still-reserved order reads as timed out.
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));//已退号
                } else if (regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode()
                        && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_time_out_hint));//已超时
                } else if (regStatus == BridgeContants.RegStatus.Reserved.getCode()
                        && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_time_out_hint));// 已超时
                } else if (payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    // From here on only payStatus decides. For example, an expired online order
                    // that is reserved and paid shows the expired text.
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));//已过期
                } else if (payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));//已退号
                } else if (payStatus == BridgeContants.PayStatus.Refunding.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refunding_number_hint));
                } else if (payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refund_number_fail_hint));
                } else if (payStatus == BridgeContants.PayStatus.PayFail.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_reserve_fail_hint));
                } else if (payStatus == BridgeContants.PayStatus.Paying.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_reging_hint));
                } else {
                    // Any payment status not listed above also shows as expired.
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));
                }
            } else if (olPayFlag == BridgeContants.OlPayFlag.OffLine.getCode()) {//线下支付
                //就诊状态
                if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    // For expired offline orders both back-number kinds read as refunded, and
                    // every other status reads as expired.
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_visited_hint));//已就诊
                } else if (regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() || regStatus == BridgeContants.RegStatus.BackNumber.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));//已退号
                } else if (regStatus == BridgeContants.RegStatus.Reserved.getCode() && payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));//已过期
                } else if (regStatus == BridgeContants.RegStatus.Reserved.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));//已过期
                } else {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_expired_hint));//已过期
                }
            }
        } else {
            // Unexpired orders start grey, and only the paid, paying, awaiting-payment and
            // reserved-success cases below switch to green.
            regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_54_black_common));
            //未过期
            if (olPayFlag == BridgeContants.OlPayFlag.OnLine.getCode()) {//线上预支付
                //就诊状态
                if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_visited_hint));//已就诊
                } else //缴费状态
                    if (payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                        // Paid online orders show the time view and a cancel button labelled as a
                        // refund. The footer is made visible only when the matching button view
                        // was passed, so callers can pass null to suppress either button.
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_payed_hint));//已支付
                        regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                        if (regDuringTimeView != null) {
                            footerView.setVisibility(View.VISIBLE);
                            regDuringTimeView.setVisibility(View.VISIBLE);
                        }
                        if (regCancelView != null) {
                            footerView.setVisibility(View.VISIBLE);
                            regCancelView.setText(context.getString(R.string.wellebex_reg_shortcut_refund_number_hint));
                            regCancelView.setVisibility(View.VISIBLE);
                        }
                    } else if (payStatus == BridgeContants.PayStatus.PayFail.getCode()) {
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_reserve_fail_hint));//预约失败
                    } else if (payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));//已退号
                    } else if (payStatus == BridgeContants.PayStatus.Paying.getCode()) {
                        // Payment in progress shows as registering, in green, with no buttons.
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_reging_hint));  // 挂号中
                        regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                    } else if (payStatus == BridgeContants.PayStatus.Refunding.getCode()) {
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refunding_number_hint));
                    } else if (payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refund_number_fail_hint));
                    } else if (regStatus == BridgeContants.RegStatus.Reserved.getCode() && (payStatus == BridgeContants.PayStatus.NotPay.getCode() || payStatus == BridgeContants.PayStatus.PayFail.getCode())) {
                        // A payCountDown above 0 means the payment window is still open and the
                        // cancel and pay buttons are offered. Zero or a negative value shows the
                        // timed-out text with no buttons.
                        if (payCountDown > 0) {
                            //待支付
                            if (regCancelView != null) {
                                footerView.setVisibility(View.VISIBLE);
                                regCancelView.setText(context.getString(R.string.wellebex_reg_shortcut_refund_number_hint));
                                regCancelView.setVisibility(View.VISIBLE);
                            }
                            if (regPayView != null) {
                                footerView.setVisibility(View.VISIBLE);
                                regPayView.setText(context.getString(R.string.wellebex_reg_shortcut_pay_hint));
                                regPayView.setVisibility(View.VISIBLE);
                            }
                            // Awaiting payment uses the not-paid text in green.
                            regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_not_pay_hint));
                            regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                        } else {
                            //支付倒计时已结束
                            regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_time_out_hint));
                        }
                    } else if (regStatus == BridgeContants.RegStatus.BackNumber.getCode() && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                        // If no branch in this chain matches, for example a reserved order with an
                        // unlisted payment status, the status text is not set and the view keeps
                        // its previous text.
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));//已退号
                    } else if (regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                        // An automatic back-number with no payment reads as timed out, not
                        // refunded.
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_time_out_hint));// 已超时
                    }
            } else if (olPayFlag == BridgeContants.OlPayFlag.OffLine.getCode()) {//线下支付
                //就诊状态
                if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_visited_hint));//已就诊
                } else if (regStatus == BridgeContants.RegStatus.Reserved.getCode() && payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    // A reserved offline order that is already paid gets the same paid text and
                    // buttons as online payment.
                    regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_payed_hint));//已支付
                    regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                    if (regDuringTimeView != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regDuringTimeView.setVisibility(View.VISIBLE);
                    }
                    if (regCancelView != null) {
                        footerView.setVisibility(View.VISIBLE);
                        regCancelView.setText(context.getString(R.string.wellebex_reg_shortcut_refund_number_hint));
                        regCancelView.setVisibility(View.VISIBLE);
                    }

                } else {//线下支付
                    // Both reserved and already-got-number count as a successful booking, with the
                    // time view and a refund-labelled cancel button.
                    if (regStatus == BridgeContants.RegStatus.Reserved.getCode() || regStatus == BridgeContants.RegStatus.GetedNumber.getCode()) {
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_reserved_hint));//预约成功
                        regStatusView.setTextColor(context.getResources().getColor(R.color.wellebex_color_text_green_common));
                        if (regDuringTimeView != null) {
                            footerView.setVisibility(View.VISIBLE);
                            regDuringTimeView.setVisibility(View.VISIBLE);
                        }
                        if (regCancelView != null) {
                            footerView.setVisibility(View.VISIBLE);
                            regCancelView.setText(context.getString(R.string.wellebex_reg_shortcut_refund_number_hint));
                            regCancelView.setVisibility(View.VISIBLE);
                        }
                    } else if (regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() || regStatus == BridgeContants.RegStatus.BackNumber.getCode()) {
                        regStatusView.setText(context.getString(R.string.wellebex_reg_order_status_refunded_number_hint));//已退号
                    } else {
                        // Any other offline, unexpired registration status reads as invalid.
                        regStatusView.setText(context.getString(R.string.wellebex_reg_state_invalid_hint));//失效
                    }
                }
            }
        }
        //评价状态：有可显示的评价状态时显示评价按钮，否则隐藏
        if (footerView != null && regPraiseView != null) {
            // A null state or OTHER hides the comment button. Otherwise the button is shown with
            // the state's name and is enabled only when isCanComment allows it. Nothing in this
            // method sets footerView to GONE, so a caller that reuses views must reset the footer
            // and buttons before each call.
            if (commentStateType != null && commentStateType != CommentStateType.OTHER) {
                footerView.setVisibility(View.VISIBLE);
                regPraiseView.setVisibility(View.VISIBLE);
                regPraiseView.setEnabled(CommentStateType.isCanComment(commentStateType));
                regPraiseView.setText(commentStateType.getName());
            } else {
                regPraiseView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 跳转到院区列表
     * @param context         宿主
     * @param hosListRes      医院信息
     * @param regCaller       挂号入口类型
     * @param regType         挂号类型
     */
    public static void startToHosDistrictActivity(WellebexBaseActivity context, HosListRes hosListRes, int regCaller, int regType) {
        // The key strings are what the receiving screen must read, so renaming one here breaks
        // that screen.
        BaseJSONObject jsonData = new BaseJSONObject();
        jsonData.put("hosListRes", hosListRes);
        jsonData.put("regType", regType);
        jsonData.put("regCaller", regCaller);
        context.openNewActivity(RegisterActionContants.ACTION_REG_DISTRICT_A1.val(), jsonData);
    }
    /**
     * 跳转到科室列表
     * @param context         宿主
     * @param hosId           医院ID
     * @param hosDistId       院区ID
     * @param regCaller       挂号入口类型
     * @param regType         挂号类型
     * @param activityTitle   页面标题名称
     */
    public static void startToOfficeListActivity(WellebexBaseActivity context, Long hosId, Long hosDistId, int regCaller, int regType, String activityTitle) {
        // activityTitle is passed through as given and may be null.
        BaseJSONObject jsonData = new BaseJSONObject();
        jsonData.put("hosId", hosId);
        jsonData.put("hosDistId", hosDistId);
        jsonData.put("regType", regType);
        jsonData.put("regCaller", regCaller);
        jsonData.put("activityTitle", activityTitle);
        context.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), jsonData);
    }

    /**
     * 跳转到医生列表
     * @param context         宿主
     * @param childRes        科室信息
     * @param hosId           医院id
     * @param hosDistId       院区id
     * @param regCaller       挂号入口类型
     * @param regType         挂号类型
     */
    public static void startToDoctorListActivity(WellebexBaseActivity context, HosOfficeChildRes childRes, Long hosId, Long hosDistId
            , int regCaller, int regType) {
        BaseJSONObject jsonData = new BaseJSONObject();
        // With regCaller 1, the cloud section name and id are used, falling back to the department
        // ones. For example, an empty cloud name and a cloud id of 0 give the department name and
        // id. With regCaller 2, only the department values are used. Any other value adds no
        // section keys at all.
        if (regCaller == 1) {
            //优先取云科室名称和id 没有时取科室名称和id
            String sectionName = childRes.getYunSectName();
            if (TextUtils.isEmpty(sectionName)) {
                sectionName = childRes.getDeptName();
            }
            long sectionId = childRes.getYunSectId();
            // Ids of zero or below are treated as unset.
            if (sectionId <= 0) {
                sectionId = childRes.getDeptId();
            }
            jsonData.put("sectionId", sectionId);
            jsonData.put("sectionName", sectionName);
        } else if (regCaller == 2) {
            jsonData.put("sectionId", childRes.getDeptId());
            jsonData.put("sectionName", childRes.getDeptName());
        }
        jsonData.put("hosId", hosId);
        jsonData.put("hosDistId", hosDistId);
        jsonData.put("regType", regType);
        jsonData.put("regCaller", regCaller);
        context.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), jsonData);
    }

    /**
     * 跳转至服务窗科室选择页面
     * @param context         宿主
     * @param hosId           医院id
     * @param hosDistId       院区id
     * @param regType         挂号类型
     */
    public static void startToServiceWindowSelectOfficeActivity(WellebexBaseActivity context, Long hosId, Long hosDistId, int regType) {
        // Unlike the other list helpers, this one passes no regCaller key.
        BaseJSONObject jsonData = new BaseJSONObject();
        jsonData.put("hosId", hosId);
        jsonData.put("hosDistId", hosDistId);
        jsonData.put("regType", regType);
        context.openNewActivity(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1.val(), jsonData);
    }
    /**
     * 跳转到问诊活动
     * @param context         宿主
     * @param docId           要问诊的医生ID
     */
    public static void startToConsultationActivity(final WellebexBaseActivity context, long docId) {
        // The dialog opens before the request and is cancelled in both callbacks, so every outcome
        // of the request closes it.
        context.showProgressDialog(context);
        DocRequestManager.getNewDocDetailsRes(context, docId, new IHttpRequestListener<DoctorDetailRes>() {
            @Override
            public void onSuccess(DoctorDetailRes doctorDetailRes, List<DoctorDetailRes> listData, String requestMsg) {
                context.cancelProgressDialog();
                DocDetailRes docDetailRes;
                // A null response or null basic info closes the dialog without navigating and
                // without a message.
                if (doctorDetailRes == null) {
                    docDetailRes = null;
                } else {
                    docDetailRes = doctorDetailRes.getDocBasicInfo();
                }
                if (docDetailRes != null) {
                    Intent intent = new Intent(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val());
                    intent.putExtra("classType", MessageClassType.NML.getClassType());
                    intent.putExtra("docParcel", docDetailRes);
                    intent.putExtra("sectionId", docDetailRes.getSectId());//科室id
                    // regType is fixed at 2 here rather than taken from the caller.
                    intent.putExtra("regType", 2);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFail(String type, String error) {
                context.cancelProgressDialog();
                // On failure, the server's error text is shown as a toast.
                ToastUtil.showCustomToast(context, error);
            }
        });
    }

    /**
     * 跳转到付款结果页面
     * @param activity        宿主
     * @param hosId           医院id
     * @param regId           挂号id
     * @param regNo           挂号单号
     * @param orderId         订单id
     * @param regType         挂号类型
     * @param olPayFlag       是否在线支付
     * @param regTitle        预约或挂号结果标题
     * @param payCost         支付费用
     * @param visitTime       就诊时间
     * @param payBy           支付渠道
     * @param phoneNo         手机号
     * @param payCoupon       优惠券
     * @param hfucFlag        hfucFlag
     * @param patient              就诊人
     * @param patientCard          就诊卡
     */
    public static void startToPayResultActivity(WellebexBaseActivity activity, Long hosId, Long regId, String regNo, String orderId,
                                                int regType, int olPayFlag, String regTitle, Double payCost, String visitTime
            , String payBy, String phoneNo, Double payCoupon, String hfucFlag, PatientRes patient, PatientCardRes patientCard) {
        // Some keys differ from the parameter names: orderId is stored as "bussinessId" and
        // regTitle as "regSuccessTitle". The patient and card objects are keyed by their class
        // names. hosId, payCost, visitTime, payBy, regType and olPayFlag use the same names that
        // RegSuccessFragment reads from its arguments.
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("hosId", hosId);
        jsonIntent.put("regId", regId);
        jsonIntent.put("regNo", regNo);
        jsonIntent.put("bussinessId", orderId);
        jsonIntent.put("regType", regType);
        jsonIntent.put("olPayFlag", olPayFlag);
        jsonIntent.put("regSuccessTitle", regTitle);
        // payCost and payCoupon are boxed Doubles and may be null.
        jsonIntent.put("payCost", payCost);
        jsonIntent.put("visitTime", visitTime);
        jsonIntent.put("payBy", payBy);
        jsonIntent.put("phoneNo", phoneNo);
        jsonIntent.put("payCoupon", payCoupon);
        jsonIntent.put("hfucFlag", hfucFlag);
        jsonIntent.put(PatientRes.class.getName(), patient);
        jsonIntent.put(PatientCardRes.class.getName(), patientCard);
        activity.openNewActivity(RegisterActionContants.ACTION_REG_SUCCESS_A1.val(), jsonIntent);
    }

    /**
     * 获取支付渠道名称
     * @param channelCode  渠道code
     * @return 渠道名称 未知渠道返回空串
     */
    public static String getChannelName(Context context, int channelCode) {
        // 0 marks "no match" because Android never assigns 0 as a resource ID.
        int labelId = 0;
        // Codes are compared in order and the first match wins, so if two channels shared a code,
        // the earlier one would give the label.
        if (PayChannel.AliPay.getCode() == channelCode) {
            labelId = R.string.wellebex_common_pay_channel_alipay_hint;
        } else if (PayChannel.WeChat.getCode() == channelCode) {
            labelId = R.string.wellebex_common_pay_channel_wechat_hint;
        } else if (PayChannel.YunRongAliPay.getCode() == channelCode) {
            labelId = R.string.wellebex_common_pay_channel_yunrong_alipay_hint;
        } else if (PayChannel.YunRongWeChat.getCode() == channelCode) {
            labelId = R.string.wellebex_common_pay_channel_yunrong_wechat_hint;
        } else if (PayChannel.YunRongBank.getCode() == channelCode) {
            labelId = R.string.wellebex_common_pay_channel_bank_hint;
        } else if (PayChannel.MoLianAliPay.getCode() == channelCode) {
            labelId = R.string.wellebex_common_pay_channel_molian_hint;
        } else if (PayChannel.Medcard.getCode() == channelCode) {
            labelId = R.string.wellebex_pay_medcard_label;
        } else if (PayChannel.HealthPay.getCode() == channelCode) {
            labelId = R.string.wellebex_pay_health_label;
        } else if (PayChannel.YunRongHuiFu.getCode() == channelCode) {
            labelId = R.string.wellebex_pay_yunrong_huifu_label;
        } else if (PayChannel.YunRongDaiFu.getCode() == channelCode) {
            labelId = R.string.wellebex_pay_yunrong_daifu_label;
        } else if (PayChannel.AliCreditPay.getCode() == channelCode) {
            labelId = R.string.wellebex_pay_alicreditpay_label;
        } else if (PayChannel.OneNetcom.getCode() == channelCode) {
            labelId = R.string.wellebex_pay_one_netcom_label;
        }
        if (labelId != 0) {
            return context.getString(labelId);
        } else {
            // Unknown codes return an empty string rather than null, so callers can set the result
            // on a view directly.
            return "";
        }
    }
}
