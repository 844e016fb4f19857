/*
 * Shows the screen reached after a password is set, with buttons for adding a patient, completing
 * the profile, or finishing. A single click listener builds login parameters from the phone and
 * password passed in as arguments. For the two targeted buttons, it opens the target screen
 * directly when the user is logged in, and otherwise opens login with the target as the forward
 * action. Every click ends by finishing the host activity.
 */
package com.wellebex.user.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 
 * Title: 设置密码成功界面<br>
 *
 */
public class RegisterOverFragment extends WellebexBaseFragment {
	
	@InjectView private LinearLayout userLlAddPatient;
	
	@InjectView private LinearLayout userLlPerfectPersonal;
	@InjectView private RoundCornerButton userBtnOver;
	
	//传递进来的用户手机号 和 登录密码
	private String phoneNumber;
	/**
	 * Used only as a login parameter when a targeted button is tapped while logged out.
	 */
	private String password;
	
	public RegisterOverFragment() {
		super();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_register_over_a1;
	}

	@Override
	protected void initLayout() {
		getBundleData();
		initViewOnClickListener();
	}

	private void getBundleData(){
		Bundle bundle = getArguments();
		if(bundle != null){
			phoneNumber = bundle.getString("phone");
			password = bundle.getString("password");
		}
	}
	
	private void initViewOnClickListener(){
		userLlAddPatient.setOnClickListener(viewOnClickListener);
		
		userLlPerfectPersonal.setOnClickListener(viewOnClickListener);
		
		userBtnOver.setOnClickListener(viewOnClickListener);
	}
	
	/**
	 * One listener serves all three views and tells them apart by view id.
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener(){

		@Override
		public void onClickEffective(View v) {
			String forwardAction = null;
			//标参
			BaseJSONObject loginObj = new BaseJSONObject();
			// The credentials are filled in before the target is known, but they are only sent in
			// the logged-out branch.
			loginObj.put("userLoginName", phoneNumber);
			loginObj.put("userLoginPsw", password);
			if(v.getId() == R.id.userLlAddPatient){
				//跳转到添加就诊人,需要先登录
				forwardAction =  PatientActionContants.ACTION_PATIENT_LIST_A1.val();
			}else if(v.getId() == R.id.userLlPerfectPersonal){
				//完善个人信息 界面,需要先登录
				forwardAction =  UserCenterActionContants.ACTION_USER_INFO_A1.val();
			}else if(v.getId() == R.id.userBtnOver){
				//完成,不需要做其他事情
			}
			//判断是否登录，如果已经登录则直接进入 相应的界面，如果未登录则打开登录
			if(WellebexUserManager.isUserRealLogined() && !Handler_String.isEmpty(forwardAction)){
				//不需要登录
				if(forwardAction != null)
					mParent.openNewActivity(forwardAction);
			}else if(!WellebexUserManager.isUserRealLogined() && !Handler_String.isEmpty(forwardAction)){
				//需要登录
				loginObj.put("userLoginForward", forwardAction);
				//打开登录页面
				mParent.openLoginActivity(loginObj);
			}
			//打开一个 新的 Activity 后，结束本activity
			mParent.finish();
		}
		
	};
}
