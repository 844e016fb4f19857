/*
 * Binds one hospital recharge record (HosRechargeRes) to a list row. createView inflates the row
 * layout and caches its six text views, and showData later fills them from the record, so
 * createView must run before showData. getTradeStatusName turns the numeric trade status into its
 * label, and status 1 also gets a green color.
 */
package com.wellebex.hospitalized.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospitalized.HosRechargeRes;

public class HospitalizedRechargeListViewHolder extends ViewHolderBase<HosRechargeRes> {
    /**
     * Used only to resolve color resources in showData.
     */
    private Context mContext;
    private TextView itemTvCost;
    private TextView itemTvHosCode;
    private TextView itemTvPayNo;
    private TextView itemTvPayStatus;
    private TextView itemTvPayTime;
    private TextView itemTvPayType;

    public HospitalizedRechargeListViewHolder(Context context) {
        this.mContext = context;
    }

    @Override // com.wellebex.core.adapter.ViewHolderBase
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent; the found views are kept in fields so showData can refill
        // the same row without looking them up again.
        View viewInflate = layoutInflater.inflate(R.layout.wellebex_item_hospitalized_recharge_record_a1, null);
        this.itemTvHosCode = (TextView) viewInflate.findViewById(R.id.itemTvHosCode);
        this.itemTvPayStatus = (TextView) viewInflate.findViewById(R.id.itemTvPayStatus);
        this.itemTvPayType = (TextView) viewInflate.findViewById(R.id.itemTvPayType);
        this.itemTvCost = (TextView) viewInflate.findViewById(R.id.itemTvCost);
        this.itemTvPayNo = (TextView) viewInflate.findViewById(R.id.itemTvPayNo);
        this.itemTvPayTime = (TextView) viewInflate.findViewById(R.id.itemTvPayTime);
        return viewInflate;
    }

    @Override // com.wellebex.core.adapter.ViewHolderBase
    public void showData(int i, HosRechargeRes hosRechargeRes, View view) {
        this.itemTvHosCode.setText(hosRechargeRes.getZyNo());
        Integer tradeStatus = hosRechargeRes.getTradeStatus();
        // Only status 1 (paid, being processed) is green; null, 2, 3 or any other code uses the
        // black text color.
        this.itemTvPayStatus.setTextColor(this.mContext.getResources().getColor(tradeStatus != null && tradeStatus.intValue() == 1 ? R.color.wellebex_color_text_green_common : R.color.wellebex_app_color_54_black));
        this.itemTvPayStatus.setText(getTradeStatusName(tradeStatus));
        this.itemTvPayType.setText(hosRechargeRes.getPayByName());
        Double rechargeAmount = hosRechargeRes.getRechargeAmount();
        if (rechargeAmount != null) {
            this.itemTvCost.setText("\uffe5" + Handler_String.keepDecimal(rechargeAmount, 2));
        } else {
            this.itemTvCost.setText((CharSequence) null);
        }
        // A null prrId becomes an empty string, so the row never shows the text "null".
        this.itemTvPayNo.setText(hosRechargeRes.getPrrId() == null ? "" : String.valueOf(hosRechargeRes.getPrrId()));
        this.itemTvPayTime.setText(hosRechargeRes.getRechargeTime());
    }

    /**
     * Maps 1 to paid and being processed, 2 to recharge succeeded and 3 to recharge failed; null
     * or any other code returns null, which blanks the status text.
     */
    private String getTradeStatusName(Integer num) {
        String str = null;
        if (num != null) {
            switch (num.intValue()) {
                case 1:
                    str = "已支付受理中";
                    break;
                case 2:
                    str = "充值成功";
                    break;
                case 3:
                    str = "充值失败";
                    break;
            }
        }
        return str;
    }
}
