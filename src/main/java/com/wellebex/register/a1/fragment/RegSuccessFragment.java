/*
 * Shows the registration or payment success page: it reads the passed arguments, embeds a status
 * fragment whose class name comes from a string resource, fills the detail rows and asks the
 * server for a reminder text. initLayout runs these steps in a fixed order, and getBundleData must
 * run first because every later step reads the fields it sets. Without arguments, the fields keep
 * Java defaults, so olPayFlag is 0 and the page is shown as offline with a cost of 0.
 */
package com.wellebex.register.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.ui.textview.CustomTextView;

import java.util.List;

public class RegSuccessFragment extends WellebexBaseFragment {
    private long hosId;
    private double payCost;
    private String visitTime;
    private String payBy;
    private int regType;
    private int olPayFlag;

    @InjectView
    private CustomTextView regTvReminder;
    @InjectView
    private CustomDetailInfoView regPayTypeText;
    @InjectView
    private CustomDetailInfoView regPayChannelText;
    @InjectView
    private CustomDetailInfoView regPayCostText;
    @InjectView
    private CustomDetailInfoView regPayTimeText;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_reg_success_a1;
    }

    @Override
    protected void initLayout() {
        //获取传递数据 意义:展示页面的数据源 展示相关提醒信息
        getBundleData();
        // 初始化支付成功页
        initPaySuccessStatusFragment();
        // 初始化挂号信息
        initViewData();
        // 初始化提醒信息
        getReminderHttp();
    }

    /**
     * 获取传递数据 意义:展示页面的数据源 展示相关提醒信息
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing hosId or payCost becomes -1. initViewData checks payCost for exactly -1
            // and shows a dash instead of an amount.
            hosId = bundle.getLong("hosId", -1);
            payCost = bundle.getDouble("payCost", -1);
            visitTime = bundle.getString("visitTime");
            // visitTime and payBy may be null here; initViewData guards visitTime but passes payBy
            // straight to the view.
            payBy = bundle.getString("payBy");
            regType = bundle.getInt("regType", 0);
            //是否在线支付
            olPayFlag = bundle.getInt("olPayFlag", 1);
        }
    }

    /**
     * 初始化支付成功页
     */
    private void initPaySuccessStatusFragment() {
        try {
            //获取fragmentName fragment实例 fragment管理类 创建fragment事务
            String fragmentName = getResources().getString(R.string.wellebex_app_pay_success_status_fragment);
            FragmentManager fragmentManager = getFragmentManager();
            // If the container already holds a fragment, as when this page is recreated, nothing
            // is added, so the status fragment is never stacked twice.
            if (fragmentManager.findFragmentById(R.id.paySuccessStatusLayout) != null)
                return;
            // The class is created by reflection, so it needs a public no-argument constructor and
            // must be a Fragment. A missing class, failed construction or bad cast ends in the
            // catch below and leaves the status area empty.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            //传递数据 olPayFlag payCost 业务类型
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("olPayFlag", olPayFlag);
            // A missing cost (-1) and a zero cost both count as free.
            bundle.putBoolean("isFree", payCost <= 0);
            bundle.putSerializable(PayBizType.class.getName(), PayBizType.Register);
            //fragment 事务处理 是否显示 和 提交事务
            fragment.setArguments(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.paySuccessStatusLayout, fragment);
            }
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // the host has saved its state, but the change may be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 初始化挂号信息
     */
    private void initViewData() {
        // olPayFlag 1 means online payment; every other value, including the default 0, takes the
        // offline layout.
        if (olPayFlag == 1) {
            //在线支付时显示支付类型 时间标题为支付时间
            regPayTypeText.setVisibility(View.VISIBLE);
            regPayTypeText.setContentText(getString(R.string.wellebex_register_fee_hint));
            regPayTimeText.setTitleText(getString(R.string.wellebex_register_success_pay_time));
        } else {
            regPayTypeText.setVisibility(View.GONE);
            regPayTimeText.setTitleText(getString(R.string.wellebex_register_success_submit_time));
        }
        regPayChannelText.setContentText(payBy);
        // The comparison is with the -1 sentinel only; any other value, including 0 or other
        // negatives, is shown as currency with two decimals.
        if (payCost == -1) {
            regPayCostText.setContentText(getString(R.string.wellebex_common_double_dash_hint));
        } else {
            regPayCostText.setContentText(getString(R.string.wellebex_common_money_perffix_china_hint) + Handler_String.keepDecimal(payCost, 2));
        }
        regPayTimeText.setContentText(Handler_String.isEmpty(visitTime) ? getString(R.string.wellebex_common_double_dash_hint) : visitTime);
    }

    /**
     * 初始化 提醒信息
     */
    private void getReminderHttp() {
        // This local shadows the field of the same name. It holds the reminder key, chosen from
        // online or offline payment and from whether the field regType is 1.
        String regType;
        //支付类型为线上
        if (olPayFlag == 1) {
            if (this.regType == 1) {
                regType = "reminderRegNowPaySuccess";
            } else {
                regType = "reminderPaySuccess";
            }
        } else {
            if (this.regType == 1) {
                regType = "reminderRegNowNoPaySuccess";
            } else {
                regType = "reminderRegNoPaySuccess";
            }
        }

        SystemRequestManager.getAppParamsRes(getActivity(), hosId, "register", regType, 3,
                new IHttpRequestTimeListener<AppParamsRes>() {

                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> listData, String requestMsg,
                                          String timestamp, String updateTimestamp) {
                        // Only the first list entry is used. A null or empty list leaves the
                        // reminder view unchanged, and an empty value shows a dash.
                        if (!Handler_Verify.isListTNull(listData)) {
                            regTvReminder.setHtmlText(Handler_String.isEmpty(listData.get(0).getValue())
                                    ? getString(R.string.wellebex_common_double_dash_hint) : listData.get(0).getValue());
                        }
                    }

                    // Failures are ignored, so the reminder view keeps whatever its layout gave
                    // it.
                    @Override
                    public void onFail(String type, String error) {

                    }

                });
    }

}
