/*
 * Shows one hospital, or one district of a hospital, as a marker on a Baidu map, and from there
 * lets the user plan a route to it, phone it, or search places around it. getInitData reads the
 * target from the launching intent and fills the name and address labels; setUpMap runs only when
 * that succeeds, and builds the map, the POI and route search clients, the location client and the
 * button listeners. The phone list is fetched quietly at start so that a later tap can show it at
 * once. Every button waits for myLatLng, which the location listener fills from its first accepted
 * fix. Search and route results return through the listener callbacks below, which clear the map
 * and redraw its overlays.
 */
package com.wellebex.hosnavi.a1.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hosnavi.a1.view.CustomHosNaviItemView;
import com.wellebex.hosnavi.a1.viewholder.MapArrondListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosTelInfoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.Arrays;
import java.util.List;

/**
 * 医院地图
 */
public class HosMapActivity extends WellebexBaseActivity implements OnGetRoutePlanResultListener,
        OnGetPoiSearchResultListener, IUserStatusListener {

    /**
     * 地图相关
     */
    private MapView bmapView;
    /**
     * Map controller taken from bmapView in initMapView; it stays null when setup did not run, and
     * the location listener checks for that.
     */
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient = null;
    private RoutePlanSearch mSearch = null;
    private PoiSearch mPoiSearch = null;
    /**
     * Default radius for the nearby search; getInitData replaces it with a value from resources.
     */
    private int poiSearchRadius = 1000;

    /**
     * 定位
     */
    private LatLng myLatLng;
    /**
     * City of the user's last accepted fix, set together with myLatLng and needed by the transit
     * search.
     */
    private String myCity;
    /**
     * Single target point used for the hospital marker, the camera centre and as the destination
     * of every route search.
     */
    private LatLng hosLatLng;

    /**
     * 标记图标
     */
    private int gcodingMarkerId;

    /**
     * 医院参数
     */
    private Long hosId;
    private String hosName;
    private String hosAddr;
    /**
     * Boxed so they stay null until a target is read; onSaveInstanceState checks them before
     * saving.
     */
    private Double latitude;
    private Double longitude;

    /**
     * 医区参数
     */
    private Long distId;
    /**
     * District mode is chosen when this is anything other than -1; the other district fields are
     * read but only used in that mode.
     */
    private String distName;
    private String distAddr;
    private Double distLatitude;
    private Double distLongitude;

    /**
     * 医院电话
     */
    private List<HosTelInfoRes> telInfoList;

    /**
     * 周边arrond
     */
    private PopupWindow popupWindow;
    /**
     * First entry of the surroundings menu, fixed the first time the popup opens; choosing it
     * removes search results and brings the hospital marker back.
     */
    private String arrondFirstMenu;
    /**
     * Last entry chosen in the surroundings popup; each view holder the popup creates receives its
     * value at that moment.
     */
    private String arrondCurrentMenu;

    /**
     * view
     */
    @InjectView
    private View hMapNavigateBtn;
    @InjectView
    private View hMapTelBtn;
    @InjectView
    private View hMapArrowBtn;

    /**
     * 地图层
     */
    @InjectView
    private LinearLayout hMapContainer;
    /**
     * text View
     */
    @InjectView
    private TextView hosTvName;
    @InjectView
    private TextView hosTvAddr;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        // Layout must contain the injected views below, including hMapContainer that receives the
        // map view.
        return R.layout.wellebex_activity_hos_navi_map_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registered so onUserLogout can close this screen; onDestroy unregisters it.
        WellebexUserManager.getInstance().register(this);
        // When the intent has no usable coordinates nothing else is set up, so the buttons get no
        // click listeners and the map stays empty.
        if (getInitData()) {
            setUpMap();
            // false keeps the fetch silent: no progress dialog and no phone dialog, only the
            // cached list (errors still show a toast).
            getTelInfos(false);
        }
    }

    private boolean getInitData() {
        boolean ok = false;

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is missing; this id is what the phone list request
            // sends.
            hosId = intent.getLongExtra("hosId", 0);
            String longitudeStr = intent.getStringExtra("hosLongitude");
            String latitudeStr = intent.getStringExtra("hosLatitude");
            hosName = intent.getStringExtra("hosName");
            hosAddr = intent.getStringExtra("hosAddr");

            distId = intent.getLongExtra("hosDistId", -1L);
            // getDoubleExtra returns a primitive, so these fields get -1.0 rather than null when
            // the extras are absent.
            distLongitude = intent.getDoubleExtra("hosDistLongitude", -1.0);
            distLatitude = intent.getDoubleExtra("hosDistLatitude", -1.0);
            distName = intent.getStringExtra("hosDistName");
            distAddr = intent.getStringExtra("hosDistAddr");

            // Hospital mode reads its coordinates from string extras, district mode from double
            // extras.
            if (distId == -1L) {
                //医院
                if (Handler_String.isBlank(longitudeStr) || Handler_String.isBlank(latitudeStr)) {
                    // Either coordinate string blank leaves the result false, so initLayout skips
                    // all map setup.
                    return ok;
                }
                hosName = hosName == null ? "" : hosName;
                hosTvName.setText(hosName);
                hosTvAddr.setText(hosAddr);
                // A non-numeric coordinate string makes parseDouble throw here, as nothing catches
                // it in this method.
                longitude = Double.parseDouble(longitudeStr);
                latitude = Double.parseDouble(latitudeStr);
            } else {
                //医区
                if (distLongitude == null || distLatitude == null) {
                    return ok;
                }
                hosName = hosName == null ? "" : hosName;
                distName = distName == null ? "" : distName;
                // The district is shown in full-width parentheses after the hospital name, so "A"
                // and "B" display as "A（B）"; a null name becomes empty first.
                hosTvName.setText(hosName + "（" + distName + "）");
                hosTvAddr.setText(distAddr);
                longitude = distLongitude;
                latitude = distLatitude;
            }
            // Radius is taken from resources only when a target was read, replacing the default of
            // 1000.
            poiSearchRadius = getResources().getInteger(R.integer.wellebex_map_around_radius);
            hosLatLng = new LatLng(latitude, longitude);
            // The same pin icon is reused later for every nearby-search marker.
            gcodingMarkerId = R.drawable.wellebex_hosnavi_mappin;
            ok = true;
        }
        return ok;
    }

    private void setUpMap() {
        //地图
        initMapView();
        //地图Poi搜索监听
        initPoiListener();
        //导航
        initSearchRoute();
        //定位
        initMyLocation();
        //菜单点击监听
        initViewClickListener();
    }


    /**
     * 初始化地图
     */
    private void initMapView() {
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.compassEnabled(true);
        mapOptions.scaleControlEnabled(true);
        mapOptions.zoomControlsEnabled(false);
        // The camera starts on the target before the map view exists, so the first frame already
        // shows the hospital.
        MapStatus mapStatus = new MapStatus.Builder().target(hosLatLng).build();
        mapOptions.mapStatus(mapStatus);

        // The map view is built in code and replaces any child of the container, so running
        // setUpMap again (as initBundle does) swaps in a fresh map.
        bmapView = new MapView(this, mapOptions);
        hMapContainer.removeAllViews();
        hMapContainer.addView(bmapView);
        hMapContainer.invalidate();

        mBaiduMap = bmapView.getMap();

        //显示3D建筑物
        mBaiduMap.setBuildingsEnabled(true);
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位
        mBaiduMap.setMyLocationEnabled(true);
        //关闭路况
        mBaiduMap.setTrafficEnabled(false);

        // Zoom is set after creation; the builder above only sets the centre.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16f);
        mBaiduMap.setMapStatus(msu);

        //marker加点击监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //toast 覆盖层名字
                ToastUtil.showCustomToast(HosMapActivity.this, marker.getTitle());
                // Returning false lets the map keep its own marker handling after the title toast.
                return false;
            }
        });

        //清除覆盖层
        mBaiduMap.clear();
        //添加 gcodingMarkerId + 覆盖层
        addHosMarker();
    }

    /**
     * 添加 gcodingMarkerId 覆盖层
     */
    private void addHosMarker() {

        //准备覆盖物图标
        BitmapDescriptor gcodingMap = BitmapDescriptorFactory.fromResource(gcodingMarkerId);

        // The title set here is what the marker click listener shows as a toast.
        OverlayOptions option = new MarkerOptions().position(hosLatLng).icon(gcodingMap).draggable(false)
                .title(hosName);

        //添加覆盖物
        mBaiduMap.addOverlay(option);
        //回收资源
        gcodingMap.recycle();
        //更新地图Map status   图标总是定位在中间
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(hosLatLng);
        // Re-centres on the target each time the pin is redrawn, including after the surroundings
        // reset.
        mBaiduMap.animateMapStatus(statusUpdate);
    }

    /**
     * 初始化poi搜索监听
     */
    private void initPoiListener() {
        mPoiSearch = PoiSearch.newInstance();
        // Nearby search results arrive in onGetPoiResult of this activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * 初始化路线搜索监听
     */
    private void initSearchRoute() {
        mSearch = RoutePlanSearch.newInstance();
        // Walking, transit and driving results arrive in the onGet...RouteResult callbacks of this
        // activity.
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 初始化定位
     */
    private void initMyLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        // A fix request gives up after 3000 ms.
        option.setTimeOut(3000);
        option.setOpenGps(true);
        // bd09ll coordinates match the coordinate system the map draws in, so the fix can be used
        // as a route start without conversion.
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms; the listener stops the client after the first accepted
        // one, so polling only continues while fixes are rejected.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * init 菜单
     */
    private void initViewClickListener() {
        // All three buttons share one listener that branches on the view id.
        hMapNavigateBtn.setOnClickListener(viewOnClickListener);
        hMapTelBtn.setOnClickListener(viewOnClickListener);
        hMapArrowBtn.setOnClickListener(viewOnClickListener);
    }

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {

            // Each button, phone and surroundings included, waits for the user's location, so
            // until the first accepted fix every tap only shows this toast.
            if (myLatLng == null) {
                ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_no_user_location_toast);
                return;
            }

            if (v.getId() == R.id.hMapNavigateBtn) {
                // The chosen label goes to select, which compares it with the map-app label and
                // the three route labels.
                final String[] datas = getResources().getStringArray(R.array.wellebex_hosnavi_navi_menu);
                AlertDialogUtil.showSettingAlert(HosMapActivity.this, datas, 0, new IDialogSelectListener() {
                    @Override
                    public void onItemSelect(String value, int index) {
                        select(datas[index].toString());
                    }
                });
            } else if (v.getId() == R.id.hMapTelBtn) {
                // A null or empty cached list triggers a fetch with a progress dialog that opens
                // the phone dialog when done; otherwise the cached list is shown at once.
                if (Handler_Verify.isListTNull(getTelInfoList())) {
                    //初始化获取电话信息列表
                    getTelInfos(true);
                } else {
                    //listener 打开对话框并且响应
                    showTelDialog(getTelInfoList());
                }
            } else if (v.getId() == R.id.hMapArrowBtn) {
                showArrondPopupWindow();
            }

        }
    };

    /**
     * net 获取 HosTelInfoRes 电话信息
     *
     * @param isBackground 是否显示加载框并在获取后弹出电话列表
     */
    private void getTelInfos(final boolean isBackground) {
        if (isBackground) {
            // Only the user-triggered fetch shows a progress dialog; the silent one at start does
            // not.
            this.showProgressDialog(this);
        }

        HosRequestManager.getTelInfos(this, hosId, new IHttpRequestListener<HosTelInfoRes>() {
            @Override
            public void onSuccess(HosTelInfoRes entity, final List<HosTelInfoRes> dataList, String rawData) {

                // The list is cached even when empty, so a later tap on the phone button fetches
                // again.
                setTelInfoList(dataList);

                if (isBackground) {
                    cancelProgressDialog();

                    // An empty result just closes the progress dialog without a dialog of its own.
                    if (!Handler_Verify.isListTNull(dataList)) {
                        showTelDialog(dataList);
                    }
                }
            }

            @Override
            public void onFail(String errorKind, String errorMessage) {

                if (isBackground) {
                    cancelProgressDialog();
                }
                // Failure shows the server message in both modes, including the silent fetch at
                // start.
                showMessage(errorMessage);
            }
        });
    }

    private void showMessage(String msg) {
        ToastUtil.showCustomToast(this, msg);
    }

    /**
     * 显示电话 Dialog
     *
     * @param dataList 电话信息列表
     */
    private void showTelDialog(final List<HosTelInfoRes> dataList) {
        endProgress();

        // Each entry reads "category value", a newline, then the memo; the memo part gets a grey
        // colour and a 13 dip size. Example: "Desk " + "010-1234\n" + "9am" styles characters 14
        // to 17.
        SpannableString[] telInfos = new SpannableString[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            String cateTxt = dataList.get(i).getCateTxt() + " ";
            String cateValue = dataList.get(i).getCateValue() + "\n";
            String meno = dataList.get(i).getMeno();
            SpannableString span = new SpannableString(cateTxt + cateValue + meno);

            //备注字体颜色
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#8A000000")), (cateTxt + cateValue).length(), (cateTxt + cateValue + meno).length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //备注字体大小
            span.setSpan(new AbsoluteSizeSpan(13, true), (cateTxt + cateValue).length(), (cateTxt + cateValue + meno).length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Each styled span is copied into the array passed to the dialog.
            telInfos[i] = new SpannableString(span);
        }

        AlertDialogUtil.showSettingAlert(HosMapActivity.this, telInfos, -1, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String value, int index) {

                // Selecting an entry passes its number to select, which usually falls through to
                // the phone branch, strips spaces and dashes and dials it.
                select(dataList.get(index).getCateValue());

            }
        });

    }

    /**
     * 显示周边菜单 PopupWindow
     */
    private void showArrondPopupWindow() {

        // An empty menu resource means no popup at all; the check also keeps popupWindowMenu[0]
        // below in range.
        final String[] popupWindowMenu = getResources().getStringArray(R.array.wellebex_hosnavi_arrond_menu);
        if (popupWindowMenu.length == 0) {
            return;
        }
        //获取界面布局view
        View mPopupLayout = getLayoutInflater().inflate(R.layout.wellebex_popupwindow_hos_navi_arrond, null);
        //填充listview
        ListViewDataAdapter<String> adapter = new ListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<String>() {
            @Override
            public ViewHolderBase<String> createViewHolder(int position) {
                // A new holder is made for each position and gets the selection current at that
                // moment, so reopening the popup reflects the last choice.
                return new MapArrondListViewHolder(arrondCurrentMenu, getResources());
            }
        });
        adapter.addDataList(Arrays.asList(popupWindowMenu));
        //设置列表适配器
        ListView listView = (ListView) mPopupLayout.findViewById(R.id.popupWindowLv);
        listView.setAdapter(adapter);
        //设置listview点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //list 点击监听
                arrondCurrentMenu = popupWindowMenu[i];

                if (arrondCurrentMenu.equals(arrondFirstMenu)) {
                    // Choosing the first entry removes any search or route overlays, restores the
                    // single hospital pin and resets the button text.
                    mBaiduMap.clear();
                    addHosMarker();
                    if (hMapArrowBtn instanceof CustomHosNaviItemView) {
                        ((CustomHosNaviItemView) hMapArrowBtn).setText(getResources().getString(R.string.wellebex_navi_map_arrond_hint));
                    }
                } else {
                    //新建搜索选项实例
                    mPoiSearch.searchNearby(new PoiNearbySearchOption()
                            //周边搜索中心点
                            .location(new LatLng(latitude, longitude))
                            //搜索的关键字
                            .keyword(arrondCurrentMenu)
                            // 设置查询半径 通过配置文件获取
                            .radius(poiSearchRadius));
                    // The button text shows the active keyword; it is only updated when the button
                    // is that custom view type.
                    if (hMapArrowBtn instanceof CustomHosNaviItemView) {
                        ((CustomHosNaviItemView) hMapArrowBtn).setText(arrondCurrentMenu);
                    }
                }
                //dismiss
                popupWindow.dismiss();
            }
        });

        //first menu 为 默认清除 menu
        if (arrondFirstMenu == null) {
            // Set only on the first opening; later openings keep the same reset entry.
            arrondFirstMenu = popupWindowMenu[0];
        }

        // 设置PopupWindow大小
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Example: a 1080 px wide screen gives a 360 px popup.
        int width = metric.widthPixels / 3;//宽度为屏幕三分之一

        //设置 popupwindow 大小 以 content 为准
        mPopupLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured height plus 2 is used per row; with 42 and five entries the popup is 210 px
        // high.
        int height = mPopupLayout.getMeasuredHeight() + 2;

        //实例化
        popupWindow = new PopupWindow(mPopupLayout, width, height * popupWindowMenu.length, true);
        //设置背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.wellebex_user_info_bg));

        //在按钮下方显示 PopupWindow
        popupWindow.showAsDropDown(hMapArrowBtn, 0, 4);
    }

    /**
     * 选择发起对应动作
     */
    private void select(String str) {

        // This exact label opens the map app, the route labels search a route from the user's
        // location to the hospital, and any other non-blank string is treated as a phone number.
        if ("百度地图".equals(str)) {
            // Opens the app's marker page, or a web page when no app can handle it.
            showBaiduMap();

        } else if (getString(R.string.wellebex_navi_route_walk).equals(str)) {
            // Each route search starts at the user's fix and ends at the target; the result comes
            // back through handleRouteResult.
            mSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(myLatLng)).to(PlanNode.withLocation(hosLatLng)));
        } else if (getString(R.string.wellebex_navi_route_transit).equals(str)) {
            // Transit search also needs the city, taken from the same location fix as myLatLng.
            mSearch.transitSearch(new TransitRoutePlanOption().from(PlanNode.withLocation(myLatLng)).city(myCity).to(PlanNode.withLocation(hosLatLng)));
        } else if (getString(R.string.wellebex_navi_route_drive).equals(str)) {
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(myLatLng)).to(PlanNode.withLocation(hosLatLng)));
        } else {
            if (Handler_String.isBlank(str)) {
                // A blank string, such as an empty phone value, does nothing.
                return;
            } else {
                //去除电话中的空白和横线
                String realNumber = str.replaceAll("\\s*", "").replaceAll("-", "");
                // Example: "010 - 1234 5678" becomes "01012345678" after removing whitespace and
                // dashes, and is dialled only if the check accepts it as numeric.
                if (Handler_Verify.vaildNumeric(realNumber)) {
                    showTel(realNumber);
                }
            }
        }

    }

    /**
     * 调起百度地图，显示医院位置；未安装时用浏览器打开网页版
     */
    private void showBaiduMap() {

        try {
            // The launch intent is parsed from an intent: URI that names the map app package and
            // puts the target coordinates and name in the marker query.
            Intent intent = Intent.parseUri("intent://map/marker?location=" + latitude + "," + longitude + "&title="
                    + hosName + "&content=&src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checks whether any installed activity can take the intent before starting it;
            // otherwise the web marker page is opened instead.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent);
            } else {
                try {
                    String lat = String.valueOf(latitude);
                    String lng = String.valueOf(longitude);
                    String distName = hosName;
                    // Fallback opens the web marker page for the same coordinates and name in
                    // whatever app handles the URL.
                    String url = "http://api.map.baidu.com/marker?location=" + lat + "," +
                            lng + "&title=" + distName + "&content=&output=html&src=示例公司|示例应用";
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any parse or launch error is printed and ignored, so the user sees nothing.
            e.printStackTrace();
        }
    }

    /***
     * 打电话
     */
    private void showTel(String tel) {
        // ACTION_CALL needs the phone-call permission; when it is refused a SecurityException is
        // thrown and the dialer is opened with the number filled in instead.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // All three route kinds share handleRouteResult, which chooses the overlay by result type.
        handleRouteResult(result);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        //清除覆盖层
        mBaiduMap.clear();
        //result 信息获取
        if (result != null && !Handler_Verify.isListTNull(result.getAllPoi())) {
            try {
                //准备覆盖物图标
                BitmapDescriptor gcodingMap = BitmapDescriptorFactory.fromResource(gcodingMarkerId);

                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    OverlayOptions option = new MarkerOptions().position(result.getAllPoi().get(i).location).icon(gcodingMap).draggable(false)
                            .title(result.getAllPoi().get(i).name);
                    //添加覆盖物
                    mBaiduMap.addOverlay(option);
                }
                //回收资源
                gcodingMap.recycle();
            } catch (Exception ex) {
                // Any error while adding markers is logged and shown as a toast instead of
                // crashing.
                Ioc.getIoc().getLogger().e(ex);
                ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_poi_too_much_toast);
            }
        } else {
            // The map was already cleared above, so with no results it stays empty until the first
            // menu entry is chosen.
            ToastUtil.showCustomToast(HosMapActivity.this, "未查询到周边商户");
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        handleRouteResult(result);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        handleRouteResult(result);
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    private void handleRouteResult(SearchResult result) {

        //错误处理
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // Null results and any error code end here with a toast, leaving the map unchanged.
            ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_route_no_result_toast);
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            try {
                // The map is cleared before the overlay is built, so the hospital pin and any
                // search markers are removed.
                mBaiduMap.clear();
                OverlayManager routeOverlay = null;

                // Only the first route line of each result is drawn; an empty line list throws,
                // and the catch below shows a toast.
                if (result instanceof WalkingRouteResult) {
                    //步行路径
                    routeOverlay = new WalkingRouteOverlay(mBaiduMap);
                    ((WalkingRouteOverlay) routeOverlay).setData(((WalkingRouteResult) result).getRouteLines().get(0));

                } else if (result instanceof TransitRouteResult) {
                    //公交路径
                    routeOverlay = new TransitRouteOverlay(mBaiduMap);
                    ((TransitRouteOverlay) routeOverlay).setData(((TransitRouteResult) result).getRouteLines().get(0));

                } else if (result instanceof DrivingRouteResult) {
                    //驾车路径
                    routeOverlay = new DrivingRouteOverlay(mBaiduMap);
                    ((DrivingRouteOverlay) routeOverlay).setData(((DrivingRouteResult) result).getRouteLines().get(0));
                }
                // From here on marker clicks go to the route overlay, replacing the title toast
                // set in initMapView until that method runs again.
                mBaiduMap.setOnMarkerClickListener(routeOverlay);

                //将路径添加到地图中
                routeOverlay.addToMap();
                // zoomToSpan fits the camera to the whole route.
                routeOverlay.zoomToSpan();

            } catch (Exception e) {
                ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_route_too_much_toast);
            }
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Bundle getters return 0 or null for missing keys, which the check below treats as no
        // saved target.
        hosId = savedInstanceState.getLong("hosId");
        longitude = savedInstanceState.getDouble("hosLongitude");
        latitude = savedInstanceState.getDouble("hosLatitude");
        hosName = savedInstanceState.getString("hosName");
        hosAddr = savedInstanceState.getString("hosAddr");
        // Only hospital-level data is restored; the district fields are not saved and stay unset
        // on this path.
        if (longitude != null && longitude != 0.0 && latitude != null && latitude != 0.0 && !Handler_String.isBlank(hosName)) {
            hosLatLng = new LatLng(latitude, longitude);
            gcodingMarkerId = R.drawable.wellebex_hosnavi_mappin;
            // The labels are not filled here, only the map and its listeners are rebuilt.
            setUpMap();
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the map screen; login needs no handling here.
        finish();
    }

    /**
     * 定位监听器
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || bmapView == null || mBaiduMap == null) {
                return;
            } else {
                // 判读当前定位结果是否 有效
                switch (location.getLocType()) {
                    case BDLocation.TypeGpsLocation:
                        break;
                    case BDLocation.TypeNetWorkLocation:
                        break;
                    case BDLocation.TypeOffLineLocation:
                        break;
                    default:
                        return;
                }
            }
            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            myCity = location.getCity();
            // The accuracy radius comes from the fix; the direction is a fixed 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Stopping after the first accepted fix means myLatLng is not updated again while the
            // screen is open.
            mLocClient.stop();
        }

    }

    /**
     * 生命周期
     */
    @Override
    public void onPause() {
        // The map view is created only during setup, so it may be null here.
        if (bmapView != null)
            bmapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (bmapView != null)
            bmapView.onResume();
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Listeners and search clients are released before the map view is destroyed; the null
        // assignment below is what the location listener checks.
        WellebexUserManager.getInstance().unRegister(this);
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (bmapView != null) {
            bmapView.onDestroy();
        }
        bmapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 坐标无效时这些值可能为空
        if (hosId != null) {
            outState.putLong("hosId", hosId);
        }
        if (longitude != null) {
            outState.putDouble("hosLongitude", longitude);
        }
        if (latitude != null) {
            outState.putDouble("hosLatitude", latitude);
        }
        outState.putString("hosName", hosName);
        outState.putString("hosAddr", hosAddr);

        super.onSaveInstanceState(outState);
    }


    public List<HosTelInfoRes> getTelInfoList() {
        // The cached phone list; null before the first fetch ends and possibly empty after it.
        return telInfoList;
    }

    public void setTelInfoList(List<HosTelInfoRes> telInfoList) {
        this.telInfoList = telInfoList;
    }
}
