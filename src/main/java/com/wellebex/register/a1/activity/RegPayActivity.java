/*
 * Shows the details of one registration order and hosts the fragment that pays for it. initLayout
 * reads the intent extras and, if payBizId is positive, requests the registration detail. For a
 * follow-up visit ("Y") with the patient or card missing, it then requests the patient and then
 * the card, in that order. The views are filled and the pay fragment is loaded only after this
 * chain succeeds. A failed step shows a fail view whose click retries that step. Pay results go to
 * onPayResult, and a PayTimeOutEvent from EventBus switches the screen and the back dialog into
 * timeout mode.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.a1.event.PayTimeOutEvent;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 挂号缴费界面
 */
public class RegPayActivity extends PayBaseActivity implements IUserStatusListener {

	@InjectView private Toolbar wellebexToolBar;
	@InjectView private TextView regTvHosName;
	@InjectView private CustomDetailInfoView regDetailPatText;
	@InjectView private CustomDetailInfoView regDetailDepText;
	@InjectView private CustomDetailInfoView regDetailDocText;
	@InjectView private CustomDetailInfoView regDetailVisitTimeText;
	@InjectView private TextView regPayStatusText;

	private RegDetailRes regDetailRes;

	/**
	 * This is -1 when the extra is absent, and only a positive value leads to a detail request.
	 */
	private long bizId;
	/**
	 * When true, back navigation is routed to backConfirmEvent instead of leaving at once.
	 */
	private boolean needConfirm;
	/**
	 * This is set in loadPayFragment, and onPayResult reads the coupon cost from it.
	 */
	private PayFragment payHandler;
	// 超时时使用的标识位
	private boolean isPayTimeOut;
	private String payName;

	private String hfucFlag; // 复诊与回访标识（Y表示复诊）
	private PatientRes patientRes;
	private PatientCardRes patientCardRes;// 就诊卡实体

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_pay_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// This registration is what delivers PayTimeOutEvent to onEventMainThread. onDestroy
		// undoes it.
		EventBus.getDefault().register(this);
		WellebexUserManager.getInstance().register(this);

		initWholeView();

