/*
 * Binds a list of order-center title entries to single-line rows for an AdapterView and highlights
 * at most one row. The caller supplies the list and later picks the highlighted row through
 * setSelPosition. getView reads that index each time it binds a row and sets the title view's
 * selected state to match. Rows are recycled through a ViewHolder kept in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.wellebex.user.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterTitleListRes;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterOrderTitleAdapter extends BaseAdapter {

    private List<OrderCenterTitleListRes> OrderTitleList = new ArrayList<>();
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelPosition is called.
     */
    private int selPosition = -1;
    private Context mContext;

    public OrderCenterOrderTitleAdapter(Context context, List<OrderCenterTitleListRes> OrderTitleList) {
        this.mContext = context;
        this.OrderTitleList = OrderTitleList;
    }

    /**
     * Only stores the index; rows change their highlight the next time the AdapterView rebinds
     * them, for example after notifyDataSetChanged.
     */
    public void setSelPosition(int position){
        this.selPosition = position;
    }

    @Override
    public int getCount() {
        return OrderTitleList.size();
    }

    @Override
    public Object getItem(int position) {
        return OrderTitleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is attached as the tag; otherwise the holder is read back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_order_center_title_a1, null);
            holder.orderTitleNameTV = (TextView) convertView.findViewById(R.id.orderTitleNameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled view keeps the selected state of the row it
        // last showed.
        if(position == selPosition){
            holder.orderTitleNameTV.setSelected(true);
        }else {
            holder.orderTitleNameTV.setSelected(false);
        }

        holder.orderTitleNameTV.setText(OrderTitleList.get(position).getOrderSelectTitle());

        return convertView;
    }

    private class ViewHolder {
        private TextView orderTitleNameTV;
    }
}
