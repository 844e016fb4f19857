/*
 * Builds one row of a hospitalization list: createView inflates the row layout and caches its
 * three text views, and showData fills them from a HospitalizedListRes. createView must run before
 * showData, because showData writes into the cached fields.
 */
package com.wellebex.hospitalized.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListRes;

/**
 * 住院记录列表项：科室、住院号、入院至出院日期
 */
public class HospitalizedListViewHolder extends ViewHolderBase<HospitalizedListRes> {
    private TextView itemTvDept;
    private TextView itemTvHosCode;
    private TextView itemTvDate;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // The layout is inflated with a null parent, so layout params from the XML root are not
        // resolved against a parent.
        View view = layoutInflater.inflate(R.layout.wellebex_item_hospitalized_list_a1, null);
        itemTvDept = (TextView) view.findViewById(R.id.itemTvDept);
        itemTvHosCode = (TextView) view.findViewById(R.id.itemTvHosCode);
        itemTvDate = (TextView) view.findViewById(R.id.itemTvDate);
        return view;
    }

    @Override
    public void showData(int position, HospitalizedListRes itemData, View convertView) {
        itemTvDept.setText(itemData.getDeptName());
        itemTvHosCode.setText(itemData.getZyNo());
        // The date text comes from a string resource, with the admission date and discharge date
        // as its two format arguments.
        itemTvDate.setText(convertView.getResources().getString(R.string.wellebex_hospitalized_date_range,
                itemData.getInHosDate(), itemData.getLeaveHosDate()));
    }
}
