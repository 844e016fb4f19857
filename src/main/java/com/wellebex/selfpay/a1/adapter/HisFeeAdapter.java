/*
 * Lists historical fee records, one per row, each with a department header, a single fixed content
 * line and a footer of fee, health cost, prepayment and self-paid amounts. Records are copied into
 * an adapter-owned list by refreshAdapter, and getView reuses ListItemView rows and binds them
 * through setDatas. Clicks on a row's content area go to the OnClickEffectiveListener passed to
 * the constructor, with the bound record in the clicked view's tag. isUnpayList is always false,
 * so rows never show the selection checkbox.
 */
package com.wellebex.selfpay.a1.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.selfpay.HisFeeVoRes;
import com.wellebex.selfpay.a1.enums.RefundStatus;
import com.wellebex.selfpay.a1.util.SelfPayUtils;

import java.util.ArrayList;
import java.util.List;

public class HisFeeAdapter extends BaseAdapter {
	/**
	 * Adapter-owned and never null; refreshAdapter clears and copies into it, so later changes to
	 * the caller's list do not reach the rows until the next refresh.
	 */
	private List<HisFeeVoRes> unpaidFeeList = new ArrayList<HisFeeVoRes>();

	private OnClickEffectiveListener itemOnClickListener;

	private final boolean isUnpayList;

	public HisFeeAdapter(List<HisFeeVoRes> unpaidFeeList, OnClickEffectiveListener onClickListener) {
		super();
		// Runs before the click listener is stored; at this point nothing observes the adapter, so
		// the notify inside has no effect.
		this.refreshAdapter(unpaidFeeList);
		this.itemOnClickListener = onClickListener;
		// Always false, so the constructor's padding and checkbox branches take the non-unpaid
		// path.
		isUnpayList = false;
	}

