/*
 * Shows the drugs supplied by one online pharmacy match, followed by a fee summary footer.
 * initLayout reads the arguments, builds the footer and adapter, then fills in fees. This order
 * matters because setFeeInfo writes into the TextViews that addTotalFooterView looks up. The
 * Prescription view type gets a footer with the creation time. Other types get a footer with a
 * freight hint plus insurance and self-pay lines. A prescription-number button in a row opens that
 * prescription's detail screen.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.onlinepurchase.a1.adapter.DrugListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 对应用药界面和网上购药界面药品列表的主界面
 */
public class OnlinePurchaseDrugListFragment extends WellebexBaseFragment {

    /**
     * addTotalFooterView reassigns the footer views below from the inflated footer, overwriting
     * any injected value. setFeeInfo null-checks healthTV, selfpayTV and freightHintTV before use.
     */
    @InjectView
    private TextView healthTV;// 医保支付
    @InjectView
    private TextView selfpayTV; // 自己支付

    @InjectView
    private ListView shopListLv;  //购物列表内容

    @InjectView
    private TextView firstSumTxt; // 初始合计金额
    @InjectView
    private TextView freightTxt; // 配送费用
    @InjectView
    private TextView createTimeTV;
    @InjectView
    private TextView freightHintTV;

    private OnlinePurchaseOltDrugMatchRes druggist;// 网店供货的处方药品
    private DrugListAdapter<OnlinePurchaseMatchResultRes> adapter;
    private OnlinePurchaseShopDrugDeliveryRes deliveryRes;// 在线药店的配送信息

