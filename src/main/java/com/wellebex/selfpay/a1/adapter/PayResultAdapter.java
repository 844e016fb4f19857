/*
 * Shows unpaid fee records as rows of three CustomDetailInfoView fields: the unpaid-fee id, a type
 * label and an optional prompt. Items come through the inherited ArrayAdapter methods, and getView
 * inflates its own layout, reusing rows through a ViewHolder kept in the view tag.
 */
package com.wellebex.selfpay.a1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.wellebex.R;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.selfpay.a1.enums.UnpaidFeeType;

public class PayResultAdapter extends ArrayAdapter<UnpaidFeeVoRes> {

	public PayResultAdapter(Context context) {
		// Resource id 0 is passed because getView inflates the row layout itself.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_item_selfpay_result_a1, null);
			viewHolder = new ViewHolder();
			viewHolder.selfpayNoText = (CustomDetailInfoView) convertView.findViewById(R.id.selfpayNoText);
			viewHolder.selfpayTypeText = (CustomDetailInfoView) convertView.findViewById(R.id.selfpayTypeText);
			viewHolder.selfpayHintText = (CustomDetailInfoView) convertView.findViewById(R.id.selfpayHintText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UnpaidFeeVoRes unpaidFeeRes = getItem(position);
		String unpaidFeeId = Handler_String.isEmpty(unpaidFeeRes.getAccUnpaidFeeId()) ? ""
				: unpaidFeeRes.getAccUnpaidFeeId();
		viewHolder.selfpayNoText.setContentText(unpaidFeeId);

		// A type code that does not map to an UnpaidFeeType shows "--".
		UnpaidFeeType unpaidFeeType = UnpaidFeeType.getUnpaidFeeTypeByCode(unpaidFeeRes.getUnpaidFeeType());
		if (unpaidFeeType == null) {
			viewHolder.selfpayTypeText.setContentText("--");
		} else {
			viewHolder.selfpayTypeText.setContentText(unpaidFeeType.toString());
		}

		String promptCont = unpaidFeeRes.getPrompt();
		// Visibility is set on both branches because a recycled row may still carry the previous
		// record's state; a null or empty prompt hides the field.
		if (TextUtils.isEmpty(promptCont)) {
			viewHolder.selfpayHintText.setVisibility(View.GONE);
		} else {
			viewHolder.selfpayHintText.setVisibility(View.VISIBLE);
			viewHolder.selfpayHintText.setContentText(promptCont);
		}

		return convertView;
	}

	@SuppressWarnings("ucd")
	class ViewHolder {
		CustomDetailInfoView selfpayNoText;

		CustomDetailInfoView selfpayTypeText;

		CustomDetailInfoView selfpayHintText;
	}
}
