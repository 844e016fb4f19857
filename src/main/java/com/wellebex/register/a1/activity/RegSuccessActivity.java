/*
 * Shows the outcome of a registration payment and answers the pay-confirmation callbacks of the
 * hosted result fragment. initLayout reads the intent extras and posts a registration-success
 * RegEvent. It shows a coupon notice when payRemark is present and requests the receivable
 * coupons. A background thread fetches the hotline number, and only then is RegSuccessFragment
 * added on the UI thread, so the confirm-fail text uses the fetched number. As
 * IPayConfirmStatusListener, the activity supplies the text for each status and sets the title
 * when the status changes. On confirm success for a follow-up visit, it offers to pay the
 * follow-up cost.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.register.a1.fragment.RegSuccessFragment;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

/**
 * 挂号结果界面
 */
public class RegSuccessActivity extends WellebexBaseActivity implements
		IUserStatusListener, IPayConfirmStatusListener {

	/** 控件 */
	@InjectView private Toolbar wellebexToolBar;

	/** 数据 */
	private boolean isSuccess;
	/**
	 * This is the default number, used until the background fetch replaces it.
	 * getConfirmFailTextArray formats it into the fail description.
	 */
	private String hotlineNumber = "4000000000";

	private long hosId, regId;
	private double cpCost, payCost;
	private String regNo, visitTime, regTitle, remark;
	private String hfucFlag; // 复诊与回访标识（Y表示复诊）
	private int regType, olPayFlag;
	private String payBy;
	private PatientRes patientRes;
	private PatientCardRes patientCardRes;// 就诊卡实体
	private MaterialDialog followUpCostDialog; // 提示缴纳复诊费对话框

	private String phoneNum;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_success_a1;
	}

	@Override
	protected void initLayout() {

		setToolBar(wellebexToolBar);
		wellebexToolBar.setNavigationIcon(null);// 去掉返回按钮，屏蔽退出事件
		// 开启用户登录登出监听
		WellebexUserManager.getInstance().register(this);

		// 接收数据
		getBundleData();

		// 初始化布局
		initViewData();
		// 获取到热线电话后再更新支付确认Fragment的数据
		initHotlineNumberForFragment();

		// 获取可领取的优惠券信息接口为挂号成功后需要加载的内容
		CouponUtil.getReceivableCouponHttp(this,CouponOpTypeEnums.RegisterComplete);
	}

	/**
	 * The hotline is fetched off the main thread. The fragment transaction is posted back with
	 * runOnUiThread, so the fragment exists only after hotlineNumber has been written.
	 */
	private void initHotlineNumberForFragment() {
		new Thread() {

			@Override
			public void run() {
				hotlineNumber = HotlineUtil.getHotlineNumber();

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						initFragment();
					}
				});
			}
		}.start();
	}

	/**
	 * 接收上个界面传递的数据
	 */
	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			// The defaults when extras are missing are: success true, ids and costs -1, regType 0,
			// olPayFlag 1.
			isSuccess = intent.getBooleanExtra("isSuccess", true);
			hosId = intent.getLongExtra("hosId", -1);
			regId = intent.getLongExtra("regId", -1);
			payCost = intent.getDoubleExtra("payCost", -1);
			cpCost = intent.getDoubleExtra("payCoupon", -1);
			regNo = intent.getStringExtra("regNo");
			visitTime = intent.getStringExtra("visitTime");
			payBy = intent.getStringExtra("payBy");
			regType = intent.getIntExtra("regType", 0);
			olPayFlag = intent.getIntExtra("olPayFlag", 1);
			// 页面标题
			regTitle = intent.getStringExtra("regSuccessTitle");
			
			// 在线挂号中提示优惠
			remark = intent.getStringExtra("payRemark");
			phoneNum = intent.getStringExtra("phoneNo");
			// An empty string keeps the formatted status texts from showing "null" when no phone
			// number was passed.
			if (phoneNum == null) {
				phoneNum = "";
			}

			// 从缴费界面带过来
			hfucFlag = intent.getStringExtra("hfucFlag");
			patientRes = intent.getParcelableExtra(PatientRes.class.getName());
			patientCardRes = intent.getParcelableExtra(PatientCardRes.class
					.getName());
		}
	}

	/**
	 * 初始化视图数据
	 */
	private void initViewData() {
		// The title starts empty, and setPayConfirmStatus sets it once a status arrives.
		setTitle("");

		// 有优惠说明时弹出优惠提示框
		if (!Handler_String.isEmpty(remark)) {
			showCouponDiag();
		}

		// 发送挂号成功通知
		RegEvent regEvent = new RegEvent();
		regEvent.setRegSuccess(true);
		EventBus.getDefault().post(regEvent);
	}

	/**
	 * 用户优惠提示框
	 */
	private void showCouponDiag() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		// 最新对话框皮肤
		builder.theme(Theme.LIGHT);
		builder.content(R.string.wellebex_coupon_dialog_label);
		builder.positiveText(R.string.wellebex_register_coupon_dialog_ok_label);
		builder.positiveColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_positive));
		// 对话框按钮点击回调
		builder.callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
			}
		});

		builder.show();
	}

	/**
	 * 加载挂号结果Fragment
	 */
	private void initFragment() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// A new instance is built for each call. Its arguments use "bussinessId" as the key
			// for regId.
			RegSuccessFragment regSuccessFragment = new RegSuccessFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccess", isSuccess);
			bundle.putLong("hosId", hosId);
			bundle.putLong("bussinessId", regId);
			bundle.putDouble("payCost", payCost);
			bundle.putDouble("payCoupon", cpCost);
			bundle.putString("regNo", regNo);
			bundle.putString("visitTime", visitTime);
			bundle.putString("payBy", payBy);
			bundle.putInt("regType", regType);
			bundle.putInt("olPayFlag", olPayFlag);
			bundle.putString("regSuccessTitle", regTitle);
			regSuccessFragment.setArguments(bundle);
			if (regSuccessFragment.isAdded()) {
				fragmentTransaction.show(regSuccessFragment);
			} else {
				fragmentTransaction.add(R.id.layout_framelayout,
						regSuccessFragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	/**
	 * 自定义底部按钮文字
	 */
	@Override
	public String getFirstButtonText() {
		return getString(R.string.wellebex_common_goto_main);
	}

	/**
	 * 自定义底部按钮文字
	 */
	@Override
	public String getSecondButtonText() {
		return getString(R.string.wellebex_register_goto_detail);
	}

	/**
	 * 自定义挂号确认中文字
	 */
	@Override
	public String[] getConfirmingTextArray() {
		// Each text array has two entries: [0] is the heading and [1] is the description,
		// formatted here with the phone number.
		String[] confirmingTextArray = new String[2];
		confirmingTextArray[0] = getString(R.string.wellebex_register_confirming);
		confirmingTextArray[1] = getString(
				R.string.wellebex_register_confirming_desc_hint, phoneNum);
		return confirmingTextArray;
	}

	/**
	 * 自定义挂号确认失败文字
	 */
	@Override
	public String[] getConfirmFailTextArray() {
		String[] confirmFailTextArray = new String[2];
		confirmFailTextArray[0] = getString(R.string.wellebex_register_confirm_fail);
		confirmFailTextArray[1] = getString(
				R.string.wellebex_register_confirm_fail_desc_hint, hotlineNumber);
		return confirmFailTextArray;
	}
	
	/**
	 * 自定义挂号确认成功文字
	 */
	@Override
	public String[] getConfirmSuccessTextArray() {
		String[] confirmSuccessTextArray = new String[2];
		// The heading is the title passed in the intent, so it is null if that extra was absent.
		confirmSuccessTextArray[0] = regTitle;
		confirmSuccessTextArray[1] = getString(
				R.string.wellebex_register_confirm_success_desc_hint, phoneNum);
		return confirmSuccessTextArray;
	}

	@Override
	public String[] getPayFailTextArray() {
		// No pay-fail text is provided for registration.
		return null;
	}
	@Override
	public String[] getUncertainTextArray() {
		String[] uncertainTextArray = new String[2];
		uncertainTextArray[0] = getString(R.string.wellebex_register_uncertain);
		uncertainTextArray[1] = getString(
				R.string.wellebex_register_uncertain_desc_hint, phoneNum);
		return uncertainTextArray;
	}
	
	@Override
	public void setConfirmStatusData(PayConfirmStatusListRes confirmStatusRes) {

	}

	@Override
	public void setPayConfirmStatus(PayEnums.PayConfirmStatus confirmStatus) {
		// A null status is ignored. Only ConfirmSuccessStatus does more than set a title, as it
		// may also open the follow-up dialog.
		if (confirmStatus != null) {
			switch (confirmStatus) {
			case ConfirmingStatus:
				setTitle(R.string.wellebex_register_confirming_title);
				break;
			case ConfirmFailStatus:
				setTitle(R.string.wellebex_register_confirm_result_title);
				break;
			case ConfirmSuccessStatus:
				showFollowUpCostDialog();
				setTitle(R.string.wellebex_register_confirm_result_title);
				break;
			case UncertainStatus:
				setTitle(R.string.wellebex_register_uncertain_title);
				break;
			}
		}
	}

	@Override
	public boolean isShowFirstButtonAnyway() { 
		return false;  
	}
	
	/**
	 * 显示提示缴纳复诊费的对话框
	 */
	private void showFollowUpCostDialog() {
		// The dialog appears only for a follow-up visit with both patient and card known. The
		// showing check keeps a repeated success callback from stacking a second dialog.
		if ("Y".equals(hfucFlag) && patientRes != null
				&& patientCardRes != null
				&& (followUpCostDialog == null || !followUpCostDialog
						.isShowing())) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
			// 最新对话框皮肤
			builder.theme(Theme.LIGHT);
			// The dialog cannot be cancelled, and autoDismiss is off. "Go pay" opens the self-pay
			// list but leaves the dialog showing, while "later" dismisses it explicitly.
			builder.cancelable(false);

			builder.content(R.string.wellebex_register_goto_pay_follow_up_cost);
			builder.negativeText(R.string.wellebex_register_pay_later);
			builder.positiveText(R.string.wellebex_register_goto_pay);

			builder.negativeColor(getResources().getColor(
					R.color.wellebex_app_color_dialog_negative));
			builder.positiveColor(getResources().getColor(
					R.color.wellebex_app_color_dialog_positive));

			builder.autoDismiss(false);

			// 对话框按钮点击回调
			builder.callback(new MaterialDialog.ButtonCallback() {

				@Override
				public void onPositive(MaterialDialog dialog) {
					BaseJSONObject intentJson = new BaseJSONObject();
					// These are the patient id, the patient name and the card parcel passed as
					// extras to the self-pay list.
					intentJson.put("patId", patientRes.getPatId());
					intentJson.put("patName", patientRes.getPatName());
					intentJson.put("patientCardParcel", patientCardRes);
					openNewActivity(
							SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val(),
							intentJson);
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					dialog.dismiss();
				}
			});

			followUpCostDialog = builder.show();
		}
	}

	@Override
	public void onButtonClick(View v, int clickBtnType) {
		// Button 0 opens home without finishing this screen. Button 1 opens the registration
		// detail for regId and finishes.
		switch (clickBtnType) {
		case 0: {
			openHomeActivity();
			break;
		}
		case 1: {
			// 跳转到挂号记录详情
			BaseJSONObject jsonIntent = new BaseJSONObject();
			jsonIntent.put("regId", regId);
			openNewActivity(
					RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(),
					jsonIntent);
			finish();
			break;
		}
		}

	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	public void finish() {
		
		// The follow-up dialog is dismissed before the activity goes away, so its window is not
		// left attached to a finished activity.
		dismissFollowUpCostDialog();
		
		super.finish();
	}

	/**
	 * 关闭弹框
	 */
	private void dismissFollowUpCostDialog() {

		// Any error while dismissing is only printed, so finish always goes on to super.finish.
		try {
			if (followUpCostDialog != null && followUpCostDialog.isShowing()) {
				followUpCostDialog.dismiss();
			}
		} catch ( Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The user-status listener is removed so that a later logout does not call finish on a
		// destroyed activity.
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

}
