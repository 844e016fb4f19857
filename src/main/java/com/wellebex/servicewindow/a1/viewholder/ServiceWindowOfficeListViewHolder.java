/*
 * Binds a department name into a menu row and hides the row's divider on the last position of the
 * list passed at construction.
 */
package com.wellebex.servicewindow.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;

import java.util.List;

/**
 * 服务窗选择科室列表项：科室名称，最后一项不显示分割线
 */
public class ServiceWindowOfficeListViewHolder extends ViewHolderBase<HosOfficeChildRes> {

    /**
     * This list is read at bind time, so its current size decides which row counts as last.
     */
    private List<HosOfficeChildRes> dataList;
    private TextView textView;
    private View divider;

    /**
     * @param dataList 列表的数据
     */
    public ServiceWindowOfficeListViewHolder(List<HosOfficeChildRes> dataList) {
        this.dataList = dataList;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_servicewindow_menu_a1, null);
        textView = (TextView) view.findViewById(R.id.textView);
        divider = view.findViewById(R.id.divider);
        return view;
    }

    @Override
    public void showData(int position, HosOfficeChildRes itemData, View convertView) {
        textView.setText(itemData.getDeptName());
        // For example, with 4 departments only position 3 hides its divider. The other rows show
        // it, because a reused row may have had it hidden.
        divider.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
    }
}
