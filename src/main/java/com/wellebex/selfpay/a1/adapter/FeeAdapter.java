/*
 * Shows groups of unpaid fee orders in a list, each row being a header with department name, pay
 * state and selection box, a stack of one line per order, and a footer with totals, prepayment and
 * a purchase button. refreshAdapter swaps in the group list and redraws; getView reuses
 * ListItemView rows and calls setDatas, which rebuilds the order lines from ViewHolders cached per
 * row. One click listener per row reads the bound group from the clicked view's tag and forwards
 * it to the IUnpaidFeeItemClickListener given through setItemClickListener, so that must be set
 * before rows are clicked. Selection and disabled-purchase state are read from shared keyword
 * lists at each bind.
 */
package com.wellebex.selfpay.a1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.FeeOderType;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.selfpay.a1.listener.IUnpaidFeeItemClickListener;
import com.wellebex.selfpay.a1.util.SelfPayUtils;

import java.util.ArrayList;
import java.util.List;

public class FeeAdapter extends BaseAdapter {
	/**
	 * Groups being shown, held by reference rather than copied; null until refreshAdapter is
	 * called, in which case getCount reports 0.
	 */
	private List<UnpaidGroupRes> unpaidGroups;

	/**
	 * Fixed at construction; decides header padding, whether the pay state and checkbox show, and
	 * whether header clicks and selection are wired.
	 */
	private final boolean isUnpaidList;

	private IUnpaidFeeItemClickListener itemClickListener;

	/**
	 * Group keywords counted as selected, compared with getGroupKeyword on every bind; the
	 * caller's list is kept by reference, so its changes appear at the next redraw.
	 */
	private List<String> selectedGroupIds;

	/**
	 * Keywords whose purchase button is disabled; created lazily by setNoOnlineDrugGroupId, and
	 * null means every button is enabled.
	 */
	private List<String> noOnlineDrugGroupIds;

	public FeeAdapter(boolean isUnpaidList, List<String> selectedGroupIds) {
		super();
		this.isUnpaidList = isUnpaidList;
		this.selectedGroupIds = selectedGroupIds;
	}

	public void refreshAdapter(List<UnpaidGroupRes> feeList) {
		this.unpaidGroups = feeList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return unpaidGroups == null ? 0 : unpaidGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return unpaidGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView;
		// The cast holds because this adapter creates no other row type and BaseAdapter reports a
		// single view type by default.
		if (convertView == null) {
			itemView = new ListItemView(parent.getContext());

			convertView = itemView;
		} else {
			itemView = (ListItemView) convertView;
		}
		UnpaidGroupRes unpaidGroup = unpaidGroups.get(position);
		itemView.setDatas(unpaidGroup);
		return convertView;
	}

	class ListItemView extends LinearLayout {

		private final View selfpayLlItemHeader;

		private TextView itemPayState;

		private ImageView itemChkBox;

		private TextView itemChkBoxText;

		private final View selfpayLlItemBottom;

		private TextView itemTvTotal;

		private TextView prepaymentTV;

		private View purchaseBtn;

		private TextView itemTvCost;

		/**
		 * Grows to the largest order count this row has displayed and is reused by index across
		 * binds; holders past the current order count stay detached from contentLayout.
		 */
		private List<ViewHolder> childViewHolders;

		/**
		 * Shared by the content area, header and purchase button; setDatas puts the current group
		 * in each target's tag before attaching this listener, and the view id picks which
		 * callback runs.
		 */
		OnClickEffectiveListener onClickListener = new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				UnpaidGroupRes unpaidGroup = (UnpaidGroupRes) v.getTag();