	public void refreshAdapter(List<HisFeeVoRes> unpaidFeeList) {
		this.unpaidFeeList.clear();
		// When Handler_Verify.isListTNull rejects the input, the adapter is left empty instead of
		// keeping old records.
		if (!Handler_Verify.isListTNull(unpaidFeeList)) {
			this.unpaidFeeList.addAll(unpaidFeeList);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.unpaidFeeList.size();
	}

	@Override
	public Object getItem(int position) {
		return unpaidFeeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView;
		if (convertView == null) {
			itemView = new ListItemView(parent.getContext());

			convertView = itemView;
		} else {
			itemView = (ListItemView) convertView;
		}
		HisFeeVoRes unpaidFee = unpaidFeeList.get(position);
		itemView.setDatas(unpaidFee);
		return convertView;
	}

	/**
	 * Acts as the click listener for its own content area and hands each click on unchanged.
	 */
	class ListItemView extends LinearLayout implements View.OnClickListener {

		private final View selfpayLlItemHeader;

		private TextView itemPayState;

		private TextView itemChkBoxText;

		private final View selfpayLlItemBottom;

		private TextView itemTvTotal;

		private TextView itemTvCost;

		LinearLayout contentLayout;

		LinearLayout itemLlContent;

		TextView itemTvFifthDes;

		TextView itemTvFirstDes;

		TextView itemTvThirdDes;

		TextView itemTvForthDes;

		public ListItemView(Context context) {
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
			int leftPadding;
			if (isUnpayList) {
				leftPadding = getDimension(R.dimen.wellebex_dimen_middle_pic);
			} else {
				leftPadding = getDimension(R.dimen.wellebex_dimen_large_spacing);
			}

			selfpayLlItemHeader = this.inflate(context, R.layout.wellebex_include_pay_item_a1, null);
			itemPayState = (TextView) selfpayLlItemHeader.findViewById(R.id.itemPayState);
			// Starts hidden with red text; setDatas only shows it for a recognized refund status.
			itemPayState.setVisibility(View.INVISIBLE);
			itemPayState.setTextColor(getResources().getColor(R.color.wellebex_color_text_red_common));
			this.addView(selfpayLlItemHeader);

			ImageView itemChkBox = (ImageView) selfpayLlItemHeader.findViewById(R.id.itemChkBox);

			itemChkBoxText = (TextView) selfpayLlItemHeader.findViewById(R.id.itemChkBoxText);

			itemChkBoxText.setPadding(leftPadding, 0, 0, 0);
			itemChkBox.setVisibility(isUnpayList ? View.VISIBLE : View.GONE);

			contentLayout = new LinearLayout(context);
			contentLayout.setBackgroundResource(R.drawable.wellebex_selector_white_top_gray_content_item);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			int paddingLeftByLargeSpacing = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
			contentLayout.setPadding(paddingLeftByLargeSpacing, 0, 0, 0);
			contentLayout.setLayoutParams(params);
			this.addView(contentLayout);

			selfpayLlItemBottom = this.inflate(context, R.layout.wellebex_include_history_item_bottom_a1, null);
			itemTvTotal = (TextView) selfpayLlItemBottom.findViewById(R.id.pay_item_bottom_total);
			itemTvCost = (TextView) selfpayLlItemBottom.findViewById(R.id.pay_item_bottom_selfpay);
			this.addView(selfpayLlItemBottom);

			// One content line is built once per row and kept for the row's lifetime; its divider
			// stays hidden because a row never holds a second line.
			View includeView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_pay_item_content_a1,
					null);
			itemLlContent = (LinearLayout) includeView.findViewById(R.id.itemLlContent);
			itemTvFifthDes = (TextView) includeView.findViewById(R.id.itemTvFifthDes);
			itemTvFirstDes = (TextView) includeView.findViewById(R.id.itemTvFirstDes);
			itemTvThirdDes = (TextView) includeView.findViewById(R.id.itemTvThirdDes);
			itemTvForthDes = (TextView) includeView.findViewById(R.id.itemTvForthDes);
			View itemDivider = includeView.findViewById(R.id.itemDivider);
			itemDivider.setVisibility(View.GONE);

			contentLayout.addView(includeView);
		}

		private int getDimension(int wellebexDimenMiddlePic) {
			return (int) getResources().getDimension(wellebexDimenMiddlePic);
		}

		public void setDatas(HisFeeVoRes feeVoRes) {

			// Status codes with no matching RefundStatus leave the label invisible, keeping its
			// space in the header.
			RefundStatus refundStatus = RefundStatus.getRefundStatusByCode(feeVoRes.getPayStatus());
			if (refundStatus == null) {
				itemPayState.setVisibility(View.INVISIBLE);
			} else {
				itemPayState.setVisibility(View.VISIBLE);
				itemPayState.setText(refundStatus.toString());
			}

			itemChkBoxText.setText(Handler_String.isEmpty(feeVoRes.getDeptName()) ? "" : feeVoRes.getDeptName());

			String feeId = feeVoRes.getFeeId();
			itemTvFifthDes.setText(Handler_String.isEmpty(feeId) ? "" : feeId);

			double totalCost = feeVoRes.getFeeTotal();
			itemTvFirstDes.setText("￥" + Handler_String.keepDecimal(totalCost, 2));
			itemTvThirdDes.setText(Handler_String.isEmpty(feeVoRes.getDocName()) ? "" : feeVoRes.getDocName());
			// The order time is preferred, falling back to the out-fee date when it is empty.
			String time = feeVoRes.getOrderTime();
			if (Handler_String.isEmpty(time)) {
				time = feeVoRes.getOutFeeDate();
			}
			itemTvForthDes.setText(time);

			contentLayout.setTag(feeVoRes);
			contentLayout.setOnClickListener(this);

			Resources resources = getContext().getResources();
			String moneyUnit = resources.getString(R.string.wellebex_money_unit_hint);

			// Two lines are always built: the fee label with unit and total to two decimals, then
			// the health-cost label; with no health cost and no pre-settlement cost, only the bare
			// health-cost label ends the text.
			StringBuilder totalCostInfoText = new StringBuilder().append(
					resources.getString(R.string.wellebex_common_fee_hint)).append(moneyUnit).append(
					Handler_String.keepDecimal(totalCost, 2)).append("\n")
					.append(resources.getString(R.string.wellebex_common_health_cost_hint));
			Double healCost = feeVoRes.getHealCost();
			if (healCost != null) {
				totalCostInfoText.append(moneyUnit).append(Handler_String.keepDecimal(healCost, 2));
			}
			Double preSettlementCost = feeVoRes.getPreSettlementCost();
			// A third line with the prepayment text is added only when the record has a
			// pre-settlement cost.
			if (preSettlementCost != null) {
				totalCostInfoText.append("\n").append(
						SelfPayUtils.getPrepaymentText(getContext(), feeVoRes.getPreSettlementType(),
								preSettlementCost));
			}
			itemTvTotal.setText(totalCostInfoText);

			Double selfCost = feeVoRes.getSelfCost();
			// Without a self cost the bare own-expense hint shows instead of a formatted amount.
			if (selfCost == null) {
				itemTvCost.setText(resources.getString(R.string.wellebex_common_own_expense_hint));
			} else {
				CharSequence selfPayCostTextText = SelfPayUtils.getSelfPayCostTextText(getContext(), selfCost, false);
				itemTvCost.setText(selfPayCostTextText);
			}
		}

		@Override
		public void onClick(View v) {
			// v is the content layout, whose tag holds the bound record.
			itemOnClickListener.onClick(v);
		}
	}
}
