/*
 * Shows the district list for one hospital passed in the intent and forwards the chosen district
 * to the next registration screen. initLayout reads the extras and finishes if no hospital was
 * passed. Otherwise, it titles the toolbar and adds the district fragment, whose class name comes
 * from a string resource and which receives the hospital's district list. The fragment reports a
 * choice through onSelectDistriceInfo, and startToNextActivity then picks the route from the
 * hospital's district flag and regType.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.util.TodayRegUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.district.a1.listener.IDistrictSelectListener;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.register.a1.util.RegUtil;

import java.util.ArrayList;

public class RegHosDistrictActivity extends WellebexBaseActivity implements IDistrictSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;

    private HosListRes hosData;
    private int regCaller;//由哪里调转过来的标志符
    private int regType = -1;
    private HosDistrictRes currentDistrict;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_fragment_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        setToolBar(wellebexToolBar);

        // Without a hospital, the screen closes before any fragment is added, because the fragment
        // arguments and the routing both read hosData.
        if (hosData == null) {
            finish();
        } else {
            String hosName = hosData.getName();
            if (!Handler_String.isBlank(hosName)) {
                setTitle(hosName);
            }

            initFragment(R.id.frameLayout, R.string.wellebex_app_hos_districtlist_fragment);
        }
    }

    private void getBundleData() {
        Intent intent = getIntent();
        hosData = intent.getParcelableExtra("hosListRes");
        // Missing extras default to regCaller 1 and regType -1.
        regCaller = intent.getIntExtra("regCaller", 1);
        regType = intent.getIntExtra("regType", -1);
    }

    protected Fragment initFragment(int layoutRes, int fragmentRes) {
        Fragment fragment = null;
        try {
            String fragmentClassName = getResources().getString(fragmentRes); //获取fragment字符串
            FragmentManager fm = getSupportFragmentManager();
            // A fragment already in the container, such as one restored after the activity is
            // re-created, is returned as is, so no duplicate is added and its arguments are kept.
            fragment = fm.findFragmentById(layoutRes);
            if (fragment != null) {
                return fragment;
            }
            // The resource string must be the fully qualified name of a Fragment subclass with a
            // public no-argument constructor; any failure is logged below, and the method returns
            // null.
            fragment = (Fragment) Class.forName(fragmentClassName).newInstance(); //实例化
            //传参数到fragment
            Bundle param = new Bundle();
            // The raw cast requires the district list to be an ArrayList of Parcelable items; any
            // other list type throws a ClassCastException, which the catch below logs.
            param.putParcelableArrayList("hosDistRes", (ArrayList) hosData.getHosDists());
            fragment.setArguments(param);

            FragmentTransaction transaction = fm.beginTransaction();
            //显示Fragment相关
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(layoutRes, fragment);
            }
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // but the transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return fragment;
    }

    @Override
    public void onSelectDistriceInfo(HosDistrictRes districtInfo) {
        if (hosData != null) {
            currentDistrict = districtInfo;
            startToNextActivity();
        }
    }

    private void startToNextActivity() {
        if (hosData != null) {
            // The district-first office flow takes precedence over regType; type 1 hands routing
            // to TodayRegUtil, and other types go to the office list with the regCaller this
            // screen received.
            if (hosData.getIsNeedGetDeptsByDistrict() == 1) {
                RegUtil.startToServiceWindowSelectOfficeActivity(this, hosData.getHosId(), currentDistrict.getHosDistId(), regType);
            } else if (regType == 1) { //预约挂号转向一个转向类的操作
                TodayRegUtil todayRegUtil = new TodayRegUtil(RegHosDistrictActivity.this, regType);
                todayRegUtil.stepToNextActivity(hosData, currentDistrict.getHosDistId());
            } else {
                RegUtil.startToOfficeListActivity(this, hosData.getHosId(), currentDistrict.getHosDistId(), regCaller, regType, hosData.getName());
            }
        }
    }
}
