/*
 * Shows the checkout screen for buying the drugs matched at one online pharmacy, then hands the
 * order to the payment screen. The pharmacy match and patient ids come from the launching intent
 * or from saved state. A delivery-info request loads the receiving address and delivery option.
 * Its result fills an address fragment and a drug-list fragment, sets the fee totals and decides
 * whether the settle button is enabled. Address-change events re-run that request, and a self-pay
 * event closes the screen.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugMatchRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseAddressFragment;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OnlinePurchaseShopSettlementActivity extends WellebexBridgeActivity {

    @InjectView
    private View wholeViewLayout;
    @InjectView
    private TextView providerTV, selfCostSumTxt;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private Button settlementBtn;

    /**
     * Pharmacy match passed in as the "druggist" extra; the request, the fee sums, both fragments
     * and the pay intent all read it.
     */
    private OnlinePurchaseOltDrugMatchRes druggist;
    private OnlinePurchaseShopDrugDeliveryRes delivery;
    private RecvAddrRes address;
    /**
     * uaId holds the last address id requested, so a retry repeats the same request; -1 is sent at
     * start and when an address event carries no address.
     */
    private long patId, pcId, uaId;
    /**
     * Set together in setSumInfo and forwarded unchanged as extras to the payment screen.
     */
    private double totalFee, selfFee, healFee;

    /**
     * Format template: %s is replaced with the current user id, so the don't-remind-again flag is
     * stored per user.
     */
    private final String noWarnKey = "noWarnKey_usId%s";//dialog key值

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinepurchase_shop_settlement_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);
        // Registration is paired with the unregister in onDestroy; it lets the onEventMainThread
        // handlers below receive address and self-pay events.
        EventBus.getDefault().register(this);
        wholeViewLayout.setVisibility(View.VISIBLE);
        initWholeView(0, null, 0, true);
        //获取页面数据
        if (getInitData()) {
            requestDrugDeliveryInfo(-1);
        }
        settlementBtn.setOnClickListener(clickListener);
        // The hint dialog does not wait for the request, so it can appear while the progress
        // indicator is still shown.
        showHintDialog();
    }

    /**
     * 获取页面数据
     */
    private boolean getInitData() {
        // Returns true whenever an intent exists, even if extras are missing; pcId and patId then
        // fall back to -1.
        boolean res = false;
        Intent intent = getIntent();
        if (intent != null) {
            druggist = intent.getParcelableExtra("druggist");
            pcId = intent.getLongExtra("pcId", -1L);
            patId = intent.getLongExtra("patId", -1L);
            res = true;
        }

        return res;
    }

    /**
     * 请求在当前线上药店送货方式与收货地址
     *
     * @param uaId
     */
    private void requestDrugDeliveryInfo(long uaId) {
        // Stored before the call, so a retry after a failure reuses this same id.
        this.uaId = uaId;
        startProgress();
        wholeViewLayout.setVisibility(View.VISIBLE);
        OnlinepurchaseRequestManager.requestDrugDeliveryInfo(this, druggist.getDpId(), druggist.getMatchId(), uaId, new IHttpRequestListener<OnlinePurchaseShopDrugMatchRes>() {
            @Override
            public void onSuccess(OnlinePurchaseShopDrugMatchRes onlinePurchaseShopDrugMatchRes, List<OnlinePurchaseShopDrugMatchRes> Dlist, String s) {

                endProgress();
                // A null body is treated as empty, not failed, and gets no retry listener.
                if (onlinePurchaseShopDrugMatchRes != null) {
                    setViewByStatus(SUCCESS_VIEW);
                    wholeViewLayout.setVisibility(View.GONE);
                    address = onlinePurchaseShopDrugMatchRes.getAddress();
                    delivery = onlinePurchaseShopDrugMatchRes.getDelivery();
                    // Both fragments are rebuilt on every successful response, so a changed
                    // address or delivery option reaches them.
                    initAddrAddFragment();//收货地址
                    initDrugListFragment();//药品信息
                    // Without an address the button stays disabled. With an address but no
                    // delivery, a toast is shown and setDeliveryInfo disables the button again.
                    if (address == null) {
                        settlementBtn.setEnabled(false);
                        setDeliveryInfo(null);
                    } else {
                        settlementBtn.setEnabled(true);
                        if (delivery == null) {
                            ToastUtil.showCustomToast(OnlinePurchaseShopSettlementActivity.this, R.string.wellebex_onlinepurchase_cannot_distribution_hint);
                        }
                        setDeliveryInfo(delivery);
                    }

                } else {
                    setViewByStatus(EMPTY_VIEW);
                }

            }

            @Override
            public void onFail(String s, String s2) {

                // Clicks on the returned view go to clickListener. Its commonEmptyView branch
                // repeats the request with the stored uaId.
                setViewByStatus(FAIL_VIEW).setOnClickListener(clickListener);
                endProgress();
                showMessage(s2);

            }

        });

    }

    /**
     * 设置送货方式及费用信息
     */
    private void setDeliveryInfo(OnlinePurchaseShopDrugDeliveryRes delivery) {
        boolean isNoDelivery = (delivery == null);//没有送货方式
        settlementBtn.setEnabled(!(isNoDelivery == true));
        // With no delivery option the fee string is null, which setSumInfo counts as a zero
        // delivery fee.
        setSumInfo(isNoDelivery == true ? null : delivery.getDeliveryFee());
    }

    private void setSumInfo(String deliveryFee) {

        // Blank strings count as 0. A non-numeric string throws NumberFormatException from
        // parseDouble.
        Double delivery = Handler_String.isBlank(deliveryFee) == true ? 0 : Double.parseDouble(deliveryFee);
        String drugTotalSelfFeeString = druggist.getDrugTotalSelfFee();
        double drugTotalSelfFee = Handler_String.isBlank(drugTotalSelfFeeString) == true ? 0 : Double.parseDouble(drugTotalSelfFeeString);
        //总费用
        totalFee = delivery + drugTotalSelfFee;
        //医保费用
        String drugTotalHealFee = druggist.getDrugTotalHealFee();
        healFee = Handler_String.isBlank(drugTotalHealFee) == true ? 0 : Double.parseDouble(drugTotalHealFee);
        //自费费用
        selfFee = totalFee - healFee;
        //费用显示
        String selfCostHint = getString(R.string.wellebex_onlinepurchase_selfcost_hint);
        StringBuilder selfCostText = new StringBuilder();
        selfCostText.append(selfCostHint);
        selfCostText.append(getString(R.string.wellebex_money_unit_hint));
        // Example: delivery "10", self fee "50" and heal fee "20" give totalFee 60 and selfFee 40,
        // and 40 is appended with two decimals. Math.abs shows a negative result without its sign.
        selfCostText.append(Handler_String.keepDecimal(Math.abs(selfFee), 2));

        SpannableString span = new SpannableString(selfCostText);
        int frontStartIndex = selfCostHint.length();
        // The red span runs from the currency unit to the end of the text, so only the hint text
        // keeps its normal color.
        int frontEndIndex = selfCostText.length();
        //设置前景色
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_color_text_red_common)), frontStartIndex, frontEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //货币单位之后的部分设置字体大小
        span.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.wellebex_dimen_middle_text)), frontStartIndex + 1, frontEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //统计费用
        selfCostSumTxt.setText(span);

        //来源字符
        String dpName = druggist == null ? "" : druggist.getDpName();
        // A null or empty pharmacy name is replaced by an empty string before formatting.
        String providerHint = String.format(getString(R.string.wellebex_onlinepurchase_drug_provider_format), Handler_String.isEmpty(dpName) ? "" : dpName);
        providerTV.setText(providerHint);
    }

    /**
     * 显示信息
     *
     * @param msg
     */
    private void showMessage(String msg) {

        ToastUtil.showCustomToast(this, msg);

    }

    /**
     * 初始化收货地址fragment
     */
    private void initAddrAddFragment() {

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment addrFragment = new OnlinePurchaseAddressFragment();
        Bundle bundle = new Bundle();
        // The fragment reads these argument keys. The delivery option is keyed by the delivery
        // class's full name.
        bundle.putLong("dpId", druggist.getDpId());
        bundle.putParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName(), delivery);//送货方式
        bundle.putParcelable("recvAddrParcel", address);//收货地址
        bundle.putString("reminder", druggist.getReminder());//提示
        addrFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.addAddrFrameLayout, addrFragment);
        // commitAllowingStateLoss is used because this runs from a network callback. A plain
        // commit throws IllegalStateException if the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();

    }

    private void initDrugListFragment() {

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment drugListFragment = null;
        try {
            // The fragment class name comes from a string resource and is created by reflection
            // through its no-argument constructor.
            drugListFragment = (Fragment) Class.forName(getResources().getString(R.string.wellebex_app_drug_list_fragment)).newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("druggist", druggist);
            bundle.putParcelable("delivery", delivery);
            drugListFragment.setArguments(bundle);
        } catch (Exception e) {
            // Lookup or instantiation errors are only printed, and the transaction below still
            // runs.
            e.printStackTrace();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.drugListFrameLayout, drugListFragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the same three values that onSaveInstanceState writes. uaId, address, delivery
        // and the fees are not saved.
        druggist = savedInstanceState.getParcelable("druggist");
        pcId = savedInstanceState.getLong("pcId", -1L);
        patId = savedInstanceState.getLong("patId", -1L);
        super.initBundle(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("druggist", druggist);
        outState.putLong("pcId", pcId);
        outState.putLong("patId", patId);
        super.onSaveInstanceState(outState);
    }

    /*
        点击
         */
    View.OnClickListener clickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // Settling passes the pharmacy, match, delivery option and the three fees from the
            // last setSumInfo call to the payment action.
            if (v.getId() == R.id.settlementBtn) {

                Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DRUG_PAY_A1.val());
                intent.putExtra("dpId", druggist.getDpId());
                intent.putExtra("matchId", druggist.getMatchId());
                // "1" marks the delivery pickup type, as the inline comment says.
                intent.putExtra("drugGetType", "1");//配送
                intent.putExtra("delivery", delivery);
                intent.putExtra("totalFee", totalFee);
                intent.putExtra("selfSumFee", selfFee);
                intent.putExtra("healthSumFee", healFee);
                intent.putExtra("patId", patId);
                intent.putExtra("pcId", pcId);
                intent.putExtra("hosId", druggist.getHosId());
                startActivity(intent);

            } else if (v.getId() == R.id.commonEmptyView) {

                requestDrugDeliveryInfo(uaId);

            }
        }
    };

    /**
     * 收货地址发生变化的事件
     */
    public void onEventMainThread(UserRecvAddrEvent userRecvAddrEvent) {
        // An event with an address enables settling and reloads with that address id. Otherwise
        // the button is disabled and the reload uses -1.
        if (userRecvAddrEvent != null && userRecvAddrEvent.getRecvAddrRes() != null) {
            settlementBtn.setEnabled(true);
            requestDrugDeliveryInfo(userRecvAddrEvent.getRecvAddrRes().getUaId());
        } else {
            settlementBtn.setEnabled(false);
            requestDrugDeliveryInfo(-1);
        }
    }

    /**
     * 关闭当前页面
     *
     * @param event
     */
    public void onEventMainThread(SelfPayEvent event) {
        // A self-pay event closes this screen.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // The unregister must match the register in initLayout; otherwise the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 显示温馨提示
     */
    private void showHintDialog() {
        final String SharedPreKey = String.format(noWarnKey, WellebexUserManager.getInstance().getUsId());
        boolean isNoWarn = SharedPreferencesUtil.getXmlBooleanData(SharedPreKey);
        if (!isNoWarn) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.theme(Theme.LIGHT);
            // Not cancelable, so the user must press one of the two buttons to close it.
            builder.cancelable(false);
            builder.negativeText(R.string.wellebex_prescription_buy_drug_no_warn);//不再提醒
            builder.positiveText(R.string.wellebex_dialog_iknow_hint);
            builder.content(R.string.wellebex_prescription_buy_drug_warn);
            builder.title(R.string.wellebex_prescription_buy_drug_warn_title);
            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    // Saving true under the per-user key suppresses the dialog on later visits for
                    // this user.
                    dialog.dismiss();
                    //现在保存值
                    SharedPreferencesUtil.setData(SharedPreKey, true);
                }
            });
            builder.show();
        }
    }

}
