/*
 * Runs the registration entry screen: it reads regType from the intent, builds a pager holding a
 * hospital list and, unless regType is 1, an office list, and routes each selection to the next
 * screen through RegUtil. The tabs and the pages are kept in sync in both directions. When regType
 * is 1, picking a hospital that has a distance limit and no districts starts a location request
 * through the hospital fragment. The location result then may look up the nearest hospital
 * district once and offer it in a dialog, and runs the same-day registration check for the clicked
 * hospital. isNeedShowDistrictDialog and isDoAllowReg record which of these steps the next
 * location result should run.
 */
package com.wellebex.register.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.adapter.FragmentJazzyPagerAdapter;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.TodayRegUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hosinfo.a1.fragment.HosListRegFragment;
import com.wellebex.hosinfo.a1.listener.HosListItemSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.office.a1.fragment.OfficeListFragment;
import com.wellebex.office.a1.listener.IOfficeListListener;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class RegEntryActivity extends WellebexBaseActivity implements View.OnClickListener, IOfficeListListener, HosListItemSelectListener, BDLocationListener {

	@InjectView
	private View statusBarSpace;

	@InjectView
	private RadioGroup pageIndicator;
	@InjectView
	private JazzyViewPager viewPager;

	/**
	 * -1 means the intent carried no type; getBundleData then returns false, and only the toolbar
	 * is set up.
	 */
	private int regType = -1;

	//两个fragment配合使用
	private HosListRegFragment hosFragment;

	/**
	 * The last location result, or both null after a failed fix; these are passed to the
	 * nearby-district request and to TodayRegUtil.
	 */
	private Double longitude, latitude;
	/**
	 * The hospital that was clicked while waiting for a location result, read by
	 * onReceiveLocation.
	 */
	private HosListRes clickHosData;
	/**
	 * Set when a hospital click needs a location result; cleared when that result arrives or when
	 * the progress dialog is cancelled.
	 */
	private boolean isDoAllowReg;
	/**
	 * The hospital id and district id are joined with no separator, so hospital 12 and district 3
	 * give "registerLocTime_123".
	 */
	private String registerLocTimeKeyFormat = "registerLocTime_%d%d";
	/**
	 * True until the first location result under regType 1, so the nearby-district lookup runs at
	 * most once per activity instance.
	 */
	private boolean isNeedShowDistrictDialog = true;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_entry_a1;
	}

	@Override
	protected void initLayout() {
		// getBundleData must run before initViewPager because createFragment reads regType; the
		// toolbar is set up even when no type was given.
		if(getBundleData()) {
			initViewPager();
		}
		initToolbar();
	}

	private boolean getBundleData(){
		Intent intent = getIntent();
		if (intent != null){
			regType = intent.getIntExtra("regType", -1);
		}
		return regType != -1;
	}

	private void initToolbar(){
		setNoToolbar(statusBarSpace);
		this.toolBarTitleView = (TextView) this.findViewById(R.id.toolBarTitleView);
		View deptOfficeRecentlyBtn = this.findViewById(R.id.deptOfficeRecentlyBtn);
		View toolbarSearchBtn = this.findViewById(R.id.toolbarSearchBtn);
		findViewById(R.id.backBtn).setOnClickListener(this);
		deptOfficeRecentlyBtn.setOnClickListener(this);
		toolbarSearchBtn.setOnClickListener(this);
		if (regType == 1) { //挂号类型，隐藏pageTab，显示页面标题
			pageIndicator.setVisibility(View.GONE);
			setTitle(R.string.wellebex_register_today_name);
		} else {
			setTitle("");
		}
	}

	private void initViewPager() {
		viewPager.setFadeEnabled(true);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		viewPager.setPageMargin(30);

		FragmentJazzyPagerAdapter adapter = null;
		// Type 1 gets only the hospital page; other types get a hospital page and an office page.
		// Setting the offscreen limit to the page count keeps every fragment alive, so hosFragment
		// can still locate while the other page is shown.
		if (regType == 1) {
			adapter = new FragmentJazzyPagerAdapter(getSupportFragmentManager(), viewPager, createFragment(0));
		} else {
			adapter = new FragmentJazzyPagerAdapter(getSupportFragmentManager(), viewPager, createFragment(0), createFragment(1));
		}
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(adapter.getCount());
		pageIndicator.check(R.id.pageTab1);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Every position other than 0 maps to the second tab.
				pageIndicator.check(position == 0 ? R.id.pageTab1 : R.id.pageTab2);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		pageIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking the tab that is already checked does not fire this listener again, so
				// this and onPageSelected do not call each other in a loop.
				viewPager.setCurrentItem(checkedId == R.id.pageTab1 ? 0 : 1);
			}
		});
	}

	/**
	 * Position 0 also stores the new fragment in hosFragment, which locationByFragment relies on.
	 * The hospital page gets regCaller 2 and the office page gets 1, and both receive regType.
	 */
	public Fragment createFragment(int position) {
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		if (position == 0) {
			hosFragment = new HosListRegFragment();
			fragment = hosFragment;
			bundle.putInt("regCaller", 2);
		} else {
			fragment = new OfficeListFragment();
			bundle.putInt("regCaller", 1);
		}
		bundle.putInt("regType", regType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			finish();
		} else if(v.getId() == R.id.deptOfficeRecentlyBtn) {
			// The recent doctors page needs a real login, unlike search, which opens directly.
			if (WellebexUserManager.isUserRealLogined() == false) {
				openLoginActivity();
			} else {
				BaseJSONObject bundle = new BaseJSONObject();
				bundle.put("regType",regType);
				openNewActivity(RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val(),bundle);
			}
		} else if(v.getId() == R.id.toolbarSearchBtn) {
			BaseJSONObject bundle = new BaseJSONObject();
			bundle.put("regType",regType);
			openNewActivity(SearchActionContants.ACTION_SEARCH_A1.val(), bundle);
		}
	}

	@Override
	public void onSelectOfficeInfo(HosOfficeChildRes officeItem, String categoryTypeName) {//选择科室回调
		// Choosing an office goes straight to the doctor list, with caller 1.
		RegUtil.startToDoctorListActivity(this, officeItem, null, null, 1, regType);
	}

	@Override
	public void onSelectHos(HosListRes hosData) {//选择医院回调
		if (regType == 1) {
			// This path applies only to regType 1 hospitals with a positive distance limit whose
			// district list isListTNull reports as empty. It returns early and continues in
			// onReceiveLocation.
			if (hosData.getLimitDistanceRegisterNow() > 0 && Handler_Verify.isListTNull(hosData.getHosDists())) {
				//判断是否走定位
				clickHosData = hosData;
				isDoAllowReg = true;
				locationByFragment();
				return;
			}
		}
		gotoNextActivityByHospital(hosData);
	}

	private void gotoNextActivityByHospital(HosListRes hosData) {
		// Hospitals with districts go to district selection with caller 2. Otherwise, a district
		// flag of 1 opens the district-first office page, and any other value opens the office
		// list.
		if (!Handler_Verify.isListTNull(hosData.getHosDists())) {
			RegUtil.startToHosDistrictActivity(this, hosData, 2, regType);
		}else {
			if (hosData.getIsNeedGetDeptsByDistrict() == 1) {
				//选择院区后才能选择科室的流程
				//跳转到院区科室名称中转页
				RegUtil.startToServiceWindowSelectOfficeActivity(this, hosData.getHosId(), null, regType);
			} else {
				RegUtil.startToOfficeListActivity(this, hosData.getHosId(), null, 2, regType, hosData.getName());
			}
		}

	}

	@Override
	public void onReceiveLocation(BDLocation location) { //定位回调，当前是只是在Fragment定位后回调
		// A failed fix clears both coordinates and shows a toast, but the steps below still run,
		// with null coordinates.
		if (location == null) {
			longitude = latitude = null;
			ToastUtil.showCustomToast(this, R.string.wellebex_register_loc_fail);
		} else {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}
			// Both flags can be set at once, so a single result can start the nearby lookup and
			// also run the same-day check. In the nearby branch, the request callbacks close the
			// progress dialog; when neither flag is set, the dialog is closed here.
			if (regType == 1 && (isNeedShowDistrictDialog || isDoAllowReg)) { //预约的判断是否走弹框
				if (isNeedShowDistrictDialog) {
					isNeedShowDistrictDialog = false;
					requestNearbyHosDistrict(); //请求最近的院区
				}

				if (isDoAllowReg) { //第一个Fragment点击出发
					isDoAllowReg = false;
					new TodayRegUtil(this, regType).isAllowTodayReg(clickHosData, longitude, latitude); //是否提示
				}
			} else {
				cancelProgressDialog();
			}
	}

	private void requestNearbyHosDistrict(){
		IguideRequestManager.requestNearbyHosDistrict(this, latitude, longitude, new IHttpRequestListener<HosDistrictRes>() {
			@Override
			public void onSuccess(HosDistrictRes currentItem, List<HosDistrictRes> itemArray, String jsonStr) {
				cancelProgressDialog();
				if (Handler_Verify.isListTNull(itemArray) == false) {
					HosDistrictRes result = itemArray.get(0);
					Long hosId = result.getHosId();
					Long districtId = result.getHosDistId();
					// The nearest district is the first item of the result; a null id becomes 0,
					// so a missing district id for hospital 7 gives "registerLocTime_70".
					String registerLocTimeKey = String.format(registerLocTimeKeyFormat, (hosId == null ? 0 : hosId), districtId == null ? 0 : districtId);
					long locTime = SharedPreferencesUtil.getXmlLongData(registerLocTimeKey);
					// The time is stored only when the user declines, so declining hides the
					// dialog for that district for the rest of the day, while confirming stores
					// nothing.
					if (BridgeUtil.isToday(locTime) == false) {
						showChangeHosDistrictDialog(registerLocTimeKey, result);
					}
				}
			}

			@Override
			public void onFail(String errorCode, String message) {
				cancelProgressDialog();
			}
		});
	}

	private void showChangeHosDistrictDialog(final String registerLocTimeKey, final HosDistrictRes hosDistrictRes) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.theme(Theme.LIGHT);

		StringBuilder content = new StringBuilder();
		content.append("当前定位到");

		String hospitalName = hosDistrictRes.getName();
		String districtName = hosDistrictRes.getHosDistName();
		// With both names, the text reads "hospital-district"; with only one, it shows just that
		// name.
		if (hospitalName != null) {
			content.append(hospitalName);
		}
		if (districtName != null) {
			if (hospitalName != null) content.append("-");
			content.append(districtName);
		}
		content.append("，是否选择该医院挂号？");

		builder.content(content);
		// The dialog cannot be dismissed without a button, because the chosen button decides
		// whether the decline time is stored.
		builder.cancelable(false);
		builder.negativeText(R.string.wellebex_dialog_cancel_hint);
		builder.positiveText(R.string.wellebex_dialog_sure_hint);
		builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
		builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));

		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				dialog.dismiss();
				SharedPreferencesUtil.setData(registerLocTimeKey, System.currentTimeMillis());
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				dialog.dismiss();
				gotoChooseOffice(hosDistrictRes.getHosId(), hosDistrictRes.getName());
			}
		});

		builder.show();
	}

	private void gotoChooseOffice(Long hosId, String hosName){
		RegUtil.startToOfficeListActivity(this, hosId, null, 2, regType, hosName);
	}

	/**
	 * The progress dialog stays up until onReceiveLocation or the district request closes it, or
	 * until the user cancels it.
	 */
	private void locationByFragment() {
		showProgressDialog(this);
		if (this.hosFragment != null) {
			this.hosFragment.location();
		}
	}

	@Override
	protected void dialogCancelEvent(Context context) {
		// Clearing the flag on cancel stops a late location result from running the same-day check
		// for an abandoned click.
		super.dialogCancelEvent(context);
		isDoAllowReg = false;
	}
}
