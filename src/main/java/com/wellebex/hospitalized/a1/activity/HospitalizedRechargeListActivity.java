/*
 * Shows the deposit recharge history of one hospital stay. initLayout reads the hospital, patient,
 * card and stay number extras and requests the records. A non-empty response fills the list, an
 * empty one shows the empty view, and a failure shows a view whose tap repeats the request. Rows
 * are display only, with no click handling.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hospitalized.a1.viewholder.HospitalizedRechargeListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.hospitalized.HosRechargeRes;

import java.util.List;

/**
 * <li>描述:住院预交金充值记录
 */
public class HospitalizedRechargeListActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView listView;

    /**
     * Read from the intent before the request; the ids fall back to -1 and zyNo to null when the
     * extras are missing.
     */
    private long hosId;
    private long patId;
    private long pcId;
    private String zyNo;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_recharge_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_hospitalized_recharge_his);
        // Must precede requestRechargeList, whose request is built from these fields.
        getBundleData();
        initWholeView(R.id.listView);
        requestRechargeList();
    }

    /**
     * 获取预交金页面传来的住院信息
     */
    private void getBundleData() {
        Intent intent = getIntent();
        hosId = intent.getLongExtra("hosId", -1);
        patId = intent.getLongExtra("patId", -1);
        pcId = intent.getLongExtra("pcId", -1);
        zyNo = intent.getStringExtra("zyNo");
    }

    /**
     * 请求充值记录
     */
    private void requestRechargeList() {
        // Progress starts here and is ended in both callbacks. The failure view's click calls this
        // method again, which starts progress once more.
        startProgress();
        HospitalizedRequestManager.getRechargeList(this, hosId, patId, pcId, zyNo, new IHttpRequestListener<HosRechargeRes>() {
            @Override
            public void onSuccess(HosRechargeRes data, List<HosRechargeRes> dataList, String html) {
                endProgress();
                // Handler_Verify.isListTNull decides between the content list and the empty view.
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
                        requestRechargeList();
                    }
                });
            }
        });
    }

    private void initListView(List<HosRechargeRes> dataList) {
        ListViewDataAdapter<HosRechargeRes> adapter = new ListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<HosRechargeRes>() {
            @Override
            public ViewHolderBase<HosRechargeRes> createViewHolder(int position) {
                // Each row holder receives this activity as its context.
                return new HospitalizedRechargeListViewHolder(HospitalizedRechargeListActivity.this);
            }
        });
        // The adapter gets the full list before it is attached to listView.
        adapter.refreshDataList(dataList);
        listView.setAdapter(adapter);
    }
}
