/*
 * Runs the first step of either registration (caller 1) or password recovery (caller 2): it
 * collects a phone number and an optional invite code, checks them, and hands off to the SMS code
 * step. Tapping Next runs checkValidity, then the invite code check (registration only), then
 * goNextStep, which for registration asks the server whether the phone is already registered.
 * stepOneFinalOperation then either opens the code step at once, when an SMS was already requested
 * for the same phone, or sends a new SMS request whose shared listener saves that phone and then
 * opens the code step. userAccount and recommendCode are refreshed from the inputs on each tap and
 * passed on in both a Bundle and an EventBus event. The agreement link's URL is cached in shared
 * preferences, refreshed in the background when the screen opens, and fetched in the foreground on
 * tap if nothing is cached.
 */
package com.wellebex.user.a1.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserRegProRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.a1.contants.UserContants;
import com.wellebex.user.a1.entity.event.UserStepEvent;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 
 * Title: 注册第一步<br>
 * Description: 获取手机验证码<br>
 * 说明：当 callerCode==1 时，为用户注册；当 callerCode==2 时，为忘记密码
 * @ClassNmae RegisterInputPhoneFragment
 */
public class RegisterInputPhoneFragment extends WellebexBaseFragment {
	
	@InjectView private CustomEditText userCeAccount;
	@InjectView private CustomEditText userCeRecommend;
	@InjectView private RoundCornerButton userBtnNext;
	@InjectView private TextView userTvAgreement;
	
	/**
	 * Start as the argument values, are overwritten with the trimmed input on each Next tap, and
	 * are the values handed to the next step.
	 */
	private String userAccount;
	private String recommendCode;
	/**
	 * 1 means registration and 2 means password recovery; it falls back to 1 when the arguments
	 * lack "caller", but stays 0 when there are no arguments at all.
	 */
	private int callerCode;
	/**
	 * Defaults to true so the agreement link is shown unless the arguments turn it off.
	 */
	private boolean showAgreement = true;
	/**
	 * 用户注册协议地址
	 */
	private String regProtocol;
	public RegisterInputPhoneFragment() {
		super();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_register_input_phone_a1;
	}

	@Override
	protected void initLayout() {
		// The arguments must be read first: the listener setup reads callerCode and showAgreement,
		// and initViewData fills the inputs from the argument values.
		getBundleData();
		initViewOnClickListener();
		initViewData();
	}

	/**
	 * 
	 * 得到传递进来的数据【userAccount：手机号】
	 * @Title: getBundleData
	 */
	private void getBundleData(){
		Bundle bundle = getArguments();
		if(bundle != null){
			showAgreement =bundle.getBoolean("showAgreement",true);
			callerCode = bundle.getInt("caller", 1);
			userAccount = bundle.getString("phone");
			recommendCode = bundle.getString("recommendCode");
		}
	}
	
