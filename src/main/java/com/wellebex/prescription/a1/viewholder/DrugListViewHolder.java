/*
 * Renders one drug row of a prescription list: createView inflates the row once and keeps its text
 * views in fields, and showData fills them for each item. The price shown is the unit price times
 * the total dose, kept to two decimals. The insurance line always shows 0.00, with the whole total
 * as the personal share.
 */
package com.wellebex.prescription.a1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugInfoRes;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class DrugListViewHolder extends ViewHolderBase<PrescriptionDrugInfoRes> {

	private TextView nameTV;
	private TextView priceTV;
	private TextView specTV;
	private TextView doseTV;
	private TextView durationTV;

	@Override
	public View createView(LayoutInflater inflater) {
		// The row is inflated without a parent, which the InflateParams suppression on the class
		// allows.
		View convertView = inflater.inflate(R.layout.wellebex_item_prescription_drug_listview_a1,null);
		nameTV = (TextView) convertView.findViewById(R.id.nameTV);
		priceTV = (TextView) convertView.findViewById(R.id.priceTV);
		specTV = (TextView) convertView.findViewById(R.id.specTV);
		doseTV = (TextView) convertView.findViewById(R.id.doseTV);
		durationTV = (TextView) convertView.findViewById(R.id.durationTV);

		return convertView;
	}

	@Override
	public void showData(int position, PrescriptionDrugInfoRes itemData, View convertView) {
		nameTV.setText(itemData.getDrugName());
		// For example, a price of 12.5 and a total dose of 3 give the product 37.5, which
		// keepDecimal limits to 2 decimal places.
		String totalPrice = Handler_String.keepDecimal(itemData.getPrice() * itemData.getTotalDose(), 2);
		priceTV.setText(String.format("￥%s", totalPrice));
		specTV.setText(String.format("规格：%s", itemData.getSpec()));
		// Passing null shows no dose text at all.
		doseTV.setText(null);
		durationTV.setText(String.format("医保: ￥%s   个人: ￥%s", "0.00", totalPrice));
	}
}
