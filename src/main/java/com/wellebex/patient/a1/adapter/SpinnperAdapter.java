/*
 * Supplies the option rows of a dropdown as single TextViews. The row whose position equals the
 * selected index is colored with the primary color, and every other row with the near-black color.
 * Every row carries the same tag string given at construction. setSelectedIndex moves the
 * highlight and redraws the rows.
 */
package com.wellebex.patient.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;

import java.util.Arrays;
import java.util.List;

/**
 * 下拉选择框(CustomSpinnper)的选项适配器，选中项高亮；每个选项View的tag为构造时传入的tag
 */
public class SpinnperAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> dataList;
    private final String itemViewTag;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public SpinnperAdapter(Context context, String[] dataArray, String itemViewTag) {
        // Arrays.asList wraps the array as a fixed-size list view, so later writes into the array
        // show up in the rows.
        this(context, Arrays.asList(dataArray), itemViewTag);
    }

    public SpinnperAdapter(Context context, List<String> dataList, String itemViewTag) {
        this.context = context;
        this.dataList = dataList;
        this.itemViewTag = itemViewTag;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView read the list directly.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout root must be a TextView, because a recycled convertView is cast and reused as
        // is.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.wellebex_item_patient_card_type_a1, parent, false);
        }
        textView.setText(dataList.get(position));
        // Color is set on every bind, so a recycled row that lost the highlight goes back to
        // black.
        textView.setTextColor(context.getResources().getColor(position == selectedIndex
                ? R.color.wellebex_app_color_primary : R.color.wellebex_app_color_87_black));
        textView.setTag(itemViewTag);
        return textView;
    }
}
