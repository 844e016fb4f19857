/*
 * Doctor list screen that uses intent extras to choose its title, an optional recent-doctors menu,
 * and one of four list fragments. initLayout reads the extras first, then sets the title, adds the
 * menu only for the OLT consultation type, and finally places the fragment in the container.
 * Fragment choice checks, in order, the read-report entry flag, the home-page consultation flag,
 * the interpret-report consType, and otherwise uses the department doctor list. If a fragment is
 * already in the container, it is shown instead of adding the new one.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatConsDocFragment;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatDocListFragment;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatReadPeportDocFragment;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatRecommendDocListFragment;

/**
 * 医生列表界面。
 */
public class OnlinetreatDoctorListActivity extends WellebexBaseActivity implements Toolbar.OnMenuItemClickListener {

    private Long sectionId;
    private String sectionName;
    @InjectView
    private Toolbar wellebexToolBar;

    private FragmentManager fragmentManager;
    /**
     * 咨询类型
     */
    private String consType;
    /**
     * 医院ID
     */
    private Long hosId;

    /**
     * 患者ID
     */
    private Long patId;

    /**
     * 患者姓名
     */
    private String patName;

    private boolean isFromOnlineCons ;//是否从首页复合入口过来的（在线问诊）
    private boolean isReadReportEntry;//是否由解读报告入口进来
    private String reportType;
    private String sheetId;
    private BridgeContants.ReportType sheetType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_onlinetreat_doclist_activity_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        setToolBar(wellebexToolBar);
        // Title precedence: the read-report flag or an exactly equal INTERPRET_REPORT consType,
        // then the home-page flag, then OLT versus general consultation. For example, no consType
        // becomes OLT and gives the online-treatment title.
        if(isReadReportEntry || ChatMessageConsType.INTERPRET_REPORT.getName().equals(consType)){
            setTitle(R.string.wellebex_ontreat_type_read_report_title);
        }else {
            if(isFromOnlineCons){
                setTitle(R.string.wellebex_online_cons);
            }else{
                setTitle(ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType) ? R.string.wellebex_online_treat : R.string.wellebex_online_consultation);
            }
        }
        // OLT is matched case-insensitively here, while INTERPRET_REPORT above uses exact equals;
        // "olt" therefore still gets the menu.
        if(ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType)) {
            wellebexToolBar.inflateMenu(R.menu.wellebex_menu_recently);
            wellebexToolBar.setOnMenuItemClickListener(this);
        }
        initFragment();
    }

    private void getBundleData(){
        Intent intent = getIntent();
        if (intent != null) {
            consType = intent.getStringExtra("consType");
            // With no consType extra, the screen behaves as online treatment, with the
            // recent-doctors menu and, unless a flag is set, the department list.
            if (consType == null)
                consType = ChatMessageConsType.OLT.getName();
            // Missing ids come back as 0, not null, and are passed on to the fragments as such.
            sectionId = intent.getLongExtra("sectionId", 0); //科室ID
            sectionName = intent.getStringExtra("sectionName");//科室名称
            hosId = intent.getLongExtra("hosDistId", 0);//医院ID
            patId = intent.getLongExtra("patId", 0);//患者id
            patName = intent.getStringExtra("patName");//患者名称
            isReadReportEntry = intent.getBooleanExtra("isReadReportEntry",false);//是否是解读报告的入口
            isFromOnlineCons = intent.getBooleanExtra("isFromOnlineCons",false);//是否是首页复合入口进来
            reportType = intent.getStringExtra("reportType");//报告类型
            sheetId = intent.getStringExtra("sheetId");//报告id
            // Null when the extra is absent; the value is stored under the enum class's name as
            // its key and forwarded under the same key.
            sheetType = (BridgeContants.ReportType) intent.getSerializableExtra(BridgeContants.ReportType.class.getName());//解读报告入口携带类型
        }
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.toolbarRecentlyBtn) {
            // Users who are not logged in are sent to login instead of the recent-doctors page.
            if (!WellebexUserManager.isUserRealLogined()) {
                openLoginActivity();
            } else {
                BaseJSONObject intentData = new BaseJSONObject();
                //最近就诊医生页面
                intentData.put("regType", 2);
                openNewActivity(RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val(), intentData);
            }
        }
        return false;
    }

    /**
     * 初始Fragment
     */
    private void initFragment() {
        // Any exception while building or committing is logged, and the screen is then left
        // without a list fragment.
        try {
            Fragment fragment ;
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            // The fragment order differs from the title order. For example, with isFromOnlineCons
            // true and consType INTERPRET_REPORT, the title is the read-report one but the
            // fragment is OnlinetreatConsDocFragment.
            if(isReadReportEntry){
                //解读报告-获取会诊资源(区别于大专家列表)
                fragment = new OnlinetreatReadPeportDocFragment();
                // The read-report fragment receives only reportType and consType, with no patient
                // or sheet data.
                bundle.putString("reportType",reportType);
            }else if(isFromOnlineCons){
                 //在线问诊的获取会诊资源
                 fragment = new OnlinetreatConsDocFragment();
            }else if(ChatMessageConsType.INTERPRET_REPORT.getName().equals(consType)){
                //对话式解读报告
                fragment = new OnlinetreatRecommendDocListFragment();
                // Only this branch passes patient, hospital and report values; the 0 defaults from
                // missing extras are forwarded unchanged.
                bundle.putLong("patId", patId);
                bundle.putLong("hosDistId", hosId);
                bundle.putString("patName", patName);
                bundle.putString("sheetId", sheetId);//报告id
                bundle.putSerializable(BridgeContants.ReportType.class.getName(), sheetType);
            }else{
                 fragment = new OnlinetreatDocListFragment();
                 bundle.putLong("sectionId", sectionId);
                 bundle.putString("sectionName", sectionName);
            }
            // Each of the four fragment types receives consType in its arguments.
            bundle.putString("consType", consType);
            fragment.setArguments(bundle);

            // A fragment already restored into the container is kept; otherwise the one created
            // just above is added.
            Fragment restored = fragmentManager.findFragmentById(R.id.onlineDoclistContainer);
            if (restored != null) {
                fragmentTransaction.show(restored);
            } else {
                fragmentTransaction.add(R.id.onlineDoclistContainer, fragment);
            }
            // commitAllowingStateLoss lets the commit go ahead even after the activity state has
            // been saved, but then the change may not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    protected String getTag() {
        // The tag is the base tag, an underscore and the current epoch milliseconds, so two
        // instances created at different times get different tags.
        return new StringBuffer(super.getTag())
                .append("_")
                .append(System.currentTimeMillis())
                .toString();
    }
}
