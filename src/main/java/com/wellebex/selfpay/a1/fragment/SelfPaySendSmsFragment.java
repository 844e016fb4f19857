/*
 * Handles the SMS check before payment. It shows the phone number from its arguments, counts down
 * before the code can be resent, and sends the typed code with hosId, pcId and patId for
 * verification. A successful check opens the payment screen with the fee list and amounts taken
 * unchanged from the arguments. The time of each successful send is saved so that initLayout can
 * resume the remaining wait from it.
 */
package com.wellebex.selfpay.a1.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.textview.EncryptPhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 医保缴费的短信验证fragment(a1)：验证码已发至就诊卡预留的手机号，验证通过后进入缴费页面
 */
public class SelfPaySendSmsFragment extends WellebexBaseFragment {

	@InjectView
	private TextView selfpayTvSmsTip;// 提示：验证码已发送至的手机号码
	@InjectView
	private CustomEditText selfpayCeSmsCode;// 短信验证码
	@InjectView
	private TextView selfpayTvSendSms;// 重新发送
	@InjectView
	private RoundCornerButton selfpayBtnNext;// 下一步

	/**
	 * These default to -1 when missing from the arguments and are passed unchanged to both
	 * requests and to the payment screen.
	 */
	private long patId, hosId, pcId;
	private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
	/**
	 * These are only forwarded. payCost and preSettlementCost default to -1; allCost and
	 * healthCost default to 0.
	 */
	private double selfCost, allCost, healthCost, preSettlementCost;
	private String phoneNumber;// 手机号码
	/**
	 * This is the running resend countdown. At most one is kept, and it is cancelled before a new
	 * one starts and in onDestroy.
	 */
	private MyCount mc;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_selfpay_sendsms_a1;
	}

	@Override
	protected void initLayout() {
		// The arguments must be read first because the tip text below needs phoneNumber.
		getBundleData();
		selfpayTvSmsTip.setText(getString(R.string.wellebex_selfpay_sms_tip, EncryptPhoneUtil.encryptPhone(phoneNumber, true, true)));
		selfpayTvSendSms.setOnClickListener(viewOnClickListener);
		selfpayBtnNext.setOnClickListener(viewOnClickListener);
		// 跳转前请求验证码时记录了时间，61秒内不能重新发送
		startCount(Handler_Time.getIntervalTimeMin(SharedPreferencesUtil.getXmlLongData(OnlinePurchaseUtil.XML_GET_SMSCODE_TIME), 61000));
	}

	/**
	 * 获取Bundle传值
	 */
	private void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			patId = bundle.getLong("patId", -1);
			hosId = bundle.getLong("hosId", -1);
			pcId = bundle.getLong("pcId", -1);
			// The bundle keys do not always match the field names; for example, payCost fills
			// selfCost.
			selectedFeeVos = bundle.getParcelableArrayList("feeList");
			selfCost = bundle.getDouble("payCost", -1);
			allCost = bundle.getDouble("allCost", 0);
			healthCost = bundle.getDouble("healthCost", 0);
			preSettlementCost = bundle.getDouble("preSettlementCost", -1);
			phoneNumber = bundle.getString("phoneNo");
		}
	}

	private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			// Resend cannot fire during the countdown, because a disabled view receives no clicks.
			if (v.getId() == R.id.selfpayTvSendSms) {// 重新发送
				getSmsCodeHttp();
			} else if (v.getId() == R.id.selfpayBtnNext) {// 下一步
				// If the code is empty after trimming, a hint is shown and no request is sent.
				String smsCode = selfpayCeSmsCode.getText().toString().trim();
				if (Handler_String.isEmpty(smsCode)) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_selfpay_sms_code_hint);
					return;
				}
				// Both callbacks of checkSmsCodeListener close this dialog.
				mParent.showProgressDialog(mParent);
				PatientRequestManager.cardAuthenticateRes(mParent, hosId, pcId, patId, smsCode, checkSmsCodeListener);
			}
		}
	};

	/**
	 * 重新获取短信验证码Http
	 */
	private void getSmsCodeHttp() {
		mParent.showProgressDialog(mParent);
		PatientRequestManager.getSmsCodeRes(mParent, pcId, patId, hosId, new IHttpRequestListener<String>() {

			@Override
			public void onSuccess(String data, List<String> dataList, String html) {
				mParent.cancelProgressDialog();
				// Saving the send time lets initLayout compute the remaining wait when this screen
				// opens again.
				SharedPreferencesUtil.setData(OnlinePurchaseUtil.XML_GET_SMSCODE_TIME, System.currentTimeMillis());
				startCount(61000L);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}

	/**
	 * 验证通过后进入缴费页面
	 */
	private IHttpRequestListener<Boolean> checkSmsCodeListener = new IHttpRequestListener<Boolean>() {

		@Override
		public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
			mParent.cancelProgressDialog();
			// The true flag and -1L are fixed for this path; every other value comes from
			// getBundleData.
			OnlinePurchaseUtil.startToSelfpayPayActivity(mParent, true, selectedFeeVos, patId, selfCost, allCost, healthCost,
					preSettlementCost, hosId, pcId, -1L, phoneNumber);
		}

		@Override
		public void onFail(String kind, String errMsg) {
			mParent.cancelProgressDialog();
			ToastUtil.showCustomToast(mParent, errMsg);
		}
	};

	/**
	 * 重新发送按钮倒计时，剩余时间为0时不计时
	 */
	private void startCount(long millisInFuture) {
		// Zero means no wait is left, so the resend control keeps its current state.
		if (millisInFuture != 0) {
			if (mc != null)
				mc.cancel();
			selfpayTvSendSms.setEnabled(false);
			// The countdown ticks once a second to update the label; onFinish re-enables the
			// control.
			mc = new MyCount(millisInFuture, 1000);
			mc.start();
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			selfpayTvSendSms.setEnabled(true);
			selfpayTvSendSms.setText(getString(R.string.wellebex_selfpay_sms_resend));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left; for example, 59600 ms shows 59.
			selfpayTvSendSms.setText(getString(R.string.wellebex_selfpay_sms_resend) + (millisUntilFinished / 1000));
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops ticks that would otherwise touch the views of a destroyed
		// fragment.
		if (mc != null)
			mc.cancel();
		super.onDestroy();
	}
}
