/*
 * Runs the SMS verification step for registration (caller 1) or password recovery (caller 2). It
 * reads the phone number from the fragment arguments, then either resumes a running resend
 * countdown or sends a new SMS code. The user can switch to a voice code or dial a hotline. The
 * entered code is verified by a request, and on success everything is handed to the host activity.
 * Two SharedPreferences keys (send time and phone) let the countdown survive a rebuilt fragment.
 * The shared fields mc and isVoiceState decide what the send button does and what the timer label
 * shows.
 */
package com.wellebex.user.a1.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.config.DynamicConfigUtil;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.system.VoicePhoneRes;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.a1.contants.UserContants;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import java.util.List;

/**
 * mParent, from the base fragment, serves as the context for requests, progress dialogs and
 * toasts, and as the receiver of the next-step event.
 */
public class RegisterSendSmsFragment extends WellebexBaseFragment {

    @InjectView
    private RoundCornerButton userBtnNext;// 下一步
    @InjectView
    private TextView userTVSendSms;  // 发送验证码
    @InjectView
    private CustomEditText userCeSmsCode;// 短信验证码
    @InjectView
    private TextView userTvTip;//提示：验证码已发送至的手机号码
    @InjectView
    private TextView userTvHotLineTip;//语音验证码来电提示
    @InjectView
    private TextView userTvRegVoiceCode;// 获取语音验证码
    @InjectView
    private LinearLayout userLlRegHotLine;// 免费电话
    @InjectView
    private TextView userTvRegHotLine;// 重播电话

    /**
     * Set from the "caller" argument and defaulting to 1; it selects which request pair is used
     * for sending and checking codes.
     */
    private int callerCode;// 调用Code
    private String recommendCode;// 推荐码
    /**
     * Holds the current countdown; each send replaces it, and it is cancelled in onDestroy.
     */
    private MyCount mc;
    private String phoneNumber;// 手机号码
    /**
     * Filled by checkValidity with the trimmed input, then used by the check request and forwarded
     * in goNextPage.
     */
    private String smsCode; //短信验证码
    /**
     * Cached after the first successful fetch, so later hotline taps dial directly without another
     * request.
     */
    private String freeHotLine;// 免费电话号码
    /**
     * Becomes true after the first successful voice request and is never set back to false here.
     */
    private boolean isVoiceState = false;//是否语音状态(true:语音 , false:短信)

