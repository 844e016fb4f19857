/*
 * Lists revisit card plans for one doctor. getView reuses rows through a tagged ViewHolder, shows
 * each plan's times with unit, usage limit and price, and binds a buy button to createOrder.
 * createOrder shows a progress dialog and asks RevisitRequestManager to create an order for the
 * doctor, card type and plan id. On success it opens the common pay screen with the order's id,
 * price and countdown, the doctor and the Referral biz type; on failure it shows the message in a
 * toast.
 */
package com.wellebex.revisit.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.pay.enums.PayBizType;

import java.util.List;

/**
 * 复诊卡套餐列表：每行显示次数、使用期限与价格，点击购买为该医生下单后进入支付页面
 */
public class RevisitcardListAdapter extends BaseAdapter {

    private List<RevisitCardRes> revisitSetList;

    private DocDetailRes docDetailRes;

    public RevisitcardListAdapter(List<RevisitCardRes> revisitSetList, DocDetailRes docDetailRes) {
        this.revisitSetList = revisitSetList;
        this.docDetailRes = docDetailRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return revisitSetList == null ? 0 : revisitSetList.size();
    }

    @Override
    public RevisitCardRes getItem(int position) {
        // No bounds check; positions come from the range given by getCount.
        return revisitSetList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each recycled row is inflated once, and the holder stored as its tag spares later
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_revisit_card_a1, null);
            holder.revisitCardTimesTv = (TextView) convertView.findViewById(R.id.revisitCardTimesTv);
            holder.revisitCardLimitTv = (TextView) convertView.findViewById(R.id.revisitCardLimitTv);
            holder.revisitCardPriceTv = (TextView) convertView.findViewById(R.id.revisitCardPriceTv);
            holder.revisitCardBuyBtn = (TextView) convertView.findViewById(R.id.revisitCardBuyBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RevisitCardRes card = getItem(position);
        holder.revisitCardTimesTv.setText(parent.getContext().getString(R.string.wellebex_revisit_card_times,
                card.getRevisitTimes(), card.getRevisitUnit() == null ? "" : card.getRevisitUnit()));
        holder.revisitCardLimitTv.setText(card.getUseLimit());
        // A null price is formatted as 0; keepDecimal is asked for 2 decimals, shown after the yen
        // sign.
        holder.revisitCardPriceTv.setText(String.format("\u00a5%s", Handler_String.keepDecimal(card.getPrice() == null ? 0 : card.getPrice(), 2)));
        // Rebound on every getView, so a recycled button always buys the card of its current
        // position.
        holder.revisitCardBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's context must be a WellebexBaseActivity; any other context makes
                // this cast throw ClassCastException.
                createOrder((WellebexBaseActivity) v.getContext(), card);
            }
        });
        return convertView;
    }

    /**
     * 下单成功后带着复诊卡记录、价格与支付倒计时打开支付页面
     */
    private void createOrder(final WellebexBaseActivity context, RevisitCardRes card) {
        // The dialog is shown before the request and cancelled in both callbacks.
        context.showProgressDialog(context);
        RevisitRequestManager.createRevisitCardOrderList(context, docDetailRes.getDocId(), card.getCardType(), card.getDcbsId(),
                new IHttpRequestListener<RevisitCardRes>() {
                    @Override
                    public void onSuccess(RevisitCardRes order, List<RevisitCardRes> list, String html) {
                        context.cancelProgressDialog();
                        // A null order still closes the dialog but opens nothing.
                        if (order != null) {
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("hosId", docDetailRes.getHosId());
                            param.put("costId", order.getRprId());
                            param.put("allCost", order.getPrice());
                            // A null countdown stays null instead of going through Long.valueOf.
                            param.put("payCountDown", order.getPayCountDown() == null ? null : Long.valueOf(order.getPayCountDown()));
                            // The doctor and the biz type are keyed by their class names, so the
                            // pay screen must read them with those same keys.
                            param.put(DocDetailRes.class.getName(), docDetailRes);
                            param.put(PayBizType.class.getName(), PayBizType.Referral);
                            context.openNewActivity(PayActionContants.ACTION_PAY_COMMON_A1.val(), param);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        context.cancelProgressDialog();
                        ToastUtil.showCustomToast(context, errorMessage);
                    }
                });
    }

    /**
     * Holds the four views found once per inflated row.
     */
    private class ViewHolder {
        public TextView revisitCardTimesTv;
        public TextView revisitCardLimitTv;
        public TextView revisitCardPriceTv;
        public TextView revisitCardBuyBtn;
    }
}
