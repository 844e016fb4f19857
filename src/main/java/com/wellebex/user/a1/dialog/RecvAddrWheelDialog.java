/*
 * Shows a bottom-anchored, full-width dialog with three linked wheels for province, city and area,
 * and reports the chosen trio to an IProvinceCityAreaListener. The constructor turns the province
 * response tree into nested entities, with each level holding its children through getList.
 * initWheelView preselects the entries that match the input array, binds each wheel and wires two
 * kinds of listener. Change listeners rebuild the wheels below the one that moved and reset them
 * to their first entry, while scroll-finished listeners copy the settled entries into selectArray.
 * The confirm button passes selectArray to the listener and dismisses the dialog.
 */
package com.wellebex.user.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.user.RecvAreaRes;
import com.wellebex.netbus.a1.response.user.RecvCityRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;
import com.wellebex.user.a1.listener.IProvinceCityAreaListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址选择省市区控件
 */
public class RecvAddrWheelDialog extends Dialog {
    private List<ProviceCityAreaStreetEntity> pcaList = new ArrayList<ProviceCityAreaStreetEntity>();
    private Context mContext;
    private WheelVerticalView wheelViewProvice, wheelViewCity, wheelViewArea;
    /**
     * Optional preselection ordered province, city, area; entries are matched by name, and a level
     * is looked up only when every level above it is non-null.
     */
    private ProviceCityAreaStreetEntity[] inputArray;
    private IProvinceCityAreaListener listener;
    /**
     * Current choice in the same order; an entry stays null when its level has no items, and this
     * array itself is what confirm hands to the listener.
     */
    private ProviceCityAreaStreetEntity[] selectArray = new ProviceCityAreaStreetEntity[3];
    private TextView dialogTvConfirm;

    public RecvAddrWheelDialog(Context context, ProviceCityAreaStreetEntity[] inputArray, List<RecvProvinceRes> provinceResList,
                               IProvinceCityAreaListener listener) {
        super(context, R.style.addrDialog);
        this.mContext = context;
        this.inputArray = inputArray;
        this.listener = listener;

        // Builds the tree once: each province entity gets its cities and each city its areas,
        // keeping code and name at every level.
        for (RecvProvinceRes province : provinceResList) {
            ProviceCityAreaStreetEntity provinceEntity = new ProviceCityAreaStreetEntity(province.getProvinceCode(), province.getProvinceName());
            List<ProviceCityAreaStreetEntity> cityList = new ArrayList<>();
            for (RecvCityRes city : province.getCities()) {
                ProviceCityAreaStreetEntity cityEntity = new ProviceCityAreaStreetEntity(city.getCityCode(), city.getCityName());
                List<ProviceCityAreaStreetEntity> areaList = new ArrayList<>();
                for (RecvAreaRes area : city.getAreas()) {
                    ProviceCityAreaStreetEntity areaEntity = new ProviceCityAreaStreetEntity(area.getAreaCode(), area.getAreaName());
                    areaList.add(areaEntity);
                }
                cityEntity.setList(areaList);
                cityList.add(cityEntity);
            }
            provinceEntity.setList(cityList);
            pcaList.add(provinceEntity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.wellebex_dialog_recv_addr, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        wheelViewProvice = (WheelVerticalView) findViewById(R.id.wheelViewProvice);
        wheelViewCity = (WheelVerticalView) findViewById(R.id.wheelViewCity);
        wheelViewArea = (WheelVerticalView) findViewById(R.id.wheelViewArea);
        initWheelView();
        dialogTvConfirm = (TextView) findViewById(R.id.dialogTvConfirm);
        dialogTvConfirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onSelected(selectArray);
                dismiss();
            }
        });

