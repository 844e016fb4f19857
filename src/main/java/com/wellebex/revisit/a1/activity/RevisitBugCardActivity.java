/*
 * Hosts the repeat-visit card purchase screen. initLayout sets the toolbar and registers for
 * login-status events. It then reads a "dcbId" string and a DocDetailRes parcel from the launching
 * intent and adds a fragment, whose class name comes from a string resource, with those two values
 * as its arguments. The registration is removed in onDestroy, and a logout closes the screen.
 */
package com.wellebex.revisit.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 复诊购卡
 */

public class RevisitBugCardActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    private String dcbId;
    private DocDetailRes docDetailRes;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_returnvisit_buycard_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // Must run before initFragment, because the fragment's argument bundle is built from dcbId
        // and docDetailRes.
        getBundleData();
        initViewData();
        initFragment(R.id.returnVisitbuyLayout, R.string.wellebex_doctor_returnvisit_buycard_fragment);
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent lacks these extras, both fields stay null and are passed on to the
            // fragment as null.
            dcbId = intent.getStringExtra("dcbId");
            docDetailRes = intent.getParcelableExtra(DocDetailRes.class.getName());
        }
    }

    private void initViewData() {

    }


    /**
     * The fragment is created by reflection from the resource string, so that class needs a public
     * no-argument constructor. Any exception, such as an unknown class name or a failed cast, is
     * only logged, and no fragment is shown.
     */
    private void initFragment(int layoutId, int classNameResId) {
        try {
            String className = getResources().getString(classNameResId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // After the activity is recreated, the FragmentManager may already have restored a
            // fragment into the container, so adding another would stack a duplicate.
            if (fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment mFragment = (Fragment) Class.forName(className).newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("dcbId", dcbId);
            bundle.putParcelable(DocDetailRes.class.getName(), docDetailRes);
            mFragment.setArguments(bundle);
            if (mFragment.isAdded()) {
                fragmentTransaction.show(mFragment);
            } else {
                fragmentTransaction.add(layoutId, mFragment);
            }
            // Unlike commit(), this does not throw if the activity's state has already been saved,
            // but the transaction can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out ends this screen because the purchase flow is tied to the signed-in user.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

}
