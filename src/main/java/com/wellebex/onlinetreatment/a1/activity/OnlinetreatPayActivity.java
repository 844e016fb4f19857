/*
 * Shows the payment screen for an online registration or consultation order. It reads the order id
 * and class type from the launching intent, then fetches the order detail from one of two
 * endpoints chosen by class type. It fills the doctor header and embeds a payment fragment,
 * created by reflection, with the computed amount. Fetched values live in activity fields that the
 * header, the fragment loader, the exit dialog and the chat hand-off all read. A pay success
 * forwards the launching intent to the chat screen and posts an OnlinetreatRegEvent. Backing out
 * may ask for confirmation and then posts a PayBackEvent.
 */
package com.wellebex.onlinetreatment.a1.activity;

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
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.event.OnlinetreatRegEvent;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 问诊支付界面
 */
public class OnlinetreatPayActivity extends PayBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView regTvTypeName;
    @InjectView
    private TextView onlineChatPayDocNameTxt;
    @InjectView
    private TextView onlineChatPayDocDutyTxt;
    @InjectView
    private RoundedImageView onlineChatPayHeadImg;
    @InjectView
    private TextView onlineChatPayHosInfoTxt;
    @InjectView
    private View promptLayout;
    @InjectView
    private TextView promptTV;
    // 定义ImageLoader参数
    private ImageLoadingListener animateFirstListener;
    private DisplayImageOptions options;
    /**
     * Starts as the "regId" extra, which defaults to -1 when absent, and is then replaced by the
     * id the server returns; a negative value stops loading.
     */
    private Long orderId;
    /**
     * Seconds left to pay. The consultation branch divides the server's remaining milliseconds by
     * 1000, so 90000 becomes 90; the registration branch stores the value as received.
     */
    private long payCountDown;
    /**
     * Only used for the OLT class type, where negative values are clamped to zero before being
     * added to serviceFee.
     */
    private double regFee;
    private double serviceFee;
    /**
     * Boxed ids that are unboxed when loadPayFragment puts them into the fragment arguments.
     */
    private Long patId;
    private Long hosId;
    private String accRegId;
    /**
     * Compared case-insensitively with MessageClassType values. It chooses the detail endpoint,
     * the title text, the fee formula and the pay business type.
     */
    private String classType;
    private String headPhoto;
    private String sectName;
    private String hosName;
    private String docName;
    private Long docId;
    private String titleShown;
    /**
     * Derived from classType. It is sent with the consultation request, forwarded to the chat
     * screen and used to pick the DocBizType on exit.
     */
    private String consType;
    private double consPrice;
    /**
     * The three flags come from intent extras that default to true; the consultation response can
     * also turn off the countdown.
     */
    private boolean isShowExitDialog = true;
    private boolean isShowTimeCount = true;
    private boolean isShowPrompt = true;
    /**
     * Always null for registrations; when it is non-empty the expiry prompt is not shown.
     */
    private String dcbId;
    /**
     * A name passed in the intent takes precedence; the server's type name fills it only when it
     * is empty.
     */
    private String consTypeName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_pay_a1;
    }

    @Override
    protected void initLayout() {
        // Views are bound before any data arrives. The image options and listener exist before
        // displaySuccessView requests the head photo.
        setBackAwayMode(BackAwayContants.Confirm);
        setToolBar(wellebexToolBar);
        initWholeView();
        // Paired with the unRegister in onDestroy, so that onUserLogout can close this screen.
        WellebexUserManager.getInstance().register(this);
        options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);
        setImageLoadingListener();
        // The detail request is sent only when a non-negative order id was passed in.
        if (getBundleData()) {
            getRegDetailHttp();
        }
    }

    /**
     * 获取上个页面数据
     */
    private boolean getBundleData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Because getLongExtra falls back to -1, a missing regId fails the check below and no
            // request is made.
            orderId = intent.getLongExtra("regId", -1);
            classType = intent.getStringExtra("classType");
            consType = OnlineChatUtil.getConsType(classType);
            isShowExitDialog = intent.getBooleanExtra("isShowDialog", true);
            isShowTimeCount = intent.getBooleanExtra("isShowTimeCount", true);
            isShowPrompt = intent.getBooleanExtra("isShowPrompt", true);
            consTypeName = intent.getStringExtra("payTypeName");
        }
        if (orderId < 0) {
            return false;
        }
        return true;
    }

    private void initTitleViews() {
        // An explicit type name wins. Otherwise the class type picks a fixed title, and an
        // unrecognised type leaves the layout's text unchanged.
        if (consTypeName != null) {
            regTvTypeName.setText(consTypeName);
        } else if (MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {
            regTvTypeName.setText(R.string.wellebex_ontreat_type_consult_title);
        } else if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            regTvTypeName.setText(R.string.wellebex_ontreat_type_treat_title);
        } else if (MessageClassType.TRIAGE.getClassType().equalsIgnoreCase(classType)) {
            regTvTypeName.setText(R.string.wellebex_ontreat_type_free_consult_title);
        }
    }


    private void getRegDetailHttp() {
        // Also runs as the retry action of the fail view. OLT orders load an OnlineRegRes; every
        // other class type loads a ConsultationDetailRes using consType.
        startProgress();
        if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            //预约
            OnlinetreatRequestManager.getOnlineRegDetailRes(this, orderId, new IHttpRequestTimeListener<OnlineRegRes>() {
                @Override
                public void onSuccess(OnlineRegRes data, List<OnlineRegRes> dataList, String html, String msg, String nowTime) {
                    // The progress indicator is ended on every callback path before the view is
                    // switched.
                    endProgress();
                    if (data != null) {
                        // Response values overwrite the fields, which displaySuccessView and the
                        // fragment loader then read.
                        orderId = data.getRegId();
                        docId = data.getDocId();
                        regFee = data.getRegFee();
                        serviceFee = data.getServiceFee();
                        sectName = data.getSectName();
                        docName = data.getDocName();
                        hosName = data.getHosName();
                        titleShown = data.getTitleShown();
                        // An empty display title falls back to the medical level name.
                        if (TextUtils.isEmpty(titleShown)) {
                            titleShown = data.getMediLevelName();
                        }
                        headPhoto = data.getHeadPhoto();
                        patId = data.getPatId();
                        accRegId = data.getAccessRegId();
                        hosId = data.getHosId();
                        payCountDown = data.getPayCountDown();
                        if (TextUtils.isEmpty(consTypeName)) {
                            consTypeName = data.getConsTypeName();
                        }
                        // Left null, so for registrations the prompt depends only on isShowPrompt
                        // and the class type.
                        dcbId = null;//该实体没有对应字段
                        displaySuccessView(dcbId);
                    } else {
                        displayFailView();
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    endProgress();
                    ToastUtil.showCustomToast(OnlinetreatPayActivity.this, errMsg);
                    displayFailView();
                }
            });
        } else {
            OnlinetreatRequestManager.getConsultationByIdRes(this, orderId, consType, new IHttpRequestTimeListener<ConsultationDetailRes>() {
                @Override
                public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> list, String html, String msg, String nowTime) {
                    endProgress();
                    // A null body is treated like a failure, so the user gets the retry view.
                    if (data == null) {
                        displayFailView();
                        return;
                    }
                    // If reading the id throws, the stack trace is printed and orderId keeps its
                    // earlier value.
                    try {
                        orderId = data.getConsId();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    sectName = data.getConSectName2();
                    docName = data.getDocName();
                    hosName = data.getHosName();
                    titleShown = data.getMediLevelName();
                    // Each boxed value is checked for null first, so a missing field keeps the
                    // previous value instead of being unboxed.
                    if (data.getConsPrice() != null) {
                        consPrice = data.getConsPrice();
                    }
                    headPhoto = data.getHeadPhoto();
                    if (data.getPatId() != null) {
                        patId = data.getPatId();
                    }
                    if (data.getHosId() != null) {
                        hosId = data.getHosId();
                    }
                    if (data.getDocId() != null) {
                        docId = data.getDocId();
                    }
                    //判断支付剩余时间，为null不显示
                    if (data.getPayRemainTime() != null) {
                        payCountDown = data.getPayRemainTime() / 1000;
                    } else {
                        // With no remaining time, the countdown flag sent to the payment fragment
                        // becomes false.
                        isShowTimeCount = false;
                    }
                    if (TextUtils.isEmpty(consTypeName)) {
                        consTypeName = data.getConsTypeName();
                    }
                    dcbId = data.getDcbId();
                    displaySuccessView(dcbId);
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    endProgress();
                    ToastUtil.showCustomToast(OnlinetreatPayActivity.this, errMsg);
                    displayFailView();
                }
            });
        }
    }

    private void displaySuccessView(String dobId) {
        // Switches to the content view, fills the doctor header, computes the amount and then
        // loads the payment fragment and the prompt.
        setViewByStatus(SUCCESS_VIEW);
        initTitleViews();
        onlineChatPayDocNameTxt.setText(Handler_String.isEmpty(docName) ? "" : docName);
        onlineChatPayDocDutyTxt.setText(Handler_String.isEmpty(titleShown) ? "" : titleShown);
        // Joins the section and hospital with three spaces, e.g. "Cardiology" and "City Hospital"
        // give "Cardiology   City Hospital". When only one is present, only that one is shown.
        StringBuilder hosInfo = new StringBuilder();
        if (!Handler_String.isEmpty(sectName)) {
            hosInfo.append(sectName + "   ");
        }
        if (!Handler_String.isEmpty(hosName)) {
            hosInfo.append(hosName);
        }
        onlineChatPayHosInfoTxt.setText(hosInfo);
        ImageLoader.getInstance().displayImage(headPhoto, onlineChatPayHeadImg, options, animateFirstListener);
        // Tapping the avatar opens the doctor detail screen with the docId from the response.
        onlineChatPayHeadImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put("doctorId", docId);
                openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
            }
        });
        // For OLT, e.g. regFee 10 and serviceFee -2 give 10 + 0 = 10. Other types use consPrice,
        // which stays 0 if the response had none.
        double cost = 0d;
        if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            if (regFee < 0) {
                regFee = 0;
            }
            if (serviceFee < 0) {
                serviceFee = 0;
            }
            cost = regFee + serviceFee;
        } else {
            cost = consPrice;
        }
        loadPayFragment(payCountDown, orderId, getString(R.string.wellebex_onlinetreat_regcost_name_hint), cost);
        initPrompt(dcbId);
    }


    /**
     * 根据配置项展示开关
     */
    private void initPrompt(String dobId) {
        // Hidden first, so the prompt appears only after a successful parameter lookup.
        promptLayout.setVisibility(View.GONE);
        if (!Handler_String.isEmpty(dobId) || !isShowPrompt) {
            //已有dcbId或页面开关关闭时不显示提示
            return;
        }
        // Only the NML class type fetches the expiry parameter; every other type keeps the prompt
        // hidden.
        if (MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {
            //如果是图文咨询支付,则获取配置项的参数： EXPIRE_TIME_PHOTO_TEXT
            SystemRequestManager.getPersonalizedParamsRes(this, "EXPIRE_TIME_PHOTO_TEXT", new IHttpRequestTimeListener<PersonalizedParamsRes>() {
                @Override
                public void onSuccess(PersonalizedParamsRes personalizedParamsRes, List<PersonalizedParamsRes> list, String html, String msg, String nowTime) {
                    if (personalizedParamsRes != null && personalizedParamsRes.getParamValue() != null) {
                        //显示配置项的提示信息
                        String paramValue = personalizedParamsRes.getParamValue();
                        // The parameter value is formatted into the prompt string resource.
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


    private void displayFailView() {
        // Clicking the fail view re-runs the whole detail request, including the progress
        // indicator.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                getRegDetailHttp();
            }
        });
    }

    @Override
    public void onPayResult(boolean success, PayResultData payResultData) {
        super.onPayResult(success, payResultData);
        // A user cancel shows nothing. Success moves on to chat, and any other failure shows the
        // server message or a default text.
        if (!payResultData.isUserCancel()) {
            if (success) {
                gotoChatActivity();
            } else {
                String msg = payResultData.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.wellebex_common_pay_status_pay_fail_toast);
                }
                ToastUtil.showCustomToast(this, msg);
            }
        }
    }

    private void gotoChatActivity() {
        ToastUtil.showCustomToast(this, R.string.wellebex_onlinetreat_register_success_title_for_pay);
        // Reuses the launching intent, so its original extras carry over. Clearing the component
        // lets the action alone choose the target.
        Intent intent = getIntent();
        intent.setComponent(null);
        intent.putExtra("regSuccessTitle", "支付成功");
        // regId now holds the id returned by the server rather than the one passed in.
        intent.putExtra("regId", orderId);
        intent.putExtra("consType", consType);
        intent.putExtra("onlinechattype", 277);
        intent.setAction(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val());
        startActivity(intent);
        finish();
        OnlinetreatRegEvent event = new OnlinetreatRegEvent();
        event.setRegPaySuccess(true);
        // Posted after the chat screen is started, so listeners learn that payment succeeded.
        EventBus.getDefault().post(event);
    }

    @Override
    protected void backConfirmEvent() {
        // Used for the toolbar back action; the key path in onKeyDown applies the same flag.
        if (isShowExitDialog) {
            showExitDailog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the dialog enabled, the key is consumed and the dialog decides. Otherwise the
        // screen finishes and the key is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowExitDialog) {
            showExitDailog();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showExitDailog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        // Not cancelable, so the dialog closes only through its buttons; the negative button just
        // dismisses it.
        builder.cancelable(false);

        builder.content(R.string.wellebex_onlinetreat_exit_pay_hint);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveText(R.string.wellebex_dialog_ok);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                DocBizType type;
                // PERSONAL_SERVICE is checked before the general consult test, and anything that
                // is neither is reported as OLT.
                if (ChatMessageConsType.PERSONAL_SERVICE.getName().equalsIgnoreCase(consType)) {
                    type = DocBizType.PERSONAL_SERVICE;
                } else if (OnlineChatUtil.isConsult(consType)) {
                    type = DocBizType.CONS;
                } else {
                    type = DocBizType.OLT;
                }
                // Tells listeners which business type the user backed out of before the screen
                // closes.
                EventBus.getDefault().post(new PayBackEvent(type));
                finish();
            }
        });
        builder.show();
    }

    private void loadPayFragment(long countDown, long regId, String payName, double totalFee) {
        try {
            // Any failure here, from reflection to the transaction, is only logged, and the screen
            // is left without a payment area.
            FragmentManager fm = getSupportFragmentManager();
            String fragmentClass = getString(R.string.wellebex_onlinetreat_pay_fragment);
            // The fragment class name comes from a string resource and is created through its
            // no-argument constructor.
            Fragment f = (Fragment) Class.forName(fragmentClass).newInstance();
            Bundle data = new Bundle();
            if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                data.putInt("payBizType", PayBizType.OnlineDiag.getCode());
                data.putBoolean("isShowTimeCount", isShowTimeCount);
            } else {
                data.putInt("payBizType", PayBizType.OnlineConsultation.getCode());
                // TRIAGE consultations never show the countdown, whatever the flag says.
                data.putBoolean("isShowTimeCount", isShowTimeCount && !MessageClassType.TRIAGE.getClassType().equalsIgnoreCase(classType)); //分流导诊不显示倒计时
            }
            data.putLong("payBizId", regId);
            data.putLong("countDown", countDown);
            data.putLong("patientId", patId);
            data.putString("payName", payName);
            data.putDouble("totalFee", totalFee);
            data.putLong("hosId", hosId);
            f.setArguments(data);
            FragmentTransaction t = fm.beginTransaction();
            // A freshly created fragment is never added, so this call always takes the add branch.
            if (f.isAdded()) {
                t.show(f);
            } else {
                t.add(R.id.payOnlineFramelayout, f);
            }
            // Allows the commit even after the activity state was saved, since this runs from a
            // network callback.
            t.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void setImageLoadingListener() {
        animateFirstListener = new AnimateFirstDisplayListener();

    }


    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the payment screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so logout callbacks stop reaching this finished
        // activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