        // Stretches the content to the physical screen width in pixels, so with bottom gravity the
        // dialog spans the lower edge of the screen.
        view.getLayoutParams().width = getWindowWith();
    }

    private int getWindowWith() {
        // 获得屏幕宽度
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    private void initWheelView() {
        int provinceIndex = 0;
        int cityIndex = 0;
        int areaIndex = 0;

        List<ProviceCityAreaStreetEntity> cityList = null;
        List<ProviceCityAreaStreetEntity> areaList = null;
        // Resolves start indexes top-down, and a missing or unmatched level leaves its index at 0;
        // for example, input [P, null, null] where P is the third province gives indexes 2, 0 and
        // 0.
        if (inputArray != null && inputArray[0] != null) {
            provinceIndex = binarySearch(pcaList, inputArray[0]);
            if (inputArray[1] != null) {
                cityList = pcaList.get(provinceIndex).getList();
                cityIndex = binarySearch(cityList, inputArray[1]);
                if (inputArray[2] != null) {
                    areaList = cityList.get(cityIndex).getList();
                    areaIndex = binarySearch(areaList, inputArray[2]);
                }
            }
        }

        // Re-reads the lists at the resolved indexes so the city and area wheels are bound to the
        // children of the chosen province and city even when the input stopped early; selectArray
        // is filled from the same indexes, and an entry is left null where a level is empty.
        if (!Handler_Verify.isListTNull(pcaList)) {
            cityList = pcaList.get(provinceIndex).getList();
            selectArray[0] = pcaList.get(provinceIndex);
            if (!Handler_Verify.isListTNull(cityList)) {
                areaList = cityList.get(cityIndex).getList();
                selectArray[1] = cityList.get(cityIndex);
                if (!Handler_Verify.isListTNull(areaList)) {
                    selectArray[2] = areaList.get(areaIndex);
                }
            }
        }
        /**
         * 绑定数据
         */
        wheelViewProvice.setViewAdapter(new RecvAddrWheelDialog.CountryAdapter(mContext, pcaList));
        wheelViewProvice.setVisibleItems(5);
        wheelViewProvice.setCurrentItem(provinceIndex);

        /**
         * 实现省份滚动事件
         */
        wheelViewProvice.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // A new province rebuilds the city wheel at its first city, then rebuilds the area
                // wheel from that first city; together the two calls reset selectArray[1] and
                // selectArray[2].
                updateCities(wheelViewCity, pcaList, newValue);
                updateAreas(wheelViewArea, pcaList, wheelViewProvice.getCurrentItem(), 0);

            }
        });

        /**
         * 绑定城市
         */
        wheelViewCity.setViewAdapter(new RecvAddrWheelDialog.CountryAdapter(mContext, cityList));
        // cityList stays null when pcaList is empty, and in that case no current item is set.
        if (cityList != null) {
            wheelViewCity.setCurrentItem(cityIndex);
        }

        /**
         * 实现城市滚动事件
         */
        wheelViewCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Keeps the province shown on the province wheel and rebuilds the areas for the
                // newly chosen city.
                updateAreas(wheelViewArea, pcaList, wheelViewProvice.getCurrentItem(), newValue);
            }
        });


        /**
         * 绑定数据
         */
        wheelViewArea.setViewAdapter(new RecvAddrWheelDialog.CountryAdapter(mContext, areaList));
        // Like the city wheel, the area wheel is given a current item only when a list was
        // resolved.
        if (areaList != null) {
            wheelViewArea.setCurrentItem(areaIndex);
        }


        /**
         * 实现省份滚动事件
         */
        wheelViewProvice.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Only the province entry is taken here; the city and area entries come from
                // updateCities and updateAreas when the province changes.
                int provinceIndex = wheelViewProvice.getCurrentItem();
                selectArray[0] = pcaList.get(provinceIndex);
            }
        });

        /**
         * 实现城市滚动事件
         */
        wheelViewCity.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            public void onScrollingFinished(AbstractWheel wheel) {
                // Finds the city through the province wheel's current item, so both wheels must
                // agree; the empty check skips the update when the province has no cities.
                int provinceIndex = wheelViewProvice.getCurrentItem();
                List<ProviceCityAreaStreetEntity> cityList = pcaList.get(provinceIndex).getList();
                if (!Handler_Verify.isListTNull(cityList)) {
                    int cityIndex = wheelViewCity.getCurrentItem();
                    selectArray[1] = cityList.get(cityIndex);
                }
            }
        });

        /**
         * 实现区域滚动事件
         */
        wheelViewArea.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            public void onScrollingFinished(AbstractWheel wheel) {
                // Walks from province to city to area using each wheel's current item and skips
                // the update when any level on the way has no entries.
                int provinceIndex = wheelViewProvice.getCurrentItem();
                List<ProviceCityAreaStreetEntity> cityList = pcaList.get(provinceIndex).getList();
                if (!Handler_Verify.isListTNull(cityList)) {
                    int cityIndex = wheelViewCity.getCurrentItem();
                    List<ProviceCityAreaStreetEntity> areaList = cityList.get(cityIndex).getList();
                    if (!Handler_Verify.isListTNull(areaList)) {
                        int aIndex = wheelViewArea.getCurrentItem();
                        selectArray[2] = areaList.get(aIndex);
                    }
                }
            }
        });
    }

    /**
     * Rebinds the city wheel to the cities of the given province and moves it to the first one, or
     * sets selectArray[1] to null when that province has none.
     */
    private void updateCities(WheelVerticalView city, List<ProviceCityAreaStreetEntity> pviecResList, int provinceIndex) {
        List<ProviceCityAreaStreetEntity> cityList = pviecResList.get(provinceIndex).getList();
        RecvAddrWheelDialog.CountryAdapter adapter = new RecvAddrWheelDialog.CountryAdapter(mContext, cityList);
        city.setViewAdapter(adapter);
        if (cityList != null && cityList.size() > 0) {
            selectArray[1] = cityList.get(0);
            city.setCurrentItem(0);
        } else {
            selectArray[1] = null;
        }
    }

    private void updateAreas(WheelVerticalView area, List<ProviceCityAreaStreetEntity> pviccAreReaList, int pIndex, int cIndex) {
        List<ProviceCityAreaStreetEntity> cityList = pviccAreReaList.get(pIndex).getList();
        // Starts as an empty list so that a province without cities still gives the area wheel a
        // non-null list.
        List<ProviceCityAreaStreetEntity> areaList = new ArrayList<ProviceCityAreaStreetEntity>();
        if (cityList != null && cityList.size() > 0) {
            // cIndex must be a valid city position within province pIndex; the province change
            // listener always passes 0.
            areaList = cityList.get(cIndex).getList();
        }
        RecvAddrWheelDialog.CountryAdapter adapter = new RecvAddrWheelDialog.CountryAdapter(mContext, areaList);
        area.setViewAdapter(adapter);
        // Picks the first area, or sets selectArray[2] to null when the city has none, so the area
        // entry never points at an area from another city.
        if (areaList != null && areaList.size() > 0) {
            selectArray[2] = areaList.get(0);
            area.setCurrentItem(0);
        } else {
            selectArray[2] = null;
        }
    }


    /**
     * Returns the first index whose name equals the value's name ignoring case, or 0 when none
     * matches; for example, with names [A, B] an input named b gives 1, and an input named C gives
     * 0.
     */
    private int binarySearch(List<ProviceCityAreaStreetEntity> provinceResList, ProviceCityAreaStreetEntity value) {
        for (int i = 0; i < provinceResList.size(); i++) {
            if (provinceResList.get(i).getName().equalsIgnoreCase(value.getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Adapter shared by all three wheels; it renders names into country_name and tags every row
     * view with its entity.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {

        private List<ProviceCityAreaStreetEntity> countries;

        protected CountryAdapter(Context context, List<ProviceCityAreaStreetEntity> pContents) {
            super(context, R.layout.threelink_picker_data_layout, 0);
            countries = pContents;
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            String _item = countries.get(index).getName();
            // Names longer than four characters switch the adapter's text size to 13 before
            // super.getItem builds or reuses the row.
            if (_item.length() > 4) {
                setTextSize(13);
            }
            View view = super.getItem(index, cachedView, parent);
            view.setTag(countries.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            // Reports 0 items whenever isListTNull flags the list, and asks the list for its size
            // only otherwise.
            return Handler_Verify.isListTNull(countries) ? 0 : countries.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries.get(index).getName();
        }
    }
}
