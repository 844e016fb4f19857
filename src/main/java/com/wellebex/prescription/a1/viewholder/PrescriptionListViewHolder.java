/*
 * Builds one prescription row and binds data to it. createView inflates the views once and wires
 * both click listeners; showData fills the text and stores the current item. The listeners read
 * itemRes when the click happens, so a recycled row reports the prescription last bound to it.
 */
package com.wellebex.prescription.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;
import com.wellebex.prescription.a1.listener.IPrescriptionItemOnClickListener;

/**
 * 处方单列表项：处方号、科室医生、开方时间，有线上购药时显示购药按钮
 */
public class PrescriptionListViewHolder extends ViewHolderBase<PrescriptionRes> {

	private final IPrescriptionItemOnClickListener listener;
	private TextView itemTvNo;
	private TextView itemTvDept;
	private TextView itemTvDate;
	private TextView itemBtnPurchase;
	/**
	 * Replaced on every showData, and read by both listeners, so a click before the first bind
	 * passes null.
	 */
	private PrescriptionRes itemRes;

	public PrescriptionListViewHolder(IPrescriptionItemOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Inflated with no parent, so the root's layout parameters from the file are dropped.
		View view = layoutInflater.inflate(R.layout.wellebex_item_prescription_list_a1, null);
		itemTvNo = (TextView) view.findViewById(R.id.itemTvNo);
		itemTvDept = (TextView) view.findViewById(R.id.itemTvDept);
		itemTvDate = (TextView) view.findViewById(R.id.itemTvDate);
		itemBtnPurchase = (TextView) view.findViewById(R.id.itemBtnPurchase);
		view.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				listener.onClickItem(itemRes);
			}
		});
		itemBtnPurchase.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				listener.onPurchaseButtonClick(itemRes);
			}
		});
		return view;
	}

	@Override
	public void showData(int position, PrescriptionRes itemData, View convertView) {
		itemRes = itemData;
		// A missing prescription number becomes an empty string, so the placeholder never shows
		// the word null.
		itemTvNo.setText(convertView.getResources().getString(R.string.wellebex_prescription_presc_num_hint,
				itemData.getAccPscriptId() == null ? "" : itemData.getAccPscriptId()));
		// Department and doctor are joined by one space; if either is missing, the other appears
		// with just the space beside it.
		itemTvDept.setText(String.format("%s %s", itemData.getDeptName() == null ? "" : itemData.getDeptName(),
				itemData.getDocName() == null ? "" : itemData.getDocName()));
		// The creation time is shown exactly as received, with no formatting.
		itemTvDate.setText(itemData.getCreateTime());
		// 线上购药的处方显示购药按钮
		itemBtnPurchase.setVisibility("Y".equals(itemData.getOpmFlag()) ? View.VISIBLE : View.GONE);
	}
}
