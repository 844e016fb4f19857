/*
 * Lists hospitals open for registration, with a count header and a radio group that chooses the
 * sort order. Each page request first needs a location: if none is held, the location client is
 * started, and its callback stores the coordinates and requests page 1. The sort radios are
 * disabled while a request runs and re-enabled in onSuccess or onFail. Changing the sort restarts
 * the list refresh, and picking nearest forces a fresh location.
 */
package com.wellebex.hosinfo.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.util.HSLocationClient;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.hosinfo.a1.enums.HosSortType;
import com.wellebex.hosinfo.a1.viewholder.HosListRegViewHolder;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 预约医院列表
 */
public class HosListRegFragment extends HosListBaseFragment {


    @InjectView
    private TextView hosCountTV;
    @InjectView
    private RadioGroup radioGroup;

    /**
     * Registration type from the arguments, -1 when absent. It picks the module and is sent with
     * every request.
     */
    private int regType;
    private HosSortType sortType; //排序类型
    private Double longitude, latitude;//经纬度
    private HSLocationClient locationClient;
    /**
     * Cleared when nearest sort is chosen, so the next request locates again.
     */
    private boolean isHadLocation;//是否已获取到位置信息


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hos_list_reg_a1;
    }

    private void getBundleData() {
        Bundle arg = getArguments();
        if (arg != null) {
            String regTypeKey = "regType";
            regType = arg.getInt(regTypeKey, -1);
        }
    }

    @Override
    protected void initLayout() {
        getBundleData();
        // Arguments are read and spacing is set before super.initLayout, which can start the first
        // load. The radio group is wired afterwards, so that first load runs with no sort type.
        setFailImageTopSpacing((int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_small_space));
        super.initLayout();
        initSortTypeRadio();
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // Sort buttons stay disabled until a response callback re-enables them, so the sort cannot
        // change mid-request.
        setSortTypeCheckAble(false);
        super.loadData(mNumPerPage, mPageOff, isRefresh);
    }


    @Override
    protected ViewHolderBase<HosListRes> createListViewHolder(DisplayImageOptions options, List<HosListRes> dataList) {
        return new HosListRegViewHolder(options, dataList);
    }

    @Override
    protected void requestHospital(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // Page size is ignored; only the page offset is passed on, as the page index.
        requestRegHosList(mPageOff);
    }

    /**
     * 获取医院列表
     */
    private void requestRegHosList(int pageIndex) {
        if (!isHadLocation) {
            location();
        } else {
            // The Today registration type maps to REG_TODAY; every other value, including -1, maps
            // to REG.
            ModuleType moduleType = regType == BridgeContants.RegType.Today.getCode()? ModuleType.REG_TODAY: ModuleType.REG;
            HosRequestManager.getRegHosList(mParent, moduleType,longitude,
                    latitude, sortType == null ? null : sortType.getCode(), regType, pageIndex, this);
        }
    }

    /**
     * 定位
     */
    public void location() {
        // The client is built once and reused, so later calls only restart it.
        if (locationClient == null) {
            locationClient = new HSLocationClient(mParent, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    isHadLocation = true;
                    if (mParent instanceof BDLocationListener) {
                        ((BDLocationListener) mParent).onReceiveLocation(bdLocation);
                    }
                    // A null location clears the coordinates, so the request is sent without them.
                    if (bdLocation != null) {
                        longitude = bdLocation.getLongitude();
                        latitude = bdLocation.getLatitude();
                    } else {
                        longitude = null;
                        latitude = null;
                    }
                    // The location result always restarts from page 1, whatever offset was asked
                    // for.
                    requestRegHosList(1);
                }
            });
        }
        locationClient.startLocation();
    }

    /**
     * 初始化排序单选按钮
     */
    private void initSortTypeRadio() {
        final HosSortType[] values = HosSortType.values();
        int length = values.length;
        int count = radioGroup.getChildCount();
        // t walks the sort types and advances only on RadioButton children. Other children get no
        // label, and buttons beyond the last sort type are left as they are.
        for (int i = 0, t = 0; i < count; i++) {
            View childView = radioGroup.getChildAt(i);
            if (t >= length) { //排除其他
                break;
            }
            if (childView instanceof RadioButton) {
                HosSortType hosSortType = values[t++];
                RadioButton radioButton = (RadioButton) childView;
                radioButton.setText(hosSortType.getSortName());
            }
        }

        // The default is checked before the listener is attached, so it does not trigger a
        // refresh.
        radioGroup.check(R.id.radioComplex);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioComplex) {
                    sortType = values[0];
                } else if (checkedId == R.id.radioNearest) {
                    sortType = values[1];
                } else {
                    // Any button other than the two named ids falls to the third sort type.
                    sortType = values[2];
                }
                if (sortType == HosSortType.NEAREST) {
                    isHadLocation = false;
                    boolean isGpsOpen = HSLocationClient.isGPSOpen(mParent);
                    // With GPS off the list is not refreshed, though sortType stays at nearest for
                    // the next load.
                    if (!isGpsOpen) {
                        ToastUtil.showCustomToast(mParent, R.string.wellebex_gps_no_open_hint);
                        return;
                    }
                }
                hosListLv.startRefreshing();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the client only if location() ever created it.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onSuccess(HosListPageRes data, List<HosListPageRes> dataList, String html) {
        // The count is set before the base merges the page; a null response shows 0.
        hosCountTV.setText(getString(R.string.wellebex_common_hos_count_format, data == null ? 0 : data.getTotal()));
        super.onSuccess(data, dataList, html);
        setSortTypeCheckAble(true);
    }

    @Override
    public void onFail(String kind, String errMsg) {
        super.onFail(kind, errMsg);
        setSortTypeCheckAble(true);
    }

    /**
     * 设置排序按钮可用状态
     */
    private void setSortTypeCheckAble(boolean til) {
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = radioGroup.getChildAt(i);
            view.setEnabled(til);
        }
    }
}
