/*
 * Runs SMS verification of a patient card. The launching intent must supply hospital, patient and
 * card ids plus a phone number; otherwise the page shows its empty view. With valid data, the tip
 * shows the masked number, the resend text requests a code and starts a 60-second countdown, and
 * the bind button submits the typed code. A verified card posts patient refresh events, then
 * either closes the page or offers to open the patient detail page; the back confirmation follows
 * the same split. A hospital-scoped parameter request fills an optional warning text, and a logout
 * closes the page.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.GravityEnum;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.EncryptPhoneUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 完善就诊人信息的短信验证页面
 */
public class PatientAuthenticateActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView patTvAuthenticateTip;
    @InjectView
    private TextView patTvReSend;
    @InjectView
    private CustomEditText patTvAuthenticateNo;
    @InjectView
    private RoundCornerButton patRcbBinder;
    @InjectView
    private Button patNextTimeBtn;
    @InjectView
    private TextView warnHintView;
    @InjectView
    private TextView warnInfoTextview;

    /**
     * Card id sent with both the code and verify requests, and attached to the refresh events
     * after verification.
     */
    private Long pcId;
    private Long patId; // 就诊人Id
    private Long hosId; // 医院Id

    private String phoneNo;

    /**
     * When true, a successful verification and the back action both just close the page. Otherwise
     * both routes can fetch the patient and open its detail page.
     */
    private boolean isOnlyAuthenticate;
    /**
     * Counts down 60 000 ms in 1 000 ms steps. It is created once per activity and started only
     * after a code request succeeds.
     */
    private TimeCount timeCount = new TimeCount(60 * 1000, 1000);

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_authenticate_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);

        initWholeView();
        setBackAwayMode(BackAwayContants.Confirm);

        // Click listeners are attached only when the intent data is valid, so with the empty view
        // nothing can be sent or bound.
        if(getIntentData()) {
            initViewData();
        }else {
            setViewByStatus(EMPTY_VIEW);
        }

        // The warning request runs whether or not the intent data was valid.
        requestWarnInfo();
    }

    private void requestWarnInfo() {
        String paramsKey = "reminderPatientCardIdentifySendInfo";
        // Asks for the app parameter stored under this key, scoped to hosId and the "patient"
        // group.
        SystemRequestManager.getAppParamsRes(this, hosId, "patient", paramsKey, 3,
                new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                        // Only the first returned entry is used. Both warning views become visible
                        // even when its value is empty, in which case the text keeps its layout
                        // content.
                        if(!Handler_Verify.isListTNull(dataList)) {
                            String desc = dataList.get(0).getValue();

                            warnHintView.setVisibility(View.VISIBLE);
                            warnInfoTextview.setVisibility(View.VISIBLE);

                            if(!TextUtils.isEmpty(desc)) {
                                warnInfoTextview.setText(desc);
                            }
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {

                    }
                });
    }

    @Override
    protected void backConfirmEvent() {
        // Acts as the back confirmation action of this page.
        if(isOnlyAuthenticate) {
            this.finish();
        }else {
            showProgressDialog(this);
            // Fetches the patient by patId; a non-null result posts refresh event 3 and opens that
            // patient's detail page.
            PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientRes>() {
                @Override
                public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                    cancelProgressDialog();
                    if(data != null) {
                        EventBus.getDefault().post(new PatientRefreshEvent(3));
                        PatientUtils.startToPatientDetailActivity(PatientAuthenticateActivity.this, data, null);
                    }
                    // The page closes whether or not a record came back.
                    PatientAuthenticateActivity.this.finish();
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);

                    // On failure the error is shown as a toast and the page still closes.
                    PatientAuthenticateActivity.this.finish();
                }
            });
        }
    }

    private boolean getIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            hosId = intent.getLongExtra("hosId", 0);
            patId = intent.getLongExtra("patId", 0);
            pcId = intent.getLongExtra("pcId", 0);
            phoneNo = intent.getStringExtra("phoneNo");
            isOnlyAuthenticate = intent.getBooleanExtra("isOnlyAuthenticate", false);
        }

        // Extras absent from the intent read as 0, so any missing id fails this check; phoneNo
        // must be present but may be empty. Example: an intent without "pcId" gives pcId 0, this
        // returns false, and initLayout shows EMPTY_VIEW.
        return !((hosId == 0) || (hosId == null) || (patId == null) || (patId == 0)
                || (pcId == 0) || (pcId == null) || (phoneNo == null));
    }

    private void initViewData() {
        String source = "我们需对该就诊人在医院建档预留的手机号码";

        StringBuilder merge = new StringBuilder();
        merge.append(source);

        // start and end bracket the masked phone inside the message, so only that part takes the
        // primary color. Example: the prefix is 20 characters long, so if encryptPhone returns 11
        // characters the span covers offsets 20 to 31.
        int start = merge.length();
        merge.append(EncryptPhoneUtil.encryptPhone(phoneNo, true, true));
        int end = merge.length();

        merge.append("发送验证码，确认手机号码无误，请击获取验证码");

        SpannableString string = new SpannableString(merge);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_primary)), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        patTvAuthenticateTip.setText(string);

        patTvReSend.setOnClickListener(viewOnClickListener);
        patRcbBinder.setOnClickListener(viewOnClickListener);
        patNextTimeBtn.setOnClickListener(viewOnClickListener);
    }

    // 点击事件
    private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if(v.getId() == R.id.patNextTimeBtn) {
                // Leaves through the base activity's back handling without submitting a code.
                PatientAuthenticateActivity.super.onBackPressed();
            }else if(v.getId() == R.id.patTvReSend) {
                getCode();
            }else if(v.getId() == R.id.patRcbBinder) {
                // A blank code only shows a toast; no request is made.
                if(Handler_String.isEmpty(patTvAuthenticateNo.getText().toString().trim())) {
                    ToastUtil.showCustomToast(PatientAuthenticateActivity.this, R.string.wellebex_patient_toast_code);
                    return;
                }

                showProgressDialog(PatientAuthenticateActivity.this, R.string.wellebex_proview_loading_hint);
                // The trimmed code is sent with the hospital, card and patient ids.
                // authenticateListener handles the result and dismisses the loading dialog.
                PatientRequestManager.cardAuthenticateRes(PatientAuthenticateActivity.this, hosId, pcId, patId,
                        patTvAuthenticateNo.getText().toString().trim(), authenticateListener);
            }
        }
    };

    private IHttpRequestListener<Boolean> authenticateListener = new IHttpRequestListener<Boolean>() {
        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            cancelProgressDialog();
            // Two refresh events carrying pcId, with codes 2 and 1, are posted before the page
            // decides whether to close.
            EventBus.getDefault().post(new PatientRefreshEvent(2, pcId.longValue()));
            EventBus.getDefault().post(new PatientRefreshEvent(1, pcId.longValue()));

            if(isOnlyAuthenticate) {
                ToastUtil.showCustomToast(PatientAuthenticateActivity.this, R.string.wellebex_patient_authenticate_success);
                PatientAuthenticateActivity.this.finish();
            }else {
                // The positive button only closes the page; the negative one loads the patient and
                // opens its detail page.
                new MaterialDialog.Builder(PatientAuthenticateActivity.this)
                        .theme(Theme.LIGHT)
                        .content(R.string.wellebex_patient_authenticate_success).contentGravity(GravityEnum.CENTER)
                        .positiveText(R.string.wellebex_patient_authenticate_success_dialog_yes)
                        .negativeText(R.string.wellebex_pat_dialog_ok)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                        .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                PatientAuthenticateActivity.this.finish();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                showProgressDialog(PatientAuthenticateActivity.this);
                                PatientRequestManager.getPatientDetailRes(PatientAuthenticateActivity.this, patId, new IHttpRequestListener<PatientRes>() {
                                    @Override
                                    public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                                        cancelProgressDialog();
                                        if(data != null) {
                                            EventBus.getDefault().post(new PatientRefreshEvent(3));
                                            PatientUtils.startToPatientDetailActivity(PatientAuthenticateActivity.this, data, null);
                                        }
                                        PatientAuthenticateActivity.this.finish();
                                    }

                                    // Unlike the back path, a failed detail load here shows the
                                    // error and keeps the page open.
                                    @Override
                                    public void onFail(String kind, String errMsg) {
                                        cancelProgressDialog();
                                        ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
                                    }
                                });
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            // A failed verification keeps the page and the entered code in place, so the user can
            // retry.
            cancelProgressDialog();
            ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
        }
    };

    private void getCode() {
        // Nothing is sent when the phone number is empty, and the resend text is left as it was.
        if(!Handler_String.isEmpty(phoneNo)) {
            showProgressDialog(PatientAuthenticateActivity.this, R.string.wellebex_proview_loading_hint);
            PatientRequestManager.sendCodeRes(PatientAuthenticateActivity.this, pcId, patId, new IHttpRequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                    cancelProgressDialog();
                    // The countdown starts only after the server accepts the send request, so a
                    // failed send leaves resend as it was.
                    timeCount.start();
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
                }
            });
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, resend is enabled again and its plain label is restored.
            patTvReSend.setEnabled(true);
            patTvReSend.setText(getResources().getString(R.string.wellebex_patient_authenticate_resend));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            patTvReSend.setEnabled(false);
            // Whole seconds left are appended to the label. For example, 45 300 ms remaining shows
            // the label followed by "(45)".
            patTvReSend.setText(getResources().getString(R.string.wellebex_patient_authenticate_resend) + "(" + millisUntilFinished / 1000 + ")");
        }
    }
}
