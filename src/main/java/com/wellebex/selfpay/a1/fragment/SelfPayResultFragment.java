/*
 * Shows the outcome of a self-pay transaction from the fragment arguments. It reads the arguments
 * first, then embeds a status fragment whose class name comes from a string resource. On success
 * it fills the list with the selected fee items and adds a footer with the amounts, time and
 * channel. Confirmation status can arrive later through setConfirmStatusListData, which gives each
 * item a prompt by matching its cost id against trade numbers and then refreshes the adapter.
 * packageStatusHintToList returns early until initViewData has built the adapter, and initViewData
 * calls it again, so status stored before the list exists is still shown.
 */
package com.wellebex.selfpay.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.selfpay.a1.adapter.PayResultAdapter;
import com.wellebex.selfpay.a1.util.SelfPayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 *自助缴费结果fragment(a1)
 */
public class SelfPayResultFragment extends WellebexBaseFragment{
    /**
     * Hidden when the transaction failed; otherwise it holds the fee items and the footer from
     * initFooterView.
     */
    @InjectView
    private ListView listView;
    /**
     * 选中的款项
     */
    private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
    /**
     * 自费金额
     */
    private double selfCost;
    /**
     * 全部的费用
     */
    private double allCost;
    /***
     * 医保的费用
     */
    private double healthCost;
    /***
     * 预结算费用
     */
    private double preSettlementCost;
    /**
     * Not read from the arguments; initViewData fills it with the first non-null pre-settlement
     * type among the selected fee items, in list order.
     */
    private String preSettlementType;
    /***
     * 订单的支付状态显示
     */
    private PayConfirmStatusListRes confirmStatusRes;
    /**
     * fragment显示的适配器
     */
    private PayResultAdapter adaper;
    /***
     * 交易的状态
     */
    private  boolean isSuccess;
    /**
     * Rewritten by initFooterView: set to the current time when empty, or cut at its last colon.
     */
    private String payTime;
    private String payBy;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_selfpay_success_a1;
    }
    @Override
    protected void initLayout() {
        // Order matters: the other two steps read the fields set from the arguments here.
        getBundleData();
        initPayStatusFragment();//初始化交易状态的 fragment
        initViewData();
    }

    /**
     * 获取传递过来的参数
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            selfCost = bundle.getDouble("payCost");
            allCost = bundle.getDouble("allCost");
            healthCost = bundle.getDouble("healthCost");
            // -1 marks "no pre-settlement amount"; startToPayResultActivity leaves the key out
            // when the value is null or -1, so the footer then skips the prepayment line.
            preSettlementCost=bundle.getDouble("preSettlementCost",-1);
            payTime = bundle.getString("payTime");
            payBy = bundle.getString("payBy");
            isSuccess = bundle.getBoolean("isSuccess",false);
            selectedFeeVos = bundle.getParcelableArrayList("feeList");
        }
    }

    /**
     *初始化 数据并显示
     */
    private void initViewData() {
        // On failure no adapter is created, so a later packageStatusHintToList returns without
        // doing anything.
        if(!isSuccess){
            listView.setVisibility(View.GONE);
        }else{
            adaper = new PayResultAdapter(mParent);
            if (selectedFeeVos!=null){
                for (UnpaidFeeVoRes res:selectedFeeVos) {
                    adaper.add(res);
                    // Keeps the first non-null type; later items cannot overwrite it.
                    if (preSettlementType==null){
                        preSettlementType=res.getPreSettlementType();
                    }
                }
            }
            // The footer is added before setAdapter; some older platform versions reject footers
            // added after the adapter is set.
            initFooterView();
            // Applies any status list that setConfirmStatusListData stored before the adapter
            // existed.
            packageStatusHintToList();//封装提示到fragment需要显示费用
            listView.setAdapter(adaper);
        }
    }

    /***
     *初始化 footer view
     */
    private void initFooterView() {
        View footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_footerview_selfpay_result_a1, null);
        listView.addFooterView(footerView);//显示尾部的缴费金额显示
        CustomDetailInfoView selfpayMoneyText = (CustomDetailInfoView) footerView.findViewById(R.id.selfpayMoneyText);
        CustomDetailInfoView selfpayTimeText = (CustomDetailInfoView) footerView.findViewById(R.id.selfpayTimeText);
        CustomDetailInfoView selfpayChannelText = (CustomDetailInfoView) footerView.findViewById(R.id.selfpayChannelText);
        TextView selfpayCostText = (TextView) footerView.findViewById(R.id.selfpayCostText);
        //缴费总金额
        selfpayMoneyText.setContentText(getString(R.string.wellebex_money_unit_hint) + Handler_String.keepDecimal(allCost, 2));
        //封装医保和自费的优化显示
        StringBuilder selfpayCost = new StringBuilder(getString(R.string.wellebex_common_health_cost_hint) + getString(R.string.wellebex_money_unit_hint) + Handler_String.keepDecimal(healthCost, 2));
        // Four four-per-em spaces separate the medical-insurance amount from the self-paid amount
        // on the same line.
        selfpayCost.append("\u2005\u2005\u2005\u2005");
        selfpayCost.append(getString(R.string.wellebex_common_own_expense_hint)+getString(R.string.wellebex_money_unit_hint)+Handler_String.keepDecimal(selfCost,2));
        // Skipped when the argument was absent, because it then keeps the -1 default from
        // getBundleData.
        if (preSettlementCost!=-1){
            selfpayCost.append("\n").append(SelfPayUtils.getPrepaymentText(mParent,preSettlementType,preSettlementCost));
        }
        selfpayCostText.setText(selfpayCost);

        //支付时间
        if (Handler_String.isEmpty(payTime)){
            // With no payTime, the current time is shown, and the seconds are kept, unlike in the
            // trimming branch.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            payTime = simpleDateFormat.format(new Date());
        }else{
            // Only text with at least two colons is cut, e.g. a time part "12:34:56" becomes
            // "12:34", while "12:34" stays as it is.
            String[] split = payTime.split(":");
            if (split != null && split.length > 2) {
                payTime = payTime.substring(0, payTime.lastIndexOf(":"));
            }
        }
        selfpayTimeText.setContentText(payTime);
        //支付方式
        if (Handler_String.isEmpty(payBy)){
            selfpayChannelText.setVisibility(View.GONE);
        }else{
            selfpayChannelText.setVisibility(View.VISIBLE);
            selfpayChannelText.setContentText(payBy);
        }
    }

    /**
     * 交易状态显示（根据配置动态加载）
     */
    private void initPayStatusFragment() {
        try {
            // The fragment class is read from a resource and built by reflection, so it needs a
            // public no-argument constructor and must extend Fragment.
            String className = getResources().getString(R.string.wellebex_app_pay_success_status_fragment);
            FragmentManager fm = getFragmentManager();
            // A fragment already in the container, for example one restored after recreation, is
            // kept, so a second one is never stacked on top of it.
            if (fm.findFragmentById(R.id.paySuccessStatusLayout) != null)
                return;
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The child receives this fragment's own Bundle object, so the business type put
                // on the next line is also visible to it.
                fragment.setArguments(bundle);
            }
            //标识业务类型
            bundle.putSerializable(PayBizType.class.getName(),PayBizType.Selfpay);
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.paySuccessStatusLayout, fragment);
            }
            // Allows the commit even after the state has been saved; the cost is that the
            // transaction may be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }
    /**
     * 保存支付状态的列表数据,对状态数据进行封装
     * @param confirmStatusRes 支付状态列表
     */
    public void setConfirmStatusListData(PayConfirmStatusListRes confirmStatusRes) {
        // The list is stored even when the view is not ready; packageStatusHintToList decides
        // whether it can be applied yet.
        this.confirmStatusRes = confirmStatusRes;
        packageStatusHintToList();
    }
    /**
     * 封装提示到list中
     */
    private void packageStatusHintToList() {
        List<PayConfirmStatusRes> list = confirmStatusRes == null ? null : confirmStatusRes.getList();
        // Prompts change only when the whole order succeeded or a per-trade status list is
        // present; otherwise the items keep their current prompt.
        boolean hasInfo = isConfirmSuccess() || !Handler_Verify.isListTNull(list);
        if (hasInfo) {//封装
            // Returns until initViewData has created the adapter, and always after a failed
            // transaction.
            if (selectedFeeVos == null || adaper == null) {
                return;
            }
            for (UnpaidFeeVoRes feeVo : selectedFeeVos) {
                String costId =  String.valueOf(feeVo.getCostId());
                // Overwrites every item's prompt, which may set it to null when no rule below
                // matches.
                feeVo.setPrompt(getPromptByCostId(costId));
            }
            adaper.notifyDataSetChanged();
        }
    }
    /**
     * 判断订单是否整单成功
     */
    private boolean isConfirmSuccess(){
        // Whole-order success means the order status equals the code of ConfirmSuccessStatus.
        return confirmStatusRes != null && confirmStatusRes.getOrderStatus() == PayEnums.PayConfirmStatus.ConfirmSuccessStatus.getCode();
    }

    /**
     * 根据费用关联id 查询提示
     * @param costId 费用关联id
     * @return 提示语
     */
    private String getPromptByCostId(String costId) {
        List<PayConfirmStatusRes> list = confirmStatusRes == null ? null : confirmStatusRes.getList();
        String prompt = null;

        // A non-empty per-trade list takes priority over the whole-order status.
        if (!Handler_Verify.isListTNull(list)) {//已经存在支付状态,遍历列表
            for (PayConfirmStatusRes statusRes : list) {
                String tradeNumber = statusRes.getTradeNo();
                // The match is by containment, not equality, and the first matching entry in list
                // order wins; for cost id 123, the trade number "T1234" matches.
                if (!TextUtils.isEmpty(tradeNumber) && tradeNumber.contains(costId)) {
                    prompt = statusRes.getGuideInfo();
                    break;
                }
            }
            // Covers both no matching entry and a match with empty guide info.
            if (TextUtils.isEmpty(prompt)) {//如果提示为空,设置默认提示
                prompt = getString(R.string.wellebex_selfpay_result_confirm_default_item_hint);
            }
            return prompt;
        }

        // With no per-trade list, an order that succeeded as a whole gives every item its
        // order-level guide info or the default; otherwise the prompt stays null.
        if (isConfirmSuccess()){//判断是整单成功
            prompt = confirmStatusRes == null ? null : confirmStatusRes.getGuideInfo();
            if (TextUtils.isEmpty(prompt)) {//如果提示为空,设置默认提示
                prompt = getString(R.string.wellebex_selfpay_result_confirm_default_item_hint);
            }
        }
        return prompt;
    }
}
