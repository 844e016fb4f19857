/*
 * Renders a doctor's service items, one row per DocServiceItemRes, and recycles rows through a
 * ViewHolder stored in the row's tag. Each row's outline and choose marker depend on the item
 * status and on the single position stored by setSelectedPosition. Whether the status is DISABLED,
 * STOPPED or NORMAL sets the name color, the price text and the stop marker. The leading icon is
 * chosen by the type (photo-text, telephone or video), in a full or greyed version depending on
 * status. setSelectedPosition only stores the index; rows reflect it the next time getView runs.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.CustomServiceType;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocServiceItemRes;

import java.util.List;

@SuppressWarnings({"all"})
public class DocDetailServiceItemAdapter extends BaseAdapter{

    private List<DocServiceItemRes> docServiceItemDatas;
    private Context mContext;
    // -1 matches no position, so no row is highlighted until setSelectedPosition is called.
    private int selectedPosition = -1;

    public DocDetailServiceItemAdapter(List<DocServiceItemRes> docServiceItemDatas, Context context) {
        this.docServiceItemDatas = docServiceItemDatas;
        this.mContext = context;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, because its size is read directly
        // here.
        return docServiceItemDatas.size();
    }

    @Override
    public DocServiceItemRes getItem(int position) {
        return docServiceItemDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the ListView does not supply layout params for the
            // row root at inflation time.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_docdetail_service_a1, null);

            viewHolder.serviceItemLayout = (RelativeLayout) view.findViewById(R.id.serviceItemLayout);
            viewHolder.serviceItemImg = (ImageView) view.findViewById(R.id.serviceItemImg);
            viewHolder.serviceItemChooseImg = (ImageView) view.findViewById(R.id.serviceItemChooseImg);
            viewHolder.serviceItemStopImg = (ImageView) view.findViewById(R.id.serviceItemStopImg);
            viewHolder.serviceItemNameTv = (TextView) view.findViewById(R.id.serviceItemNameTv);
            viewHolder.serviceItemPriceTv = (TextView) view.findViewById(R.id.serviceItemPriceTv);

            convertView = view;
            // The holder rides on the row's tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        DocServiceItemRes docServiceItemRes = docServiceItemDatas.get(position);
        // A null entry skips all binding for this row.
        if (docServiceItemRes != null) {
            // The green outline and choose marker apply only to NORMAL items and to items whose
            // status is "STOPPED". Other items get the grey outline and no choose marker.
            if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus()) ||
                    "STOPPED".equalsIgnoreCase(docServiceItemRes.getBizItemStatus())){
                // Only the row equal to selectedPosition gets the green outline and a visible
                // choose marker. Every other row explicitly hides the marker, because a recycled
                // row may still have it shown.
                if (position == selectedPosition) {
                    viewHolder.serviceItemLayout.setBackgroundResource(R.drawable.wellebex_shape_corner_customservice_stroke_green);
                    viewHolder.serviceItemChooseImg.setVisibility(View.VISIBLE);
                    viewHolder.serviceItemChooseImg.setBackgroundResource(R.drawable.wellebex_doctor_choosetrigle);
                } else {
                    viewHolder.serviceItemLayout.setBackgroundResource(R.drawable.wellebex_shape_corner_customservice_stroke_grey);
                    viewHolder.serviceItemChooseImg.setVisibility(View.GONE);
                }
            } else {
                viewHolder.serviceItemLayout.setBackgroundResource(R.drawable.wellebex_shape_corner_customservice_stroke_grey);
                viewHolder.serviceItemChooseImg.setVisibility(View.GONE);
            }

            viewHolder.serviceItemNameTv.setText(docServiceItemRes.getBizItemName());

            //设置服务项文字及对应价格的颜色和是否显示停止了的标志
            if (CustomServiceType.DISABLED.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())){
                // Status matching is case-insensitive against the CustomServiceType names. A
                // DISABLED item shows a fixed string in place of a price and never shows the stop
                // marker.
                viewHolder.serviceItemNameTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_serexplai_grey_color));
                viewHolder.serviceItemPriceTv.setText(mContext.getString(R.string.wellebex_doctor_service_establish));
                viewHolder.serviceItemPriceTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_serexplai_grey_color));
                viewHolder.serviceItemStopImg.setVisibility(View.GONE);
            } else if (CustomServiceType.STOPPED.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())){
                viewHolder.serviceItemNameTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_serexplai_grey_color));
                // Stopped items still show a price. A blank price counts as 0; otherwise the
                // string is parsed as a double and passed to keepDecimal for two places, after a
                // yen sign.
                viewHolder.serviceItemPriceTv.setText(String.format("\u00a5%s", Handler_String.keepDecimal(Handler_String.isBlank(docServiceItemRes.getBizItemPrice())? 0 :Double.parseDouble(docServiceItemRes.getBizItemPrice()), 2)));
                viewHolder.serviceItemPriceTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_serexplai_grey_color));
                viewHolder.serviceItemStopImg.setVisibility(View.VISIBLE);
            } else if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())){
                viewHolder.serviceItemNameTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
                double price = Handler_String.isBlank(docServiceItemRes.getBizItemPrice()) ? 0 :Double.parseDouble(docServiceItemRes.getBizItemPrice());
                // An exact zero, including a blank price, shows the no-price hint. For example,
                // "0.00" parses to 0 and shows the hint, while "25" shows the yen sign followed by
                // 25 kept to two decimals.
                if (price == 0){
                    viewHolder.serviceItemPriceTv.setText(R.string.wellebex_common_no_price_hint);
                }else {
                    viewHolder.serviceItemPriceTv.setText(String.format("\u00a5%s", Handler_String.keepDecimal(price, 2)));
                }
                viewHolder.serviceItemPriceTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_docbuycard_red_color));
                viewHolder.serviceItemStopImg.setVisibility(View.GONE);
            }

            //设置文字前的图标 不同的服务项服务状态对应的图标不一样
            if (OrderCenterOrderType.orderType.PHOTO_TEXT.status.equalsIgnoreCase(docServiceItemRes.getBizItemType())){
                // Within each type branch, only NORMAL status gets the full-color image and any
                // other status gets the greyed one. A type other than photo-text, telephone or
                // video sets no icon.
                if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())){
                    viewHolder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_weixin);
                }else{
                    viewHolder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_weixindis);
                }

            }else if (OrderCenterOrderType.orderType.TELEPHONE.status.equalsIgnoreCase(docServiceItemRes.getBizItemType())){
                if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())){
                    viewHolder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_telephone);
                }else{
                    viewHolder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_teledis);
                }
            }else if (OrderCenterOrderType.orderType.VIDEO.status.equalsIgnoreCase(docServiceItemRes.getBizItemType())){
                if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())){
                    viewHolder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_video);
                }else{
                    viewHolder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_videodis);
                }
            }
        }
        return convertView;

    }

    // Holds the six child views looked up once for each inflated row.
    private class ViewHolder {
        public RelativeLayout serviceItemLayout;
        public ImageView serviceItemImg;
        public ImageView serviceItemChooseImg;
        public ImageView serviceItemStopImg;
        public TextView serviceItemNameTv;
        public TextView serviceItemPriceTv;

    }
}
