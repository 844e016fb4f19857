/*
 * Shows a report list screen as a pager of fragments, one page per tab title. initLayout first
 * reads the launch extras into fields and wires the back button. It then builds the tab titles: a
 * single toolbar title chosen by report type when isTitle is set, otherwise a titles array from
 * resources shown with a round tab indicator. The pager is built only if that produced at least
 * one title. Each page is an instance of the fragment class named in a string resource, handed the
 * shared fields as arguments. Selecting a page, and creating the last page, posts a
 * ReportTabInitEvent on EventBus so the fragment with that tab index can start its first load. The
 * fields survive recreation through onSaveInstanceState and initBundle, and the screen finishes
 * when the user logs out.
 */
package com.wellebex.report.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants.ReportType;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.report.a1.entity.event.ReportTabInitEvent;
import com.wellebex.ui.indicator.TabRoundPageIndicator;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager.TransitionEffect;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;

import de.greenrobot.event.EventBus;

public class ReportListActivity extends WellebexBaseActivity implements
        IUserStatusListener {

    // 其他信息
    private ReportType reportType;
    /**
     * Chooses toolbar single-title mode (true) or round-tab mode (false); it is read from the
     * "isTitle" extra and defaults to false.
     */
    private boolean isTitle = false;

    // tab
    private String[] tabTitles;

    // 要传递的数据
    private long hosId, patId, pcId;
    /**
     * These strings are forwarded unchanged to every page; reportDate comes from the "dateTime"
     * extra.
     */
    private String reportDate, hosName, patName, accessRecordId;

    // 控件
    @InjectView
    private JazzyViewPager reportViewPager;
    @InjectView
    private TabRoundPageIndicator reportTabIndicator;
    @InjectView
    private TextView reportTvBack;
    @InjectView
    private RelativeLayout reportTabRoundLayout;
    @InjectView
    private LinearLayout reportTitleBarLayout;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View reportDivideSpace;

    // 初始化选中tab位置
    private static int INIT_POSITION = 0;

    // ========================================================================
    // 回调接口
    // ========================================================================

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The fragment whose tabIndex equals position answers this event with its first load
            // only; once it has loaded, it ignores later events for the same tab.
            EventBus.getDefault().post(new ReportTabInitEvent(position));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /***************************************************************************
     * 初始化操作
     **************************************************************************/

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_list_a1;
    }

    @Override
    protected void initLayout() {
        // Registered here and unregistered in onDestroy, so onUserLogout can close this screen
        // while it is alive.
        WellebexUserManager.getInstance().register(this);
        // Extras must be read before initTabData, because the title mode and the title text depend
        // on isTitle and reportType.
        getBundleData();
        initViewListener();
        // With no titles the pager gets no adapter, so getCount and getPageTitle are never reached
        // with a null or empty array.
        if (initTabData()) {
            initViewPager();
        }
    }

    private void getBundleData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            //是否显示标题
            isTitle = intent.getBooleanExtra("isTitle", false);

            //报告类型，默认为检验报告
            reportType = (ReportType) intent
                    .getSerializableExtra(ReportType.class.getName());
            // A missing extra, or one cast to null, falls back to JYReport.
            if (reportType == null)
                reportType = ReportType.JYReport;

            // APP特有参数（与接口相关）
            hosId = intent.getLongExtra("hosId", -1L);
            patId = intent.getLongExtra("patId", -1L);
            pcId = intent.getLongExtra("pcId", -1L);

            //接口无关字段
            reportDate = intent.getStringExtra("dateTime");
            hosName = intent.getStringExtra("hosName");
            patName = intent.getStringExtra("patName");
            accessRecordId = intent.getStringExtra("accessRecordId");
        }
    }

    private void initViewListener() {
        reportTvBack.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ReportListActivity.this.finish();
            }
        });
    }

    private boolean initTabData() {
        // 获取tab标题
        if (isTitle) {
            reportTabRoundLayout.setVisibility(View.GONE);
            reportTitleBarLayout.setVisibility(View.VISIBLE);

            // 标题栏
            setToolBar(wellebexToolBar);

            //标题
            String tabTitle = "";
            // If reportType is neither JYReport nor JCReport, the title stays "", but tabTitles
            // still has one entry and one page is built.
            if (reportType == ReportType.JYReport) {
                tabTitle = getString(R.string.wellebex_report_jy_list_label);
            } else if (reportType == ReportType.JCReport) {
                tabTitle = getString(R.string.wellebex_report_jc_list_label);
            }
            tabTitles = new String[]{tabTitle};
            setTitle(tabTitle);

        } else {
            // In tab mode the toolbar is not used; the round tab layout replaces the title bar.
            setNoToolbar(reportDivideSpace);

            reportTabRoundLayout.setVisibility(View.VISIBLE);
            reportTitleBarLayout.setVisibility(View.GONE);

            // If loading the array fails, the error is logged and tabTitles stays null, so
            // initTabData returns false.
            try {
                tabTitles = getResources().getStringArray(
                        R.array.wellebex_report_tab_titles);
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }

        // For example, title mode always yields one entry and returns true, while a missing array
        // gives null and returns false.
        return tabTitles != null && tabTitles.length != 0;
    }

    private void initViewPager() {
        // 朦胧效果
        reportViewPager.setFadeEnabled(true);
        reportViewPager.setTransitionEffect(TransitionEffect.Standard);
        reportViewPager.setPageMargin(30);

        ReportFragmentAdapter pageAdapter = new ReportFragmentAdapter(
                getSupportFragmentManager());
        reportViewPager.setAdapter(pageAdapter);
        // The limit equals the page count, so with two tabs both pages stay alive and each keeps
        // its loaded list instead of being rebuilt.
        reportViewPager.setOffscreenPageLimit(tabTitles.length);

        reportTabIndicator.setViewPager(reportViewPager);
        reportTabIndicator.setOnPageChangeListener(pageChangeListener);
        // Selects the starting tab; the first load for it comes from the delayed event in getItem.
        reportTabIndicator.setCurrentItem(INIT_POSITION);
    }


    /***************************************************************************
     * 按配置的类名创建Fragment
     **************************************************************************/

    private Fragment getFragment() {
        // Creates the page by reflection from the class name in a string resource, which needs a
        // public no-arg constructor. Any failure is logged and null is returned.
        Fragment fragment = null;

        try {
            String fragmentClass = getString(R.string.wellebex_report_fragment);
            fragment = (Fragment) Class.forName(fragmentClass).newInstance();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        return fragment;
    }

    /***************************************************************************
     * 填充tab
     **************************************************************************/

    private class ReportFragmentAdapter extends FragmentPagerAdapter {

        public ReportFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // When creation fails, no arguments are set and null is handed to the pager.
            Fragment fragment = getFragment();
            if (fragment != null) {
                Bundle param = new Bundle();

                // 报告相关参数
                if (!Handler_String.isEmpty(reportDate))
                    param.putString("dateTime", reportDate);
                // The fragment uses tabIndex to match ReportTabInitEvent positions, and index 1
                // switches it to JCReport.
                param.putInt("tabIndex", position);
                param.putSerializable(ReportType.class.getName(),
                        reportType);

                // 与底层对接相关的数据
                param.putLong("hosId", hosId);
                param.putLong("pcId", pcId);
                param.putLong("patId", patId);

                //接口无关字段
                param.putString("patName", patName);
                param.putString("hosName", hosName);
                param.putString("accessRecordId", accessRecordId);

                fragment.setArguments(param);
            }

            // When the last page is built, the init event for the starting tab is posted 50 ms
            // later on this thread's looper. This gives the initial tab its first load without a
            // swipe, and the delay lets the new fragments reach initLayout, where they register on
            // EventBus.
            if (position == getCount() - 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().post(
                                new ReportTabInitEvent(INIT_POSITION));
                    }
                }, 50);

            }

            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the title array; with two titles, position 3
            // maps to title 1.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // When the page view is wrapped in an OutlineContainer, the fragment's view is that
            // container's first child, so the comparison is made one level down.
            if (view instanceof OutlineContainer) {
                return object != null
                        && ((OutlineContainer) view).getChildAt(0) == ((Fragment) object)
                        .getView();
            } else {
                return object != null && ((Fragment) object).getView() == view;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            // Records the page object per position so JazzyViewPager can later find that page's
            // view, as destroyItem does.
            reportViewPager.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page's view is removed from the container here; super.destroyItem is not
            // called.
            container
                    .removeView(reportViewPager.findViewFromObject(position));
        }

    }

    /***************************************************************************
     * UserStatus
     **************************************************************************/

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the screen; onUserLogin does nothing.
        this.finish();
    }

    /***************************************************************************
     * Bundle
     **************************************************************************/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the launch extras, so initBundle reads back exactly what
        // getBundleData read.
        outState.putBoolean("isTitle", isTitle);

        outState.putSerializable(ReportType.class.getName(), reportType);

        // APP层的数据
        outState.putLong("hosId", hosId);
        outState.putLong("patId", patId);
        outState.putLong("pcId", pcId);

        //接口无关的字段
        outState.putString("dateTime", reportDate);
        outState.putString("hosName", hosName);
        outState.putString("patName", patName);
        outState.putString("accessRecordId", accessRecordId);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Each id defaults to -1 and isTitle to false, matching the launch-extra defaults.
        isTitle = savedInstanceState.getBoolean("isTitle", false);

        reportType = (ReportType) savedInstanceState.getSerializable(ReportType.class.getName());

        // APP设置的参数
        hosId = savedInstanceState.getLong("hosId", -1L);
        patId = savedInstanceState.getLong("patId", -1L);
        pcId = savedInstanceState.getLong("pcId", -1L);

        //接口无关的属性
        reportDate = savedInstanceState.getString("dateTime");
        hosName = savedInstanceState.getString("hosName");
        patName = savedInstanceState.getString("patName");
        accessRecordId = savedInstanceState.getString("accessRecordId");

        super.initBundle(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in initLayout so the manager stops calling back into a
        // destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
