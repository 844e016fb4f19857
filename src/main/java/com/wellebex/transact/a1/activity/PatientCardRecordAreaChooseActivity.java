/*
 * Lets the user pick a province, city and district on three linked wheels, or take the device's
 * located address, and hands the choice back to the caller as intent extras with RESULT_OK.
 * initLayout starts loading the area tree (from the TransactUtils cache, or a network request that
 * fills that cache) and a location request together. Either can finish first, because each one
 * positions the wheels from whatever the other has already stored in areaDatas and the loc fields.
 * The province and city wheels report to onChanged, which reloads the dependent wheels below them.
 */
package com.wellebex.transact.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.util.HSLocationClient;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.user.RecvAreaRes;
import com.wellebex.netbus.a1.response.user.RecvCityRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.transact.a1.adapter.AreaAdapter;
import com.wellebex.transact.a1.util.TransactUtils;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.List;

public class PatientCardRecordAreaChooseActivity extends WellebexBridgeActivity implements OnWheelChangedListener{
    //地址Wheel
    @InjectView
    private WheelVerticalView provinceWV;

    @InjectView
    private WheelVerticalView cityWV;

    @InjectView
    private WheelVerticalView districtWV;

    @InjectView
    private TextView sureBtn;

    @InjectView
    private TextView autoLocBtn;

    private HSLocationClient locationClient;

    private AreaAdapter<RecvProvinceRes> provinceAdapter;

    private AreaAdapter<RecvCityRes> cityAdapter;

    private AreaAdapter<RecvAreaRes> areaAdapter;

    //选择市所在位置
    private int currentCityIndex;

    //全部地址数据
    public List<RecvProvinceRes> areaDatas;

    //传入的地址数据
    private String selectedProvince, selectedCity, selectedDistrict;

    /**
     * Filled only by the location callback. While all three are empty, tapping the locate button
     * starts a new location request instead of returning an address.
     */
    private String locProvince, locCity, locDistrict;

