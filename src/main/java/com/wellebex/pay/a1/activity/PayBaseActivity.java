/*
 * Serves as the base for payment screens: it relays payment-channel, payment-result and coupon
 * callbacks to a registered PayFragment, and builds a credit-card payment failure dialog whose
 * wording depends on the stored business-type code. The fragment must be registered through
 * setPayFragment; until then each forwarding callback does nothing and isCouponSelectAble reports
 * true. Subclasses such as CommonPayActivity extend onPayResult after calling super.
 */
package com.wellebex.pay.a1.activity;

import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

public abstract class PayBaseActivity extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener,ICouponOperationListener {

    /**
     * Stays -1 until setPayBizType is called; any code other than Register or Selfpay leaves the
     * failure dialog without a business-specific text.
     */
    private int payBizType = -1;
    protected Double payFee;
    private PayFragment payFragment;
    protected boolean isNeedShowCreditPayFailDialog; //是否需要弹出信用卡支付失败提示

    public void setPayFragment(PayFragment f){
        this.payFragment = f;
    }

    /**
     * 通知PayFragment支付渠道已就绪
     */
    @Override
    public void onPayChannelSuccess(){
        if(payFragment!=null) {
            payFragment.onPayChannelSuccess();
        }
    }

    /**
     * 通知PayFragment支付渠道不可用
     */
    @Override
    public void onPayChannelFail(){
        if(payFragment!=null) {
            payFragment.onPayChannelFail();
        }

    }

    @Override
    public void onPayChannelSelected(PayChannel payType, double discountedFee) {
        if(payFragment!=null) {
            payFragment.onPayChannelSelected(payType, discountedFee);
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        // The progress dialog is cancelled even when no fragment is registered.
        cancelProgressDialog();
        if(payFragment!=null) {
            payFragment.onPayResult(isSuccess, payResultData);
        }
    }

    @Override
    public void onCouponCancel() {
        if(payFragment!=null) {
            payFragment.onCouponCancel();
        }
    }

    @Override
    public void onCouponSelected(CouponVoRes couponVo) {
        if(payFragment!=null) {
            payFragment.onCouponSelected(couponVo);
        }
    }

    @Override
    public boolean isCouponSelectAble() {
        // With no fragment registered, coupons are reported as selectable.
        return payFragment!=null? payFragment.isCouponSelectAble() :true;
    }

    public void setNeedShowCreditPayFailDialog(boolean needShowCreditPayFailDialog) {
        isNeedShowCreditPayFailDialog = needShowCreditPayFailDialog;
    }

    /**
     * @param payBizType  PayBizType.xxx.getCode()
     */
    public void setPayBizType(int payBizType) {
        this.payBizType = payBizType;
    }

    /**
     * 信用卡支付失败的dialog
     * @param payResultData
     */
    public void showCreditPayFailDialog(PayResultData payResultData){
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this);
        materialDialog.theme(Theme.LIGHT);
        final String msg = payResultData.getMsg();

        String tempContent = null;

        // Picks the dialog wording from the stored code; for any other code tempContent stays
        // null.
        if (payBizType == PayBizType.Register.getCode()) {
            tempContent = getString(R.string.wellebex_pay_credit_fail_dialog_reg_content);
        }else if (payBizType == PayBizType.Selfpay.getCode()) {
            tempContent = getString(R.string.wellebex_pay_credit_fail_dialog_selfpay_content);
        }

        // With a message, the business text becomes the title and the message the body; without
        // one, the business text alone is the body.
        if (!TextUtils.isEmpty(msg)) {
            materialDialog.title(tempContent);
            materialDialog.content(msg);
        }else {
            materialDialog.content(tempContent);
        }

        materialDialog.positiveText(R.string.wellebex_dialog_iknow_hint);
        materialDialog.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        materialDialog.show();
    }

    /**
     * Stored as given, so it may be null; subclasses read it through the protected field.
     */
    public void setPayFee(Double payFee) {
        this.payFee = payFee;
    }
}
