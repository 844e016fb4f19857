/*
 * Screen for managing delivery addresses: it passes the intent's dpId to
 * UserRecvAddrManageFragment and shows that fragment in the frame.
 */
package com.wellebex.user.a1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.user.a1.fragment.UserRecvAddrManageFragment;

/**
 * 收货地址管理：承载UserRecvAddrManageFragment，传入dpId
 */
public class UserRecvAddrManageActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_register_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // A restored fragment already holds its arguments, so nothing is added again after
        // recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_framelayout) != null) {
            return;
        }
        Bundle bundle = new Bundle();
        // A missing dpId extra is passed on as -1.
        bundle.putLong("dpId", getIntent().getLongExtra("dpId", -1));
        UserRecvAddrManageFragment fragment = new UserRecvAddrManageFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }
}
