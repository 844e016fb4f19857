/*
 * Binds groups of unpaid prescriptions to list rows. Each row shows the department, the order
 * date, the doctor of the first order and the group total rounded to two decimals. The adapter
 * also holds a divider view outside the list and sets its visibility inside notifyDataSetChanged,
 * so the divider tracks whether there are any rows.
 */
package com.wellebex.prescription.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;

import java.util.List;

/**
 * 未缴费处方列表：每组一项（科室、开方日期、医生、金额），有数据时显示分割线
 */
public class PrescriptionUnpaidListAdapter extends BaseAdapter {

	private final Context context;
	private final View dividerLine;
	private List<UnpaidGroupRes> dataList;

	public PrescriptionUnpaidListAdapter(Context context, View dividerLine) {
		this.context = context;
		this.dividerLine = dividerLine;
	}

	/**
	 * 设置列表数据（持有该列表，数据变化后调用notifyDataSetChanged）
	 */
	public void refreshAdapter(List<UnpaidGroupRes> dataList) {
		// The list is kept by reference, not copied; later changes made by the caller appear after
		// the next notify.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// INVISIBLE rather than GONE keeps the divider's space in the layout when the list is
		// empty.
		dividerLine.setVisibility(getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public UnpaidGroupRes getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: View.inflate(context, R.layout.wellebex_item_prescription_unpaid_a1, null);
		UnpaidGroupRes groupRes = getItem(position);
		List<UnpaidFeeVoRes> orders = groupRes.getOrders();
		// Only the first order's doctor is shown; a null or empty order list passes null, which
		// leaves the doctor text blank.
		String docName = Handler_Verify.isListTNull(orders) ? null : orders.get(0).getDocName();
		((TextView) view.findViewById(R.id.itemTvDept)).setText(groupRes.getDeptName());
		((TextView) view.findViewById(R.id.itemTvDate)).setText(groupRes.getCreateOrderDate());
		((TextView) view.findViewById(R.id.itemTvDoctor)).setText(docName);
		((TextView) view.findViewById(R.id.itemTvCost)).setText(String.format("￥%s",
				Handler_String.keepDecimal(groupRes.getTotalOfGroup(), 2)));
		return view;
	}
}
