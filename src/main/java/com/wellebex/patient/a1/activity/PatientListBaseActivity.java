/*
 * Base for patient list screens: it loads the user's patients, shows an empty, failure or list
 * view, and hosts an add-patient button fragment. Hospital data, patId and the operation type come
 * from the intent and are passed on to the button fragment and the add screen. Subclasses decide
 * whether the list is requested (isCanRequestList), whether it is filtered by hosId
 * (isNeedFilterHospital) and what a tap does (onItemClick). The list reloads on refresh codes 1
 * and 2, and the screen closes on code 4 or on logout; the EventBus and user manager registrations
 * made in initLayout are removed in onDestroy.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IPatientAddButtonFragmentListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.adapter.PatientListForSelectAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊人列表界面：（本界面只关注逻辑与数据，具体点击事件让子类来完成）
 */
public abstract class PatientListBaseActivity extends WellebexBridgeActivity implements IUserStatusListener {

    @InjectView
    protected ListView patLvList;
    @InjectView
    protected Toolbar wellebexToolBar;

    // 从Intent传入的数据
    protected Long hosId;
    protected String hosName;
    protected String hosLogo;
    protected PatientEnums.PatientOpBizType opBizType;// 操作类型
    protected Long patId;

    // 内部使用
    protected PatientListForSelectAdapter adapter;
    /**
     * Starts empty and is replaced by each successful response, with a null response list turned
     * into a new empty list.
     */
    protected List<PatientRes> patientList = new ArrayList<>();

