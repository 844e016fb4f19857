/*
 * Shows the outcome of a self-pay payment in a SelfPayResultFragment, and supplies the texts and
 * button handling that the fragment's confirm-status flow asks for through
 * IPayConfirmStatusListener. Payment figures arrive as intent extras in getBundleData, survive
 * recreation through onSaveInstanceState and initBundle, and are copied into the fragment's
 * arguments. The fragment is created only after a background thread has fetched the hotline
 * number, because getConfirmFailTextArray formats that number into its hint. Pressing the second
 * button after a successful payment posts a SelfPayEvent, which SelfPaySendSmsActivity listens for
 * to close itself.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.selfpay.a1.fragment.SelfPayResultFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 缴费结果界面
 */
public class SelfPayResultActivity extends WellebexBaseActivity implements
		IUserStatusListener, IPayConfirmStatusListener {

	@InjectView
    private Toolbar wellebexToolBar;

	private SelfPayResultFragment resultfragment;

	private double selfCost;
	private double allCost;
	private double healthCost;
	private double preSettlementCost;
	private String payTime;
	private String payBy;
	private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
	
	private boolean isSuccess;
	private Long orderId;
	private long hosId;

    /**
     * Used until HotlineUtil returns; the background thread overwrites it before the fragment is
     * built.
     */
    private String hotlineNumber = "4000000000";
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_common_toolbar_fragment_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Clearing the navigation icon hides the toolbar's up arrow on this result screen.
		wellebexToolBar.setNavigationIcon(null);
		
		WellebexUserManager.getInstance().register(this); // 注册接收用户状态变化的消息

		// Extras must be read before the fragment is built, since initFragment copies these fields
		// into its arguments.
		getBundleData();
        initHotlineNumberForFragment();
	}

    private void getBundleData() {
        // 展现数据
        Intent intent = getIntent();
        if (null != intent) {
            isSuccess = intent.getBooleanExtra(
                    "isSuccess", false);

            // The payCost extra fills selfCost, and the same key carries it into the fragment
            // arguments and the saved state.
            selfCost = intent.getDoubleExtra(
                    "payCost", 0);

            allCost = intent.getDoubleExtra(
                    "allCost", 0);

            healthCost = intent.getDoubleExtra(
                    "healthCost", 0);
            // Defaults to -1 when absent, whereas the other costs default to 0.
            preSettlementCost = intent.getDoubleExtra(
            		"preSettlementCost", -1);
            // The bussinessId extra becomes orderId, or -1 when absent.
            orderId = intent.getLongExtra("bussinessId", -1);
            payTime = intent.getStringExtra("payTime");
            payBy = intent.getStringExtra("payBy");
            hosId = intent.getLongExtra("hosId", 0);
            selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
        }
    }

    private void initHotlineNumberForFragment() {
        // The hotline lookup runs off the main thread, and initFragment is posted back to the UI
        // thread because fragment transactions must run there.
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

    private void initFragment() {
		try {
			// If a fragment already occupies the frame, for example after the activity is
			// recreated, it is reused as is and no new arguments are set.
			resultfragment = (SelfPayResultFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
			if (resultfragment != null) {
				return;
			}
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			resultfragment = new SelfPayResultFragment();
			Bundle bundle = new Bundle();
			// 展现数据
            bundle.putBoolean("isSuccess", isSuccess);
            bundle.putDouble("payCost", selfCost);
            bundle.putDouble("allCost", allCost);
            bundle.putDouble("healthCost", healthCost);
            bundle.putDouble("preSettlementCost", preSettlementCost);
            bundle.putLong("bussinessId", orderId);
            bundle.putString("payTime", payTime);
            bundle.putString("payBy", payBy);
            bundle.putLong("hosId", hosId);
            bundle.putParcelableArrayList("feeList", selectedFeeVos);

			resultfragment.setArguments(bundle);

			// Fragment切换
			if (resultfragment.isAdded()) {
				transaction.show(resultfragment);
			} else {
				transaction.add(R.id.frameLayout, resultfragment);
			}
			// The commit runs from a posted runnable that may fire after the activity state was
			// saved; commitAllowingStateLoss does not throw in that case, where commit would.
			transaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			// Any failure while building or adding the fragment is only logged, and the frame then
			// shows no result fragment.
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
	protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		
		super.onDestroy();
	}

	@Override
	protected void initBundle(Bundle bundle) {
		// 用以还原数据
        isSuccess = bundle.getBoolean("isSuccess");
        // Keys and defaults mirror what onSaveInstanceState writes, so recreation restores the
        // same payment figures.
        selfCost = bundle.getDouble("payCost", 0);
        allCost = bundle.getDouble("allCost", 0);
        healthCost = bundle.getDouble("healthCost", 0);
        orderId = bundle.getLong("bussinessId", -1);
        payTime = bundle.getString("payTime");
        payBy = bundle.getString("payBy");
        hosId = bundle.getLong("hosId", -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// 用以保存数据
        bundle.putBoolean("isSuccess", isSuccess);
        bundle.putDouble("payCost", selfCost);
        bundle.putDouble("allCost", allCost);
        bundle.putDouble("healthCost", healthCost);
        bundle.putLong("bussinessId", orderId);
        bundle.putString("payTime", payTime);
        bundle.putString("payBy", payBy);
        bundle.putLong("hosId", hosId);
		
		super.onSaveInstanceState(bundle);
	}
	
	/*
	 * (non Javadoc)
	 * @Title: getFirstButtonText
	 * @Description:左边按钮文字
	 * @return
	 */
	@Override
	public String getFirstButtonText() {
		return getString(R.string.wellebex_common_goto_main);
	}

	/*
	 * (non Javadoc)
	 * @Title: getSecondButtonText
	 * @Description:右边按钮文字
	 * @return
	 */
	@Override
	public String getSecondButtonText() {
		// For example, when isSuccess is true the second button shows the success continue-pay
		// text; otherwise it shows the failure one.
		return isSuccess?getString(R.string.wellebex_selfpay_success_continue_pay):getString(R.string.wellebex_selfpay_fail_continue_pay);
	}

	/*
	 * (non Javadoc)
	 * @Title: getConfirmingTextArray
	 * @Description:确认查询中
	 * @return
	 */
	@Override
	public String[] getConfirmingTextArray() {
		return new String[] { getString(R.string.wellebex_selfpay_result_confirming),
				getString(R.string.wellebex_selfpay_result_confirming_desc_hint) };
	}

	/*
	 * (non Javadoc)
	 * @Title: getConfirmSuccessTextArray
	 * @Description:确认查询成功
	 * @return
	 */
	@Override
	public String[] getConfirmSuccessTextArray() {
		return new String[] { getString(R.string.wellebex_selfpay_result_confirm_success),
				getString(R.string.wellebex_register_success_confirm_success_desc_hint) };
	}

	/*
	 * (non Javadoc)
	 * @Title: getUncertainTextArray
	 * @Description:支付结果不确定
	 * @return
	 */
	@Override
	public String[] getUncertainTextArray() {
		return  new String[] { getString(R.string.wellebex_selfpay_result_uncertain),
				getString(R.string.wellebex_selfpay_result_uncertain_desc_hint) };
	}

	/*
	 * (non Javadoc)
	 * @Title: getConfirmFailTextArray
	 * @Description:确认查询失败
	 * @return
	 */
	@Override
	public String[] getConfirmFailTextArray() {
		// The failure hint is a format string filled with hotlineNumber, which is why the fragment
		// waits for the hotline lookup before it is created.
		return new String[] { getString(R.string.wellebex_selfpay_result_confirm_fail),
				getString(R.string.wellebex_selfpay_result_confirm_fail_desc_hint, hotlineNumber) };
	}

	/*
	 * (non Javadoc)
	 * @Title: getPayFailTextArray
	 * @Description:缴费失败
	 * @return
	 */
	@Override
	public String[] getPayFailTextArray() {
		return new String[] { getString(R.string.wellebex_selfpay_result_pay_fail),
				getString(R.string.wellebex_selfpay_result_pay_fail_desc_hint) };
	}

	@Override
	public void setConfirmStatusData(PayConfirmStatusListRes confirmStatusRes) {
		// Null results, and results that arrive before the fragment exists, are dropped.
		if(confirmStatusRes!=null && resultfragment!=null) {
			//在此处处理确认查询结果confirmStatusRes,设置确认查询视图状态
			   resultfragment.setConfirmStatusListData(confirmStatusRes);
			// 对于特殊情况，可调用Interface中提供的setPayConfirmStatus()方法，用以直接设置状态，默认不需要该步骤。
		}
		
	}

	@Override
	public void setPayConfirmStatus(PayEnums.PayConfirmStatus confirmStatus) {
		//抽象回调，交由用户自行处理，当前默认不需要处理。
	}

	/*
	 * (non Javadoc)
	 * @Title: isShowFirstButtonAnyway
	 * @Description:支付结果不确定的情况下，是否要一直显示底部的首按钮，默认为false，不显示。
	 * @return
	 */
	@Override
	public boolean isShowFirstButtonAnyway() {
		return false;
	}


	/**  
	 * (non Javadoc) 
	 * @Title: onButtonClick 
	 * @param view
	 * @param index  
	 * @see com.wellebex.bridge.listener.IPayConfirmStatusListener#onButtonClick(android.view.View, int) 
	 */
	
	@Override
	public void onButtonClick(View view, int index) {
		// Index 0 is the first (left) button and index 1 the second (right); any other index does
		// nothing.
		switch (index) {
		case 0://首按钮：回到首页
			openHomeActivity();
			break;

		case 1://尾按钮
			// Only a successful payment posts SelfPayEvent, which SelfPaySendSmsActivity answers
			// by finishing; after a failure, only this screen closes.
			if(isSuccess){
				// 缴费成功
				
				EventBus.getDefault().post(new SelfPayEvent());
				
			}
			finish();
			// 继续缴费,
			break;
		default:
			break;
		}
		
	}

	
}
