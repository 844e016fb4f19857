/*
 * Shows the department picker for registration and passes a picked department on to the doctor
 * list. initLayout reads launch extras for type, caller, hospital ids, an optional title and
 * whether the recent and search buttons appear. It sets up the custom toolbar and, only with a
 * valid type, attaches a department fragment whose class name comes from a string resource.
 * onSelectOfficeInfo, the IOfficeListListener callback, forwards the pick with the current
 * hospital ids, caller and type to RegUtil. initViews can also take a hospital district, which
 * switches the caller to 2 and replaces the hospital ids before the fragment is built.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.office.a1.listener.IOfficeListListener;
import com.wellebex.register.a1.util.RegUtil;

/**
 * @包名 com.wellebex.register.a1.activity
 * @用途 科室选择界面
 */
public class RegOfficeListActivity extends WellebexBaseActivity implements IOfficeListListener, View.OnClickListener {
	private int regType = -1;// 1 代表出诊,0代表挂号
	/**
	 * Set from the extra (default 1), or forced to 2 when initViews gets a district.
	 */
	private int regCaller;
	private long hosId = -1;// 用于记录上个页面传过来的hosId
	private long hosDistId = -1;
	private FragmentManager fragmentManager;
	private String activityTitle;
	private boolean isShowToolbarBtn;
	@InjectView
	private View statusBarSpace;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_office_a1;
	}

	// 获取bundle数据
	private boolean getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			regCaller = intent.getIntExtra("regCaller", 1);// 调用者标识
			regType = intent.getIntExtra("regType", -1);// 0 为预约挂号 1 为名医出诊
			hosId = intent.getLongExtra("hosId", -1);
			hosDistId = intent.getLongExtra("hosDistId", -1);
			activityTitle = intent.getStringExtra("activityTitle");// 自定标题名
			isShowToolbarBtn = intent.getBooleanExtra("isShowToolbarBtn", false);
		}
		if (regType == -1) {
			return false;
		}
		return true;
	}

	@Override
	protected void initLayout() {
		// The toolbar is set up even when the type is missing, so the back button still works on
		// an otherwise empty screen.
		boolean getSuccessful = getBundleData();
		initToolbar();
		if (getSuccessful) {
			initViews(null);
		}
	}

	/**
	 * Uses the layout's own title view and buttons instead of a standard toolbar. The recent and
	 * search buttons are shown and wired only when the isShowToolbarBtn extra was true; back is
	 * always wired.
	 */
	private void initToolbar() {
		setNoToolbar(statusBarSpace);
		toolBarTitleView = (TextView) findViewById(R.id.toolBarTitleView);
		if (isShowToolbarBtn) {
			View recentlyBtn = findViewById(R.id.deptOfficeRecentlyBtn);
			recentlyBtn.setVisibility(View.VISIBLE);
			View toolbarSearchBtn = findViewById(R.id.toolbarSearchBtn);
			toolbarSearchBtn.setVisibility(View.VISIBLE);
			recentlyBtn.setOnClickListener(this);
			toolbarSearchBtn.setOnClickListener(this);
		}
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	private void initViews(HosDistrictRes hosDistrict) {
		// A district must be applied before initFragment, because the fragment arguments are read
		// from hosId, hosDistId and regCaller at that moment.
		if (hosDistrict != null) {
			regCaller = 2;
			hosId = hosDistrict.getHosId();
			hosDistId = hosDistrict.getHosDistId();
		}
		initTitle(hosDistrict);
		initFragment(R.id.deptOfficeContainer, R.string.wellebex_reg_offlist_fragment);
	}

	private void initTitle(HosDistrictRes hosDistrict) {
		if (hosDistrict != null) {
			String hosName = hosDistrict.getName();
			String hosDistName = hosDistrict.getHosDistName();
			// 查询结果显示为有院区：混合标题名称
			if (hosDistName != null && hosName != null) {
				// Example: district "East" and hospital "City" give "East\nCity", length 9. The
				// span from 4 to 9 sizes the line break and hospital name with the wee-text
				// dimension, while the district name keeps the view's size.
				String title = String.format("%s\n%s", hosDistName, hosName);
				Resources resources = getResources();
				SpannableString spanTitle = new SpannableString(title);
				int hosDistNameLength = hosDistName.length();
				int length = title.length();
				int spanFontSize = (int) resources.getDimension(R.dimen.wellebex_dimen_wee_text);
				spanTitle.setSpan(new AbsoluteSizeSpan(spanFontSize), hosDistNameLength, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				toolBarTitleView.setSingleLine(false);
				toolBarTitleView.setGravity(Gravity.CENTER);
				toolBarTitleView.setText(spanTitle);
				return;
			} else if (hosDistName != null || hosName != null) {// 有院区：只加载院区名或者医院名
				toolBarTitleView.setText(hosDistName != null ? hosDistName : hosName);
				return;
			}
		}

		// 无院区：由前界面传值决定标题名
		if (TextUtils.isEmpty(activityTitle)) {
			// Without a custom title the type picks the text: 1 uses the today-office name,
			// anything else the common register name.
			if (regType == 1) {// 出诊
				setTitle(getString(R.string.wellebex_register_today_office_name));
			} else {// 0 为预约挂号
				setTitle(getString(R.string.wellebex_register_common_name));
			}
		} else {
			setTitle(activityTitle);
		}

	}


	/**
	 * Same reflective creation and container check as the doctor list screen, but the arguments
	 * are hospital, district and caller only.
	 */
	private void initFragment(int layoutId, int fragmentId) {
		try {
			Resources res = getResources();
			String className = res.getString(fragmentId);
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			if (fragmentManager.findFragmentById(layoutId) != null) {
				return;
			}
			Fragment fragment = (Fragment) Class.forName(className).newInstance();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Bundle arg = new Bundle();
			arg.putLong("hosId", hosId);
			arg.putLong("hosDistId", hosDistId);
			arg.putInt("regCaller", regCaller);
			fragment.setArguments(arg);
			fragmentTransaction.add(layoutId, fragment);
			fragmentTransaction.commit();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	public void onSelectOfficeInfo(HosOfficeChildRes parcel, String deptName) {
		// Uses the current field values, so a district applied in initViews is carried on to the
		// doctor list.
		RegUtil.startToDoctorListActivity(this, parcel, hosId, hosDistId, regCaller, regType);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only regType survives recreation. After restore, hosId, hosDistId and regCaller keep
		// their initial values; the office fragment restored with the activity is kept.
		outState.putInt("regType", regType);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		super.initBundle(savedInstanceState);
		// Only regType is restored; the fragment is re-added only if the container is empty, and
		// the title is not set again here.
		regType = savedInstanceState.getInt("regType", -1);
		if (regType != -1) {
			initFragment(R.id.deptOfficeContainer, R.string.wellebex_reg_offlist_fragment);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.backBtn) {
			finish();
		} else if (id == R.id.deptOfficeRecentlyBtn) {
			// Recent doctors needs a real login, otherwise the login screen opens; search has no
			// login check and passes type, caller and hospital id.
			if (!WellebexUserManager.isUserRealLogined()) {
				openLoginActivity();
			} else {
				BaseJSONObject intentJson = new BaseJSONObject();
				intentJson.put("regType", regType);
				openNewActivity(RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val(), intentJson);
			}
		} else if (id == R.id.toolbarSearchBtn) {
			BaseJSONObject intentJson = new BaseJSONObject();
			intentJson.put("regType", regType);
			intentJson.put("regCaller", regCaller);
			intentJson.put("hosId", hosId);
			openNewActivity(SearchActionContants.ACTION_SEARCH_A1.val(), intentJson);
		}
	}
}
