/*
 * Shows a hospital's service-window screen: a paged list of article messages on top and a bottom
 * bar of menu tabs built from a server menu list, and routes each menu tap to district selection,
 * department selection or a feature module. initLayout reads hosInfo from the launching intent
 * and, only when it is present, sets up the paged list (which loads its first page at once),
 * requests the menu list, and preloads the district list. When the menu request succeeds, a second
 * request reads the isNeedGetDeptsByDistrict parameter, and only that callback clears the progress
 * and shows the success view. Menus are grouped by amcId into tabs sorted by tab code. A tab with
 * several menus opens a popup; a single menu goes through checkHosDistrictsBeforeOpenNewActivity,
 * isGoToDistritList and then district selection, department selection or openMoudle. hosInfo,
 * mMenuList, hosDistricts, isNeedGetDeptsByDistrict and tabWidth are shared across these steps.
 */
package com.wellebex.servicewindow.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.util.TodayRegUtil;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.request.ServicewindowRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowArticleListRes;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowArticlePageListRes;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowMenuRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.servicewindow.a1.config.ServiceWindowActionConfig;
import com.wellebex.servicewindow.a1.entity.ServiceWindowBottomBarTabEntity;
import com.wellebex.servicewindow.a1.listener.ServiceWindowMenuItemOnClickListener;
import com.wellebex.servicewindow.a1.listener.ServiceWindowMessageItemListener;
import com.wellebex.servicewindow.a1.view.ServiceWindowBottomBarTab;
import com.wellebex.servicewindow.a1.viewholder.ServiceWindowMessageViewHolder;
import com.wellebex.servicewindow.a1.viewholder.ServiceWindowPopupWindowViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * @说明：服务窗
 *
 */