    /**
     * Set only when the user taps locate before any address is known, so that the next location
     * callback finishes with that address or shows a failure toast rather than just updating the
     * button.
     */
    private boolean isClickAutoLoc = false;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_transact_area_choose_a1;
    }

    @Override
    protected void initLayout() {
        // The area load and the location request run concurrently and are not ordered.
        setToolBar(wellebexToolBar);
        //初始化其他控件
        initWholeView(0, null, 0, true, -1);
        //加载地址数据
        requestRecvProvinceRes();
        //请求位置
        autoLocation();
    }

    @Override
    protected void getIntentData(Intent data) {
        // The district arrives under the "selectedCounty" key, the same key finishForResult
        // writes, so the caller reads and writes one set of keys.
        selectedProvince = data.getStringExtra("selectedProvince");
        selectedCity = data.getStringExtra("selectedCity");
        selectedDistrict = data.getStringExtra("selectedCounty");
    }

    @Override
    protected void setListener() {
        sureBtn.setOnClickListener(clickListener);
        autoLocBtn.setOnClickListener(clickListener);
    }

    /**
     * 填充地址控件数据
     */
    private void initWheelViewDatas() {
        // Builds the wheels for the first province, that province's first city and that city's
        // areas, guarding each step against a null item so an empty province or city yields an
        // empty wheel. The district wheel gets no changing listener because no other wheel depends
        // on it.
        currentCityIndex = 0;
        int currentProvinceIndex = 0;
        provinceAdapter = new AreaAdapter<>(PatientCardRecordAreaChooseActivity.this,
                areaDatas);
        initWheelView(provinceWV, provinceAdapter, currentProvinceIndex, true);
        RecvProvinceRes recvProvinceRes = provinceAdapter.getItemData(currentProvinceIndex);
        cityAdapter = new AreaAdapter<>(PatientCardRecordAreaChooseActivity.this,
                recvProvinceRes == null ? null : recvProvinceRes.getCities());
        initWheelView(cityWV, cityAdapter, currentCityIndex, true);
        RecvCityRes recvCityRes = cityAdapter.getItemData(currentCityIndex);
        areaAdapter = new AreaAdapter<>(PatientCardRecordAreaChooseActivity.this,
                recvCityRes != null ? recvCityRes.getAreas() : null);
        initWheelView(districtWV, areaAdapter, 0, false);
    }

    /**
     * 初始化wheel控件属性
     *
     * @param wheelView      WheelView控件
     */
    private void initWheelView(WheelVerticalView wheelView, AreaAdapter<?> adapter, int currentItem,
                               boolean isNeedChangingListener) {
        // Each wheel shows 15 rows, with all rows visible.
        wheelView.setVisibleItems(15);
        wheelView.setAllItemsVisible(true);
        wheelView.setCurrentItem(currentItem);
        wheelView.setViewAdapter(adapter);
        if (isNeedChangingListener) {
            wheelView.addChangingListener(this);
        }
    }

    //WHEEL滑动监听
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Only the province and city wheels register this listener, so the else branch always
        // means the city wheel moved.
        if (wheel == provinceWV) {
            //重新加载市
            RecvProvinceRes recvProvinceRes = provinceAdapter.getItemData(newValue);
            // For example, moving the province wheel from 0 to 3 loads province 3's cities and
            // resets the city and district wheels to their first row.
            cityAdapter.refreshAdapter(recvProvinceRes == null ? null : recvProvinceRes.getCities());
            cityWV.setCurrentItem(0);
            //重新加载区
            districtWV.setCurrentItem(0);
            // currentCityIndex is set to 0 in initWheelViewDatas, so the areas reloaded here come
            // from the new province's first city, which matches the reset city wheel.
            if (currentCityIndex == 0) {
                RecvCityRes recvCityRes = cityAdapter.getItemData(currentCityIndex);
                areaAdapter.refreshAdapter(recvCityRes != null ? recvCityRes.getAreas() : null);
            }
        } else {
            //重新加载区
            RecvCityRes recvCityRes = cityAdapter.getItemData(newValue);
            // A new city replaces the district list and scrolls it back to its first row, so a
            // district index from the previous city is never kept.
            areaAdapter.refreshAdapter(recvCityRes != null ? recvCityRes.getAreas() : null);
            districtWV.setCurrentItem(0);
        }
    }

    /**
     * Sends the text shown on the wheels (or the located names), not the area objects.
     */
    private void finishForResult(CharSequence province, CharSequence city, CharSequence district) {
        Intent intent = new Intent();
        intent.putExtra("selectedProvince", province);
        intent.putExtra("selectedCity", city);
        intent.putExtra("selectedCounty", district);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * This one listener serves the confirm button, the locate button and the failure view
     * installed in onFail.
     */
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            if (view == sureBtn) {
                // If the area data never loaded, the adapters are still null. The resulting
                // exception is caught and printed, and the screen stays open.
                try {
                    CharSequence selectedProvince = provinceAdapter.getItemText
                            (provinceWV.getCurrentItem());
                    CharSequence selectedCity = cityAdapter.getItemText
                            (cityWV.getCurrentItem());
                    CharSequence selectedDistrict = areaAdapter.getItemText
                            (districtWV.getCurrentItem());
                    finishForResult(selectedProvince, selectedCity, selectedDistrict);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (view == autoLocBtn) {
                //点击定位按钮触发定位
                if (TextUtils.isEmpty(locProvince) && TextUtils.isEmpty(locCity)
                        && TextUtils.isEmpty(locDistrict)) {
                    showProgressDialog(getActivity());
                    isClickAutoLoc = true;
                    autoLocation();
                } else {
                    finishForResult(locProvince, locCity, locDistrict);
                }
            } else if (view.getId() == R.id.commonEmptyView) {
                //点击重新加载省市区数据
                requestRecvProvinceRes();
            }
        }
    };

    /**
     * 定位
     */
    private void autoLocation() {
        // The client is created once and reused, but every call starts a new location fix.
        if (locationClient == null) {
            locationClient = new HSLocationClient(this, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // The progress dialog is dismissed only after the area data has loaded.
                    if (areaDatas != null) {
                        cancelProgressDialog();
                    }
                    // A null fix shows the failure toast, whether or not the user tapped locate.
                    if (bdLocation == null) {
                        ToastUtil.showCustomToast(getActivity(),
                                R.string.wellebex_pat_card_transact_location_fail);
                    } else {
                        locProvince = bdLocation.getProvince();
                        locCity = bdLocation.getCity();
                        locDistrict = bdLocation.getDistrict();
                        // On a tap-triggered fix, all-empty names mean failure. Any non-empty name
                        // finishes the screen with the located values.
                        if (isClickAutoLoc && TextUtils.isEmpty(locProvince)
                                && TextUtils.isEmpty(locCity) && TextUtils.isEmpty(locDistrict)) {
                            ToastUtil.showCustomToast(getActivity(),
                                    R.string.wellebex_pat_card_transact_location_fail);
                        } else if (isClickAutoLoc) {
                            finishForResult(locProvince, locCity, locDistrict);
                        } else {
                            // On the automatic startup fix, the wheels move to the located address
                            // only when the caller supplied no province. The button then shows the
                            // combined address, with the disabled icon when that text is empty.
                            isClickAutoLoc = false;
                            if (TextUtils.isEmpty(selectedProvince)) {  //获取不到传入值时，默认定位
                                positionAddressToWheelView(locProvince, locCity, locDistrict);
                            }
                            CharSequence location = TransactUtils.getAddress(locProvince, locCity,
                                    locDistrict);
                            autoLocBtn.setText(location);
                            int drawableId = TextUtils.isEmpty(location) ? R.drawable.wellebex_transact_position_dis : R.drawable.wellebex_transact_position;
                            autoLocBtn.setCompoundDrawablesWithIntrinsicBounds
                                    (drawableId, 0, R.drawable.wellebex_arrow_go, 0);
                        }
                    }
                }
            });
        }
        locationClient.startLocation();
    }

    /**
     * 定位省市区值定位到控件当前指向点
     */
    private boolean positionAddressToWheelView(String province, String city, String district) {
        // Needs a non-null province and city and loaded data. The district may be null, and then
        // only the province and city wheels move. A name matches when either string contains the
        // other, so "Hubei" matches "Hubei Province". The first matching province in list order is
        // used, and the search stops there even if its city is not found. The method returns true
        // only when all three levels matched.
        if (province != null && city != null && !Handler_Verify.isListTNull(areaDatas)) {
            int titleSize = areaDatas.size();
            for (int i = 0; i < titleSize; i++) {
                RecvProvinceRes recvProvinceRes = areaDatas.get(i);
                String pName = areaDatas.get(i).getProvinceName();
                if (pName != null && (pName.contains(province) || province.contains(pName))) {
                    provinceWV.setCurrentItem(i);
                    List<RecvCityRes> cities = recvProvinceRes.getCities();
                    int citySize = cities.size();
                    for (int j = 0; j < citySize; j++) {
                        RecvCityRes recvCityRes = cities.get(j);
                        String cName = recvCityRes.getCityName();
                        if (cName != null && (cName.contains(city) || city.contains(cName))) {
                            cityWV.setCurrentItem(j);
                            List<RecvAreaRes> areas = recvCityRes.getAreas();
                            int districtSize = areas.size();
                            for (int k = 0; k < districtSize; k++) {
                                RecvAreaRes recvAreaRes = areas.get(k);
                                String dName = recvAreaRes.getAreaName();
                                if (district != null && dName != null && (dName.contains(district) || district.contains
                                        (dName))) {
                                    districtWV.setCurrentItem(k);
                                    return true;
                                }
                            }
                            return false;
                        }
                    }
                    return false;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 请求所有的地址数据
     */
    private void requestRecvProvinceRes() {
        // A non-empty cached list skips the network. A fetched list is cached before use, so a
        // later opening of this screen reads it from the cache.
        List<RecvProvinceRes> cachedList = TransactUtils.getProvinceList();
        if (!Handler_Verify.isListTNull(cachedList)) {
            doAfterRequestArea(cachedList);
        } else {
            startProgress();
            OnlinepurchaseRequestManager.getPcaRes(this, null, new IHttpRequestListener<RecvProvinceRes>() {
                @Override
                public void onSuccess(RecvProvinceRes recvProvinceRes, List<RecvProvinceRes> list, String bizContent) {
                    endProgress();
                    TransactUtils.setRecvProvinceRes(list);
                    doAfterRequestArea(list);
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // On failure, the failure view takes the shared click listener so a tap
                    // retries the load.
                    setViewByStatus(FAIL_VIEW).setOnClickListener(clickListener);
                    endProgress();
                }
            });
        }
    }

    /**
     * The caller's selection takes priority. Only when no province was passed are the located
     * values used, and these may still be null if location hasn't returned yet, in which case the
     * wheels stay at their first rows. The success view is shown even when the list is empty.
     */
    private void doAfterRequestArea(List<RecvProvinceRes> recvProvinceRes) {
        areaDatas = recvProvinceRes;
        if (!Handler_Verify.isListTNull(recvProvinceRes)) {
            initWheelViewDatas();
            boolean flag = TextUtils.isEmpty(selectedProvince);
            positionAddressToWheelView(
                    (flag ? locProvince : selectedProvince),
                    (flag ? locCity : selectedCity),
                    (flag ? locDistrict : selectedDistrict));
        }
        setViewByStatus(SUCCESS_VIEW);
    }

    @Override
    public void finish() {
        // Both result paths and every other exit go through finish, so location updates stop
        // before the activity closes.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.finish();
    }
}