    /**
     * Set only when the button fragment implements this interface; after each load it receives the
     * patient count.
     */
    protected IPatientAddButtonFragmentListener addButtonFragmentListener;
    protected PatientRes selectedPatient;// 选中的就诊人数据

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_list_a1;
    }

    @Override
    protected void getIntentData(Intent intent) {
        opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
        // hosId and patId fall back to 0 when missing, so they are never null after this; the
        // unboxing in initAddBtnFragment and onSaveInstanceState relies on that.
        hosId = intent.getLongExtra("hosId", 0);
        hosName = intent.getStringExtra("hosName");
        hosLogo = intent.getStringExtra("hosLogo");
        patId = intent.getLongExtra("patId", 0);
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // The fail image spacing and empty-view content are set before initWholeView and before
        // any view status change.
        setFailImageTopSpacing(((int) (getResources().getDimension(R.dimen.wellebex_dimen_fail_image_top_space))));
        setEmptyViewDatas(R.drawable.wellebex_patients_dataless_people, getResources().getString(R.string.wellebex_patient_no_patient_hint));

        initWholeView();

        EventBus.getDefault().register(this);//注册EventBus
        WellebexUserManager.getInstance().register(this);

        //设置去掉overscroll阴影
        patLvList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A subclass that refuses the request gets the empty view directly.
        if (isCanRequestList()) {
            getPatientListData();
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
        // The button fragment is set up after the request has started; successOperation passes the
        // count only if addButtonFragmentListener is set by then.
        initAddBtnFragment();
    }

    private void initAddBtnFragment() {
        try {
            String fragment = getResources().getString(R.string.wellebex_patient_add_button_fragment);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A fragment the FragmentManager restored into addBtnFrame is reused, so a restore
            // does not add a second button.
            Fragment fragmentObject = fragmentManager.findFragmentById(R.id.addBtnFrame);
            if (fragmentObject == null) {
                fragmentObject = (Fragment) Class.forName(fragment).newInstance();
            }
            if (fragmentObject instanceof IPatientAddButtonFragmentListener) {
                addButtonFragmentListener = (IPatientAddButtonFragmentListener) fragmentObject;
            }
            Bundle args = new Bundle();
            args.putLong("hosId", this.hosId);
            args.putString("hosLogo", this.hosLogo);
            args.putString("hosName", this.hosName);
            args.putLong("patId", this.patId);
            args.putSerializable(PatientEnums.PatientOpBizType.class.getName(), this.opBizType);
            // Arguments are set only on a fragment that is not yet added; a restored one keeps the
            // arguments it already had.
            if (!fragmentObject.isAdded()) {
                fragmentObject.setArguments(args);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentObject.isAdded()) {
                fragmentTransaction.show(fragmentObject);
            } else {
                fragmentTransaction.add(R.id.addBtnFrame, fragmentObject);
            }
            // commitAllowingStateLoss keeps a commit made after state saving from throwing; any
            // failure is logged by the catch below.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 获取就诊人列表数据
     */
    private void getPatientListData() {
        startProgress();
        // Without hospital filtering, hosId is sent as null, so the unfiltered list is requested.
        PatientRequestManager.getPatientListRes(this, isNeedFilterHospital() ? hosId : null, opBizType, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String responseString) {
                patientList = dataList;
                if (patientList == null) {
                    patientList = new ArrayList<PatientRes>();
                }
                successOperation();
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                // On failure the message is toasted, and tapping the fail view repeats the same
                // request.
                endProgress();
                ToastUtil.showCustomToast(getActivity(), errMsg);
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        getPatientListData();
                    }
                });
            }
        });
    }

    /**
     * 请求成功后操作
     */
    protected void successOperation() {
        endProgress();
        // Handler_Verify.isListTNull chooses between the empty and list views.
        if (Handler_Verify.isListTNull(patientList)) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            setViewByStatus(SUCCESS_VIEW);
        }
        if (addButtonFragmentListener != null) {
            // The count is 0 for a null list; for example, three patients set the count to 3.
            addButtonFragmentListener.setPatientCount(patientList == null ? 0 : patientList.size());
        }
        // A new adapter is built on each load and carries the filter flag, so the previous one is
        // dropped.
        adapter = new PatientListForSelectAdapter(patientList, isNeedFilterHospital());
        patLvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //设置就诊人点击事件
        patLvList.setOnItemClickListener(onItemClickListener);
    }

    //接口赋予类，需要过滤时重写
    protected boolean isCanRequestList() {
        // Defaults to true; subclasses override it to skip the request and show the empty view.
        return true;
    }

    protected boolean isNeedFilterHospital() {
        // Defaults to false; when true, both the request and the adapter use hosId.
        return false;
    }

    /**
     * 启动到添加就诊人Activity
     */
    public void startToAddPatientActivity(PatientEnums.PatientAddMode addMode, PatientRes mPatientData) {
        // Opens the add screen through an action string, passing the hospital data, operation
        // type, add mode and an optional patient keyed by the PatientRes class name.
        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
        intent.putExtra("hosId", hosId);
        intent.putExtra("hosName", hosName);
        intent.putExtra("hosLogo", hosLogo);
        intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), opBizType);
        intent.putExtra(PatientEnums.PatientAddMode.class.getName(), addMode);
        intent.putExtra(PatientRes.class.getName(), mPatientData);
        startActivity(intent);
    }

    /**
     * 点击事件，交给子类实现
     */
    protected abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    //就诊人点击事件
    private OnItemClickEffectiveListener onItemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // Every tap is forwarded to the subclass's onItemClick.
            PatientListBaseActivity.this.onItemClick(parent, view, position, id);
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(PatientEnums.PatientOpBizType.class.getName(), opBizType);
        // hosId is unboxed here, so it must be non-null when state is saved.
        outState.putLong("hosId", hosId);
        outState.putString("hosName", hosName);
        outState.putString("hosLogo", hosLogo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        opBizType = (PatientEnums.PatientOpBizType) savedInstanceState.getSerializable(PatientEnums.PatientOpBizType.class.getName());
        hosId = savedInstanceState.getLong("hosId", 0);
        hosName = savedInstanceState.getString("hosName");
        hosLogo = savedInstanceState.getString("hosLogo");

        // The loaded list itself is not saved, so after a restore it is requested again when the
        // subclass allows it.
        if (isCanRequestList()) {
            getPatientListData();
        }
    }

    /**
     * 根据刷新事件关闭页面或刷新就诊人列表
     */
    public void onEventMainThread(PatientRefreshEvent patientRefreshEvent) {
        // Code 1 is posted after a patient is deleted; codes other than 1, 2 and 4 are ignored.
        if (patientRefreshEvent.getCode() == 4) {
            this.finish();
        } else if (patientRefreshEvent.getCode() == 1 || patientRefreshEvent.getCode() == 2) {
            getPatientListData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//注销EventBus
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the list.
        finish();
    }
}
