/*
 * Supplies a wheel picker with province, city or area entries from one generic list and shows each
 * entry's name. refreshAdapter swaps the list and then signals the wheel to redraw. The count,
 * text and data lookups all read whichever list is current, and each guards against a missing list
 * or an out-of-range index.
 */
package com.wellebex.transact.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.user.RecvAreaRes;
import com.wellebex.netbus.a1.response.user.RecvCityRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/****************************************************************
 * 功能		省市区 适配器
 */
public class AreaAdapter<T> extends AbstractWheelTextAdapter {
    private List<T> areaDatas;

    public AreaAdapter(Context ctx, List<T> data) {
        super(ctx, R.layout.threelink_picker_data_layout, 0);
        setItemTextResource(R.id.country_name);
        this.areaDatas = data;
    }

    public void refreshAdapter(List<T> data) {
        this.areaDatas = data;
        notifyDataInvalidatedEvent();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        CharSequence text = getItemText(index);
        // A name longer than four characters, such as five, switches the adapter's text size to 13
        // before the item view is built.
        if (text.length() > 4)
            this.setTextSize(13);
        View item = super.getItem(index, cachedView, parent);
        // The view's tag holds the same text that is shown in it.
        item.setTag(text);
        return item;
    }

    @Override
    public int getItemsCount() {
        if(Handler_Verify.isListTNull(areaDatas))
            return 0;
        return areaDatas.size();
    }

    public T getItemData(int index) {
        // An index equal to or past the size, such as 3 on a three-item list, returns null.
        if (areaDatas != null && areaDatas.size() > index){
            return areaDatas.get(index);
        }
        return null;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (Handler_Verify.isListTNull(areaDatas) || areaDatas.size() <= index){
            return "";
        }
        T areaValues = areaDatas.get(index);
        // The element's runtime type decides which name getter is used; any element that is not a
        // province, city or area response shows as empty text.
        return areaValues instanceof RecvProvinceRes ? ((RecvProvinceRes) areaValues).getProvinceName() :
                areaValues instanceof RecvCityRes ? ((RecvCityRes) areaValues).getCityName() :
                        areaValues instanceof RecvAreaRes ? ((RecvAreaRes) areaValues).getAreaName() : "";
    }
}
