/*
 * Shows a patient's unpaid fees limited to prescriptions, and on request replaces them in place
 * with a history fragment. Patient and card values come from the intent, taken either from a
 * parcelled card or from separate extras, and getFragmentBundle passes them as arguments to each
 * fragment. The toolbar's history button starts hidden until onShowRightButton(true) is called;
 * tapping it opens a separate history activity. isInterception removes the unpaid fragment and
 * shows or creates the history fragment.
 */
package com.wellebex.prescription.a1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.listener.IUnpaidRequestCallbackListener;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;

/**
 * (处方)未缴费列表
 */
public class PrescriptionUnpaidListActivity extends WellebexBridgeActivity
    implements Toolbar.OnMenuItemClickListener, IUnpaidRequestCallbackListener {
    @InjectView private Toolbar wellebexToolBar;
    private String patCardNo;
    private long patId;
    private String patName;
    /**
     * When present, this card's values take precedence over the separate extras.
     */
    private PatientCardRes patientCard;
    private long pcId;
    private long hosId;
    private String hosName;
    private String medInsFlag;
    private int patCardType;

    private Fragment unpaidFragment;
    private Fragment hisFragment;

    @Override protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_toobar_frame_a1;
    }

    @Override protected void getIntentData(Intent intent) {
        if (intent != null){
            // Missing long and int extras default to -1.
            patId = intent.getLongExtra("patId", -1L);
            patName = intent.getStringExtra("patName");
            patientCard = intent.getParcelableExtra("patientCardParcel");
            // Without a card, each value comes from its own extra; with a card, all of them come
            // from the card, and any hosId or pcId extras are ignored.
            if (patientCard == null) {
                hosId = intent.getLongExtra("hosId", -1L);
                hosName = intent.getStringExtra("hosName");
                pcId = intent.getLongExtra("pcId", -1L);
                patCardType = intent.getIntExtra("patientCardType", -1);
                patCardNo = intent.getStringExtra("patientCard");
                medInsFlag = intent.getStringExtra("medInsFlag");
            } else {
                hosId = patientCard.getHosId();
                hosName = patientCard.getHosName();
                pcId = patientCard.getPcId();
                patCardType = patientCard.getPatCardType();
                patCardNo = patientCard.getPatCardNo();
                medInsFlag = patientCard.getMedInsFlag();
            }
        }
        
    }

    @Override protected void initLayout() {
        setToolBar(wellebexToolBar);
        initViewData();
        // The reference is kept so isInterception can remove this fragment.
        unpaidFragment = initFragment(R.id.framelayout, R.string.wellebex_prescription_unpaid_fragment);
    }

    private void initViewData() {
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_history);
        wellebexToolBar.setOnMenuItemClickListener(this);

        //设置查询历史右上角按钮默认不可见
        onShowRightButton(false);
    }

    @Override
    public void onShowRightButton(boolean isShow) {
        // findItem returns null if the inflated menu lacks this ID, so the guard avoids a crash.
        MenuItem menuItem = wellebexToolBar.getMenu().findItem(R.id.toolbarHisBtn);
        if (menuItem != null){
            menuItem.setVisible(isShow);
        }
    }


    /**
     * 监听切换未缴费--历史界面，进行通知
     */
    @SuppressLint("Recycle") @Override public boolean isInterception() {
        //1.切换title
        setTitle(getResources().getString(R.string.wellebex_prescription_query_label));
        // The history view hides the history button because the history fragment is already
        // showing.
        onShowRightButton(false);
        //2.切换未缴费界面--历史界面
        if (unpaidFragment != null){
            // The unpaid fragment is dropped from the field, so a later call skips removal. The
            // remove transaction is committed in this block.
            FragmentTransaction unpaidTransaction = getSupportFragmentManager().beginTransaction();
            unpaidTransaction.remove(unpaidFragment);
            unpaidTransaction.commitAllowingStateLoss();
            unpaidFragment = null;
        }

        // The first switch creates the history fragment; later switches only show the kept
        // instance.
        if(hisFragment == null){
            hisFragment = initFragment(R.id.framelayout, R.string.wellebex_prescription_history_fragment);
        }else {
            FragmentTransaction hisTransaction = getSupportFragmentManager().beginTransaction();
            hisTransaction.show(hisFragment);
            hisTransaction.commitAllowingStateLoss();

        }

        // Always returns true.
        return true;
    }


    @Override protected Bundle getFragmentBundle(int layoutId, int fragmentClassResId) {
        Bundle args = new Bundle();
        args.putLong("patId", patId);
        args.putString("patName", patName);
        if (patientCard != null) {
            // Added only when a card exists; receivers without it must rely on the separate keys
            // below.
            args.putParcelable("patientCardParcel", patientCard);
        }
        args.putLong("hosId", hosId);
        args.putString("hosName", hosName);
        args.putLong("pcId", pcId);
        args.putInt("patientCardType", patCardType);
        args.putString("patientCard", patCardNo);
        args.putString("medInsFlag",medInsFlag);
        // 标记为仅处方的未缴费查询
        args.putBoolean("isOnlyPrescription", true);
        return args;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Any menu item opens the history activity with the hospital and patient IDs; it returns
        // false, so the click is not reported as consumed.
        BaseJSONObject intentArgs = new BaseJSONObject();
        intentArgs.put("hosId",hosId);
        intentArgs.put("hosName",hosName);
        intentArgs.put("patId",patId);
        intentArgs.put("patName",patName);
        intentArgs.put("pcId",pcId);
        openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_HISTORY_A1.val(),intentArgs);

        return false;
    }
}
