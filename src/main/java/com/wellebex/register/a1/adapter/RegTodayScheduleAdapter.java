/*
 * Renders one flat list that mixes department header rows and schedule rows, using two view types.
 * Items with a negative deptId are drawn as headers showing the department name. Other items are
 * drawn as one line built from the day type, schedule level, fee and state text, coloured green
 * when the state is 1.
 */
package com.wellebex.register.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;

import java.util.List;

public class RegTodayScheduleAdapter extends BaseAdapter {

    /**
     * Not copied, and it must be non-null because getCount calls size on it directly.
     */
    private List<DocClinicSchRes> list;

    public RegTodayScheduleAdapter(List<DocClinicSchRes> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so ListView only hands back a recycled
        // view of the same type and the tagged holder fits its layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Null items and items with a deptId of 0 or more use type 0, the schedule row layout.
        int viewtype = 0;
        DocClinicSchRes scheduleData = (DocClinicSchRes) getItem(position);
        if (scheduleData != null) {
            if (scheduleData.getDeptId() < 0) {    // 标题
                viewtype = 1;
            }
        }
        return viewtype;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            if (getItemViewType(i) == 0) {    // item
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_dialog_a1, null);
                viewHolder.textView = (TextView) view.findViewById(R.id.regTvItem);
            } else if (getItemViewType(i) == 1) {    // 分组标题
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_dialog_group_a1, null);
                // The header layout's root is itself the TextView, so no lookup is needed.
                viewHolder.textView = (TextView) view;
            }
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        DocClinicSchRes scheduleData = (DocClinicSchRes) getItem(i);
        if (scheduleData != null)
            if (getItemViewType(i) == 0) {    // item
                // getState is boxed, so null is checked first; only state 1 is green and every
                // other state, null included, uses the dark text colour.
                if (scheduleData.getState() != null && 1 == scheduleData.getState()) {
                    viewHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_color_text_green_common));
                } else {
                    viewHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_54_black));
                }
                // Builds, for example, "day type  level  prefix+fee  state": the level part is
                // skipped when blank and the fee part is skipped when null, and the fee is kept to
                // 2 decimals.
                StringBuffer text = new StringBuffer();
                text.append(Handler_String.getDayType(scheduleData.getDayType()));
                if (!Handler_String.isBlank(scheduleData.getSchLevel()))
                    text.append("  ").append(scheduleData.getSchLevel());
                if (scheduleData.getRegFee() != null)
                    text.append("  ").append(parent.getContext().getString(R.string.wellebex_common_money_perffix_china_hint)).append(Handler_String.keepDecimal(scheduleData.getRegFee(), 2));
                text.append("  ").append(scheduleData.getStateShown());
                viewHolder.textView.setText(text.toString());
            } else if (getItemViewType(i) == 1)    // 分组标题
                viewHolder.textView.setText(scheduleData.getDeptName());
        return view;
    }

    private class ViewHolder {
        public TextView textView;
    }
}
