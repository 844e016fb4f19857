/*
 * Lists a patient's hospital stays and opens the stay detail screen for a tapped row. initLayout
 * reads the hospital, patient and card extras, then requests the stays. The response switches the
 * screen to the list, to the empty view, or to a failure view whose tap repeats the request. The
 * patient and card values read at start are passed on unchanged, together with each row's own stay
 * fields.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hospitalized.a1.viewholder.HospitalizedListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListRes;

import java.util.List;

/**
 * <li>描述:住院记录列表，点击进入住院详情
 */
public class HospitalizedListActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView listView;

    /**
     * Ids from the launching intent; each is -1 when its extra is missing and is still sent as is
     * in the request.
     */
    private long hosId;
    private long patId;
    private long pcId;
    private String patName;
    private String patCardName;
    private String patCardNo;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_hospitalized_list_title);
        // Must run before requestHospitalizedList, which sends hosId, patId and pcId.
        // initWholeView comes before the first setViewByStatus call made by the response.
        getBundleData();
        initWholeView(R.id.listView);
        requestHospitalizedList();
    }

    /**
     * 获取住院入口传来的就诊人与就诊卡
     */
    private void getBundleData() {
        Intent intent = getIntent();
        hosId = intent.getLongExtra("hosId", -1);
        patId = intent.getLongExtra("patId", -1);
        pcId = intent.getLongExtra("pcId", -1);
        patName = intent.getStringExtra("patName");
        // The card extras use the keys patientCardName and patientCardNum; the same keys are
        // written again when opening the detail screen.
        patCardName = intent.getStringExtra("patientCardName");
        patCardNo = intent.getStringExtra("patientCardNum");
    }

    /**
     * 请求住院记录
     */
    private void requestHospitalizedList() {
        // Started before the call and ended in both onSuccess and onFail, so the progress
        // indicator closes once the request answers either way.
        startProgress();
        HospitalizedRequestManager.getHospitalizedList(this, hosId, patId, pcId, new IHttpRequestListener<HospitalizedListRes>() {
            @Override
            public void onSuccess(HospitalizedListRes data, List<HospitalizedListRes> dataList, String html) {
                endProgress();
                // A non-empty list shows the content and builds the adapter; a list that
                // Handler_Verify.isListTNull flags goes to the empty view instead.
                if (!Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    initListView(dataList);
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String msg) {
                endProgress();
                // 失败页点击重新请求
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // A retry calls the whole method again, including startProgress, so
                        // repeated failures simply show the failure view again.
                        requestHospitalizedList();
                    }
                });
            }
        });
    }

    private void initListView(List<HospitalizedListRes> dataList) {
        // Every row gets its own HospitalizedListViewHolder. refreshDataList hands the whole
        // response list to the adapter before it is attached.
        ListViewDataAdapter<HospitalizedListRes> adapter = new ListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<HospitalizedListRes>() {
            @Override
            public ViewHolderBase<HospitalizedListRes> createViewHolder(int position) {
                return new HospitalizedListViewHolder();
            }
        });
        adapter.refreshDataList(dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's HospitalizedListRes for the row. The
                // detail screen receives that stay's fb1, zyNo and dates, plus the ids and patient
                // and card values this screen was started with.
                HospitalizedListRes stay = (HospitalizedListRes) parent.getItemAtPosition(position);
                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("fb1", stay.getFb1());
                jsonIntent.put("hosId", hosId);
                jsonIntent.put("patId", patId);
                jsonIntent.put("pcId", pcId);
                jsonIntent.put("patName", patName);
                jsonIntent.put("zyNo", stay.getZyNo());
                jsonIntent.put("inHosDate", stay.getInHosDate());
                jsonIntent.put("leaveHosDate", stay.getLeaveHosDate());
                jsonIntent.put("patientCardName", patCardName);
                jsonIntent.put("patientCardNum", patCardNo);
                openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_DETAIL_A1.val(), jsonIntent);
            }
        });
    }
}
