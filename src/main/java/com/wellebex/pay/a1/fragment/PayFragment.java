/*
 * Shows the payment screen for one order: it reads the order from the fragment arguments, checks
 * the user's credit status for register and self-pay orders, then shows the channel list, an
 * optional coupon panel and a countdown. The chosen channel is kept in payChannel, and
 * tempPayChannel remembers it while a coupon covers the whole fee and the channel becomes
 * CouponPay. couponAfter is the amount actually sent to startPayTask, and the coupon callbacks and
 * channel selection both rewrite it. A CountDownTimer drives payTimeOut, which hides the payable
 * parts of the screen and posts PayTimeOutEvent. Credit payment goes through dialogs that lead
 * either to startToPay with AliCreditPay or to an authorisation request.
 */
package com.wellebex.pay.a1.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.coupon.a1.fragment.PayCouponFragment;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.a1.event.PayTimeOutEvent;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.response.PayCreditSignRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <pre>
 *     desc : 支付公用 Fragment
 * </pre>
 */
public class PayFragment extends com.wellebex.pay.fragment.PayFragment implements IPayChannelListener, ICouponOperationListener {


    /**
     * 倒计时空
     */
    private static final long COUNT_DOWN_NULL = -2;

    /**
     * 是否开启优惠券
     */
    private boolean isCoupon = false;

    /**
     * 是否可使用信用
     */
    private boolean isCanCredit = true;

    /**
     * 业务bizType
     */
    private int bizType;
    /**
     * 是否显示倒计时
     */
    private boolean isShowTimeCount;
    /**
     * 业务名称
     */
    private String payName;

    /**
     * 倒计时
     */
    private MyCount mc;

    @InjectView
    private TextView payTvTip;
    @InjectView
    private TextView payTvTime;

    @InjectView
    private FrameLayout payChannelFramelayout;
    @InjectView
    protected LinearLayout payTimeLayout;

    //支付时的总金额
    protected double totalFee;

    /**
     * 就诊卡信息
     */
    private PatientCardRes patientCard;

    @InjectView
    private FrameLayout couponFramelayout;

    @InjectView
    private RoundCornerButton roundCornerBtnGreen;

    // 优惠券处理对象
    private PayCouponFragment couponHandler;


    @InjectView
    protected LinearLayout payCostLayout;
    @InjectView
    protected LinearLayout payBtnLayout;
    @InjectView
    private TextView payTvCostDes;
    @InjectView
    private TextView payTvCost;

    @InjectView
    private View payFragmentLayout;//本视图

    @InjectView
    private ViewGroup payChannelDynamicLayout;


    /**
     * Channel the next payment uses; set by onPayChannelSelected, replaced by CouponPay when a
     * coupon covers the whole fee, and restored from tempPayChannel when the coupon is cancelled
     * or no longer covers it.
     */
    private PayChannel payChannel;

    /**
     * 是否允许支付
     */
    protected boolean isCanPay;

    /**
     * Last channel the user picked, kept so a channel that CouponPay replaced can be put back.
     */
    private PayChannel tempPayChannel;

    /**
     * Filled only by checkUserHosCreditState, which replaces a null response with an empty object.
     * It stays null when the credit check is skipped, and both credit tests below treat null as
     * not signed or not authorised.
     */
    public CreditUserAuthHosRes userAuthHosRes;

    // 优惠 以后的费用
    protected double couponAfter;

    // 优惠券 减免的费用
    protected double couponCost;