    /**
     * Comes from the arguments, with 0 when absent. Any value at or below 0 makes setFeeInfo
     * compute the total itself.
     */
    private double totalFee;
    private String createTime;
    private DrugItemViewType drugItemViewType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinepurchase_shop_med_list_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        initListView();
        setFeeInfo(deliveryRes);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            druggist = bundle.getParcelable("druggist");
            deliveryRes = bundle.getParcelable("delivery");
            totalFee = bundle.getDouble("totalFee", 0);
            createTime = bundle.getString("dateTime");
            // The Animator type is the fallback only when a Bundle exists. Without arguments the
            // type stays null, which selects the non-Prescription footer.
            drugItemViewType = (DrugItemViewType) bundle.getSerializable(DrugItemViewType.class.getName());
            if (drugItemViewType == null) {
                drugItemViewType = DrugItemViewType.Animator;
            }
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // The guard keeps the footer from being added twice. The footer is attached before
        // setAdapter.
        if (adapter == null) {
            addTotalFooterView();
            DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_loading,
                    R.drawable.wellebex_onlinepurchase_default_drug, R.drawable.wellebex_onlinepurchase_default_drug);
            // A null list gives the adapter a count of 0, so only the footer shows.
            ArrayList<OnlinePurchaseMatchResultRes> list = null;
            if (druggist != null) {
                list = druggist.getPsIds();
            }
            adapter = new DrugListAdapter<OnlinePurchaseMatchResultRes>(options, list, drugItemViewType);
            adapter.setOnPscriptNoBtnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Casts the clicked view's tag to OnlinePurchaseMatchResultRes. A null tag
                    // does nothing, because startToPrescriptionDetail ignores null.
                    startToPrescriptionDetail((OnlinePurchaseMatchResultRes) v.getTag());
                }
            });
            shopListLv.setAdapter(adapter);
        }
    }

    /**
     * 开始到处方详情
     */
    private void startToPrescriptionDetail(OnlinePurchaseMatchResultRes matchResultRes) {
        // Both the match and the row entry are required, since the intent mixes the hospital and
        // patient ids from the match with the ids from the row.
        if (druggist != null && matchResultRes != null) {
            ArrayList<String> accessprescriptIds;
            Intent intentJson = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
            intentJson.putExtra("pscriptId", matchResultRes.getPscriptId());
            intentJson.putExtra("hosId", druggist.getHosId());
            String accBizId = matchResultRes.getAccBizId();
            // The list is always sent, and it is empty when the row has no accBizId.
            accessprescriptIds = new ArrayList<String>();
            if (accBizId != null) {
                accessprescriptIds.add(accBizId);
            }
            intentJson.putStringArrayListExtra("accessPrescriptId", accessprescriptIds);
            intentJson.putExtra("patId", druggist.getPatId());
            intentJson.putExtra("accessPatId", matchResultRes.getAccessPatId());
            // Any failure to start the activity, such as no handler for the action, is logged
            // instead of crashing the screen.
            try {
                mParent.startActivity(intentJson);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加合计金额的视图
     */
    private void addTotalFooterView() {
        View footerView;
        // Prescription footers show the creation time, hidden when empty. The other footer
        // supplies the freight hint, insurance and self-pay views.
        if (DrugItemViewType.Prescription == drugItemViewType) {
            footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_onlinepurchase_shop_delivery_a1, null);
            footerView.findViewById(R.id.createTimeLayout).setVisibility(TextUtils.isEmpty(createTime) ? View.GONE : View.VISIBLE);
            createTimeTV = (TextView) footerView.findViewById(R.id.createTimeTV);
            createTimeTV.setText(createTime);
        } else {
            footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_onlinepurchase_shop_buy_delivery_a1, null);
            freightHintTV = (TextView) footerView.findViewById(R.id.freightHintTV); // 运费提示
            healthTV = (TextView) footerView.findViewById(R.id.healthTV);
            selfpayTV = (TextView) footerView.findViewById(R.id.selfpayTV);
        }
        firstSumTxt = (TextView) footerView.findViewById(R.id.firstSumTxt);
        freightTxt = (TextView) footerView.findViewById(R.id.freightTxt);
        shopListLv.addFooterView(footerView);
    }

    /**
     * 设置合计金额信息
     */
    private void setFeeInfo(OnlinePurchaseShopDrugDeliveryRes deliveryRes) {
        // Formats all amounts with the currency unit. The delivery fee may be null, meaning
        // unknown, and then shows as "-".
        String unit = getResources().getString(R.string.wellebex_money_unit_hint);
        // 设置配送费
        Double deliveryFee = null; // 配送费金额
        if (null != deliveryRes) {//解析配送费
            String fee = deliveryRes.getDeliveryFee();
            try {
                // An empty fee counts as 0, while a non-numeric fee is caught below and leaves
                // deliveryFee null.
                if (TextUtils.isEmpty(fee)) {
                    fee = "0";
                }
                deliveryFee = Double.valueOf(fee);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        if (deliveryFee == null) {
            freightTxt.setText("-");
        } else {
            StringBuilder deliveryFeeSB = new StringBuilder().append(unit).append(Handler_String.keepDecimal(deliveryFee, 2));
            freightTxt.setText(deliveryFeeSB);
        }
        // 如果参数中没有金额信息，计算合计
        if (totalFee <= 0) {
            // Without a match the drug fee is "0". A blank fee also counts as 0, but a non-numeric
            // one throws from parseDouble because this parse is not wrapped. For example, a drug
            // fee of "30" plus a delivery fee of "5" gives a total of 35; an unknown delivery fee
            // adds nothing.
            String drugTotalSelfFee = "0";
            if (druggist != null) {
                drugTotalSelfFee = druggist.getDrugTotalSelfFee();
            }
            double normalFeeTemp = 0.0;
            if (!Handler_String.isBlank(drugTotalSelfFee)) {
                normalFeeTemp = Double.parseDouble(drugTotalSelfFee);
            }
            totalFee = normalFeeTemp + (deliveryFee == null ? 0 : deliveryFee);
        }

        // 合计金额
        firstSumTxt.setText(new StringBuilder().append(unit).append(Handler_String.keepDecimal(Math.abs(totalFee), 2)));

        if (freightHintTV != null) {//运费提示文案
            // Builds "label（condition）" with the label at the larger size and the bracketed
            // condition, from delivery info or the default string, at the smaller size.
            StringBuilder deliveryHintSB = new StringBuilder(getString(R.string.wellebex_onlinepurchase_delivery_fee_hint));
            int endIndex = deliveryHintSB.length();
            deliveryHintSB.append("（");
            String hintAddress = null;
            if (null != deliveryRes) {//如果delivery不为null的话
                hintAddress = deliveryRes.getDelivery();
            }
            if (TextUtils.isEmpty(hintAddress)) {
                hintAddress = getString(R.string.wellebex_onlinepurchase_distribution_condition_hint);
            }
            deliveryHintSB.append(hintAddress);
            deliveryHintSB.append("）");
            Spannable deliverySpan = new SpannableString(deliveryHintSB);
            int bigTextSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_small_text);
            int smallTextSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_wee_text);
            deliverySpan.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deliverySpan.setSpan(new AbsoluteSizeSpan(smallTextSize), endIndex, deliveryHintSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            freightHintTV.setText(deliverySpan);
        }

        //计算医保支付金额
        Double healFee = null;
        // A missing match or fee gives parseDouble a null, and it throws NullPointerException.
        // Both that and a non-numeric value are swallowed, leaving healFee null and shown as "-".
        String drugTotalHealFee = druggist == null ? null : druggist.getDrugTotalHealFee();
        try {
            healFee = Double.parseDouble(drugTotalHealFee);
        } catch (Throwable ignore) {
        }

        if (healthTV != null) {// 医保支付
            if (healFee == null) {
                healthTV.setText("-");
            } else {
                // Prefixed with "-" so the insurance amount reads as a deduction from the total.
                StringBuilder healthFeeStr = new StringBuilder().append("-").append(unit).append(Handler_String.keepDecimal(healFee, 2));
                healthTV.setText(healthFeeStr);
            }
        }
        if (selfpayTV != null) {// 自费支付金额
            // Self-pay is the total minus the insurance amount, so 35 minus 10 gives 25. An
            // unknown insurance amount counts as 0.
            Double selfFee = totalFee - (healFee == null ? 0 : healFee);
            selfpayTV.setText(new StringBuilder().append(unit).append(Handler_String.keepDecimal(selfFee, 2)));
        }
    }
}