	/**
	 * 
	 * 给按钮设置监听
	 * @Title: initViewOnClickListener
	 */
	private void initViewOnClickListener() {
		userBtnNext.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				checkValidity();
			}
		});
		
		// Opens the cached agreement URL directly; with nothing cached it fetches the URL with a
		// progress dialog and opens it when the fetch succeeds.
		userTvAgreement.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(!Handler_String.isBlank(regProtocol)){
					openRegPotocolActivity(regProtocol);
				}else{
					updateRegPotocol(false);
				}
			}
		});
		
		// Recovery gets a different phone hint, and only registration shows the invite code input.
		if( callerCode == 2 ){
			userCeAccount.setHint(R.string.wellebex_user_phone_hint);
		}
		userCeRecommend.setVisibility( callerCode == 1 ? View.VISIBLE : View.GONE);
		//是否要显示 隐私协议
		userTvAgreement.setVisibility( (!showAgreement)?View.GONE:View.VISIBLE);
	}
	
	/**
	 * 
	 * 初始化页面数据
	 * @Title: initViewData
	 */
	private void initViewData(){
		if(!Handler_String.isBlank(userAccount)){
			userCeAccount.setText(userAccount);
		}
		
		if(!Handler_String.isBlank(recommendCode)){
			userCeRecommend.setText(recommendCode);
		}
		// Focus goes to the phone input even when it was prefilled.
		userCeAccount.requestFocus();
		
		String agreementText = userTvAgreement.getText().toString();
		SpannableString localSpannableString = new SpannableString(agreementText);
		int color = getResources().getColor(R.color.wellebex_app_color_primary);
		ForegroundColorSpan fcsRed = new ForegroundColorSpan(color);
		int lastLeft = agreementText.lastIndexOf("\u300a");
		localSpannableString.setSpan(fcsRed, lastLeft, agreementText.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		userTvAgreement.setText(localSpannableString);
		//每次打开页面 获取本地保存的注册协议
		regProtocol = SharedPreferencesUtil.getXmlStringData("userRegProtocol");
		// A silent background refresh starts only when a URL is already cached; with none cached,
		// the first fetch waits for a tap on the link.
		if(!Handler_String.isBlank(regProtocol)){
			//后台更新本地注册协议
			updateRegPotocol(true);
		}
	}
	
	/**
	 * 
	 * 打开用户注册协议页面
	 * @Title: openRegPotocolActivity
	 * @param potocolUrl
	 */
	private void openRegPotocolActivity(String potocolUrl){
		BaseJSONObject obj = new BaseJSONObject();
		// The URL goes to the protocol screen under the same "userRegProtocol" key used for the
		// cache.
		obj.put("userRegProtocol", potocolUrl);
		mParent.openNewActivity(
				UserCenterActionContants.ACTION_USER_PROTOCOL_A1.val(), obj);
	}
	
	/**
	 * 
	 * 更新 或者  获取用户注册协议
	 * @Title: updateRegPotocol
	 */
	private void updateRegPotocol(final boolean isBackGround){
		// In foreground mode the user sees a progress dialog and then either the opened page or a
		// toast; in background mode only the cache and regProtocol are updated.
		if(!isBackGround){
			//显示菊花
			mParent.showProgressDialog(mParent);
		}
		UserCenterRequestManager.getUserRegisterProRes(mParent, new IHttpRequestListener<UserRegProRes>() {
			
			@Override
			public void onSuccess(UserRegProRes data, List<UserRegProRes> dataList,
					String html) {
				if(!isBackGround){
					//取消菊花
					mParent.cancelProgressDialog();
				}
				// A null result or a blank URL leaves the cache and regProtocol unchanged.
				if(data != null && !Handler_String.isBlank(data.getUrl())){
					SharedPreferencesUtil.setData("userRegProtocol", data.getUrl());
					regProtocol = data.getUrl();
					if(!isBackGround){
						openRegPotocolActivity(data.getUrl());
					}
				}else{
					if(!isBackGround){
						ToastUtil.showCustomToast(mParent, R.string.wellebex_user_reg_no_protocol_toast);
					}
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				if(!isBackGround){
					//取消菊花
					mParent.cancelProgressDialog();
				}
			}
		});
	}
	
	/**
	 * 
	 * 检查手机号是否合法（手机号 和 邀请卡号）,网络是否通畅
	 * @Title: checkValidity
	 */
	private void checkValidity(){
		// Reading the inputs here means the later async steps and the next-step Bundle use what
		// was typed at the time of the tap.
		userAccount = userCeAccount.getText().toString().trim();
		recommendCode = userCeRecommend.getText().toString().trim();
		// Checks run in order: phone format first, then the network, and only then the
		// caller-specific path.
		if (!Handler_Verify.vaildPhone(userAccount)) {
			ToastUtil.showCustomToast(mParent,
					getString(R.string.wellebex_user_phone_error_hint));
			userCeAccount.requestFocus();
		} else if( !Handler_System.isNetworkAvailable(mParent)){
			ToastUtil.showCustomToast(mParent,
					getString(R.string.wellebex_user_no_net_hint));
		}else {
			if( callerCode == 1){
				// A blank invite code skips the server check entirely.
				if(!Handler_String.isBlank(recommendCode)){
					//邀请码验证
					checkInviteCodeValidity(recommendCode);
				}else{
					goNextStep();
				}
			}
			else{
				//找回密码
				goNextStep();
			}
		}
	}
	
	/**
	 * 
	 * 判断邀请卡号是否合法
	 * @Title: checkInviteCodeValidity
	 * @param inviteCode
	 */
	private void checkInviteCodeValidity(String inviteCode){
		//显示菊花
		mParent.showProgressDialog(mParent);
		UserCenterRequestManager.checkInviteCodeValidityRes(mParent, inviteCode,true,new IHttpRequestListener<Boolean>() {
			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList,
					String html) {
				//取消菊花
				mParent.cancelProgressDialog();
				// Any success proceeds, whatever the Boolean value is.
				goNextStep();
			}

			@Override
			public void onFail(String kind, final String errMsg) {
				//取消菊花
				mParent.cancelProgressDialog();
				// Kinds "0" and "-1" only show a toast; any other kind shows a dialog whose
				// positive button continues without the invite code, while the negative button
				// just closes it and keeps the user here.
				if("0".equals(kind) || "-1".equals(kind)){
					ToastUtil.showCustomToast(mParent, errMsg);
				}else{
					new MaterialDialog.Builder(mParent)
					.theme(Theme.LIGHT)
					.content(errMsg)
					.positiveText(R.string.wellebex_user_reg_invitecode_positive_label)
					.negativeText(R.string.wellebex_user_reg_invitecode_negative_label)
					.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
					.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							userCeRecommend.setText("");
                            // Both the input and the field are cleared, so an empty code is what
                            // reaches the next step.
                            recommendCode="";
							goNextStep();;
						}
					}).show();
					
				}
			}
		});
	}
	/**
	 * 
	 * 跳转到  手机验证码验证 第二步
	 * @Title: goNextStep
	 */
	private void goNextStep(){
		// Only registration checks whether the phone is taken; recovery goes straight on.
		if(callerCode == 1){
			//显示菊花
			mParent.showProgressDialog(mParent);
			UserCenterRequestManager.phoneIsReged(mParent, userAccount,new IHttpRequestListener<UserResultRes>() {
				@Override
				public void onSuccess(UserResultRes data, List<UserResultRes> dataList,
						String html) {
					//取消菊花
					mParent.cancelProgressDialog();
					// A true flag means the phone is already registered, so the flow stops with a
					// toast; null data or a false flag continues.
					if(data != null && data.isFlag()){
						//已注册
						ToastUtil.showCustomToast(mParent,
								R.string.wellebex_user_reg_phone_reged);
					}else{
						//未注册
						stepOneFinalOperation();
					}
				}

				@Override
				public void onFail(String kind, String errMsg) {
					//取消菊花
					mParent.cancelProgressDialog();
				}
			});
		}else{
			stepOneFinalOperation();
		}
	}

	/**
	 * 
	 * 第一步最终操作
	 * @Title: stepOneFinalOperation
	 */
	private void stepOneFinalOperation(){
		//已为同一个手机号获取过验证码，则直接进入验证码界面
		String hisUserAccount = SharedPreferencesUtil
				.getXmlStringData(UserContants.XML_GET_SMSCODE_PHONE);
		// If the last stored SMS phone equals the typed one, ignoring case, no new SMS is sent;
		// for example, a stored "A" and a typed "A" go straight to code entry.
		if(!Handler_String.isEmpty(hisUserAccount) && hisUserAccount.equalsIgnoreCase(userAccount)){
			openCheckCode();
		}else{
			getSmsCodeHttp();
		}
	}
	
	
	/**
	 * 
	 * 获取短信验证码 HTTP 请求
	 * 监听都在 iHttpRequestListener 里面
	 * @see iHttpRequestListener
	 * @Title: getSmsCodeHttp
	 */
	private void getSmsCodeHttp(){
		//清除 获取 短信验证码 的时间 和 手机号
		SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
		// Both keys are cleared before the request, so a failed request cannot leave an old phone
		// behind that would later skip sending.
		SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
		//显示 菊花 框
		mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint) );
		// The endpoint depends on the caller, but both requests share one listener.
		switch (callerCode) {
		case 1:
			UserCenterRequestManager.getRegisterSmsRes(mParent,
					userAccount, iHttpRequestListener);
			break;
		case 2:
			UserCenterRequestManager.getForPswSmsRes(mParent,
					userAccount, iHttpRequestListener);
			break;
		}
		
	}
	
	/**
	 * 
	 * 发送验证码请求监听
	 */
	IHttpRequestListener<Boolean> iHttpRequestListener = new IHttpRequestListener<Boolean>() {
		
		@Override
		public void onSuccess(Boolean data, List<Boolean> dataList,
				String html) {
			//取消菊花框
			mParent.cancelProgressDialog();
			//保存 获取短信验证码的时间 和 手机号 (同一个手机号则直接进入验证码界面)
			SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_TIME,System.currentTimeMillis());
			// The phone saved here is what stepOneFinalOperation compares against on a later tap;
			// the time is stored but not read in this class.
			SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_PHONE,userAccount);
			//去 验证码输入 界面
			openCheckCode();
		}
		
		@Override
		public void onFail(String kind, String errMsg) {
			//取消菊花框
			mParent.cancelProgressDialog();
			//清除 获取 短信验证码 的时间 和 手机号
			SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
			// Failure clears both keys again and falls back to a default message when errMsg is
			// empty.
			SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
			//获取验证码短信 失败信息
			String sendSmsFailHint = Handler_String.isEmpty(errMsg)?getString(R.string.wellebex_user_send_smscode_fail_hint):errMsg;
			//弹出提示
			ToastUtil.showCustomToast(mParent, sendSmsFailHint);
		}
	};

	
	private void openCheckCode(){
		// Nothing happens unless the host activity implements IUserRegisterListener.
		if(mParent instanceof IUserRegisterListener){
			Bundle bundleSecond = new Bundle();
			// Uses the same keys that getBundleData reads, so the next step can read them back the
			// same way.
			bundleSecond.putInt("caller", callerCode);
			bundleSecond.putString("phone", userAccount);
			bundleSecond.putString("recommendCode", recommendCode);
			((IUserRegisterListener)mParent).onDoRegisterEvent(bundleSecond);
			
			UserStepEvent event = new UserStepEvent();
			event.setPhoneNumber(userAccount);
			event.setRecommendCode(recommendCode);
			// Also broadcasts the phone and invite code to any EventBus subscribers.
			EventBus.getDefault().post(event);
		}
	}
	
}
