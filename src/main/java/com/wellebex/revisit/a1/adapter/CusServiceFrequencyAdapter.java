/*
 * Adapter that renders a list of FrequencyPriceRes options for a single-choice list. Each row
 * shows "count条/days天" and a yuan price, and the row at selectedPosition gets a check mark, a
 * green-stroked background and accent text colours. setSelectedPosition only stores the index, so
 * the caller must call notifyDataSetChanged for rows to redraw.
 */
package com.wellebex.revisit.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.revisit.FrequencyPriceRes;

import java.util.List;

public class CusServiceFrequencyAdapter extends BaseAdapter {

    /**
     * -1 marks no selection, since no row position is negative.
     */
    private  int selectedPosition = -1;// 选中的位置

    private Context mContext;

    private List<FrequencyPriceRes> cusFrequencyDatas;

    /**
     * The list is stored as passed in, so later changes the caller makes to it show up after a
     * data-set change. A null list makes getCount throw.
     */
    public CusServiceFrequencyAdapter(List<FrequencyPriceRes> cusFrequencyDatas, Context mContext) {
        super();
        this.cusFrequencyDatas = cusFrequencyDatas;
        this.mContext = mContext;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return cusFrequencyDatas.size();
    }

    @Override
    public FrequencyPriceRes getItem(int position) {
        return cusFrequencyDatas.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as its id, so ids are not stable across data changes.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflated rows cache their four views in a ViewHolder tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wellebex_item_cusservice_frequency_a1, null);
            holder.cusPriceLayout = (RelativeLayout) convertView.findViewById(R.id.cusPriceLayout);
            holder.cusServChooseImg = (ImageView) convertView.findViewById(R.id.cusServChooseImg);
            holder.cusSerNumTv = (TextView) convertView.findViewById(R.id.cusSerNumTv);
            holder.cusSerPriceTv = (TextView) convertView.findViewById(R.id.cusSerPriceTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FrequencyPriceRes frequencyPriceRes = cusFrequencyDatas.get(position);
        // A null entry leaves a recycled row showing the texts and styling of whatever item it
        // last displayed.
        if (frequencyPriceRes != null) {
            holder.cusSerNumTv.setText(frequencyPriceRes.getServiceNum()+"条/"+frequencyPriceRes.getServiceDays()+"天");
            // A missing price is displayed as 0 rather than failing on the null.
            double price = frequencyPriceRes.getServicePrice()==null?0.00:frequencyPriceRes.getServicePrice().doubleValue();
            // Two decimal places are requested, and the currency sign is prefixed below.
            String priceStr = Handler_String.keepDecimal(Double.valueOf(price),2);
            String moneyMark = "¥";
            priceStr = String.format("%s%s", moneyMark, priceStr);
            holder.cusSerPriceTv.setText(priceStr);
            // Both branches set the check mark, background and both text colours, so a recycled
            // row never keeps a previous row's highlight.
            if (position == selectedPosition) {
                holder.cusServChooseImg.setVisibility(View.VISIBLE);
                holder.cusPriceLayout.setBackgroundResource(R.drawable.wellebex_shape_corner_cusservice_white_stroke_green);
                holder.cusSerNumTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_doccusserice_text_color));
                holder.cusSerPriceTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_revisit_cost_color));
            } else {
                holder.cusServChooseImg.setVisibility(View.GONE);
                holder.cusPriceLayout.setBackgroundResource(R.drawable.wellebex_shape_corner_cusservice_white_stroke_grey);
                holder.cusSerNumTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_serexplai_content_color));
                holder.cusSerPriceTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_serexplai_content_color));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        /** 底部圆角布局 */
        public RelativeLayout cusPriceLayout;
        /** 选中时的对号 */
        public ImageView cusServChooseImg;
        /** 服务条数/天数 */
        public TextView cusSerNumTv;
        /** 价格*/
        public TextView cusSerPriceTv;

    }
}
