/*
 * Shows the coupons that can be used for one order on a payment page and lets the user pick at
 * most one of them. initLayout reads the order's business id and type from the arguments and takes
 * the parent activity as the selection listener. Only when all three are valid does it request the
 * usable coupons. The rows are added one by one into a layout. Each row is tagged with its list
 * index, and the click listener uses that tag to mark one radio as selected and report it. The
 * selected index is kept in tmpCouponSel, and clearCouponState resets it.
 */
package com.wellebex.coupon.a1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.coupon.a1.contants.CouponContants;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CouponRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

import java.util.List;

/**
 * 支付优惠券
 */
public class PayCouponFragment extends WellebexBaseFragment {
    @InjectView
    private LinearLayout payCouponOutLayout;
    @InjectView
    private LinearLayout payCouponDynamicLayout;
    private ICouponOperationListener couponOperationListener;
    private List<CouponVoRes> couponList;

    /**
     * The index in couponList of the currently selected coupon, or -1 when none is selected.
     */
    private int tmpCouponSel = -1;

    // 订单业务ID
    private long bizId;
    // 订单业务类型
    private int bizType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_pay_coupon_a1;
    }

    @Override
    protected void initLayout() {
        // Hidden until the request returns a non-empty list, so an order with no usable coupons
        // shows nothing.
        payCouponOutLayout.setVisibility(View.GONE);

        if (getBundleData()) {
            getMyCouponHttp();
        }
    }

    /**
     * 获取需要数据
     */
    private boolean getBundleData() {
        if (mParent instanceof ICouponOperationListener) {
            couponOperationListener = (ICouponOperationListener) mParent;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument defaults to -1, which fails the check below. Without arguments
            // the method returns false and no request is sent.
            bizId = bundle.getLong(CouponContants.BUNDLE_DATA_PAY_BIZ_ID, -1l);
            bizType = bundle.getInt(CouponContants.BUNDLE_DATA_PAY_BIZ_TYPE, -1);
        }

        // Requires a listener and a positive business id and type. Because rows exist only after
        // this passes, the click listener can call couponOperationListener without a null check.
        if (couponOperationListener == null || bizId <= 0 || bizType <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取可用的优惠卷
     */
    private void getMyCouponHttp() {
        mParent.showProgressDialog(mParent);
        CouponRequestManager.getUsableCouponRes(mParent, true, bizType, bizId, new IHttpRequestListener<CouponVoRes>() {
            @Override
            public void onSuccess(CouponVoRes data, List<CouponVoRes> dataList, String html) {
                // The progress dialog is closed on both success and failure. A failure leaves the
                // section hidden without any message.
                mParent.cancelProgressDialog();
                if (!Handler_Verify.isListTNull(dataList)) {
                    payCouponOutLayout.setVisibility(View.VISIBLE);
                    couponList = dataList;
                    displayCouponList();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
            }
        });
    }

    /**
     * 显示优惠卷列表
     */
    private void displayCouponList() {
        int size = couponList.size();
        for (int i = 0; i < size; i++) {
            View couponView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_pay_coupon_a1, null);
            TextView payCouponName = (TextView) couponView.findViewById(R.id.payCouponName);
            TextView payCouponFaceAmout = (TextView) couponView.findViewById(R.id.payCouponFaceAmout);
            TextView payCouponLimitTime = (TextView) couponView.findViewById(R.id.payCouponLimitTime);
            TextView payCouponLimitCase = (TextView) couponView.findViewById(R.id.payCouponLimitCase);

            CouponVoRes itemCouPon = couponList.get(i);

            payCouponName.setText(itemCouPon.getCpName());
            if (itemCouPon.getFaceAmount() != null && itemCouPon.getFaceAmount() > 0) {
                // The face amount is shown as the dash hint, then the currency prefix, then the
                // amount kept to two decimals. A null or non-positive amount hides the field.
                StringBuffer faceAmout = new StringBuffer(getString(R.string.wellebex_common_single_dash_hint));
                faceAmout.append(getString(R.string.wellebex_common_money_perffix_china_hint)).append(Handler_String.keepDecimal(itemCouPon.getFaceAmount(), 2));
                payCouponFaceAmout.setText(faceAmout.toString().trim());
            } else {
                payCouponFaceAmout.setVisibility(View.GONE);
            }
            String useSTime = itemCouPon.getUseStartDtime();
            String useETime = itemCouPon.getUseEndDtime();
            StringBuffer limitDate = new StringBuffer(getString(R.string.wellebex_pay_limit_time_hint));
            // 1、存在开始时间和结束时间
            // 2、存在开始时间
            // 3、存在结束时间
            limitDate.append(Handler_String.isEmpty(useSTime) ? "" : useSTime);
            // The wave separator goes in only when both times exist. With only a start time the
            // text is the prefix plus that start, and with only an end time it is the prefix plus
            // that end.
            if (!Handler_String.isEmpty(useSTime) && !Handler_String.isEmpty(useETime)) {
                limitDate.append(getString(R.string.wellebex_common_wave_hint));
            }
            limitDate.append(Handler_String.isEmpty(useETime) ? "" : useETime);

            payCouponLimitTime.setText(limitDate.toString().trim());
            payCouponLimitCase.setText(getString(R.string.wellebex_pay_limit_case_hint) + itemCouPon.getSupBizType());// 业务类型

            // The click listener turns this tag into the index into couponList, so rows must be
            // added in list order.
            couponView.setTag(i);
            couponView.setOnClickListener(couponOnClickListener);
            payCouponDynamicLayout.addView(couponView);

            View channelDivide = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
            // Dividers go between rows only, so a list of three coupons gets two dividers.
            if (i != size - 1) {
                payCouponDynamicLayout.addView(channelDivide, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide)));
            }
        }
    }

    OnClickEffectiveListener couponOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            int couponSel = (int) v.getTag();

            ImageView childRadio;
            View childView;
            int childCount = payCouponDynamicLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                childView = payCouponDynamicLayout.getChildAt(i);
                childRadio = (ImageView) childView.findViewById(R.id.payCouponRadio);
                // Children without a payCouponRadio view are skipped before their tag is unboxed.
                if (childRadio == null) continue;

                // Every row other than the tapped one is reset, which keeps at most one radio
                // selected.
                if (couponSel != (int) childView.getTag()) {
                    childRadio.setImageResource(R.drawable.wellebex_radio_box_normal);
                } else if (couponSel == (int) childView.getTag() && couponSel == tmpCouponSel) {
                    childRadio.setImageResource(R.drawable.wellebex_radio_box_normal);
                    tmpCouponSel = -1;

                    couponOperationListener.onCouponCancel();
                } else {
                    // 先判断，只能选中改变，若是未选中，则无选中事件（即：无可用优惠券）
                    if (couponOperationListener.isCouponSelectAble()) {
                        childRadio.setImageResource(R.drawable.wellebex_radio_box_select);
                        tmpCouponSel = couponSel;
                        couponOperationListener.onCouponSelected(couponList.get(tmpCouponSel));
                    }
                }
            }
        }
    };


    /**
     * Resets every radio and the stored selection without calling the listener. It returns without
     * effect while payCouponOutLayout is null.
     */
    public void clearCouponState() {
        if (payCouponOutLayout != null) {
            ImageView childRadio;
            View childView;
            int childCount = payCouponDynamicLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                childView = payCouponDynamicLayout.getChildAt(i);
                childRadio = (ImageView) childView.findViewById(R.id.payCouponRadio);
                if (childRadio == null) continue;

                childRadio.setImageResource(R.drawable.wellebex_radio_box_normal);
                tmpCouponSel = -1;
            }
        }
    }
}
