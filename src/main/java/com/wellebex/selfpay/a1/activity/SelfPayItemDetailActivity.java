/*
 * Shows the unpaid fee items of one group, with a bottom bar holding the self-pay amount, the cost
 * breakdown and a pay button. The amounts come either from an UnpaidGroupRes parcel or from
 * separate intent extras. The content fragment depends on unpaidDetailType. The fragment reports
 * back through IDetailResResponeListener: onRequest hides the bar, onResponse shows it on success,
 * and prices replaces the amounts and redraws the bar. The pay button either shows a refunding
 * hint or starts payment, using the SMS-code path when medInsFlag is "Y". A SelfPayEvent from
 * EventBus or a logout closes the page.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IDetailResResponeListener;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.selfpay.a1.fragment.SelfPayItemDetailFragment;
import com.wellebex.selfpay.a1.util.SelfPayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Function: 自费缴费明细列表
 */
public class SelfPayItemDetailActivity extends WellebexBridgeActivity implements
		IUserStatusListener, IDetailResResponeListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private View bottomLayout;
	@InjectView
	private View selfpayDetailBottom;
	@InjectView
	private TextView selfpayCostText;
	@InjectView
	private TextView selfpayTotalCostText;
	@InjectView
	private TextView selfpayBtn;

	private long patId;
	private long pcId;
	private long hosId;
	/**
	 * The default "N" is overwritten in getBundleData, and getStringExtra gives null for a missing
	 * extra. Null and "N" act alike because doToPay tests only for "Y".
	 */
	private String medInsFlag = "N";
	private BridgeContants.UnpaidDetailType unpaidDetailType;
	private UnpaidGroupRes groupRes;
	private double selfCost;
	private double allCost;
	private double healthCost;
	private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
	private boolean isRefunding;
	/**
	 * Starts as true; both branches of getBundleData replace it, from the group parcel or from an
	 * extra that defaults to true.
	 */
	private boolean isPayable = true;

	private OnlinePurchaseUtil.PhoneNumberHolder phoneNumHolder;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_item_detail_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// EventBus 2 delivers SelfPayEvent to onEventMainThread on the main thread; the matching
		// unregister is in onDestroy.
		EventBus.getDefault().register(this);
		WellebexUserManager.getInstance().register(this);

		getBundleData();
		// The bottom bar stays hidden until the fragment reports a successful response through
		// onResponse.
		selfpayDetailBottom.setVisibility(View.GONE);
		initViewData();
		initViewListener();
		initFragment();
	}

	private void initFragment() {
		try {
			Fragment fragment = null;
			String fragmentPkg = "";
			FragmentManager fragmentManager = getSupportFragmentManager();
			// No second fragment is added if the container already holds one, for example one the
			// framework restored.
			if (fragmentManager.findFragmentById(R.id.frameLayout) != null) {
				return;
			}

			// Prescription details use a fragment whose class name comes from a string resource,
			// created by reflection. Every other type, including null, gets
			// SelfPayItemDetailFragment.
			if (unpaidDetailType == BridgeContants.UnpaidDetailType.Prescription) {
				fragmentPkg = getString(R.string.wellebex_selfpay_prescription_unpaid_fragment);
				Class<Fragment> fragmentCls = (Class<Fragment>) Class.forName(fragmentPkg);
				fragment = fragmentCls.newInstance();
			} else {
				fragment = new SelfPayItemDetailFragment();
			}

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(R.id.frameLayout, fragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			// A failed reflection or transaction is only logged, and the frame stays empty.
			Ioc.getIoc().getLogger().e(e);
		}
	}

	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			hosId = intent.getLongExtra("hosId", -1);
			patId = intent.getLongExtra("patId", -1);
			pcId = intent.getLongExtra("pcId", -1);
			medInsFlag = intent.getStringExtra("medInsFlag");
			unpaidDetailType = (BridgeContants.UnpaidDetailType) intent.getSerializableExtra(BridgeContants.UnpaidDetailType.class.getName());
			groupRes = intent.getParcelableExtra(UnpaidGroupRes.class.getName());

			// When the group parcel is present, it alone supplies the amounts, orders, refunding
			// state and payability; the separate extras are then ignored.
			if (groupRes != null) {
				selfCost = groupRes.getFeeOfGroup();
				allCost = groupRes.getTotalOfGroup();
				healthCost = groupRes.getMedInsOfGroup();
				selectedFeeVos = (ArrayList<UnpaidFeeVoRes>) groupRes.getOrders();
				isRefunding = groupRes.isRefunding();
				isPayable = groupRes.isPayableOnTerminal();
			} else {
				selfCost = intent.getDoubleExtra("payCost", 0.00);
				allCost = intent.getDoubleExtra("allCost", 0.00);
				healthCost = intent.getDoubleExtra("healthCost", 0.00);
				selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
				isRefunding = intent.getBooleanExtra(BundleDataContants.BUNDLE_DATA_IS_REFUNDING, false);
				isPayable = intent.getBooleanExtra(BundleDataContants.BUNDLE_DATA_IS_PAYABLE, true);
			}
		}
	}

	private void initViewData() {
		CharSequence selfPayCostTextText = SelfPayUtils.getSelfPayCostTextText(this, selfCost);
		selfpayCostText.setText(selfPayCostTextText);

		// preCost stays null without a group, and null versus a value also decides the bar height
		// below.
		Double preCost = null;
		String preSettlementType = null;
		if (groupRes != null) {
			preCost = groupRes.getPreCostOfGroup();
			List<UnpaidFeeVoRes> feeVoList = groupRes.getOrders();
			if (feeVoList != null) {
				// The first order with a non-null preSettlementType wins. For example, orders with
				// types null, "A" and "B" give "A"; if every type is null, it stays null.
				for (UnpaidFeeVoRes unpaidFeeVoRes : feeVoList) {
					preSettlementType = unpaidFeeVoRes.getPreSettlementType();
					if (preSettlementType != null) {
						break;
					}
				}
			}
		}

		CharSequence selfpayTotalCostInfoText = SelfPayUtils.getSelfpayTotalCostInfoText(this, allCost, healthCost, preSettlementType, preCost);
		selfpayTotalCostText.setText(selfpayTotalCostInfoText);

		ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
		// A null preCost uses the normal height and any value uses the large one; getDimension
		// returns float pixels, which the cast truncates.
		layoutParams.height = (int) getResources().getDimension((preCost == null) ? R.dimen.wellebex_dimen_selfpay_bottom_height : R.dimen.wellebex_dimen_selfpay_bottom_height_large);
		bottomLayout.setLayoutParams(layoutParams);

		// 支付按钮状态
		selfpayBtn.setEnabled(isPayable);
		// The label is the pay hint whether or not the button is enabled.
		selfpayBtn.setText(getString(R.string.wellebex_selfpay_pay_hint));
	}

	private void initViewListener() {
		selfpayBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Refunding is checked at click time, so a refunding group never reaches doToPay.
				if (SelfPayItemDetailActivity.this.isRefunding) { // 退费中则提示后不进行跳转
					SelfPayUtils.showRefundingHintDialog(getActivity());
				} else {
					doToPay();
				}
			}
		});
	}

	private void doToPay() {
		// The prescription pull runs only for a group, using its access doc id and create date;
		// the same date array is passed twice. Payment starts in the same click, right after the
		// call.
		if (groupRes != null) {
			JSONArray accessDocIds = new JSONArray();
			JSONArray costTime = new JSONArray();

			accessDocIds.put(groupRes.getAccessDocId());
			costTime.put(groupRes.getCreateOrderDate());

			SelfPayUtils.pullPrescription(this, hosId, patId, pcId, accessDocIds, costTime, costTime);
		}

		Double preSettlementCost = null;
		if (groupRes != null) {
			preSettlementCost = groupRes.getPreCostOfGroup();
		}

		// Only "Y" goes through the SMS-code request first. The phone holder is created once, on
		// the first click, and reused on later clicks.
		if ("Y".equals(medInsFlag)) {
			if (phoneNumHolder == null) {
				phoneNumHolder = new OnlinePurchaseUtil.PhoneNumberHolder();
			}

			OnlinePurchaseUtil.requestSmsCodeAndStartToPayActivity(this, selectedFeeVos, patId, selfCost, allCost, healthCost, preSettlementCost, hosId, pcId, -1, phoneNumHolder);
		} else {
			OnlinePurchaseUtil.startToSelfpayPayActivity(this, true, selectedFeeVos, patId, selfCost, allCost, healthCost, preSettlementCost, hosId, pcId, -1);
		}

	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	/**
	 * Any SelfPayEvent closes this page, whatever its content.
	 */
	public void onEventMainThread(SelfPayEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onRequest() {
		selfpayDetailBottom.setVisibility(View.GONE);
	}

	@Override
	public void onResponse(boolean isSuccess) {
		selfpayDetailBottom.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
	}

	/**
	 * The fragment's amounts replace the current ones. initViewData then redraws the texts, the
	 * bar height and the button state; the pre-settlement part is still read from groupRes, which
	 * is not updated here.
	 */
	@Override
	public void prices(double selfCost, double allCost, double healthCost) {
		this.selfCost = selfCost;
		this.allCost = allCost;
		this.healthCost = healthCost;
		initViewData();
	}
}
