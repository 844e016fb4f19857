/*
 * Shows a payment screen for one doctor-linked charge: it reads the launch extras, fills in the
 * pay-item name, the doctor's card and, for referrals, a notice, then embeds a PayFragment
 * configured with the charge details through a Bundle. A referral launched without a countdown
 * (-1) first looks up the patient's NEW revisit cards to get the countdown and price, and builds
 * the views only when that request returns; a failed lookup shows a retry view. Payment outcomes
 * arrive in onPayResult, which closes the screen on success (opening a follow-up screen for
 * referrals) or toasts the failure text. Leaving by the back key or the toolbar either finishes at
 * once or asks for confirmation, depending on the isShowDialog extra.
 */
package com.wellebex.pay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**付款页面*/
public class CommonPayActivity extends PayBaseActivity {

    private Long hosId;//医院ID
    private Long patId;//病人ID
    private Long costId;//费用ID
    private PayBizType bizType;
    private double cost;
    private DocDetailRes docDetailRes;//医生详情
    /**
     * Seconds-style countdown handed to the PayFragment; -1 when the extra is absent or the card
     * lookup returns none, and for referrals -1 is the cue to fetch card details first.
     */
    private Long payCountDown; //支付倒计时
    private String payTypeName; // 缴费名称
    /**
     * Read from the "isShowDialog" extra; when true, both the back key and backConfirmEvent open a
     * confirmation dialog instead of finishing.
     */
    private boolean isShowExitDialog;//是否显示取消支付提示

    @InjectView
    private View promptLayout;// "温馨提示" 布局

    @InjectView
    private TextView promptTV; // "温馨提示"

