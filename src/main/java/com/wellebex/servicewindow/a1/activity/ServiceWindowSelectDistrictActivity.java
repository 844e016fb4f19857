/*
 * Shows a hospital's districts for the user to pick from. The list comes from the launching intent
 * or, when that is null or empty, from a network request. Once the districts are known, they go to
 * a fragment that is created by reflection inside the container. A selection arrives through
 * onSelectDistriceInfo. It either opens office selection or returns the district to the caller as
 * this activity's result.
 */
package com.wellebex.servicewindow.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.district.a1.listener.IDistrictSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.servicewindow.a1.config.ServiceWindowActionConfig;

import java.util.ArrayList;
import java.util.List;

public class ServiceWindowSelectDistrictActivity extends WellebexBaseActivity implements IDistrictSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;

    //医院Id
    private Long hosId;
    //医院名称
    private String hosName;
    //相应模块code
    private String appCode;
    //医院区
    private List<HosDistrictRes> hosDistricts;
    private FragmentManager fragmentManager;
    /**
     * When true, a selection may continue to the office list instead of ending this screen; it
     * defaults to false when the extra is absent.
     */
    private boolean isNeedGetDeptsByDistrict;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_main_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);

        initWholeView(R.id.hNaviHosContainer, null);

        // Nothing loads when there is no intent. A missing or empty list triggers a fetch.
        // Otherwise the list is shown directly, unless the container already holds a fragment,
        // such as one restored after recreation, so it isn't added twice.
        if (getBundleData()) {
            if (Handler_Verify.isListTNull(hosDistricts)) {
                loadHosList();
            } else if (getSupportFragmentManager().findFragmentById(R.id.hNaviHosContainer) == null) {
                doSuccessEvent();
            }
        }

    }

    private boolean getBundleData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // Becomes -1 when the extra is absent, and is then sent as -1 to the district request.
            hosId = intent.getLongExtra("hosId", -1);
            hosName = intent.getStringExtra("hosName");
            appCode = intent.getStringExtra("appCode");
            hosDistricts = intent.getParcelableArrayListExtra(HosDistrictRes.class.getName());
            isNeedGetDeptsByDistrict = intent.getBooleanExtra("isNeedGetDeptsByDistrict", false);
            if (!Handler_String.isBlank(hosName)) {
                setTitle(hosName);
            }
            return true;
        }

        return false;
    }

    private void loadHosList() {
        startProgress();
        // On success the fetched list replaces hosDistricts before doSuccessEvent reads that
        // field; an empty response shows the empty view and builds no fragment.
        HosRequestManager.getHosDistList(this, hosId, new IHttpRequestListener<HosDistrictRes>() {
            @Override
            public void onSuccess(HosDistrictRes data, List<HosDistrictRes> dataList, String html) {
                endProgress();
                if (Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(EMPTY_VIEW);
                } else {
                    hosDistricts = dataList;
                    setViewByStatus(SUCCESS_VIEW);
                    doSuccessEvent();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                showMessage(errMsg);
                // The fail view becomes a retry button that reruns this whole request.
                doFailEvent();
            }
        });
    }

    private void showMessage(String errMsg) {
        ToastUtil.showCustomToast(this, errMsg);
    }

    private void doSuccessEvent() {
        Bundle bundle = new Bundle();
        // Copied because putParcelableArrayList takes an ArrayList while the field is only a List;
        // the fragment reads it under hosDistRes.
        bundle.putParcelableArrayList("hosDistRes", new ArrayList<>(hosDistricts));
        initFragment(R.id.hNaviHosContainer, R.string.wellebex_app_hos_districtlist_fragment, bundle);
    }

    private void doFailEvent() {
        View emptyView = setViewByStatus(FAIL_VIEW);
        emptyView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadHosList();
            }
        });
    }

    @Override
    public void onSelectDistriceInfo(HosDistrictRes districtInfo) {

        if (isNeedGetDeptsByDistrict) {
            //通过跳转URL进行跳转去请求科室列表JSon数据
            String actionUrl = getPackageName() + ServiceWindowActionConfig.getInstance().getNaviAction(appCode, true);

            // Office selection opens only when the package-prefixed navigation action equals the
            // registration office-list action; every other case falls through to returning the
            // district.
            if (actionUrl != null && actionUrl.equals(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val())) {
                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("hosId", districtInfo.getHosId());
                jsonIntent.put("hosDistId", districtInfo.getHosDistId());

                // One registration code gives regType 0 and the other gives 1; any other appCode
                // leaves regType out of the JSON.
                if (getString(R.string.wellebex_navi_yygh_code).equals(appCode)) {
                    jsonIntent.put("regType", 0);
                } else if (getString(R.string.wellebex_navi_drgh_code).equals(appCode)) {
                    jsonIntent.put("regType", 1);
                }

                openNewActivity(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1.val(), jsonIntent);
                return;
            }
        }

        // Default path: RESULT_OK with the chosen district under hosDistRes and the original
        // appCode.
        Intent data = new Intent();
        data.putExtra("hosDistRes", districtInfo);
        data.putExtra("appCode", appCode);
        setResult(RESULT_OK, data);
        finish();
    }

    private void initFragment(int containerViewId, int fragmentName, Bundle bundle) {
        try {
            // The class name comes from a string resource and needs a no-argument constructor; any
            // failure is logged and leaves the container empty.
            String name = getResources().getString(fragmentName);
            if (fragmentManager == null)
                fragmentManager = getSupportFragmentManager();

            Fragment fragment = (Fragment) Class.forName(name).newInstance();

            if (bundle != null)
                fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(containerViewId, fragment);
            // Lets the commit run even after state was saved, as when a request callback arrives
            // late, at the cost of losing the change on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    protected void initBundle(Bundle bundle) {
        bundle.putLong("hosDistId", hosId);
        bundle.putString("hosName", hosName);
        bundle.putString("appCode", appCode);
        super.initBundle(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Values already in outState win: an absent id (0) or name/code (null) falls back to the
        // field, and the field then takes the chosen value.
        long id = outState.getLong("hosDistId");
        if (id == 0) {
            id = hosId;
        }
        hosId = id;

        String name = outState.getString("hosName");
        if (name == null)
            name = hosName;
        hosName = name;

        String appcode = outState.getString("appCode");
        if (appcode == null)
            appcode = appCode;
        appCode = appcode;
        super.onSaveInstanceState(outState);
    }
}
