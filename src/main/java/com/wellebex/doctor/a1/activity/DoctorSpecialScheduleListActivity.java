/*
 * Shows a department's doctors, each with their clinic schedules. getIntentData reads the
 * registration type and department id; initLayout then either shows the empty view, when no
 * department id arrived, or starts the request. The request callback fills the list, shows the
 * empty view, or shows a failure view whose tap repeats the request. The adapter gets two click
 * handlers: a tapped schedule goes to DoctorUtil.doToSelectSchedule, and a tapped doctor header
 * opens the doctor detail screen. Both handlers read the doctor back from the tag the adapter put
 * on the tapped view.
 */
package com.wellebex.doctor.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.adapter.DoctorSpecialScheduleListAdapter;
import com.wellebex.doctor.a1.listener.IDocSchItemOnClickListener;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocSpecialScheduleRes;

import java.util.List;

public class DoctorSpecialScheduleListActivity extends WellebexBridgeActivity implements View.OnClickListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView schListView;

    private int regType;
    private Long deptId;
    @Override
    protected void getIntentData(Intent intent) {
        // -1 marks a missing extra; regType is passed on unchanged to the request mapping, the
        // schedule selection and the detail screen.
        regType = intent.getIntExtra("regType", -1);
        // Read under the key "depId"; -1 when absent, which initLayout treats as no department,
        // showing the empty view without any request.
        deptId = intent.getLongExtra("depId",-1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doctor_schedule_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_doctor_register_title);
        initWholeView(R.id.schListView, null, 0, true, -1);
        if (deptId == -1) {
            setViewByStatus(EMPTY_VIEW);
            return;
        }
        requestDoctorSpecialSchedule();
    }

    private void requestDoctorSpecialSchedule() {
        startProgress();

        //专家号(普通：1,专家：2, 号机位类型)
        Long hasShift = 1L;
        // Only regType 1 sends 2; any other value, including the -1 default, sends 1.
        if (regType == 1) {
            hasShift = 2L;
        }
        DocRequestManager.requestDoctorSpecialSchedule(this, hasShift, deptId, new IHttpRequestListener<DocSpecialScheduleRes>() {

            @Override
            public void onSuccess(DocSpecialScheduleRes res, List<DocSpecialScheduleRes> resList, String bizAction) {
                endProgress();
                // A list that is neither null nor empty shows the list view and gets a fresh
                // adapter on every success; otherwise the empty view shows.
                if (!Handler_Verify.isListTNull(resList)){
                    setViewByStatus(SUCCESS_VIEW);
                    initListView(resList);
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String bizAction, String errCode) {
                endProgress();
                ToastUtil.showCustomToast(DoctorSpecialScheduleListActivity.this, errCode);
                // When the base class returns a failure view, it gets this activity as its click
                // listener, so a tap lands in onClick below and retries.
                View view = setViewByStatus(FAIL_VIEW);
                if (view != null) {
                    view.setOnClickListener(DoctorSpecialScheduleListActivity.this);
                }
            }
        });
    }

    private void initListView(List<DocSpecialScheduleRes> resList) {
        DoctorSpecialScheduleListAdapter adapter = new DoctorSpecialScheduleListAdapter(resList, new IDocSchItemOnClickListener() {
            @Override
            public void onItemClick(View view, DocClinicSchRes docScheduleRes) {
                // The adapter tags each schedule's register button with the whole doctor record,
                // so doctor fields come from the tag and the schedule from the callback argument.
                DocSpecialScheduleRes docScheduleInfo = (DocSpecialScheduleRes) view.getTag();
                DoctorUtil.doToSelectSchedule(getActivity(), regType, docScheduleInfo.getHosName(), docScheduleInfo.getName(), docScheduleInfo.getMediLevelName(),
                        docScheduleInfo.getHeadPhoto(), docScheduleInfo.getDocId(), docScheduleRes, null);
            }
        },  new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                DocSpecialScheduleRes docRes = (DocSpecialScheduleRes) v.getTag();
                BaseJSONObject object = new BaseJSONObject();
                object.put("regType", regType);
                object.put("doctorId", docRes.getDocId());
                openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), object);
            }
        });
        schListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Reached through the failure view's listener; shows progress again and repeats the
        // request with the same regType and deptId.
        requestDoctorSpecialSchedule();
    }
}