public class ServiceWindowEntryActivity extends WellebexBridgeActivity implements
                                    PagedListDataModel.PagedListDataHandler, ServiceWindowMessageItemListener {
    
    /** 医院扩展信息 **/
    private HosListRes hosInfo;
    
    /** 底部菜单容器 **/
    @InjectView
    private LinearLayout serviceWindowMainBarGroup;
    
    /** 底部菜单列表 **/
    List<ServiceWindowMenuRes> mMenuList;
    
    /** 底部菜单显示宽度 **/
    private int tabWidth;
    
    /**
     * Holds the popup for the multi-menu tab last tapped; showPopupWindow replaces it on every
     * call, and the item click listener dismisses it.
     */
    private PopupWindow mPpopupWindow;
    
    @InjectView
    private LinearLayout serviceWindowMainContainer;
    
    /** 服务窗消息列表 **/
    @InjectView
    private RefreshAndMoreListView serviceWindowMainContentListView;
    
    /** 服务窗Toolbar **/
    @InjectView
    private Toolbar wellebexToolBar;
    
    /**
     * Registered with this activity as its data handler, so loadData below supplies its pages; the
     * page size is 10.
     */
    private PagedListDataModel<List<ServiceWindowArticleListRes>> pageListDataModel;
    /**
     * Each adapter item is a whole list of articles: one response becomes a single item.
     */
    private PagedListViewDataAdapter<List<ServiceWindowArticleListRes>> mAdapter;
    /**
     * Inflated once in initAdapter; setListViewEmptyView switches it between hidden, empty and
     * failed states.
     */
    private View emptyView;
    
    /** 所有院区列表 **/
    private List<HosDistrictRes> hosDistricts;
    
    /**
     * Stays false until getDeptsByDistrict succeeds, so a menu tapped before that never goes to
     * department selection through gotoSelectOfficeByParam.
     */
    private boolean isNeedGetDeptsByDistrict = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_servicewindow_entry_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        // Every request below uses hosInfo.getHosId(), so nothing is loaded unless the intent
        // carried a hosListRes parcel.
        if(getInitData()){
            // The adapter must exist before the menus arrive, because initAdapter also starts
            // loading the first message page.
            initAdapter();
            //获取底部菜单
            getServiceWindowMenuHttp();
            // A null appCode makes this a silent preload: no progress dialog, and no navigation
            // when it finishes.
            loadHosDistList(null);
        }
    }


    /**
     * 获取初始化数据
     */
    public boolean getInitData(){
        Intent intent = this.getIntent();
        if(intent != null) {
            // Returns true only when the parcel is present; the title is set only when the
            // hospital name is not blank.
            hosInfo = intent.getParcelableExtra("hosListRes");
            if(hosInfo != null) {
                String name = hosInfo.getName();
                if (!Handler_String.isBlank(name)) {
                    setTitle(name);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * 获取服务窗底部菜单列表
     */
    private void getServiceWindowMenuHttp() {
        // The bar stays hidden until initBottomBarTabConfig has tabs to show; a retry from the
        // fail view hides it again.
        serviceWindowMainBarGroup.setVisibility(View.GONE);
        // The progress started here ends in onFail below or in getDeptsByDistrict's callbacks, so
        // on success it stays up across both requests.
        startProgress();
        MainRequestManager.getServiceWindowMenuRes(this, hosInfo.getHosId(), new IHttpRequestListener<ServiceWindowMenuRes>() {
            @Override
            public void onSuccess(ServiceWindowMenuRes data, List<ServiceWindowMenuRes> dataList, String bizData) {
                // The list is stored even when empty, because getMenuForAppCode searches it later
                // to open a module.
                setMenuList(dataList);
                if(!Handler_Verify.isListTNull(dataList)){
                    initBottomBarTabConfig(getMenuTabList(dataList));
                }else {
                    Ioc.getIoc().getLogger().e(getString(R.string.wellebex_log_not_config_bar_tab));
                }
                // The parameter request runs only after the menus succeed, so a menu failure never
                // reaches it.
                getDeptsByDistrict();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                ToastUtil.showCustomToast(ServiceWindowEntryActivity.this, errMsg);
                View failView = setViewByStatus(FAIL_VIEW);
                if(failView != null) {
                    // true makes the retry repeat the menu request, which leads to the parameter
                    // request again.
                    failView.setOnClickListener(new RequestFailClickListener(true));
                }
            }
        });
    }


    /**
     * 查询是否按院区获取科室
     */
    private void getDeptsByDistrict() {
        // Asks for the app parameter named isNeedGetDeptsByDistrict; only the first entry of the
        // returned list is read.
        SystemRequestManager.getAppParamsRes(this, hosInfo.getHosId(), "query", "isNeedGetDeptsByDistrict", 4, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String bizData, String datatimeStamp, String nowTime) {
                endProgress();
                // The success view appears only here, after both the menu and the parameter
                // requests have succeeded.
                setViewByStatus(SUCCESS_VIEW);

                if(!Handler_Verify.isListTNull(dataList)){
                    AppParamsRes appParamsRes = dataList.get(0);
                    if(appParamsRes != null){
                        // Only the exact string "1" enables the flag; "0", null or any other value
                        // leaves it false.
                        isNeedGetDeptsByDistrict = "1".equals(appParamsRes.getValue());
                    }
                }
            }
            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                View failView = setViewByStatus(FAIL_VIEW);
                if(failView != null) {
                    // false makes the retry repeat only the parameter request, since the menus
                    // have already loaded.
                    failView.setOnClickListener(new RequestFailClickListener(false));
                }
            }
        });
    }


    /**
     * 界面请求失败点击监听
     */
    class RequestFailClickListener extends OnClickEffectiveListener {
        /**
         * Chooses which request a tap on the fail view repeats.
         */
        private final boolean isBottomMenusFail;
        public RequestFailClickListener(boolean isBottomMenusFail) {
            this.isBottomMenusFail = isBottomMenusFail;
        }
        @Override
        public void onClickEffective(View v) {
            if(isBottomMenusFail){
                getServiceWindowMenuHttp();
            }else{
                getDeptsByDistrict();
            }
            // The message list is reloaded as well when no page or no data has loaded yet; if
            // pages exist they are kept as they are.
            ListPageInfo<List<ServiceWindowArticleListRes>> listPageInfo = pageListDataModel.getListPageInfo();
            if(listPageInfo == null || Handler_Verify.isListTNull(listPageInfo.getDataList())){
                serviceWindowMainContentListView.autoLoadData();
            }
        }
    }


    /**
     * 加载全局院区列表
     */
    private void loadHosDistList(final String appCode){
        // A non-empty appCode means a user tapped a menu while districts were unknown, so a dialog
        // is shown and navigation continues once the list arrives.
        if (!TextUtils.isEmpty(appCode)) {
            showProgressDialog(this);
        }
        HosRequestManager.getHosDistList(this, hosInfo.getHosId(), new IHttpRequestListener<HosDistrictRes>() {
            @Override
            public void onSuccess(HosDistrictRes data, List<HosDistrictRes> dataList, String bizData) {
                cancelProgressDialog();
                hosDistricts = dataList;
                // A null result is replaced by an empty list, so after any success hosDistricts is
                // non-null and checkHosDistrictsBeforeOpenNewActivity will not request it again.
                if (hosDistricts == null) {
                    hosDistricts = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(appCode)) {
                    isGoToDistritList(appCode);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // hosDistricts keeps its old value, null if never loaded, so the next menu tap
                // requests it again; the pending navigation for appCode is dropped.
                cancelProgressDialog();
            }
        });
    }


    /**
     * 将底部菜单列表转为Tab列表, 判断是单菜单还是多菜单
     * @param menuList 服务窗功能菜单列表
     */
    private List<ServiceWindowBottomBarTabEntity> getMenuTabList(List<ServiceWindowMenuRes> menuList){
        // Groups menus by amcId into tabs: menus (A,x), (B,y), (A,z) become tab A with [x, z] and
        // tab B with [y]. Menus with a null amcId or amcName are skipped, and each tab takes its
        // name from the first menu of its group.
        List<ServiceWindowBottomBarTabEntity> tabList = new ArrayList<>();
        ServiceWindowBottomBarTabEntity tab;
        List<ServiceWindowMenuRes> subMenuList;
        for(ServiceWindowMenuRes menu : menuList) {
            if (menu != null && menu.getAmcId() != null && menu.getAmcName() != null) {
                if(!isMenuExsit(tabList, menu)) {
                    tab = new ServiceWindowBottomBarTabEntity();
                    tab.setTabCode(menu.getAmcId());
                    tab.setTabName(menu.getAmcName());

                    subMenuList = new ArrayList<>();
                    subMenuList.add(menu);
                    tab.setMenuList(subMenuList);

                    tabList.add(tab);
                } else {
                    //Append submenu to tab
                    tab = getMenuTab(tabList, menu);
                    if (tab != null) {
                        subMenuList = tab.getMenuList();
                        subMenuList.add(menu);
                        tab.setMenuList(subMenuList);
                    }
                }
            }
        }

        //Sort the tab list
        return sortTabList(tabList);
    }


    /**
     * 检测一级菜单是否存在
     * @param menuTabList 一级菜单列表
     * @param menu 当前菜单
     */
    private boolean isMenuExsit(List<ServiceWindowBottomBarTabEntity> menuTabList, ServiceWindowMenuRes menu){
        // An empty tab list or a null menu returns false, so the first menu of each group always
        // creates a new tab.
        if(menuTabList.size() != 0 && menu != null) {
            for(ServiceWindowBottomBarTabEntity tab : menuTabList){
                if(tab != null){
                    // Tab codes and menu ids are compared by value, so menus of one group share a
                    // single tab.
                    if(menu.getAmcId() != null && menu.getAmcId().equals(tab.getTabCode())){
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 获取当前一级菜单
     * @param menuTabList 一级菜单列表
     * @param menu 当前菜单
     */
    private ServiceWindowBottomBarTabEntity getMenuTab(List<ServiceWindowBottomBarTabEntity> menuTabList, ServiceWindowMenuRes menu) {
        for(ServiceWindowBottomBarTabEntity tab : menuTabList){
            // This lookup uses the same value comparison as isMenuExsit, so it finds the tab
            // that isMenuExsit just matched. If the two comparisons ever differ, the else branch
            // in getMenuTabList gets null and the menu is dropped.
            if(menu.getAmcId() != null && menu.getAmcId().equals(tab.getTabCode())){
                return tab;
            }
        }

        return null;
    }


    /**
     * 对服务窗Tab进行排序
     * @param tabList 功能列表
     */
    private List<ServiceWindowBottomBarTabEntity> sortTabList(List<ServiceWindowBottomBarTabEntity> tabList){
        // Lists of zero or one tab are returned unchanged; longer ones are sorted with null codes
        // placed last and the rest in the natural order of compareTo, so codes 2, null, 1 become
        // 1, 2, null.
        if (tabList.size() > 1) {
            ServiceWindowBottomBarTabEntity[] tabs = tabList.toArray(new ServiceWindowBottomBarTabEntity[tabList.size()]);
            Arrays.sort(tabs, new Comparator<ServiceWindowBottomBarTabEntity>() {
                @Override
                public int compare(ServiceWindowBottomBarTabEntity lhs, ServiceWindowBottomBarTabEntity rhs) {
                    if (lhs.getTabCode() == null && rhs.getTabCode() == null) {
                        return 0;
                    } else if (lhs.getTabCode() == null && rhs.getTabCode() != null) {
                        return 1;
                    } else if (lhs.getTabCode() != null && rhs.getTabCode() == null) {
                        return -1;
                    } else {
                        return lhs.getTabCode().compareTo(rhs.getTabCode());
                    }
                }
            });

            // Arrays.asList gives a fixed-size list backed by the array, so callers must not add
            // or remove tabs in the result.
            tabList = Arrays.asList(tabs);
        }

        return  tabList;
    }


    /**
     * 配置首页的底部Bar Tab
     *
     * @param menuTabList 一级菜单列表
     */
    private void initBottomBarTabConfig(List<ServiceWindowBottomBarTabEntity> menuTabList) {
        if (!Handler_Verify.isListTNull(menuTabList)) {
            serviceWindowMainBarGroup.setVisibility(View.VISIBLE);
            // Tabs split the screen width evenly, e.g. 1080 px over 3 tabs gives 360 px each; the
            // popup reuses this width and its x offset.
            tabWidth = PixValue.width() / menuTabList.size();
            for (int i = 0; i < menuTabList.size(); i++) {
                ServiceWindowBottomBarTabEntity tmp = menuTabList.get(i);
                if(tmp != null){
                    List<ServiceWindowMenuRes> tmpMenuList = tmp.getMenuList();
                    ServiceWindowBottomBarTab bb = new ServiceWindowBottomBarTab(this, i);
                    bb.setText(tmp.getTabName());
                    // A tab with exactly one menu shows that menu's title instead of the group
                    // name.
                    if (tmpMenuList != null && tmpMenuList.size() == 1 && tmpMenuList.get(0) != null) {
                        bb.setText(tmpMenuList.get(0).getTitle());
                    }
                    // setMenuGone is called on tabs with no menu list or at most one menu, the
                    // same tabs whose click navigates directly instead of opening a popup.
                    if (tmpMenuList == null || (tmpMenuList != null && tmpMenuList.size() <= 1)) {
                        bb.setMenuGone();
                    }
                    bb.setWidth(tabWidth);
                    bb.setOnClickListener(new BarTabClickListener(i, tmp));
                    serviceWindowMainBarGroup.addView(bb);
                }
            }
        }else {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_log_not_config_bar_tab));
        }
    }


    /**
     * 菜单点击监听
     */
    private class BarTabClickListener implements View.OnClickListener {
        /**
         * Kept per listener, so the double-click check is separate for each tab.
         */
        private long lastClickTime = 0;
        private int clickPosition;
        private ServiceWindowBottomBarTabEntity tabInfo;
        public BarTabClickListener(int position, ServiceWindowBottomBarTabEntity tabInfo) {
            this.clickPosition = position;
            this.tabInfo = tabInfo;
        }
        @Override
        public void onClick(View v) {
            if(!isFastDoubleClick()){
                // Tabs from getMenuTabList always hold at least one menu, so get(0) in the else
                // branch has an entry.
                if (tabInfo.getMenuList().size() > 1) {
                    showPopupWindow(clickPosition, tabInfo);
                } else {
                    String appCode = tabInfo.getMenuList().get(0).getAppCode();
                    // 判断子模块是否需要跳转至院区列表
                    checkHosDistrictsBeforeOpenNewActivity(appCode);
                }
            }
        }

        private boolean isFastDoubleClick()
        {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            lastClickTime = time;
            // A second click 300 ms after the first is ignored, one 600 ms later is accepted;
            // lastClickTime is updated even on ignored clicks, so a steady burst of fast taps
            // keeps being ignored.
            if ( timeD > 0 && timeD < 500)
            {
                return true;
            }
            return false;
        }
    }


    /**
     * 显示底部菜单
     *
     * @param clickPosition 点击的Tab位置
     * @param tabInfo tab信息
     */
    private void showPopupWindow(int clickPosition, final ServiceWindowBottomBarTabEntity tabInfo) {
        // 加载popupWindow的布局文件
        View mPopupLayout = (View) getLayoutInflater().inflate(R.layout.wellebex_popupwindow_servicewindow_a1, null);
        //使用自定义的适配器,并设置ViewHolder
        ListViewDataAdapter<ServiceWindowMenuRes> adapter = new ListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<ServiceWindowMenuRes>() {
            @Override
            public ViewHolderBase<ServiceWindowMenuRes> createViewHolder(int position) {
                // Every item holder is told the total menu count of the tab.
                return new ServiceWindowPopupWindowViewHolder(tabInfo.getMenuList().size());
            }
        });
        adapter.addDataList(tabInfo.getMenuList());
        adapter.notifyDataSetChanged();

        ListView listView = (ListView) mPopupLayout.findViewById(R.id.popupWindowLv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the same menu list, so the clicked position indexes it
                // directly.
                String appCode = tabInfo.getMenuList().get(position).getAppCode();
                // 判断子模块是否需要跳转至院区列表
                checkHosDistrictsBeforeOpenNewActivity(appCode);
                // Dismissed after navigation starts, which may still be waiting for the district
                // list to load.
                mPpopupWindow.dismiss();
            }
        });
        int width = tabWidth;
        int height;
        // Popup height is the measured height of every item plus the bottom-space dimension, so it
        // fits its items without scrolling.
        int truthHeight = getTotalHeightofListView(listView) +
                          (int) getResources().getDimension(R.dimen.wellebex_servicewindow_popupwindow_bottom_height);

        height = truthHeight;

        mPpopupWindow = new PopupWindow(mPopupLayout, width, height, true);
        mPpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示的位置为当前Tab的正上方
        int x = (width * clickPosition);
        int y = MeasureUtils.getScreenHeight() - (int) getResources().getDimension(R.dimen.wellebex_servicewindow_bottombar_height) - height;
        mPpopupWindow.showAtLocation(serviceWindowMainBarGroup, 0, x, y);
    }


    /**
     * 获取ListView Item总高度
     * @param listView 对应ListView
     */
    private int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            // Each item is built and measured with UNSPECIFIED specs to get its natural height;
            // for 3 items of 100 px and a 2 px divider the result is 300 + 2 × 2 = 304.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * (mAdapter.getCount() - 1);
        return totalHeight;
    }


    /**
     * 跳转子功能前检测是否需要选择院区
     */
    private void checkHosDistrictsBeforeOpenNewActivity(String appCode) {
        // null means the district list has not loaded yet, either still pending from initLayout or
        // failed.
        if (hosDistricts == null) {
            //请求全局院区列表
            loadHosDistList(appCode);
        } else {
            isGoToDistritList(appCode);
        }
    }


    /**
     * 根据院区列表和功能决定跳转院区选择、科室选择或子功能模块
     * @param appCode 扩展编码
     */
    private void isGoToDistritList(String appCode) {
        // District selection is used only when at least one district exists and the menu's action
        // is the office list or the hospital map.
        if(!Handler_Verify.isListTNull(hosDistricts) &&isCanToDistForAppcode(appCode)) {
            // 有院区且该功能需要选择院区时，跳转至院区列表页
            openSelectDistritList(appCode);
        } else{
            // Otherwise department selection is tried, and the module is opened without a district
            // only when that does not apply.
            boolean need = gotoSelectOfficeByParam(appCode);
            if (!need) {
                openMoudle(appCode, null);
            }
        }
    }


    /**
     * 跳转到科室列表页面
     * @param appCode  扩展编码
     */
    private boolean gotoSelectOfficeByParam(String appCode) {
        // Returns true only when the district flag is on and the menu's action is the office list,
        // after starting department selection; every other case returns false.
        boolean result = true;

        if(isNeedGetDeptsByDistrict) {
            // The full action is the package name followed by the configured navigation action for
            // appCode, and it is compared with the full action constants.
            String action = getPackageName() + ServiceWindowActionConfig.getInstance().getNaviAction(appCode, true);
            if (action.equals(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val())) {
                startToSelectOfficeList(appCode);
                return result;
            }
        }
        return false;
    }


    /**
     * 判断哪些功能需要选择院区
     */
    private boolean isCanToDistForAppcode(String appCode) {
        String action = getPackageName() + ServiceWindowActionConfig.getInstance().getNaviAction(appCode, true);
        if (action.equals(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val())
            || action.equals(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_A1.val()) ) {
            return true;
        }
        return false;
    }


    /**
     * 跳转院区选择
     * @param appCode 扩展编码
     */
    private void openSelectDistritList(String appCode) {
        // The chosen district returns through onActivityResult with this request code, which then
        // calls openMoudle with it.
        Intent intent = new Intent(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_DIST_SELECT_A1.val());
        intent.putExtra("hosId", hosInfo.getHosId());
        intent.putExtra("hosName", hosInfo.getName());
        intent.putExtra("appCode", appCode);
        intent.putParcelableArrayListExtra(HosDistrictRes.class.getName(), (ArrayList) hosDistricts);
        // The flag is forwarded so the district screen can see the same parameter value.
        intent.putExtra("isNeedGetDeptsByDistrict", isNeedGetDeptsByDistrict);

        startActivityForResult(intent, BridgeContants.REQUEST_CODE_SERVICEWINDOW_SELECTDIST);
    }


    /**
     * 跳转科室选择接口
     * @param appCode 扩展编码
     */
    private void startToSelectOfficeList(String appCode) {
        BaseJSONObject jsonData = new BaseJSONObject();
        jsonData.put("hosId", hosInfo.getHosId());
        // regType is 0 for the wellebex_navi_yygh_code menu and 1 for the wellebex_navi_drgh_code
        // menu; other codes send no regType.
        if (getString(R.string.wellebex_navi_yygh_code).equals(appCode)) {
            jsonData.put("regType", 0);
        } else if (getString(R.string.wellebex_navi_drgh_code).equals(appCode)) {
            jsonData.put("regType", 1);
        }
        String action = ServiceWindowActionContants.ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1.val();
        openNewActivity(action, jsonData);
    }


    /**
     * 跳转子功能模块
     *
     * @param appCode      扩展编码
     * @param distInfo 院区扩展信息
     */
    private void openMoudle(String appCode, HosDistrictRes distInfo) {
        // Looked up before the branches, but used only in the general path at the end.
        ServiceWindowMenuRes serviceWindowMenuRes = getMenuForAppCode(appCode);
        String actionName = getPackageName() + ServiceWindowActionConfig.getInstance().getNaviAction(appCode, true);
        // The office list reached through the wellebex_navi_drgh_code menu skips the menu listener
        // and goes to TodayRegUtil, with the district id when a district was chosen.
        if (actionName.equals(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val()) && getString(R.string.wellebex_navi_drgh_code).equals(appCode)) {
            // 跳转科室列表且APPCODE为当日挂号入口时，直接跳转当日挂号
            TodayRegUtil todayRegUtil = new TodayRegUtil(this, 1, true);
            todayRegUtil.stepToNextActivity(hosInfo, distInfo == null ? null : distInfo.getHosDistId());
        } else {
            // 其他情况，正常跳转
            BaseJSONObject intentJson = new BaseJSONObject();
            // Hospital fields are always sent; the district fields below are added only when a
            // district was chosen.
            intentJson.put("hosId", hosInfo.getHosId());
            intentJson.put("hosLogo", hosInfo.getLogo());
            intentJson.put("hosLongitude", hosInfo.getLongitude());
            intentJson.put("hosLatitude", hosInfo.getLatitude());
            intentJson.put("hosName", hosInfo.getName());
            intentJson.put("hosAddr", hosInfo.getAddr());

            if(distInfo != null){
                intentJson.put("hosDistId", distInfo.getHosDistId());
                intentJson.put("hosDistLogo", distInfo.getDistPicId());    // 院区图片
                intentJson.put("hosDistLongitude", distInfo.getLongitude());    // 经度
                intentJson.put("hosDistLatitude", distInfo.getLatitude());    // 纬度
                intentJson.put("hosDistName", distInfo.getHosDistName());
                intentJson.put("hosDistAddr", distInfo.getAddress());
            }

            // Every module opened through the general path receives this flag.
            intentJson.put("serviceWindowFlag", "serviceWindowFlagSearch");
            if (actionName.equals(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val())) {
                // 跳转到预约挂号-科室列表页面
                intentJson.put("regCaller", 2);
                // regCaller and the toolbar flag are sent for every office-list menu, while
                // regType 0 is added only for the wellebex_navi_yygh_code menu.
                intentJson.put("isShowToolbarBtn", true);
                if (getString(R.string.wellebex_navi_yygh_code).equals(appCode)) {
                    intentJson.put("regType", 0);
                }
            } else if (actionName.equals(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_A1.val())) {
                // 检查经纬度是否为空
                if (Handler_String.isBlank(hosInfo.getLongitude()) || Handler_String.isBlank(hosInfo.getLatitude())) {
                    ToastUtil.showCustomToast(this, R.string.wellebex_navi_msg_latitude_and_longitude_empty);
                    return;
                }
            }
            
            // serviceWindowMenuRes is null when mMenuList has no entry with this appCode, or when
            // the list has not loaded yet; the module is then not opened.
            if (serviceWindowMenuRes == null) {
                return;
            }
            ServiceWindowMenuItemOnClickListener menuOnClickListener = new ServiceWindowMenuItemOnClickListener(
                this,
                serviceWindowMenuRes.getAppCode(), serviceWindowMenuRes.getLinkType(),
                serviceWindowMenuRes.getLink(), serviceWindowMenuRes.getTitle());
            // The listener is built from the menu's link type, link and title and opens the target
            // with the assembled parameters.
            menuOnClickListener.onClick(intentJson);
        }
    }


    private ServiceWindowMenuRes getMenuForAppCode(String appcode) {
        // Returns the first menu whose appCode matches; an empty list or a blank code gives null.
        if (!Handler_Verify.isListTNull(this.mMenuList) && !TextUtils.isEmpty(appcode) ) {
            for(ServiceWindowMenuRes tmp : mMenuList) {
                if(appcode.equals(tmp.getAppCode())){
                    return tmp;
                }
            }
        }

        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BridgeContants.REQUEST_CODE_SERVICEWINDOW_SELECTDIST: {
                // Any result other than RESULT_OK, such as backing out of district selection,
                // opens nothing.
                if (resultCode == Activity.RESULT_OK) {
                    HosDistrictRes distInfo = data.getParcelableExtra("hosDistRes");
                    String appCode = data.getStringExtra("appCode");
                    openMoudle(appCode, distInfo);
                }
            }
        }

        // super runs for every request code, after the district case has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initAdapter() {
        //分页布局
        pageListDataModel = new PagedListDataModel<>(10);
        pageListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<List<ServiceWindowArticleListRes>>() {
            @Override
            public ViewHolderBase<List<ServiceWindowArticleListRes>> createViewHolder(int position) {
                return new ServiceWindowMessageViewHolder(ServiceWindowEntryActivity.this, ServiceWindowEntryActivity.this);
            }
        });
        //添加PageInfo
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());

        serviceWindowMainContentListView.setPagedListDataModel(pageListDataModel);
        serviceWindowMainContentListView.setAdapter(mAdapter);

        //初始化结果为空视图
        emptyView = getLayoutInflater().inflate(R.layout.wellebex_common_empty_view_a1, null);
        serviceWindowMainContentListView.setEmptyView(emptyView, null);
        // Starts hidden; it is shown only after a load returns empty or fails.
        setListViewEmptyView(false, false);

        //加载数据
        serviceWindowMainContentListView.autoLoadData();
    }


    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // One request returns the hospital's whole message list; the paging arguments are not
        // passed to it.
        ServicewindowRequestManager.getMessageListRes(this, hosInfo.getHosId(),
                new IHttpRequestListener<ServiceWindowArticlePageListRes>() {
            @Override
            public void onSuccess(ServiceWindowArticlePageListRes data, List<ServiceWindowArticlePageListRes> dataList, String bizData) {
                // A missing response, an empty list or a null total all count as empty: the empty
                // view is shown and the load is marked failed.
                if(data != null && !Handler_Verify.isListTNull(data.getList()) && data.getTotal() != null){
                    List<List<ServiceWindowArticleListRes>> list = new ArrayList<>();
                    list.add(data.getList());
                    // The wrapped list always has size 1, so each successful load adds a single
                    // item holding every article.
                    pageListDataModel.addRequestResult(list, list.size(), isRefresh);
                    mAdapter.notifyDataSetChanged();
                    setListViewEmptyView(false, false);
                }else{
                    setListViewEmptyView(true, false);
                    pageListDataModel.loadFail();
                }

                // Called after both branches so the list view ends its loading state and learns
                // whether anything is shown and whether more pages remain.
                serviceWindowMainContentListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(ServiceWindowEntryActivity.this, errMsg);
                pageListDataModel.loadFail();
                serviceWindowMainContentListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                // The failed variant makes the empty view a retry button through
                // setListViewEmptyView.
                setListViewEmptyView(true, true);
            }
        });
    }


    private void setListViewEmptyView(boolean isShow, final boolean isFail) {
        // When shown, the padding, image and text come from the failed or the empty set of
        // base-class values, chosen by isFail.
        if (!isShow) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            TextView commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
            int paddingTop = isFail ? failImageTopSpacing : emptyImageTopSpacing;
            commonEmptyTextView.setPadding(commonEmptyTextView.getPaddingLeft(), paddingTop,
                    commonEmptyTextView.getPaddingRight(), commonEmptyTextView.getPaddingBottom());
            commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, isFail ? failImageResId : emptyImageResId, 0, 0);
            String text = isFail ? failText : emptyText;
            commonEmptyTextView.setText(text);
            // Only the failed state reloads on tap; the empty state clears any retry listener left
            // by an earlier failure.
            if (isFail) {
                emptyView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        serviceWindowMainContentListView.autoLoadData();
                    }
                });
            } else {
                emptyView.setOnClickListener(null);
            }
        }
    }


    @Override
    public void onClickH5Url(Long articleId, String articleTitle, String articleUrl) {
        BaseJSONObject param = new BaseJSONObject();
        // The keys articlelId and articlelUrl are sent as written, so the receiving module must
        // read the same spelling.
        param.put("articlelId", articleId);
        param.put("articleTitle", articleTitle);
        param.put("articlelUrl", articleUrl);

        openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);
    }


    public void setMenuList(List<ServiceWindowMenuRes> menuList) {
        this.mMenuList = menuList;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key as the launching intent extra, so initBundle can restore the
        // hospital after recreation.
        outState.putParcelable("hosListRes", hosInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // hosInfo may be null here, so the title is set only when a non-blank name was restored.
        hosInfo = savedInstanceState.getParcelable("hosListRes");
        String name = hosInfo == null ? null : hosInfo.getName();
        if (!Handler_String.isBlank(name)) {
            setTitle(name);
        }
        super.initBundle(savedInstanceState);
    }

}
