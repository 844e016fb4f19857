/*
 * Lists a hospital's offices, optionally narrowed to one district, and opens a doctor-schedule
 * screen for the tapped office. Registration type, hospital and district ids come from the
 * launching intent and must be read before requestOfficeList sends them. regType is passed along
 * to every screen opened from here. A single onClick handles the recent-doctors button, the search
 * button and the retry tap on the fail view.
 */
package com.wellebex.servicewindow.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.servicewindow.a1.viewholder.ServiceWindowOfficeListViewHolder;

import java.util.List;

public class ServiceWindowSelectOfficeActivity extends WellebexBridgeActivity implements View.OnClickListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private ListView officeListView;

    //挂号类型
    private int regType;

    //医院ID
    private Long hosId;
    //院区ID
    private Long hosDistId;

    // 获取Intent传来的数据
    private void getIntentData() {
        Intent bundle = getIntent();
        // Missing extras default to -1. Only the district id is turned into null, so the request
        // carries no district, while a missing hospital id is sent as -1.
        regType = bundle.getIntExtra("regType", -1);
        hosId = bundle.getLongExtra("hosId", -1);
        hosDistId = bundle.getLongExtra("hosDistId", -1);

        if (hosDistId == -1) {
            hosDistId = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_servicewindow_office_a1;
    }

    @Override
    protected void initLayout() {
        // Order matters: getIntentData must run before requestOfficeList, which reads hosId and
        // hosDistId from the fields it sets.
        initToolbar();

        getIntentData();

        initWholeView(R.id.officeListView, null, 0, true, -1);
        requestOfficeList();
    }

    private void initToolbar() {
        setToolBar(wellebexToolBar);
        // The default title is blanked so the custom title view, an inherited field, shows the
        // fixed heading instead.
        setTitle("");
        toolBarTitleView = (TextView) findViewById(R.id.toolBarTitleView);
        toolBarTitleView.setText(R.string.wellebex_servicewindow_select_office_title);

        View deptOfficeRecentlyBtn = findViewById(R.id.deptOfficeRecentlyBtn);
        View toolbarSearchBtn = findViewById(R.id.toolbarSearchBtn);
        deptOfficeRecentlyBtn.setOnClickListener(this);
        toolbarSearchBtn.setOnClickListener(this);
    }

    private void requestOfficeList() {
        startProgress();
        // The fourth argument is passed as null. A non-empty list fills the ListView, and a null
        // or empty one shows the empty view. On failure, taps on the fail view reach onClick,
        // whose last branch retries this request.
        DocRequestManager.requestOfficeList(this, hosId, hosDistId, null, new IHttpRequestListener<HosOfficeChildRes>() {
            @Override
            public void onSuccess(HosOfficeChildRes data, List<HosOfficeChildRes> dataList, String html) {
                endProgress();
                if (!Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    initListView(dataList);
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                View failView = setViewByStatus(FAIL_VIEW);
                if (failView != null) {
                    failView.setOnClickListener(ServiceWindowSelectOfficeActivity.this);
                }
            }
        });
    }

    private void initListView(List<HosOfficeChildRes> dataList) {

        final ListViewDataAdapter<HosOfficeChildRes> adapter = new ListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<HosOfficeChildRes>() {

            @Override
            public ViewHolderBase<HosOfficeChildRes> createViewHolder(int position) {
                // Each holder gets the adapter's data list, the same items refreshDataList loads
                // below.
                return new ServiceWindowOfficeListViewHolder(adapter.getDataList());
            }
        });

        adapter.refreshDataList(dataList);
        officeListView.setAdapter(adapter);

        officeListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // The tapped office's dept id and the current regType go to the doctor
                // special-schedule screen.
                HosOfficeChildRes offsiceRes = (HosOfficeChildRes) parent.getItemAtPosition(position);
                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("regType", regType);
                jsonIntent.put("depId", offsiceRes.getDeptId());
                openNewActivity(DoctorActionContants.ACTION_DOCTOR_SPECIAL_SCH_A1.val(), jsonIntent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.deptOfficeRecentlyBtn) {
            // Recent doctors require a real login; otherwise only the login screen opens on this
            // tap.
            if (!WellebexUserManager.isUserRealLogined()) {
                openLoginActivity();

            } else {
                BaseJSONObject json = new BaseJSONObject();
                json.put("regType", regType);

                openNewActivity(RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val(), json);
            }

        } else if (view.getId() == R.id.toolbarSearchBtn) {
            BaseJSONObject json = new BaseJSONObject();
            json.put("regType", regType);
            // Search is scoped to this hospital's id and carries caller value 2 alongside regType.
            json.put("regCaller", 2);

            json.put("hosId", hosId);
            openNewActivity(SearchActionContants.ACTION_SEARCH_A1.val(), json);

        } else {
            // Any other view retries the load; within this class that is the fail view registered
            // in requestOfficeList.
            requestOfficeList();
        }
    }
}