		// getBundleData fills the fields and also decides whether there is anything to load.
		if (getBundleData()) {
			if (needConfirm)
				setBackAwayMode(BackAwayContants.Confirm);
			getRegDetailHttp();
		} else {
			setViewByStatus(EMPTY_VIEW);
		}
		// This is posted on every layout init, before the detail request returns and even when the
		// empty view is shown.
		RegEvent regEvent = new RegEvent();
		regEvent.setRegSuccess(true);
		EventBus.getDefault().post(regEvent);
	}

	/**
	 * 获取bundle数据
	 */
	private boolean getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			needConfirm = intent.getBooleanExtra("needConfirm", false);
			payName = intent.getStringExtra("payName");
			bizId = intent.getLongExtra("payBizId", -1);
			hfucFlag = intent.getStringExtra("hfucFlag");
			patientRes = intent.getParcelableExtra(PatientRes.class.getName());
			patientCardRes = intent.getParcelableExtra(PatientCardRes.class
					.getName());
		}

		// For example, a missing payBizId gives -1, so this returns false and initLayout shows the
		// empty view.
		return bizId > 0;
	}

	/**
	 * 获取详情列表数据
	 */
	private void getRegDetailHttp() {
		// The progress started here is ended either when displaySuccessView is reached or in
		// displayFailView. In the follow-up chain it stays visible across all three requests.
		startProgress();
		RegRequestManager.getRegDetailRes(this, bizId,
				new IHttpRequestListener<RegDetailRes>() {
					@Override
					public void onSuccess(RegDetailRes response,
							List<RegDetailRes> responseList, String msg) {
						// 数据为空，显示失败
						if (response != null) {
							regDetailRes = response;

							// The two extra requests happen only for a follow-up visit whose
							// patient or card did not come with the intent. Otherwise the success
							// view is shown at once.
							if ("Y".equals(hfucFlag)
									&& (patientRes == null || patientCardRes == null)) {
								requestPatientData();
							} else {
								endProgress();
								displaySuccessView();
							}
						} else {
							// Error code 0 makes the fail view retry the whole detail request.
							displayFailView(0);
						}
					}

					@Override
					public void onFail(String errCode, String msg) {
						// 显示错误提示信息
						ToastUtil.showCustomToast(RegPayActivity.this, msg);
						displayFailView(0);
					}
				});
	}

	/**
	 * 获取完挂号信息后如果是复诊挂号，还要获取就诊人信息
	 */
	private void requestPatientData() {
		// This uses the patient id from regDetailRes, so it must only run after the detail request
		// has stored a response.
		PatientRequestManager.getPatientDetailRes(this,
				regDetailRes.getPatId(), new IHttpRequestListener<PatientRes>() {
					@Override
					public void onSuccess(PatientRes patientRes,
							List<PatientRes> patientResList, String message) {
						RegPayActivity.this.patientRes = patientRes;

						// The card request starts only after the patient request succeeds, so the
						// two never overlap.
						requestPatientCardData();
					}

					@Override
					public void onFail(String errCode, String errMsg) {
						// Code 1 retries from the patient request and keeps the detail already
						// loaded.
						displayFailView(1);
					}
				});
	}

	/**
	 * 获取完就诊人信息后如果是复诊挂号，还要获取就诊人就诊卡信息
	 */
	private void requestPatientCardData() {
		PatientRequestManager.getPatientCardDetailRes(this,
				regDetailRes.getPatId(), regDetailRes.getPcId(),
				new IHttpRequestListener<PatientCardRes>() {

					@Override
					public void onSuccess(PatientCardRes response,
							List<PatientCardRes> responseList, String message) {
						patientCardRes = response;

						endProgress();
						displaySuccessView();
					}

					@Override
					public void onFail(String errCode, String errMsg) {
						displayFailView(2);
					}
				});
	}

	/**
	 * 显示成功的界面
	 */
	private void displaySuccessView() {
		setViewByStatus(SUCCESS_VIEW);

		regTvHosName.setText(Handler_String.isEmpty(regDetailRes.getHosName()) ? ""
				: regDetailRes.getHosName());
		regDetailPatText.setContentText(Handler_String.isEmpty(regDetailRes
				.getPatName()) ? "" : regDetailRes.getPatName());
		regDetailDepText.setContentText(Handler_String.isEmpty(regDetailRes
				.getDeptName()) ? "" : regDetailRes.getDeptName());

		// The doctor line is the name plus two spaces, then the medical level unless it is "医士".
		// For example, name A with level B gives "A  B", and A with "医士" gives "A  ".
		StringBuffer docSb = new StringBuffer();

		if (!Handler_String.isEmpty(regDetailRes.getDocName()))
			docSb.append(regDetailRes.getDocName()).append("  ");

		String mediLevelName = regDetailRes.getMediLevelName();
		if (!Handler_String.isEmpty(mediLevelName)
				&& !mediLevelName.equalsIgnoreCase("医士"))
			docSb.append(mediLevelName);

		regDetailDocText.setContentText(docSb.toString());

		// The visit line joins date, day type, time range and queue number, each followed by two
		// spaces when present.
		StringBuffer timeSb = new StringBuffer();

		if (!Handler_String.isEmpty(regDetailRes.getExpectDate()))
			timeSb.append(regDetailRes.getExpectDate()).append("  ");

		String dayType = StringUtil.getDayType(regDetailRes.getDayType());
		if (!Handler_String.isEmpty(dayType))
			timeSb.append(dayType).append("  ");

		if (!Handler_String.isEmpty(regDetailRes.getExpectStime())) {
			timeSb.append(regDetailRes.getExpectStime());
			// A start of 08:00 with an end of 09:00 gives "08:00", the wave hint, then "09:00". If
			// both are 08:00, only "08:00" is written. With no start time, only the end time is
			// shown.
			if (!Handler_String.isEmpty(regDetailRes.getExpectEtime())
					&& !regDetailRes.getExpectStime().equalsIgnoreCase(
							regDetailRes.getExpectEtime()))
				timeSb.append(getString(R.string.wellebex_common_wave_hint))
						.append(regDetailRes.getExpectEtime());
			timeSb.append("  ");
		} else if (!Handler_String.isEmpty(regDetailRes.getExpectEtime())) {
			timeSb.append(regDetailRes.getExpectEtime()).append("  ");
		}

		if (!Handler_String.isEmpty(regDetailRes.getTakeIndex()))
			timeSb.append(regDetailRes.getTakeIndex()).append(
					getString(R.string.wellebex_common_number_hint));

		regDetailVisitTimeText.setContentText(timeSb.toString());

		// The fragment is loaded last, so its arguments read a fully set regDetailRes.
		loadPayFragment();
	}

	/**
	 * 显示请求失败时的错误界面
	 * 
	 * @param errorCode
	 *            错误码：0-获取费用详情失败；1-获取就诊人失败；2-获取就诊人就诊卡失败
	 */
	private void displayFailView(final int errorCode) {
		endProgress();
		// The listener captures errorCode. Case 0 needs no startProgress because getRegDetailHttp
		// starts it itself.
		setViewByStatus(FAIL_VIEW).setOnClickListener(
				new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						switch (errorCode) {
						case 0:
							getRegDetailHttp();
							break;
						case 1:
							startProgress();
							requestPatientData();
							break;
						case 2:
							startProgress();
							requestPatientCardData();
							break;
						}
					}
				});
	}

	/**
	 * 加载支付Fragment
	 */
	private void loadPayFragment() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// The fragment class name comes from a string resource and is built by reflection. Any
			// failure, including a class that is not a PayFragment, is caught and logged, and no
			// pay fragment is shown.
			String fragmentClass = getString(R.string.wellebex_reg_pay_fragment);
			Fragment fragment = (Fragment) Class.forName(fragmentClass)
					.newInstance();

			payHandler = (PayFragment) fragment;


			Bundle param = new Bundle();
			param.putInt("payBizType", PayBizType.Register.getCode());
			// The pay id sent to the fragment is the order's regId, not the bizId from the intent.
			param.putLong("payBizId", regDetailRes.getRegId());
			param.putLong("hosId", regDetailRes.getHosId());
			param.putLong("patientId", regDetailRes.getPatId());
			param.putString("patientName", regDetailRes.getPatName());
			param.putLong("patientCardId", regDetailRes.getPcId());
			param.putString("patientCardName", regDetailRes.getPatCardName());
			param.putString("patientCardNum", regDetailRes.getPatCardNo());
			param.putDouble("totalFee", regDetailRes.getCost());
			param.putLong("countDown", regDetailRes.getPayCountDown());
			param.putBoolean("hasMedCardChannel", false);
			param.putString("payName", payName);
			param.putParcelable(PatientCardRes.class.getName(), patientCardRes);

			fragment.setArguments(param);

			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				// The fragment is placed in payFramelayout.
				fragmentTransaction.add(R.id.payFramelayout, fragment);
			}
			// Allowing state loss lets a network callback that arrives after onSaveInstanceState
			// still commit.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		// Logout closes this screen, since the order belongs to the logged-out user.
		finish();
	}

	@Override
	protected void backConfirmEvent() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		// 最新对话框皮肤
		builder.theme(Theme.LIGHT);

		// 缴费时间超时时只提示超时，否则询问是否退出缴费
		if (isPayTimeOut) {
			builder.content(R.string.wellebex_register_pay_time_out_label);
		} else {
			builder.content(R.string.wellebex_onlinetreat_exit_pay_hint);
			builder.negativeText(R.string.wellebex_dialog_cancel_hint);
		}
		builder.positiveText(R.string.wellebex_dialog_sure_hint);

		builder.positiveColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_positive));
		builder.negativeColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_negative));
		// 对话框按钮点击回调
		builder.callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				finish();
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
			}
		});

		builder.show();
	}

	/**
	 * 支付回调
	 */
	@Override
	public void onPayResult(boolean isSuccess, PayResultData result) {
		// The base class runs first. isNeedShowCreditPayFailDialog is inherited and is checked
		// after that call.
		super.onPayResult(isSuccess, result);

		// A user cancel leaves the screen as it is, with no toast and no navigation.
		if (!result.isUserCancel()) {

			if (isNeedShowCreditPayFailDialog) {
				showCreditPayFailDialog(result);
			} else {
				if (isSuccess) {
					// This passes bizId from the intent, the coupon cost read from payHandler, and
					// the follow-up patient data on to the result screen, then finishes.
					RegUtil.startToPayResultActivity(this,
							regDetailRes.getHosId(), bizId,
							regDetailRes.getTakePassword(), null,
							regDetailRes.getRegType(),
							regDetailRes.getOlPayFlag(),
							getString(R.string.wellebex_register_success_title),
							regDetailRes.getCost(), result.getTradeTime(),
							result.getPayChannelName(),
							regDetailRes.getPhoneNo(),
							payHandler.getCouponCost(), hfucFlag, patientRes,
							patientCardRes);
					finish();
				} else {
					// A failed payment only shows the message and keeps the screen open so the
					// user can retry.
					ToastUtil.showCustomToast(this, result.getMsg());
				}
			}
		}
	}

	/**
	 * EventBus calls this on the main thread because of the method name, so the views can be
	 * changed directly. It marks the timeout, shows the timed-out status, and posts a RegEvent
	 * with cancelSuccess set.
	 */
	public void onEventMainThread(PayTimeOutEvent event) {
		isPayTimeOut = true;
		regPayStatusText.setText(getString(R.string.wellebex_reg_order_status_time_out_hint));
		regPayStatusText.setTextColor(getResources().getColor(
				R.color.wellebex_app_color_54_black));
		RegEvent regEvent = new RegEvent();
		regEvent.setCancelSuccess(true);
		EventBus.getDefault().post(regEvent);
	}

	@Override
	protected void onDestroy() {
		// Both listeners are removed before destruction so that no events reach a finished
		// activity.
		EventBus.getDefault().unregister(this);
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
