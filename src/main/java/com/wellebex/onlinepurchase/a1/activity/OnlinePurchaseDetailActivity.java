/*
 * Shows the details of one online drug purchase. getIntentData reads a prescription id and/or an
 * order number, and initLayout requests the detail record. onSuccess fills in the order number and
 * provider text, then attaches a drug-list fragment and an address fragment. The response values
 * are kept in fields because getFragmentBundle reads them when initFragment builds the drug list,
 * so they are assigned first. onClick handles both the customer-service button, which dials the
 * hotline, and the failure view, where any tap retries the request.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseAddressFragment;

import java.util.List;

/**
 * 买药详情页
 */
public class OnlinePurchaseDetailActivity extends WellebexBridgeActivity implements IHttpRequestListener<OnlinePurchaseRecordDetailRes>, View.OnClickListener {
    @InjectView
    private Toolbar wellebexToolBar;//标题
    /**
     * -1 means the intent carried no prescription id; it is then sent to the server as null.
     */
    private long pscriptId;//处方ID
    @InjectView
    private TextView ordernoTV;//订单号
    @InjectView
    private TextView providerTV;//处方来源
    @InjectView
    private TextView consultingBtn;//咨询客服

    private OnlinePurchaseOltDrugMatchRes druggist;
    private OnlinePurchaseShopDrugDeliveryRes delivery;
    private double totalFee;//订单总金额
    private String hotline;
    /**
     * Uses the same -1 sentinel as pscriptId, which getOnlinePurchaseDetail turns into a null
     * request argument.
     */
    private long orderNo;//网我处方查询的参数是订单号
    private String createTime;//订单创建时间
    /**
     * Passed through unchanged to the drug-list fragment; it is null when the intent has no such
     * extra.
     */
    private DrugItemViewType drugItemViewType;//列表样式展示方式

    @Override
    protected void getIntentData(Intent intent) {
        pscriptId=intent.getLongExtra("pscriptId",-1);
        orderNo=intent.getLongExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG,-1);
        drugItemViewType = (DrugItemViewType) intent.getSerializableExtra(DrugItemViewType.class.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_detail_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        // The request is sent only after the toolbar and views are set up, because its callbacks
        // write into those views.
        getOnlinePurchaseDetail();
    }

    @Override
    protected Bundle getFragmentBundle(int layoutResId, int fragmentClassResId) {
        Bundle bundle = new Bundle();

        bundle.putParcelable("druggist",druggist);
        bundle.putParcelable("delivery",delivery);
        bundle.putDouble("totalFee",totalFee);
        bundle.putString("dateTime",createTime);
        bundle.putSerializable(DrugItemViewType.class.getName(),drugItemViewType);

        return bundle;

    }

    @Override
    protected void setListener() {
        consultingBtn.setOnClickListener(this);
    }

    private void getOnlinePurchaseDetail() {
        startProgress();
        // With no prescription id, rPId stays null. For example, an intent with only order number
        // 123 sends (null, 123).
        Long rPId=null;//请求参数rPId
        if(pscriptId==-1){
        }else {
            rPId=pscriptId;
        }
        OnlinepurchaseRequestManager.getOnlinePurchaseDetail(this,rPId,orderNo==-1?null:orderNo,this);
    }

    @Override
    public void onSuccess(OnlinePurchaseRecordDetailRes object, List<OnlinePurchaseRecordDetailRes> objectList, String backInfo) {
        endProgress();
        if (object!=null){
            // A non-null response switches to the content view; a null response falls through to
            // the empty view below.
            setViewByStatus(SUCCESS_VIEW);
            hotline=object.getHotline();
            druggist=object.getMatch();
            delivery=object.getDelivery();
            totalFee=object.getTotalFee();
            createTime=object.getCreateTime();
            //订单号
            String dpOrderNo=object.getDpOrderNo();
            StringBuilder sbAccount = new StringBuilder(getString(R.string.wellebex_prescription_orderno_hint));
            // end marks where the hint text stops, so the size span applies only to the appended
            // number. If dpOrderNo is empty, end equals the length and the span covers nothing.
            int end=sbAccount.length();
            if(!TextUtils.isEmpty(dpOrderNo)){
                sbAccount.append(dpOrderNo);
            }
            Spannable sp = new SpannableString(sbAccount);
            sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_text)), end, sbAccount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ordernoTV.setText(sp);

            //处方来源
            String dpName="";
            if(druggist!=null){
                dpName=druggist.getDpName();
            }
            String reminder = null;
            if(druggist!=null){
                reminder=druggist.getReminder();
            }
            // The provider name is formatted into the resource string, and an empty string is used
            // when Handler_String.isEmpty reports the name as empty.
            String providerHint= String.format(getString(R.string.wellebex_onlinepurchase_drug_provider_format), Handler_String.isEmpty(dpName)?"":dpName);
            providerTV.setText(providerHint);

            initFragment(R.id.drugListFrameLayout,R.string.wellebex_app_drug_list_fragment);
            // reminder stays null when the response has no match object, and it goes to the
            // address fragment as null.
            initAddressFragment(object.getDelivery(), object.getAddress(),reminder);
        }else{
            setViewByStatus(EMPTY_VIEW);
        }
    }


    /**
     * Each call creates a new address fragment and replaces whatever is in addrFrameLayout, so a
     * retry does not stack fragments.
     */
    private void initAddressFragment(OnlinePurchaseShopDrugDeliveryRes delivery, RecvAddrRes address,String reminder) {
        FragmentManager fragmentManager= getSupportFragmentManager();
        Fragment fragment=new OnlinePurchaseAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAddAddressType",false);
        bundle.putParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName(),delivery);
        bundle.putParcelable("recvAddrParcel",address);
        bundle.putString("reminder",reminder);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.addrFrameLayout, fragment);
        // The response may arrive after the activity state has been saved; commitAllowingStateLoss
        // avoids the exception a plain commit would throw then.
        fragmentTransaction.commitAllowingStateLoss();
    }
    @Override
    public void onFail(String kind, String msg) {
        // The failure view is routed to onClick, where any click other than the consult button
        // retries the request.
        endProgress();
        View parentView=setViewByStatus(FAIL_VIEW);
        if(parentView!=null){
            parentView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The button dials only after a successful load has set hotline. ACTION_DIAL opens the
        // dialer with the number filled in and does not place the call. Any other clicked view, in
        // practice the failure view, reloads the details.
        if (v==consultingBtn){
            if(!TextUtils.isEmpty(hotline)){
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }else{
            //点击失败视图重新刷新
            getOnlinePurchaseDetail();
        }
    }
}
