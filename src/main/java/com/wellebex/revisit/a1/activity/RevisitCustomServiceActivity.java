/*
 * Hosts the custom service fragment in the frame layout under the toolbar.
 */
package com.wellebex.revisit.a1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;

/**
 * 个性化服务，内容为RevisitCustomServiceFragment（dcbId、docId与医生详情原样交给Fragment）
 */
public class RevisitCustomServiceActivity extends WellebexBridgeActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_fragment_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initFragment(R.id.frameLayout, R.string.wellebex_revisit_custom_service_fragment);
    }

    @Override
    protected Bundle getFragmentBundle(int layoutResId, int fragmentClassResId) {
        // The launching intent's extras become the fragment's bundle unchanged; this is null if
        // the intent had no extras.
        return getIntent().getExtras();
    }
}
