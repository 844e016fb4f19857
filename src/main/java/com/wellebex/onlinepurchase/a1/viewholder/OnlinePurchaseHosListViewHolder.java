/*
 * Binds one prescription drug row. createView inflates the item layout and caches its four text
 * views in fields, and showData fills those fields, so it only works after createView has run on
 * the same holder. The two cost strings are parsed to Double and passed to keepDecimal with 2,
 * under a yen prefix, and a blank cost shows as zero.
 */
package com.wellebex.onlinepurchase.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 药品详细信息布局创建与赋值
 */
public class OnlinePurchaseHosListViewHolder  extends ViewHolderBase<PrescriptionDrugRes> {

    /**
     * The options argument is not stored, and this holder loads no image.
     */
    public OnlinePurchaseHosListViewHolder(DisplayImageOptions options) {
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // With a null root, the layout_* attributes on the item's root view are not applied
        // against any parent here.
        View convertView = layoutInflater.inflate(
                R.layout.wellebex_item_onlinepurchase_hos_med_info_a1, null);
        medNameTxt = (TextView) convertView.findViewById(R.id.medNameTxt);
        medHealCostTxt = (TextView) convertView.findViewById(R.id.medHealCostTxt);
        medSelfCostTxt = (TextView) convertView.findViewById(R.id.medSelfCostTxt);
        numberTxt = (TextView) convertView.findViewById(R.id.numberTxt);
        return convertView;
    }

    private TextView medSelfCostTxt;

    private TextView medHealCostTxt;

    private TextView medNameTxt;

    private TextView numberTxt;

    @Override
    public void showData(int position, PrescriptionDrugRes itemData, View convertView) {
        medNameTxt.setText(itemData.getMedName());
        // A blank cost becomes null and is shown as keepDecimal(0f, 2); a non-blank string that is
        // not a number makes Double.valueOf throw NumberFormatException.
        Double healCost = Handler_String.isBlank(itemData.getMedHealCost()) ? null : Double.valueOf(itemData.getMedHealCost());
        // The medical-insurance amount is prefixed with its label and the yen sign, unlike the
        // self-pay amount below, which gets only the yen sign.
        medHealCostTxt.setText(String.valueOf("医保：￥"+ (healCost == null ? Handler_String.keepDecimal(0f, 2) : Handler_String.keepDecimal(healCost, 2))));
        Double selfCost = Handler_String.isBlank(itemData.getMedSelfCost()) ? null : Double.valueOf(itemData.getMedSelfCost());
        medSelfCostTxt.setText(String.valueOf("￥"+(selfCost == null ? Handler_String.keepDecimal(0f, 2) : Handler_String.keepDecimal(selfCost, 2))));
        // The count is appended after "x " by plain string concatenation, so whatever getMedCount
        // returns is shown as its string form.
        numberTxt.setText("x " + itemData.getMedCount());
    }
}
