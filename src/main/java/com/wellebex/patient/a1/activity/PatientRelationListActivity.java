/*
 * Shows the patient relation types as a list to pick from. The current relation and the add mode
 * come in as serializable extras keyed by their enum class names. Tapping a type puts it on the
 * starting intent, returns RESULT_CODE_PATIENT_RELATION and finishes. In SIMPLE add mode the list
 * leaves out one relation value. The activity registers for user status in initLayout, unregisters
 * in onDestroy, and finishes on logout.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.adapter.PatientRelationListAdapter;

public class PatientRelationListActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private ListView patLvList;

    private PatientRelationListAdapter mAdapter;
    private PatientEnums.PatientAddMode addType;
    private PatientEnums.PatientRelationType relationType;
    private PatientEnums.PatientRelationType[] relationEnumses;
    /**
     * Casts the tapped item back to the enum, stores it, and returns it under the enum class name
     * that initLayout read it from.
     */
    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            relationType = (PatientEnums.PatientRelationType)parent.getItemAtPosition(position);
            Intent data = getIntent()
                    .putExtra(PatientEnums.PatientRelationType.class.getName(), relationType);
            setResult(BridgeContants.RESULT_CODE_PATIENT_RELATION, data);
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_common_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);

        Intent intent = getIntent();
        if(intent!=null){
            relationType = (PatientEnums.PatientRelationType) intent.getSerializableExtra(PatientEnums.PatientRelationType.class.getName());
            addType = (PatientEnums.PatientAddMode) intent.getSerializableExtra(PatientEnums.PatientAddMode.class.getName());
        }
        bindDataToListView();
    }

    /**
     * Starts from every enum value. In SIMPLE mode it copies them into an array one shorter,
     * skipping 子女未领取身份证; realIndex advances only for kept entries. For example, 6 values become 5
     * with no gaps.
     */
    private void bindDataToListView() {
        relationEnumses = PatientEnums.PatientRelationType.values();
        if (addType == PatientEnums.PatientAddMode.SIMPLE) {
            int length = relationEnumses.length;
            PatientEnums.PatientRelationType[] relationEnumses2 = new PatientEnums.PatientRelationType[length - 1];
            int realIndex = 0;
            for (int i = 0; i < length; i++) {
                PatientEnums.PatientRelationType relationEnums = relationEnumses[i];
                if (relationEnums != PatientEnums.PatientRelationType.子女未领取身份证) {
                    relationEnumses2[realIndex] = relationEnums;
                    realIndex++;
                }
            }
            relationEnumses = relationEnumses2;
        }

        // The adapter receives the filtered array together with the current relationType.
        mAdapter = new PatientRelationListAdapter(relationEnumses, relationType);
        patLvList.setAdapter(mAdapter);
        patLvList.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The relation is saved under its class-name key so initBundle can read it back.
        outState.putSerializable(PatientEnums.PatientRelationType.class.getName(), relationType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle bundle){
        super.initBundle(bundle);
        // Restores the saved relation and rebuilds the list, so the adapter gets the restored
        // value. The filter uses whatever addType currently holds.
        relationType = (PatientEnums.PatientRelationType)
                bundle.getSerializable(PatientEnums.PatientRelationType.class.getName());
        bindDataToListView();
    }

    /**
     * 用户登录回调
     */
    @Override
    public void onUserLogin() {

    }

    /**
     * 用户登出回调
     */
    @Override
    public void onUserLogout() {
        // Logging out closes the picker with no result set.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters to pair with the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
