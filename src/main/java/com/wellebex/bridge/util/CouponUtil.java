/*
 * Fetches the coupons a logged-in user can still claim, shows them in a dialog, and claims the one
 * the user taps. getReceivableCouponHttp is the entry point. It checks login, the coupon switch
 * resource and that the activity is a BaseActivity, then requests the list. The dialog's selection
 * listener calls getCouponHttp with the tapped entry and the tapped view. Each request shows the
 * activity's progress dialog first and cancels it in both the success and failure callbacks, so
 * the two must stay paired.
 */
package com.wellebex.bridge.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.wellebex.R;
import com.wellebex.base.activity.base.BaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.listener.ICouponSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CouponRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.List;

public class CouponUtil {

    /**
     * @param activity
     *            上下文
     * @param opTypeEnums
     *            操作类型枚举
     * */
    public static void getReceivableCouponHttp(final Activity activity, CouponOpTypeEnums opTypeEnums) {
        // A null activity, or a user who is not really logged in, ends the call silently, with no
        // request and no toast.
        if (activity != null && WellebexUserManager.isUserRealLogined()) {
            // Stays false if the resource cannot be read, so a missing switch turns the whole
            // feature off instead of crashing.
            boolean isHaveCoupon = false;
            try {
                isHaveCoupon = activity.getResources().getBoolean(R.bool.wellebex_app_coupon_switch);
            }
            catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
            // The cast to BaseActivity is needed for the progress dialog; a plain Activity gets no
            // request at all.
            if (isHaveCoupon && activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgressDialog(activity);
                // A null operation type is still requested, with a null code sent.
                CouponRequestManager.getReceivableCouponRes(activity, opTypeEnums != null ? opTypeEnums.getCode(): null,
                        new IHttpRequestListener<CouponVoRes>() {

                            @Override
                            public void onSuccess(CouponVoRes data, final List<CouponVoRes> dataList, String philipsDataXmlString) {
                                ((BaseActivity) activity).cancelProgressDialog();
                                // A null or empty list only closes the progress dialog, so the
                                // user sees neither a dialog nor a message.
                                if (!Handler_Verify.isListTNull(dataList)) {
                                    AlertDialogUtil.showCouponDialog(activity, dataList, new ICouponSelectListener() { // 显示领取优惠券dialog

                                                @Override
                                                public void onSelected(View view) {
                                                    // The view id is used as the position in dataList,
                                                    // so the dialog must give each item's view an id
                                                    // equal to its index. For a list of 3, ids 0 to 2
                                                    // claim a coupon and any other id is ignored.
                                                    int index = view.getId();
                                                    if (index >= 0 && index <= dataList.size() - 1) {
                                                        getCouponHttp(activity, dataList.get(index), view);
                                                    }
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onFail(String requestId, String errorDesc) {
                                ((BaseActivity) activity).cancelProgressDialog();
                                ToastUtil.showCustomToast(activity, errorDesc);
                            }
                        });
            }
        }
    }

    /**
     * 领取优惠券
     * 
     * @param activity
     *            上下文
     * @param coupon
     *            优惠券
     * @param view
     *            要置灰的view--Button或者TextView
     * */
    public static void getCouponHttp(final Activity activity, CouponVoRes coupon, final View view) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog(activity);
            // Only the coupon's batch id is sent, and coupon must be non-null.
            CouponRequestManager.getCouponRes(activity, coupon.getCpBatchId(), new IHttpRequestListener<String>() {

                @Override
                public void onSuccess(String data, List<String> dataList, String philipsDataXmlString) {
                    ((BaseActivity) activity).cancelProgressDialog();
                    ToastUtil.showCustomToast(activity, R.string.wellebex_common_coupon_get_success_hint);
                    // On success the tapped view is disabled, so the same coupon cannot be claimed
                    // again from it. Only a Button also gets the claimed label and the grey color;
                    // a TextView is just disabled.
                    view.setEnabled(false);
                    if (view instanceof Button) {
                        ((Button) view).setText(activity.getString(R.string.wellebex_common_geted_hint));
                        ((Button) view).setTextColor(activity.getResources().getColor(
                                R.color.wellebex_app_color_54_black));
                    }
                }

                @Override
                public void onFail(String requestId, String errorDesc) {
                    ((BaseActivity) activity).cancelProgressDialog();
                    // On failure the view stays enabled, so the user can tap it again to retry.
                    ToastUtil.showCustomToast(activity, errorDesc);
                }
            });
        }
    }
}