				if (v.getId() == R.id.feeContentView) {// 跳转详情的事件由外部类执行
					itemClickListener.onItemClick(unpaidGroup);
				} else if (v.getId() == R.id.selfpayLlItemHeader) {
					itemClickListener.onCheckItem(unpaidGroup);
				} else if (v.getId() == R.id.purchaseBtn) {
					itemClickListener.onPurchaseClick(unpaidGroup);
				}
			}
		};
		LinearLayout contentLayout;

		public ListItemView(Context context) {
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
			int leftPadding;
			// The unpaid list indents the department name by a picture width to leave room for the
			// checkbox; other lists use the large spacing.
			if (isUnpaidList) {
				leftPadding = getDimension(R.dimen.wellebex_dimen_middle_pic);
			} else {
				leftPadding = getDimension(R.dimen.wellebex_dimen_large_spacing);
			}

			selfpayLlItemHeader = this.inflate(context, R.layout.wellebex_include_pay_item_a1, null);
			itemPayState = (TextView) selfpayLlItemHeader.findViewById(R.id.itemPayState);
			itemPayState.setVisibility(isUnpaidList ? View.VISIBLE : View.INVISIBLE);
			this.addView(selfpayLlItemHeader);

			itemChkBox = (ImageView) selfpayLlItemHeader.findViewById(R.id.itemChkBox);

			itemChkBoxText = (TextView) selfpayLlItemHeader.findViewById(R.id.itemChkBoxText);

			itemChkBoxText.setPadding(leftPadding, 0, 0, 0);
			itemChkBox.setVisibility(isUnpaidList ? View.VISIBLE : View.GONE);

			contentLayout = new LinearLayout(context);
			// The id lets the shared click listener tell the content area apart from the header
			// and the purchase button.
			contentLayout.setId(R.id.feeContentView);
			contentLayout.setBackgroundResource(R.drawable.wellebex_selector_white_top_gray_content_item);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			int paddingLeftByLargeSpacing = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
			contentLayout.setPadding(paddingLeftByLargeSpacing, 0, 0, 0);
			contentLayout.setLayoutParams(params);
			this.addView(contentLayout);

			selfpayLlItemBottom = this.inflate(context, R.layout.wellebex_include_pay_item_bottom_a1, null);
			itemTvTotal = (TextView) selfpayLlItemBottom.findViewById(R.id.pay_item_bottom_total);
			prepaymentTV = (TextView) selfpayLlItemBottom.findViewById(R.id.prepaymentTV);
			purchaseBtn = selfpayLlItemBottom.findViewById(R.id.purchaseBtn);
			itemTvCost = (TextView) selfpayLlItemBottom.findViewById(R.id.pay_item_bottom_selfpay);
			this.addView(selfpayLlItemBottom);
		}

		private int getDimension(int wellebexDimenMiddlePic) {
			return (int) getResources().getDimension(wellebexDimenMiddlePic);
		}

		public void setDatas(UnpaidGroupRes unpaidGroup) {
			// Clears the previous group's order lines so a recycled row shows only this group's
			// orders; cached holders' views are added back in the loop.
			contentLayout.removeAllViews();

			if (childViewHolders == null) {
				childViewHolders = new ArrayList<ViewHolder>();
			}

			ViewHolder viewHolder;
			List<UnpaidFeeVoRes> feeList = unpaidGroup.getOrders();
			String deptName = unpaidGroup.getDeptName();

			int size = feeList.size();
			String preSettlementType = null;
			for (int i = 0; i < size; i++) {
				if (childViewHolders.size() > i) {
					viewHolder = childViewHolders.get(i);
				} else {
					viewHolder = new ViewHolder();
					childViewHolders.add(viewHolder);
				}
				UnpaidFeeVoRes feeVoRes = feeList.get(i);
				// The group's own department name wins; if it is empty, the first order with a
				// non-empty name fills it and later orders no longer change it, so group "" with
				// orders "" and "A" shows "A".
				if (TextUtils.isEmpty(deptName)) {
					deptName = feeVoRes.getDeptName();
				}

				// An unpaid-fee id with a known fee order type shows the id followed by the type
				// name in full-width parentheses; an unknown type code shows only the id.
				FeeOderType feeOderType = FeeOderType.getFeeOderTypeByCode(feeVoRes.getFeeOderType());
				String unpaidFeeId = Handler_String.isEmpty(feeVoRes.getAccUnpaidFeeId()) ? "" : feeVoRes
						.getAccUnpaidFeeId();
				StringBuilder fifthDes = new StringBuilder().append(unpaidFeeId);
				if (feeOderType != null) {
					fifthDes.append(String.format("（%s）", feeOderType.name));
				}
				viewHolder.itemTvFifthDes.setText(fifthDes);

				double cost = feeVoRes.getTotalCost();
				viewHolder.itemTvFirstDes.setText("￥" + Handler_String.keepDecimal(cost, 2));
				String docName = Handler_String.isEmpty(feeVoRes.getDocName()) ? "" : feeVoRes.getDocName();
				viewHolder.itemTvThirdDes.setText(docName);
				String time = feeVoRes.getCreatDate();
				viewHolder.itemTvForthDes.setText(time);

				// Only the last order's divider is hidden, so separators appear between orders;
				// holders are reused, so visibility is reset on every bind.
				viewHolder.itemDivider.setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
				contentLayout.addView(viewHolder.includeView);
				// The first non-null pre-settlement type among the orders is the one passed to the
				// prepayment text below.
				if (preSettlementType == null) {
					preSettlementType = feeVoRes.getPreSettlementType();
				}
			}

			// Selection only exists in the unpaid list; elsewhere isSelected is false and the
			// header gets no click handler.
			boolean isSelected = isUnpaidList && selectedGroupIds.contains(unpaidGroup.getGroupKeyword());
			contentLayout.setTag(unpaidGroup);
			contentLayout.setOnClickListener(onClickListener);
			if (isUnpaidList) {
				selfpayLlItemHeader.setTag(unpaidGroup);
				selfpayLlItemHeader.setOnClickListener(onClickListener);
				itemChkBox
						.setImageResource(isSelected ? R.drawable.wellebex_radio_box_select
								: R.drawable.wellebex_radio_box_normal);
			}

			// Runs for both list kinds, so it replaces the checkbox visibility set in the
			// constructor; a payable group shows refunding in red or not paid in black, otherwise
			// the pay-at-window label.
			boolean payableOnTerminal = unpaidGroup.isPayableOnTerminal();
			itemChkBox.setVisibility(payableOnTerminal ? View.VISIBLE : View.INVISIBLE);
			if (payableOnTerminal) {
				boolean isRefunding = unpaidGroup.isRefunding();
				itemPayState.setTextColor(getResources().getColor(
								isRefunding ? R.color.wellebex_color_text_red_common
										: R.color.wellebex_app_color_87_black));
				itemPayState.setText(isRefunding ? R.string.wellebex_selfpay_refunding
						: R.string.wellebex_selfpay_not_paid);
			} else {
				itemPayState.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
				itemPayState.setText(R.string.wellebex_selfpay_pay_on_window);
			}

			itemChkBoxText.setText(deptName);

			// Disabled once the group's keyword has been recorded through setNoOnlineDrugGroupId.
			purchaseBtn.setEnabled(noOnlineDrugGroupIds == null
					|| !noOnlineDrugGroupIds.contains(unpaidGroup.getGroupKeyword()));
			purchaseBtn.setTag(unpaidGroup);
			purchaseBtn.setOnClickListener(onClickListener);
			purchaseBtn.setVisibility(unpaidGroup.getIsAllowPMO() ? View.VISIBLE : View.GONE);

			CharSequence totalCostInfoText = SelfPayUtils.getSelfpayTotalCostInfoText(getContext(), true,
					unpaidGroup.getTotalOfGroup(), unpaidGroup.getMedInsOfGroup());
			itemTvTotal.setText(totalCostInfoText);

			// A group with no pre-cost hides the prepayment line; preSettlementType stays null
			// when no order carried one.
			Double preCostOfGroup = unpaidGroup.getPreCostOfGroup();
			if (preCostOfGroup == null) {
				prepaymentTV.setVisibility(View.GONE);
			} else {
				prepaymentTV.setVisibility(View.VISIBLE);
				prepaymentTV.setText(SelfPayUtils.getPrepaymentText(getContext(), preSettlementType, preCostOfGroup));
			}
			CharSequence selfPayCostTextText = SelfPayUtils.getSelfPayCostTextText(getContext(),
					unpaidGroup.getFeeOfGroup(), true);
			itemTvCost.setText(selfPayCostTextText);
		}

		/**
		 * Inflates one order line per instance; the field initializer precedes the instance
		 * initializer in the source, so includeView exists before the lookups run.
		 */
		class ViewHolder {
			View includeView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_pay_item_content_a1,
					null);

			LinearLayout itemLlContent;

			TextView itemTvFifthDes;

			TextView itemTvFirstDes;

			TextView itemTvThirdDes;

			TextView itemTvForthDes;

			View itemDivider;

			{
				itemLlContent = (LinearLayout) includeView.findViewById(R.id.itemLlContent);
				itemTvFifthDes = (TextView) includeView.findViewById(R.id.itemTvFifthDes);
				itemTvFirstDes = (TextView) includeView.findViewById(R.id.itemTvFirstDes);
				itemTvThirdDes = (TextView) includeView.findViewById(R.id.itemTvThirdDes);
				itemTvForthDes = (TextView) includeView.findViewById(R.id.itemTvForthDes);
				itemDivider = includeView.findViewById(R.id.itemDivider);
			}
		}
	}

	public void setItemClickListener(IUnpaidFeeItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Records a keyword and redraws so the matching purchase button turns disabled; adding a
	 * keyword twice leaves the result unchanged.
	 */
	public void setNoOnlineDrugGroupId(String groupId) {
		if (noOnlineDrugGroupIds == null) {
			noOnlineDrugGroupIds = new ArrayList<String>();
		}
		noOnlineDrugGroupIds.add(groupId);
		notifyDataSetChanged();
	}

}