    /**
     * ********************************************** override methods 重写部分
     **********************************************/
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_pay_a1;
    }

    @Override
    protected void initLayout() {
        // A missing bundle or a bizType that is not positive stops setup here and leaves the view
        // uninitialised. getOtherConfig must run before the branch below because that branch reads
        // isCanCredit.
        if (getBundleData()) {//没有业务类型不往下走
            initWholeView(R.id.payFragmentLayout, null, 0, true, -1);
            getOtherConfig();
            startTimeCount();
            if (mParent instanceof PayBaseActivity) {
                PayBaseActivity payActivityA1 = (PayBaseActivity) mParent;
                payActivityA1.setPayFragment(this);
                payActivityA1.setPayBizType(bizType);
            }

            //挂号或自费支付时先检查信用状态
            if (isCanCredit && (bizType == PayBizType.Register.getCode() || bizType == PayBizType.Selfpay.getCode())) {
                payFragmentLayout.setVisibility(View.INVISIBLE);//检查完成前先隐藏
                checkUserHosCreditState();
            } else {
                initPayFragmentOtherData();
            }

        }
    }


    /**
     * 展示支付界面并加载支付渠道
     */
    private void initPayFragmentOtherData() {
        setViewByStatus(SUCCESS_VIEW);
        // countDown is reread from the arguments after super.initLayout, so it holds the passed-in
        // value again whenever this method is called again from a dialog's cancel button.
        super.initLayout(); //加载支付渠道
        Bundle arguments = getArguments();
        if (arguments != null) {
            countDown = arguments.getLong("countDown", COUNT_DOWN_NULL);
        }
        payFragmentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both switches keep their field defaults (coupon off, credit on) if reading either resource
     * throws, and the exception is only logged.
     */
    private void getOtherConfig() {
        try {
            isCoupon = getResources().getBoolean(R.bool.wellebex_app_coupon_switch);
            isCanCredit = getResources().getBoolean(R.bool.wellebex_app_credit_switch);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    protected boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Writes resourceType into the same arguments bundle before the other values are read
            // from it.
            bundle.putInt("resourceType", PayResourceType.YunHos.getCode());
            bizType = bundle.getInt("payBizType", -1);
            totalFee = bundle.getDouble("totalFee", -1);
            isShowTimeCount = bundle.getBoolean("isShowTimeCount", true);
            payName = bundle.getString("payName");
            countDown = bundle.getLong("countDown", COUNT_DOWN_NULL);
            hosId = bundle.getLong("hosId", -1);
            patId = bundle.getLong("patientId", -1);
            patientCard = bundle.getParcelable(PatientCardRes.class.getName());
        }

        // couponAfter starts equal to the full fee, so without a coupon the whole totalFee is
        // paid. If totalFee is absent it is -1, and couponAfter is -1 too.
        couponAfter = totalFee;

        return bizType > 0;
    }

    protected void onClickPayButton() {
        // The fail-dialog flag is cleared on each tap and set only in the authorisation branch. Of
        // the three branches, the first two only show dialogs, and only the last pays at once with
        // the selected channel.
        setNeedShowCreditPayFailDialog(false);
        if (isNeedOpenCredit()) {//如果选择信用支付且未签约则提示先开通后支付
            showFirstOpenCreditThenPayDialog();
        } else if (isSelectedCreditChannel() && (userAuthHosRes == null || !userAuthHosRes.isCmAuthFlag())) {//已选信用支付但未授权
            setNeedShowCreditPayFailDialog(true);
            showCreditAuthDialog();//提示是否重新授权
        } else {
            startToPay(payChannel);
        }
    }

    private void startToPay(PayChannel payChannel) {
        // The task carries couponAfter, not totalFee. With totalFee 50 and a coupon worth 10, 40
        // is sent. The button is disabled before the task starts, so a second tap cannot start
        // another task. onPayResult re-enables it only after a failure.
        PayTaskInfo payTaskInfo = new PayTaskInfo();
        payTaskInfo.setPayChannel(payChannel);
        payTaskInfo.setCpUseId(cpUseId);
        payTaskInfo.setCountDown(countDown);
        payTaskInfo.setTotalFee(couponAfter);
        setCanPay(false);
        startPayTask(payTaskInfo);
    }

    /**
     * 支付渠道加载成功后设置界面
     */
    @Override
    public void onPayChannelSuccess() {
        // Reached through IPayChannelListener. After a timeout, the cost row, the pay button and
        // the coupon panel all stay hidden.
        boolean isTimeout = isTimeout();

        if (!isTimeout) {
            payCostLayout.setVisibility(View.VISIBLE);
            payBtnLayout.setVisibility(View.VISIBLE);
        } else {
            payCostLayout.setVisibility(View.GONE);
            payBtnLayout.setVisibility(View.GONE);
        }
        if (isCoupon && !isTimeout) { //没有优惠券不展示
            couponFramelayout.setVisibility(View.VISIBLE);
            loadCouponFragment();
        } else {
            couponFramelayout.setVisibility(View.GONE);
        }

        setPayButtonText();

        roundCornerBtnGreen.setOnClickListener(payOnClickListener);
        // The button stays disabled until onPayChannelSelected gets a non-null channel.
        setCanPay(false);

        // Label is payName, or the default cost name when payName is empty, followed by the colon
        // string. It sits next to the full totalFee before any coupon.
        StringBuffer commonCostName = new StringBuffer();
        if (TextUtils.isEmpty(payName)) {
            commonCostName.append(getString(R.string.wellebex_common_cost_name_hint));
        } else {
            commonCostName.append(payName);
        }
        commonCostName.append(getString(R.string.wellebex_common_china_colon_hint));

        payTvCostDes.setText(commonCostName.toString().trim());
        setPayCost(totalFee);
    }

    protected void setPayButtonText() {
        // The button asks the user to open credit and pay while AliCreditPay is selected but the
        // user is not signed. Otherwise it shows the default submit text, which subclasses can
        // change.
        if (isNeedOpenCredit()) {
            roundCornerBtnGreen.setButtonText(getString(R.string.wellebex_pay_open_credit_and_pay));
        } else {
            roundCornerBtnGreen.setButtonText(getPayButtonDefaultText());
        }
    }

    protected String getPayButtonDefaultText() {
        return getString(R.string.wellebex_pay_submit_hint);
    }

    @Override
    public void onPayChannelFail() {

    }

    @Override
    public void onPayChannelSelected(PayChannel payChannel, double tradeFee) {
        // When the card cannot use HealthPay, the first child tagged with another channel is
        // clicked instead, and that click calls this method again with that channel. If no such
        // child exists, the loop ends and HealthPay is selected anyway.
        if (payChannel == PayChannel.HealthPay && !isCanHealthPay()) {
            int childCount = payChannelDynamicLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = payChannelDynamicLayout.getChildAt(i);
                PayChannel channelTag = (PayChannel) childAt.getTag();
                if (channelTag != null && channelTag != PayChannel.HealthPay) {
                    childAt.performClick();
                    return;
                }
            }
        }

        this.payChannel = payChannel;
        tempPayChannel = this.payChannel;
        // Paying is allowed only when a channel is set and the countdown has not expired.
        setCanPay(this.payChannel != null && !isTimeout());
        setPayChannelState(true);
        // Once the fee is 0 after a coupon, or HealthPay is chosen, any applied coupon is dropped
        // and couponAfter goes back to totalFee. So HealthPay never pays a reduced amount.
        if (couponAfter == 0 || payChannel == PayChannel.HealthPay) {
            //使用优惠券后用户在变更支付渠道为非0 费用时
            if (couponHandler != null) {
                couponHandler.clearCouponState();
            }
            cpUseId = null;
            couponAfter = totalFee;
        }
        setPayButtonText();
    }

    private boolean isNeedOpenCredit() {
        // userAuthFlag holds the signing result written in checkIsUserSigned. A null
        // userAuthHosRes counts as unsigned.
        return isSelectedCreditChannel() && (userAuthHosRes == null || !userAuthHosRes.isUserAuthFlag());
    }

    private boolean isSelectedCreditChannel() {
        // Credit counts as selected only when the credit switch is on, something is left to pay,
        // and the channel is AliCreditPay. A fee of 0 after a coupon never needs credit.
        return isCanCredit && couponAfter != 0 && payChannel == PayChannel.AliCreditPay;
    }

    public void onPayResult(boolean paySuccess, PayResultData payResultData) {
        // Paying is enabled again only after a failed payment while a channel is set and the
        // countdown has not run out. A successful payment leaves the button disabled.
        setCanPay(payChannel != null && !paySuccess && !isTimeout());
    }

    /**
     * ********************************************** override methods end ************************************************
     */

    private boolean isTimeout() {
        // COUNT_DOWN_NULL (-2) means no deadline was given, and a hidden countdown never expires.
        // So countDown 0 with the timer shown is a timeout, while -2 is not.
        return countDown <= 0 && countDown != COUNT_DOWN_NULL && isShowTimeCount;
    }


    /**
     * ********************************************** coupon listener 优惠券部分
     **********************************************/


    @Override
    public void onCouponCancel() {
        // Resets the coupon, shows the full fee again and brings back the channel that was
        // selected before a full-cover coupon set it to CouponPay.
        cpUseId = null;
        couponCost = 0;
        couponAfter = totalFee;
        setPayCost(totalFee);
        payChannel = tempPayChannel;
        setPayChannelState(true);
    }

    @Override
    public void onCouponSelected(CouponVoRes couponVoRes) {
        calcMoney(couponVoRes);
    }

    @Override
    public boolean isCouponSelectAble() {
        // Coupons are refused while HealthPay is selected, which matches onPayChannelSelected
        // dropping any coupon when HealthPay is picked.
        boolean isCouponSelectAble = true;
        if (payChannel == PayChannel.HealthPay) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_pay_cannot_choose_coupon_toast);
            isCouponSelectAble = false;
        }
        return isCouponSelectAble;
    }

    /**
     * 查询优惠券
     */
    private void loadCouponFragment() {
        try {
            // The coupon fragment class comes from a string resource and is built by reflection. A
            // missing class, a failed construction or a class that is not a PayCouponFragment is
            // caught here and only logged, and couponHandler may then stay unset.
            FragmentManager fragmentManager = getChildFragmentManager();
            String fragmentClass = getString(R.string.wellebex_coupon_fragment);
            Class fragmentName = Class.forName(fragmentClass);
            Fragment fragment = (Fragment) fragmentName.newInstance();
            couponHandler = (PayCouponFragment) fragment;
            Bundle param = new Bundle();
            // The coupon fragment gets the business type and the inherited bizId so it can query
            // coupons for this order.
            param.putInt("payBizType", bizType);
            param.putLong("payBizId", bizId);
            fragment.setArguments(param);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.couponFramelayout, fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 计算使用优惠券后的费用
     */
    private void calcMoney(CouponVoRes couponVoRes) {
        // DISCOUNT takes discountRate times totalFee: with totalFee 50 and rate 0.2, couponCost is
        // 10. FULLCASH takes the whole fee. CASH takes faceAmount. A null rate or amount counts as
        // 0. Any other type keeps the previous couponCost.
        cpUseId = couponVoRes.getCpUseId();

        if ("DISCOUNT".equalsIgnoreCase(couponVoRes.getDeductType())) {//折扣
            couponCost = totalFee * (couponVoRes.getDiscountRate() == null ? 0 : couponVoRes.getDiscountRate().doubleValue());
        } else if ("FULLCASH".equalsIgnoreCase(couponVoRes.getDeductType())) {//全额
            couponCost = totalFee;
        } else if ("CASH".equalsIgnoreCase(couponVoRes.getDeductType())) {//现金
            couponCost = couponVoRes.getFaceAmount() == null ? 0 : couponVoRes.getFaceAmount().doubleValue();
        }

        // A result of zero or less is set to 0 and paid with CouponPay, with the channel list
        // disabled. For example, totalFee 50 with a CASH face of 60 gives -10, which becomes 0. A
        // positive result restores the user's last channel.
        couponAfter = totalFee - couponCost;
        if (couponAfter <= 0) {
            couponAfter = 0;
            setPayChannelState(false);
            payChannel = PayChannel.CouponPay;//优惠券支付
        } else {
            payChannel = tempPayChannel;
            setPayChannelState(true);
        }

        setPayCost(couponAfter);
        setPayButtonText();
        ToastUtil.showCustomToast(mParent, couponVoRes.getRemark());
    }

    private void setPayCost(double fee) {
        // The fee is shown after the currency-prefix string, with 2 passed to keepDecimal as the
        // number of decimals.
        payTvCost.setText(getString(R.string.wellebex_common_money_perffix_china_hint) + Handler_String.keepDecimal(fee, 2));
    }

    public double getCouponCost() {
        return couponCost;
    }


    /**
     * ********************************************** time count部分
     **********************************************/
    private void startTimeCount() {
        // countDown is in seconds. With 300, the timer runs for 300000 ms and ticks every 1000 ms.
        // A value of 0 or below is already expired and times out at once. COUNT_DOWN_NULL or a
        // hidden countdown hides the time row.
        if (isShowTimeCount && countDown != COUNT_DOWN_NULL) {
            if (countDown > 0) {
                payTvTip.setText(getString(R.string.wellebex_common_out_time_hint));
                mc = new MyCount(countDown * 1000, 1000);
                mc.start();
            } else {
                payTimeOut();
            }
        } else {
            payTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 订单支付失效
     */
    private void payTimeOut() {
        // Disabling payment and hiding the channels, cost, button and coupon panel leaves only the
        // timeout message on screen.
        setCanPay(false);
        payChannelFramelayout.setVisibility(View.GONE);

        payCostLayout.setVisibility(View.GONE);
        payBtnLayout.setVisibility(View.GONE);
        couponFramelayout.setVisibility(View.GONE);

        payTvTime.setVisibility(View.GONE);
        payTvTip.setText(getString(R.string.wellebex_common_reg_out_time_hint));


        // Register, online diagnosis and online consultation orders show the registration timeout
        // message, and all other types show the general one.
        if (bizType == PayBizType.Register.getCode() || bizType == PayBizType.OnlineDiag.getCode() || bizType == PayBizType.OnlineConsultation.getCode()) {
            payTvTip.setText(getString(R.string.wellebex_common_reg_out_time_hint));
        } else {
            payTvTip.setText(getString(R.string.wellebex_common_out_time_hint));
        }

        // Posted on the default EventBus for other components that listen for PayTimeOutEvent.
        EventBus.getDefault().post(new PayTimeOutEvent());

    }

    /**
     * The only place that sets isCanPay, so the field and the button's enabled state always change
     * together.
     */
    private void setCanPay(boolean canPay) {
        isCanPay = canPay;
        setPayButtonEnable(isCanPay);
    }

    /**
     * 控制去支付按钮的可点击状态
     */
    public void setPayButtonEnable(boolean enable) {
        roundCornerBtnGreen.setEnabled(enable);
    }

    /**
     * 将剩余秒数转换为 分:秒 格式
     */
    private String convertCountDown(long timeSecond) {
        StringBuffer countDownSB = new StringBuffer();

        // 125 seconds gives minute 2 and second 5, so the result is "02", the colon string, then
        // "05". 45 seconds gives the double-zero string, the colon string and "45". Minutes above
        // 99 print with three digits.
        long minute = timeSecond / 60;
        long second = timeSecond % 60;
        if (minute > 0) {
            countDownSB.append(String.format("%02d", minute)).append(getString(R.string.wellebex_common_en_colon_hint));
        } else {
            countDownSB.append(getString(R.string.wellebex_common_double_zero_hint)).append(getString(R.string.wellebex_common_en_colon_hint));
        }
        countDownSB.append(String.format("%02d", second));
        return countDownSB.toString().trim();
    }

    /**
     * A non-static inner class, so its callbacks write the fragment's countDown and update its
     * views directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Setting countDown to 0 first makes isTimeout true afterwards when the timer is
            // shown, so later onPayResult or channel selection cannot enable the button again.
            countDown = 0;
            payTimeOut();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 299999 ms left shows as 299 seconds.
            long leftTime = millisUntilFinished / 1000;
            String leftTimeStr = convertCountDown(leftTime);
            StringBuffer leftTimeBuffer = new StringBuffer(getString(R.string.wellebex_pay_left_time_hint));
            leftTimeBuffer.append(getString(R.string.wellebex_common_china_colon_hint)).append(leftTimeStr);
            payTvTime.setText(leftTimeBuffer.toString().trim());
        }

    }


    /**
     * ********************************************** 支付渠道判断
     * <p/>
     * **********************************************/
    @Override
    protected View getPayChannelItemView(PayChannel payChannel, PayChannelRes payChannelRes) {
        View channelItem = LayoutInflater.from(mParent).inflate(R.layout.wellebex_item_pay_channel_a1, null);
        TextView payChannelName = (TextView) channelItem.findViewById(R.id.payChannelName);
        ImageView payChannelLogo = (ImageView) channelItem.findViewById(R.id.payChannelLogo);
        ImageView payChannelCover = (ImageView) channelItem.findViewById(R.id.payChannelCover);
        TextView recommendLabel = (TextView) channelItem.findViewById(R.id.recommendLabel);
        TextView subTitleTV = (TextView) channelItem.findViewById(R.id.subtitleTV);
        View payChannelRadio = channelItem.findViewById(R.id.payChannelRadio);

        // A subtitle from the server wins, and a local one chosen by channel code fills in when it
        // is empty. The row's subtitle is hidden when both are empty.
        String subTitle = payChannelRes == null ? null : payChannelRes.getSubTitle();

        if (TextUtils.isEmpty(subTitle)) {
            subTitle = getChannelSubTitle(payChannelRes);
        }

        if (TextUtils.isEmpty(subTitle)) {
            subTitleTV.setVisibility(View.GONE);
        } else {
            subTitleTV.setVisibility(View.VISIBLE);
            subTitleTV.setText(subTitle);
        }

        boolean isDisable = false;
        // Only HealthPay can be disabled, and only when the patient card lacks the insurance flag.
        // A disabled row loses its radio, uses the lighter text colour, shows the disabled cover
        // image and is itself disabled.
        if (!isCanHealthPay() && payChannel == PayChannel.HealthPay) {
            isDisable = true;
        }

        payChannelRadio.setVisibility(isDisable ? View.GONE : View.VISIBLE);
        payChannelName.setTextColor(getResources().getColor(isDisable ? R.color.wellebex_app_color_54_black : R.color.wellebex_app_color_87_black));
        recommendLabel.setVisibility(payChannel == PayChannel.AliCreditPay ? View.VISIBLE : View.GONE);
        // AliCreditPay also shows the cover image (the credit drawable) instead of the normal
        // logo, together with the recommend label.
        if (isDisable || payChannel == PayChannel.AliCreditPay) {
            payChannelCover.setVisibility(View.VISIBLE);
            payChannelLogo.setVisibility(View.GONE);
            payChannelCover.setImageResource(isDisable ? R.drawable.wellebex_pay_health_disable : R.drawable.wellebex_pay_credit);
        } else {
            payChannelCover.setVisibility(View.GONE);
            payChannelLogo.setVisibility(View.VISIBLE);
        }

        channelItem.setEnabled(!isDisable);
        return channelItem;
    }

    private String getChannelSubTitle(PayChannelRes payChannelRes) {
        String subTitle = null;
        // A null channel code becomes 0, and codes that match none of the five channels give null,
        // so the caller hides the subtitle.
        int channelCode = payChannelRes.getChannel() == null ? 0 : payChannelRes.getChannel();
        if (channelCode == 0) return subTitle;
        if (PayChannel.AliPay.getCode() == channelCode) {
            subTitle = getString(R.string.wellebex_pay_alipay_subtitle);
        } else if (PayChannel.WeChat.getCode() == channelCode) {
            subTitle = getString(R.string.wellebex_pay_weixin_subtitle);
        } else if (PayChannel.YunRongBank.getCode() == channelCode) {
            subTitle = getString(R.string.wellebex_pay_bank_subtitle);
        } else if (PayChannel.HealthPay.getCode() == channelCode) {
            subTitle = getString(R.string.wellebex_pay_health_subtitle, getString(R.string.wellebex_register_fee_hint));
        } else if (PayChannel.AliCreditPay.getCode() == channelCode) {
            subTitle = getString(R.string.wellebex_pay_alicreditpay_subtitle);
        }
        return subTitle;
    }

    /**
     * 判断就诊卡是否支持医保支付
     */
    private boolean isCanHealthPay() {
        // Only a card whose insurance flag equals "Y" allows HealthPay, and a missing card never
        // does.
        return patientCard != null && "Y".equals(patientCard.getMedInsFlag());
    }

    @Override
    @DrawableRes
    protected int getPayChannelCheckResouce(boolean checked) {
        return checked ? R.drawable.wellebex_radio_box_select : R.drawable.wellebex_radio_box_normal;
    }

    /**
     * ********************************************** 信用授权
     * <p/>
     * **********************************************/

    /**
     * 查询此患者在医院的信用授权信息
     */
    private void checkUserHosCreditState() {
        // Progress is not ended on success here because checkIsUserSigned starts and ends its own
        // progress. A failure shows the fail view, and tapping it repeats this request.
        startProgress();
        CreditMedicalRequestManager.checkPatientHosCreditState(mParent, hosId, patId, new IHttpRequestListener<CreditUserAuthHosRes>() {
            @Override
            public void onSuccess(CreditUserAuthHosRes creditUserAuthHosRes, List<CreditUserAuthHosRes> list, String s) {
                userAuthHosRes = creditUserAuthHosRes == null ? new CreditUserAuthHosRes() : creditUserAuthHosRes;
                //请求成功检查签约
                checkIsUserSigned();
            }

            @Override
            public void onFail(String s, String s1) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        checkUserHosCreditState();
                    }
                });
            }
        });
    }

    /**
     * 查询签约状态
     */
    private void checkIsUserSigned() {
        startProgress();
        // The signing check runs only after the authorisation check succeeds, since it writes into
        // userAuthHosRes, which that request sets.
        PayRequestManager.checkIsSignedRes(mParent, hosId, PayResourceType.YunHos.getCode(), new IHttpRequestListener<PayCreditSignRes>() {
            @Override
            public void onSuccess(PayCreditSignRes signRes, List<PayCreditSignRes> list, String s) {
                endProgress();
                // A sign status of "1" counts as signed, and a null response counts as unsigned.
                userAuthHosRes.setUserAuthFlag(signRes != null && "1".equals(signRes.getSignStatus()));
                //展示界面
                initPayFragmentOtherData();

                // When the user is both signed and authorised, the screen is hidden again behind a
                // dialog that offers credit payment straight away. Cancelling the dialog runs
                // initPayFragmentOtherData to show it.
                if (userAuthHosRes.isUserAuthFlag() && userAuthHosRes.isCmAuthFlag()) {//弹框 点击后直接去支付
                    showCreditPayDialog();
                    payFragmentLayout.setVisibility(View.INVISIBLE);//弹框时隐藏界面
                }

            }

            //签约查询请求失败的情况
            @Override
            public void onFail(String s, String s1) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        checkIsUserSigned();
                    }
                });
            }
        });
    }

    /**
     * 已签约 已授权 提示是否马上用信用支付
     */
    private void showCreditPayDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_pay_credit_pay_dialog_content);
        builder.positiveText(R.string.wellebex_pay_credit_pay_dialog_ok);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));

        builder.callback(new MaterialDialog.ButtonCallback() {
            // Pays with AliCreditPay directly rather than the selected channel, and takes the
            // amount from couponAfter.
            @Override
            public void onPositive(MaterialDialog dialog) {
                //支付
                startToPay(PayChannel.AliCreditPay);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                //初始化界面
                initPayFragmentOtherData();

            }
        });
        builder.show();
    }

    /**
     * 选择信用支付但是没签约，弹框提示先开通后支付
     */
    private void showFirstOpenCreditThenPayDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.title(R.string.wellebex_pay_first_open_then_pay);
        builder.content(R.string.wellebex_pay_first_open_then_pay_dialog_content);
        builder.positiveText(R.string.wellebex_dialog_ok);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            // Unlike the other dialogs, this one has no negative callback, so cancelling simply
            // closes it and leaves the screen as it was.
            @Override
            public void onPositive(MaterialDialog dialog) {
                //开通信用并支付
                startToPay(PayChannel.AliCreditPay);

            }
        });
        builder.show();
    }

    /**
     * 已签约未授权时提示是否重新授权
     */
    private void showCreditAuthDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        // patName is an inherited field, inserted into the authorisation prompt.
        builder.content(getString(R.string.wellebex_pay_credit_auth_hint, patName));
        builder.positiveText(R.string.wellebex_creditmedical_dialog_auth);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                //发送授权请求
                creditMedicalAuth();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                //初始化界面
                initPayFragmentOtherData();
            }
        });
        builder.show();
    }

    /**
     * 重新授权
     */
    private void creditMedicalAuth() {
        mParent.showProgressDialog(mParent);
        // On success, payment starts with AliCreditPay. On failure, the activity receives a failed
        // PayResultData carrying the server message, just as a failed credit payment would.
        CreditMedicalRequestManager.creditMedicalPatientAuth(mParent, patId, new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String s, List<String> list, String s2) {
                mParent.cancelProgressDialog();
                startToPay(PayChannel.AliCreditPay);
            }

            @Override
            public void onFail(String s, String s1) {
                mParent.cancelProgressDialog();
                if (mParent instanceof PayBaseActivity) {
                    PayResultData data = new PayResultData();
                    data.setMsg(s1);
                    data.setPayChannel(PayChannel.AliCreditPay);
                    ((PayBaseActivity) mParent).onPayResult(false, data);
                }
            }


        });
    }

    /**
     * Does nothing when the host activity is not a PayBaseActivity.
     */
    public void setNeedShowCreditPayFailDialog(boolean needShowCreditPayFailDialog) {
        if (mParent instanceof PayBaseActivity) {
            ((PayBaseActivity) mParent).setNeedShowCreditPayFailDialog(needShowCreditPayFailDialog);
        }
    }

    /**
     * Bound to the pay button in onPayChannelSuccess, so the button has no click handler until the
     * channels load.
     */
    OnClickEffectiveListener payOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            onClickPayButton();
        }
    };

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views or posting
        // PayTimeOutEvent after the fragment is gone.
        if (mc != null) {
            mc.cancel();
        }
        couponHandler = null;
        super.onDestroy();
    }
}