    /**
     * One listener shared by the four clickable views, dispatching on the view id.
     */
    private OnClickEffectiveListener viewOnclickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userBtnNext) {// 下一步
                if (checkValidity())
                    goNextStep();
            } else if (v.getId() == R.id.userTVSendSms) {//发送验证码
                // Once in voice mode, the send button re-requests a voice code instead of an SMS.
                if (isVoiceState) {
                    getVoiceCode();
                } else {
                    getSmsCodeHttp();
                }
            } else if (v.getId() == R.id.userTvRegVoiceCode) {//获取语音验证码
                getVoiceCode();
            } else if (v.getId() == R.id.userTvRegHotLine) {//免费电话
                // With no cached hotline, the number is fetched first, and the first entry of the
                // returned list is dialled.
                if (Handler_String.isBlank(freeHotLine)) {
                    mParent.showProgressDialog(mParent);
                    MenuRequestManager.getVoicePhoneRes(mParent, new IHttpRequestListener<VoicePhoneRes>() {

                        @Override
                        public void onSuccess(VoicePhoneRes data, List<VoicePhoneRes> dataList, String html) {
                            mParent.cancelProgressDialog();
                            // A null or empty list shows a toast and does not dial.
                            if (!Handler_Verify.isListTNull(dataList)) {
                                freeHotLine = dataList.get(0).getPhoneNo();
                                callPhone();
                            } else {
                                ToastUtil.showCustomToast(mParent, R.string.wellebex_user_callphone_no_phone_toast);
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                            ToastUtil.showCustomToast(mParent, errMsg);
                        }
                    });
                } else {
                    callPhone();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_register_send_sms_a1;
    }

    @Override
    protected void initLayout() {
        // Without a phone number no click listeners are bound and no SMS is sent, so the screen
        // stays inert.
        if (getBundleData()) {
            userBtnNext.setOnClickListener(viewOnclickListener);
            userTVSendSms.setOnClickListener(viewOnclickListener);
            userTvRegVoiceCode.setOnClickListener(viewOnclickListener);
            userTvRegHotLine.setOnClickListener(viewOnclickListener);
            userCeSmsCode.requestFocus();
            // Decides whether to resume an earlier countdown or send a new SMS right away.
            initSmsBtn();
        }
    }

    /**
     * 获取Bundle传值
     */
    private boolean getBundleData() {
        boolean result = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString("phone");
            // A bundle without "caller" falls back to 1, the registration path.
            callerCode = bundle.getInt("caller", 1);
            recommendCode = bundle.getString("recommendCode");
        }
        // A null bundle leaves phoneNumber null, so this also returns false.
        if (Handler_String.isBlank(phoneNumber))
            result = false;
        return result;
    }

    /**
     * 呼叫电话
     */
    private void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + freeHotLine));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 校验有效性
     */
    private boolean checkValidity() {
        boolean validity = true;
        // Trimming makes whitespace-only input count as empty.
        smsCode = userCeSmsCode.getText().toString().trim();
        if (Handler_String.isEmpty(smsCode)) {// 验证码校验
            validity = false;
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_smscode_empty_hint));
        }
        return validity;
    }

    /**
     * 下一步
     */
    private void goNextStep() {
        checkSmsCodeHttp();
    }

    private void initSmsBtn() {
        // A value of 0 means no send time is stored, either because it was never set or because it
        // was cleared.
        long lastTime = SharedPreferencesUtil.getXmlLongData(UserContants.XML_GET_SMSCODE_TIME);
        if (lastTime != 0) {
            // The result is used directly as the countdown length in milliseconds, within a 61000
            // ms window; zero sends a new SMS. For example, a result of 41000 makes the button
            // show 41 and count down from there.
            long interval = Handler_Time.getIntervalTimeMin(lastTime, 61000);

            if (interval != 0) {
                spanSmsTip();
                // Keeps the button disabled for the rest of the resumed lock.
                userTVSendSms.setEnabled(false);

                mc = new MyCount(interval, 1000);
                mc.start();
            } else
                getSmsCodeHttp();

        } else
            getSmsCodeHttp();
    }

    /**
     * 发送短信验证码Http
     */
    private void getSmsCodeHttp() {

        // Both keys are cleared before the request and written back only on success, so a failed
        // send leaves no countdown to resume.
        SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
        SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);

        mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
        // Only caller 1 and caller 2 send a request.
        switch (callerCode) {
            case 1:// 注册
                UserCenterRequestManager.getRegisterSmsRes(mParent, phoneNumber, getSmsCodeListener);
                break;
            case 2: // 找回密码
                UserCenterRequestManager.getForPswSmsRes(mParent, phoneNumber, getSmsCodeListener);
                break;
            default:
                break;
        }
    }

    IHttpRequestListener<Boolean> getSmsCodeListener = new IHttpRequestListener<Boolean>() {
        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            mParent.cancelProgressDialog();
            // Stores the send time and phone that initSmsBtn reads to resume the lock after the
            // fragment is recreated.
            SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_TIME, System.currentTimeMillis());
            SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_PHONE, phoneNumber);
            userTVSendSms.setEnabled(false);
            spanSmsTip();

            // Starts a 61000 ms lock with 1000 ms ticks; the label shows about 61 seconds and
            // counts down to 1 before onFinish runs.
            mc = new MyCount(61000L, 1000);
            mc.start();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
            String hint = Handler_String.isEmpty(errMsg) ? getString(R.string.wellebex_user_send_smscode_fail_hint) : errMsg;
            ToastUtil.showCustomToast(mParent, hint);
            // Re-enables the button so the user can retry after a failed send.
            userTVSendSms.setEnabled(true);
            spanSmsTip();
        }
    };

    /**
     * 校验短信验证码Http
     */
    private void checkSmsCodeHttp() {
        // Clears the stored countdown before verifying, so a rebuilt fragment does not resume a
        // lock that belongs to a code already submitted.
        SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
        SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);

        mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
        switch (callerCode) {
            case 1:// 注册
                UserCenterRequestManager.checkRegisterSmsRes(mParent, phoneNumber, smsCode, checkSmsCodeListener);
                break;
            case 2: // 找回密码
                UserCenterRequestManager.checkForPswSmsRes(mParent, phoneNumber, smsCode, checkSmsCodeListener);
                break;
            default:
                break;
        }
    }

    IHttpRequestListener<Boolean> checkSmsCodeListener = new IHttpRequestListener<Boolean>() {
        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            mParent.cancelProgressDialog();
            // Only a successful check moves on to the next page.
            goNextPage();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
            String hint = Handler_String.isEmpty(errMsg) ? getString(R.string.wellebex_user_check_smscode_fail_hint) : errMsg;
            ToastUtil.showCustomToast(mParent, hint);
            //失败后清除短信计时
            SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
            SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);

        }
    };

    /**
     * 跳转到下一页面
     */
    private void goNextPage() {
        // Hosts that do not implement IUserRegisterListener receive nothing, and the tap has no
        // further effect.
        if (mParent instanceof IUserRegisterListener) {
            Bundle bundleSecond = new Bundle();
            // Uses the same keys that getBundleData reads, plus "smsCode" for the next page.
            bundleSecond.putInt("caller", callerCode);
            bundleSecond.putString("phone", phoneNumber);
            bundleSecond.putString("smsCode", smsCode);
            bundleSecond.putString("recommendCode", recommendCode);
            ((IUserRegisterListener) mParent).onDoRegisterEvent(bundleSecond);
        }
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        mParent.showProgressDialog(mParent);
        if (callerCode == 1)//注册
            UserCenterRequestManager.registerVoiceCodeRes(mParent, phoneNumber, getVoiceCodeResultListener);
        else if (callerCode == 2)//找回密码
            UserCenterRequestManager.findBackPasswordVoiceCodeRes(mParent, phoneNumber, getVoiceCodeResultListener);
    }

    /**
     * 获取语音验证码后的Listener
     */
    private IHttpRequestListener<Boolean> getVoiceCodeResultListener = new IHttpRequestListener<Boolean>() {

        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            mParent.cancelProgressDialog();
            // The first successful voice request switches the screen to voice mode: the separate
            // voice link is greyed out and made unclickable, and the SMS tip is hidden.
            if (!isVoiceState) {//短信时获取语音验证码，按钮首次语音状态
                isVoiceState = true;
                userTvRegVoiceCode.setClickable(false);
                userTvRegVoiceCode.setTextColor(getResources().getColor(R.color.wellebex_app_color_26_black));
                userTvRegVoiceCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_corner_all_1_stroke_gray));
                userTvTip.setVisibility(View.GONE);
            }

            // This configured number is used only for the tip text; it is separate from
            // freeHotLine, which is used for dialling.
            String freeHotlineConfig = DynamicConfigUtil.getSysConfig("other", "3", "voiceVerificationPhone");
            userTvHotLineTip.setVisibility(View.GONE);
            userTvHotLineTip.setVisibility(View.VISIBLE);

            try {
                if (!Handler_String.isBlank(freeHotlineConfig)) {
                    String hotLineTip = getString(R.string.wellebex_user_reg_hot_line_tip, freeHotlineConfig);
                    SpannableString hotTipSpan = new SpannableString(hotLineTip);
                    // Colours black the text from just after the last 听 up to the last 获. If 获 is
                    // missing or comes before 听, setSpan throws; the exception is caught and
                    // logged, and the tip text is left unchanged.
                    hotTipSpan.setSpan(new ForegroundColorSpan(Color.BLACK), hotLineTip.lastIndexOf("听") + 1, hotLineTip.lastIndexOf("获"),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userTvHotLineTip.setText(hotTipSpan);
                } else {
                    // With no configured number, the tip is formatted with an empty argument and
                    // shown without a span.
                    String hotLineTip = getString(R.string.wellebex_user_reg_hot_line_tip, "");
                    userTvHotLineTip.setText(hotLineTip);
                }
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }

            userTVSendSms.setEnabled(false);
            // Cancelling the old timer first stops two timers from writing to the same label.
            if (mc != null)
                mc.cancel();
            // Every successful voice request restarts the full 61-second lock.
            mc = new MyCount(61000L, 1000);
            mc.start();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
            // On failure, the voice mode and any running timer are left as they were.
            ToastUtil.showCustomToast(mParent, errMsg);
        }
    };

    /**
     * Counts down the resend lock and shows the remaining seconds on the send button. Each start
     * creates a new instance assigned to mc. A voice code cancels the previous timer before
     * starting its own.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // In voice mode the button becomes a redial and the hotline row is revealed. In SMS
            // mode the stored keys are cleared, so a rebuilt fragment sends a new code instead of
            // resuming.
            userTVSendSms.setEnabled(true);
            if (isVoiceState) {
                userTVSendSms.setText(getString(R.string.wellebex_user_reg_redial));
                userLlRegHotLine.setVisibility(View.VISIBLE);
            } else {
                userTVSendSms.setText(getString(R.string.wellebex_user_register_send_sms));
                SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
                SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isVoiceState)
                userTVSendSms.setText(getString(R.string.wellebex_user_reg_redial) + (millisUntilFinished / 1000));
            else
                userTVSendSms.setText(getString(R.string.wellebex_user_register_send_sms) + (millisUntilFinished / 1000));
        }
    }

    /**
     * 设定短信提示语
     */
    private void spanSmsTip() {
        try {
            String smsTipText = getString(R.string.wellebex_user_reg_sms_tip, phoneNumber);
            SpannableString smsTipSpan = new SpannableString(smsTipText);
            // Both spans cover index 9 to the end of the formatted text. If that text is shorter
            // than 9 characters, setSpan throws; the exception is caught and logged, and the tip
            // is not updated.
            smsTipSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 9, smsTipText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            smsTipSpan.setSpan(new RelativeSizeSpan(1.2f), 9, smsTipText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userTvTip.setText(smsTipSpan);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the fragment is
        // destroyed.
        if (mc != null)
            mc.cancel();
        super.onDestroy();
    }
}
