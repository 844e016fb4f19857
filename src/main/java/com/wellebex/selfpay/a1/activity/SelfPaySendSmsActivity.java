/*
 * Hosts the SMS-sending step of self-pay. It reads the patient card, selected fees and cost
 * figures from the intent, builds the fragment named by a string resource through reflection, and
 * passes those values to it as arguments. It registers with both EventBus and WellebexUserManager
 * in initLayout and unregisters from both in onDestroy. It closes itself on logout, or when a
 * SelfPayEvent is posted, as the result screen does after a successful payment.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 发送短信界面
 */
public class SelfPaySendSmsActivity extends WellebexBaseActivity implements
		IUserStatusListener {

	@InjectView
    private Toolbar wellebexToolBar;

	private FragmentManager fragmentManager;
	private String patCardNo;
	private int patCardType;
	private long patId;
	private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
	private long hosId;
	private double selfCost;
	private double allCost;
	private double healthCost;
	private long pcId;
	private double preSettlementCost; // 预结算费用
	private String phoneNumber;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_sendsms_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Registering with EventBus lets onEventMainThread receive SelfPayEvent; without it, a
		// successful payment would leave this screen open.
		EventBus.getDefault().register(this);
		WellebexUserManager.getInstance().register(this);
		// 首按钮可回到首页面
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_main);
        wellebexToolBar
                .setOnMenuItemClickListener(menuItemClickListener);

		// Fields must be filled before initFragment, which copies them into the fragment's
		// arguments.
		getBundleData();
		initFragment(R.id.layout_framelayout, R.string.wellebex_selfpay_sendsms_fragment);
	}
    
    /**
     * 获取跳转打包进bundle的数据
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (null != intent) {
            patCardNo = intent
                    .getStringExtra("patientCard");
            patCardType = intent.getIntExtra(
                    "patientCardType", -1);

            patId = intent.getLongExtra("patId", -1);

            selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
            hosId = intent.getLongExtra("hosId", -1);

            // Missing numeric extras default to -1, except allCost and healthCost, which default
            // to 0.
            selfCost = intent.getDoubleExtra("payCost", -1);
            
            allCost = intent.getDoubleExtra("allCost", 0);
            preSettlementCost = intent.getDoubleExtra("preSettlementCost", -1);
            healthCost = intent.getDoubleExtra("healthCost", 0);
            
            pcId = intent.getLongExtra("pcId", -1);
            
            phoneNumber = intent.getStringExtra("phoneNo");
        }
    }

	/**
	 * 初始化fragment内容
	 * 
	 * @param layoutId
	 *            Fragment的父类布局id
	 * @param fragmentClass
	 *            Fragment类名的字符串资源id
	 */
	private void initFragment(int layoutId, int fragmentClass) {
		try {
			// The resource must hold a fully qualified class name of a Fragment with a public
			// no-argument constructor; otherwise Class.forName or newInstance throws, and the
			// exception is caught and logged below.
			String className = getResources().getString(fragmentClass);

			if (null == fragmentManager) {
				fragmentManager = getSupportFragmentManager();
			}
			// A fragment already in the container, for example after recreation, is kept, and its
			// arguments are not rebuilt.
			if (fragmentManager.findFragmentById(layoutId) != null) {
				return;
			}
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment fragment = (Fragment) Class.forName(className)
					.newInstance();
			Bundle bundle = new Bundle();

            bundle.putString("patientCard", patCardNo);
            bundle.putInt("patientCardType", patCardType);

            bundle.putLong("patId", patId);

            bundle.putParcelableArrayList(
                    "feeList", selectedFeeVos);
            bundle.putLong("hosId", hosId);

            bundle.putDouble("allCost", allCost);
            bundle.putDouble("healthCost",
                    healthCost);
            bundle.putDouble("preSettlementCost", 
            		preSettlementCost);
            bundle.putDouble("payCost", selfCost);
            
            bundle.putLong("pcId", pcId);
            
            bundle.putString("phoneNo", phoneNumber);

			fragment.setArguments(bundle);

			// Fragment切换
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(layoutId, fragment);
			}
			// commitAllowingStateLoss avoids an IllegalStateException if this runs after the
			// activity state has been saved.
			transaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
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
	protected void initBundle(Bundle bundle) {
		// 展现数据用以还原

        patCardNo = bundle.getString("patientCard");
        // Defaults match those in getBundleData, and the keys match the set written by
        // onSaveInstanceState.
        patCardType = bundle.getInt("patientCardType", -1);

        patId = bundle.getLong("patId", -1);

        selectedFeeVos = bundle.getParcelableArrayList("feeList");

        hosId = bundle.getLong("hosId", -1);

        selfCost = bundle.getDouble("payCost", -1);
        
        pcId = bundle.getLong("pcId", -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// 用以保存数据
        bundle.putString("patientCard", patCardNo);
        bundle.putInt("patientCardType", patCardType);

        bundle.putLong("patId", patId);

        bundle.putParcelableArrayList("feeList", selectedFeeVos);
        bundle.putLong("hosId", hosId);

        bundle.putDouble("payCost", selfCost);
        
        bundle.putLong("pcId", pcId);
		
		super.onSaveInstanceState(bundle);
	}
	
	//工具栏按钮点击事件
		Toolbar.OnMenuItemClickListener menuItemClickListener=   new Toolbar.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				openHomeActivity();
				// The single menu item returns to the home screen; returning false reports the
				// click as not consumed to the toolbar.
				return false;
			}
		};

	/**
	 * 事件处理完毕
	 */
	public void onEventMainThread(SelfPayEvent event) {

		// greenrobot EventBus calls this on the main thread because of its method name; any
		// SelfPayEvent closes this screen.
		finish();

	}

	@Override
	protected void onDestroy() {
		// Both unregistrations balance initLayout, so neither EventBus nor the user manager keeps
		// calling this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
		WellebexUserManager.getInstance().unRegister(this);

		super.onDestroy();
	}

}
