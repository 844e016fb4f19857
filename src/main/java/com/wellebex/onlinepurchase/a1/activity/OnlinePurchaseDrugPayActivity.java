/*
 * Pays for an online drug order. initLayout registers for user status changes, reads ids and fee
 * amounts from the intent, and asks the server to create the purchase order. Once an order number
 * comes back, it loads a pay fragment whose class name comes from a string resource. onPayResult
 * handles the outcome. On success it opens the result screen with the fee breakdown, posts
 * SelfPayEvent and finishes; on failure it opens the result screen with isSuccess false and stays
 * open. Ids and fees are saved in onSaveInstanceState and restored in initBundle, and logging out
 * closes the screen.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDurgOpmOrderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinepurchase.a1.util.OnlinePurchaseUtil;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * function:网上买药医保支付界面。
 */
public class OnlinePurchaseDrugPayActivity extends PayBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    /**处方id */
    private String matchId;
    /** 就诊人id */
    private long patId;
    /** 就诊卡id */
    private long pcId;

    /**配送信息类*/
    private OnlinePurchaseShopDrugDeliveryRes delivery;
    /** 总费用 */
    private double totalFee;

    /**医保卡支付金额*/
    private double healthFee;

    /**自费支付金额*/
    private double selfFee;

    /**
     * Sent with the order creation request; -1 when the intent lacks it.
     */
    private long dpId;

    /**
     * Passed to the pay fragment and into the success result data.
     */
    private long hosId;

    @Override
    protected int getLayoutId() {
        return  R.layout.wellebex_activity_onlinepurchase_shop_pay_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Pairs with unRegister in onDestroy, so logout callbacks reach this screen only while it
        // exists.
        WellebexUserManager.getInstance().register(this);
        getBundleData();
        // A new order is requested every time initLayout runs, after getBundleData has filled the
        // ids it sends.
        createBuyMedOrder();
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            patId = intent.getLongExtra("patId",-1);
            matchId = intent.getStringExtra("matchId");
            delivery=intent.getParcelableExtra("delivery");
            totalFee=intent.getDoubleExtra("totalFee",0);
            // The intent key is "selfSumFee" while the field is selfFee; onSaveInstanceState and
            // initBundle use the same key.
            selfFee=intent.getDoubleExtra("selfSumFee",0);
            healthFee=intent.getDoubleExtra("healthSumFee",0);
            pcId=intent.getLongExtra("pcId",-1);
            dpId=intent.getLongExtra("dpId",-1l);
            hosId=intent.getLongExtra("hosId",-1l);
        }
    }

    private void createBuyMedOrder() {
        // When there is no delivery info, the request is sent with a null deliveryId.
        String deliveryId = null;
        if (delivery != null) {
            deliveryId = delivery.getDeliveryId();
        }
        showProgressDialog(this);
        OnlinepurchaseRequestManager.createBuyMedOrder(this, dpId, matchId, deliveryId, new IHttpRequestListener<OnlinePurchaseDurgOpmOrderRes>() {
            @Override
            public void onSuccess(OnlinePurchaseDurgOpmOrderRes onlinePurchaseDurgOpmOrderRes, List<OnlinePurchaseDurgOpmOrderRes> onlinePurchaseDurgOpmOrderReses, String backInfo) {
                cancelProgressDialog();
                // If the response or its order number is null, no pay fragment is loaded and no
                // message is shown; only the progress dialog closes.
                if (onlinePurchaseDurgOpmOrderRes != null) {
                    Long orderId = onlinePurchaseDurgOpmOrderRes.getOrderNo();
                    if (orderId != null) {
                        loadPayFragment(orderId);
                    }
                }
            }

            @Override
            public void onFail(String type, String message) {
                cancelProgressDialog();
                showMessage(message);
            }
        });
    }

    private void showMessage(String message) {

        ToastUtil.showCustomToast(this, message);
    }

    private void loadPayFragment(Long orderId) {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment class is named in a string resource and built by reflection. A missing
            // or non-instantiable class ends in the catch below, where it is only logged and the
            // page has no pay section.
            String fragmentName = getString(R.string.wellebex_onlinepurchase_shop_pay_fragment);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            Fragment currentFragment =  (Fragment)Class.forName(fragmentName).newInstance();
            Bundle param = new Bundle();
            // payBizType and payBizId tell the pay fragment which business order it is paying; the
            // order number from the server is used as the id.
            param.putInt("payBizType", PayBizType.DrugFromOnline.getCode());
            param.putLong("payBizId", orderId);
            param.putLong("hosId",hosId);
            param.putLong("patientId",patId);
            param.putLong("patientCardId",pcId);
            param.putDouble("totalFee", totalFee);
            param.putBoolean("hasMedCardChannel",false);
            param.putString("payName",getString(R.string.wellebex_onlinepurchase_shop_pay_name));
            currentFragment.setArguments(param);
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            if (currentFragment.isAdded()) {
                fragmentTransaction.show(currentFragment);
            } else {
                fragmentTransaction.add(R.id.payFramelayout, currentFragment);
            }
            // Runs from a network callback that may come after the state is saved, so
            // commitAllowingStateLoss avoids an IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onPayResult(boolean paySuccess, PayResultData payData) {
        // The base class handles the result first. When the user cancelled, nothing more happens
        // here.
        super.onPayResult(paySuccess, payData);

        if(!payData.isUserCancel()) {
            if (paySuccess) {
                BaseJSONObject jsonIntent = new BaseJSONObject();
                // The result screen receives selfFee as payCost, totalFee as allCost and healthFee
                // as healthCost, for example 30, 100 and 70.
                jsonIntent.put("payCost", selfFee);
                jsonIntent.put("allCost", totalFee);
                jsonIntent.put("healthCost", healthFee);
                jsonIntent.put("selfpayNo", payData.getOrderId());
                jsonIntent.put("payBy", OnlinePurchaseUtil.getPayChannelName(this, payData.getPayChannel()));
                jsonIntent.put("payTime", payData.getTradeTime());
                jsonIntent.put("hosId",hosId);
                jsonIntent.put("isSuccess",true);
                jsonIntent.put("payType",getResources().getString(R.string.wellebex_onlinepurchase_pay_type));
                openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_PAY_RESULT_A1.val(),jsonIntent);
                // Posted so subscribers can react to the completed self-pay. The screen then
                // finishes, which happens only on success.
                EventBus.getDefault().post(new SelfPayEvent());
                finish();
            } else {
                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("isSuccess",false);
                // On failure the result screen opens, but this activity stays open so payment can
                // be tried again.
                openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_PAY_RESULT_A1.val(),jsonIntent);
            }
        }

    }

    @Override
    protected void initBundle (Bundle savedInstanceState){
        matchId = savedInstanceState.getString("matchId");
        pcId = savedInstanceState.getLong("pcId", -1);
        patId = savedInstanceState.getLong("patId", -1);
        delivery = savedInstanceState.getParcelable("delivery");
        totalFee = savedInstanceState.getDouble("totalFee");
        selfFee = savedInstanceState.getDouble("selfSumFee");
        healthFee = savedInstanceState.getDouble("healthSumFee");
        dpId = savedInstanceState.getLong("dpId",-1l);
        super.initBundle(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("matchId", matchId);
        outState.putLong("pcId", pcId);
        outState.putLong("patId", patId);
        outState.putParcelable("delivery", delivery);
        outState.putDouble("totalFee", totalFee);
        outState.putDouble("selfSumFee", selfFee);
        outState.putDouble("healthSumFee", healthFee);
        outState.putLong("dpId", dpId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the payment screen, since the order belongs to the signed-in user.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener that initLayout registered, so the user manager no longer calls
        // this finished activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