    @InjectView
    private TextView payNameTV; //缴费项目name
    @InjectView
    private View docInfoLayout; // 医生信息布局
    @InjectView
    private RoundedImageView docHeadIV;//医生头像
    @InjectView
    private TextView docNameTV;//医生姓名
    @InjectView
    private TextView docDutyTV;//医生职称(级别)
    @InjectView
    private TextView hosInfoTV;//科室+医院名称
    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_common_a1;
    }

    @Override
    protected void initLayout() {
        setBackAwayMode(BackAwayContants.Confirm);
        setToolBar(wellebexToolBar);
        initWholeView();
        // Must run before the branch below, because bizType and payCountDown are only set inside
        // getBundleData.
        getBundleData();
        // Referral with no countdown extra: initViews is deferred to the card request's success
        // callback, so the countdown and price from the card are in place before the PayFragment
        // is created.
        if(bizType == PayBizType.Referral && payCountDown == -1){
            requestRevisitCardDetail();
        }else {
            initViews();
        }
    }

    /** 获取页面打开时携带过来的数据*/
    private boolean getBundleData() {
        Intent intent = this.getIntent();
        if(intent != null){
            // Missing long extras default to -1 and the cost to 0, and these defaults flow
            // straight into the PayFragment arguments.
            hosId = intent.getLongExtra("hosId",-1L);
            patId = intent.getLongExtra("patId", -1L);
            costId = intent.getLongExtra("costId", -1L);
            cost = intent.getDoubleExtra("allCost", 0);
            payCountDown = intent.getLongExtra("payCountDown", -1L);
            payTypeName = intent.getStringExtra("payTypeName");
            // The business type and doctor details are stored under their fully qualified class
            // names, so the launching code has to put them under those same keys.
            bizType = (PayBizType) intent.getSerializableExtra(PayBizType.class.getName());
            docDetailRes = (DocDetailRes) intent.getParcelableExtra(DocDetailRes.class.getName());
            isShowExitDialog = intent.getBooleanExtra("isShowDialog",false);
        }
        return bizType != null && docDetailRes != null;
    }

    /**
     * Uses the current docDetailRes, cost and payCountDown, so it must run only after those are
     * final; it is called either from initLayout or from the card lookup's success callback.
     */
    private void initViews() {
        //缴费项目name
        initPayTypeNameView();
        // "温馨提示"
        if(bizType == PayBizType.Referral){
            // The notice is fetched asynchronously and stays hidden until a value arrives.
            initPrompt();
        }
        //医生信息
        docNameTV.setText(docDetailRes.getName());
        String titleShown = docDetailRes.getTitleShown();
        // Falls back to the medical level name when no display title is given.
        if(TextUtils.isEmpty(titleShown)){
            titleShown = docDetailRes.getMediLevelName();
        }
        docDutyTV.setText(titleShown);
        StringBuilder hosInfo = new StringBuilder();
        String sectName = docDetailRes.getSectName();
        String hosName = docDetailRes.getHosName();
        // Example: section "Cardiology" and hospital "City Hospital" give "Cardiology   City
        // Hospital"; with an empty section only the hospital name is shown, without leading
        // spaces.
        if(!Handler_String.isEmpty(sectName)){
            hosInfo.append(sectName);
            hosInfo.append("   ");
        }
        if(!Handler_String.isEmpty(hosName)){
            hosInfo.append(hosName);
        }
        hosInfoTV.setText(hosInfo);
        // Image options are built around the default doctor drawable for the head photo.
        DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);
        ImageLoader.getInstance().displayImage(docDetailRes.getHeadPhoto(), docHeadIV,options);

        //跳转医生详情
        docInfoLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put("doctorId", docDetailRes.getDocId());
                // Opens the doctor detail screen with this doctor's ID under "doctorId".
                openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(),intentJson);
            }
        });
        // The cost ID becomes the fragment's "payBizId" and the fixed label "金额" its "payName".
        loadPayFragment(payCountDown,costId,"金额",cost);
    }

    /**缴费项目name*/
    private void initPayTypeNameView() {
        // An explicit payTypeName extra wins; otherwise the title follows bizType, and types
        // without a case leave the view as laid out.
        if (payTypeName != null) {
            payNameTV.setText(payTypeName);
        } else if (bizType != null) {
            switch (bizType) {
                case Register:
                    payNameTV.setText(R.string.wellebex_register_offlist_name);
                    break;
                case OnlineDiag:
                    payNameTV.setText(R.string.wellebex_ontreat_type_treat_title);
                    break;
                case OnlineConsultation:
                    payNameTV.setText(R.string.wellebex_ontreat_type_consult_title);
                    break;
                case Referral:
                    payNameTV.setText(R.string.wellebex_revisit_buycardsuccess);
                    break;
                default:
                    break;
            }
        }
    }

    private void loadPayFragment(long payCountDown,long regId,String payName, double fee){
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment temp = new PayFragment();

            Bundle param = new Bundle();
            // bizType must be non-null here, and patId and hosId are unboxed when stored as longs.
            param.putInt("payBizType", bizType.getCode());
            param.putLong("payBizId", regId);
            param.putLong("countDown", payCountDown);
            param.putLong("patientId", patId);
            param.putString("payName", payName);
            param.putDouble("totalFee", fee);
            param.putLong("hosId", hosId);
            temp.setArguments(param);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if(temp.isAdded()){
                fragmentTransaction.show(temp);
            }else{
                fragmentTransaction.add(R.id.payFramelayout, temp);
            }

            // Allowing state loss lets the commit go through even when this runs from a network
            // callback after the activity's state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, final PayResultData payResultData) {
        // The base class hides the progress dialog and forwards the result to the registered
        // PayFragment before this screen reacts.
        super.onPayResult(isSuccess, payResultData);
        // A cancellation by the user produces neither navigation nor a toast.
        if (!payResultData.isUserCancel()){
            if(isSuccess){
                //支付成功
                finish();
                if(bizType == PayBizType.Referral){
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("hosId",hosId);
                    // The doctor ID is null-guarded because docDetailRes may be missing from the
                    // launch extras.
                    param.put("doctorId",docDetailRes==null?null:docDetailRes.getDocId());
                    openNewActivity(RevisitActionContants.ACTION_REVISIT_PAY_SUCCESS_V1.val(),param);
                }
            }else{
                final String msg = payResultData.getMsg();
                // Uses the generic failure text when the result carries no message.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showCustomToast(this, getString(R.string.wellebex_common_pay_status_pay_fail_toast));
                } else {
                    ToastUtil.showCustomToast(this, msg);
                }
            }
        }
    }

    @Override
    protected void backConfirmEvent() {
        if(isShowExitDialog){
            showExitDailog();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the exit dialog enabled the back key is consumed and the dialog decides; otherwise
        // the activity finishes directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowExitDialog) {///返回键
            showExitDailog();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDailog(){
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.theme(Theme.LIGHT);
        // Not cancelable, so the user must press a button; only the positive button has a
        // callback, and only it finishes the screen.
        dialogBuilder.cancelable(false);
        dialogBuilder.content(R.string.wellebex_onlinetreat_exit_pay_hint);
        dialogBuilder.negativeText(R.string.wellebex_dialog_cancel);
        dialogBuilder.positiveText(R.string.wellebex_dialog_ok);
        dialogBuilder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        dialogBuilder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                finish();
            }
        });

        dialogBuilder.show();
    }

    /**
     * 请求问诊卡相关的信息
     */
    private void requestRevisitCardDetail(){
        // The progress indicator stays up until either the success or the failure callback ends
        // it.
        startProgress();
        List<String> revisiStatusList = new ArrayList<String>();
        // Only cards in "NEW" status are requested, filtered by this doctor and the cost ID.
        revisiStatusList.add("NEW");
        UserOrderCenterRequestManager.getMyResivitList(this,docDetailRes.getDocId(),costId, revisiStatusList,null,null,
                new IHttpRequestListener<RevisitCardListRes>() {
                    @Override
                    public void onSuccess(RevisitCardListRes revisitCardListRes, List<RevisitCardListRes> list, String requestTime) {
                        endProgress();
                        setViewByStatus(SUCCESS_VIEW);
                        List<RevisitCardRes> cardList = revisitCardListRes == null ? null : revisitCardListRes.getList();
                        if(!Handler_Verify.isListTNull(cardList)){
                            // Only the first card is used. Example: countDown 900 gives
                            // payCountDown 900; a null countDown gives -1, and a null price keeps
                            // the cost from the intent.
                            RevisitCardRes revisitCardRes = cardList.get(0);//取第一张卡
                            Integer countDown = revisitCardRes.getPayCountDown();
                            payCountDown = countDown==null? -1 : Long.valueOf(countDown);
                            cost = revisitCardRes.getPrice()==null? cost : revisitCardRes.getPrice().doubleValue();
                        }
                        // Runs even when no card came back, in which case the intent values,
                        // including a countdown of -1, are used.
                        initViews();
                    }

                    @Override
                    public void onFail(String s, String s1) {
                        endProgress();
                        ToastUtil.showCustomToast(CommonPayActivity.this,s1);
                        // Tapping the failure view repeats the whole request, progress indicator
                        // included.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                requestRevisitCardDetail();
                            }
                        });
                    }
                });
    }

    /** "温馨提示"*/
    private void initPrompt() {
        // Hidden first; it becomes visible only when a non-null parameter value arrives, so a
        // failed request leaves it hidden.
        promptLayout.setVisibility(View.GONE);
        SystemRequestManager.getPersonalizedParamsRes(this, "EXPIRE_TIME_PHOTO_TEXT",
                new IHttpRequestTimeListener<PersonalizedParamsRes>() {
                    @Override
                    public void onSuccess(PersonalizedParamsRes personalizedParamsRes, List<PersonalizedParamsRes> list, String s, String s1, String s2) {
                        if(personalizedParamsRes != null && personalizedParamsRes.getParamValue() != null){
                            String paramValue = personalizedParamsRes.getParamValue();
                            // The fetched value is formatted into the prompt string resource.
                            promptTV.setText(getString(R.string.wellebex_cons_pay_prompt, paramValue));
                            promptLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String s, String s1) {

                    }
                });
    }
}
