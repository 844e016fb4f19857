/*
 * Binds one coupon record to a list row. createView inflates the row, caches its child views and
 * loads the display strings once, and showData must run after it to fill those views for each
 * item. The face amount, validity range and supported-business text are built from the record. The
 * expiry status and use flag together decide whether the row looks usable or is greyed out with a
 * status badge.
 */
package com.wellebex.coupon.a1.viewholder;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

public class CouponListViewHolder extends ViewHolderBase<CouponVoRes> {
	private View itemCoupTopBar;
	private TextView nameTV;
	private TextView faceAmoutTV;
	private TextView timeTV;
	private TextView supportTV;
	private ImageView statusIV;
	/**
	 * These resource strings are loaded once in createView, so showData can build each row's texts
	 * without looking them up again.
	 */
	private String limitTime;
	private String supportFormat;
	private String moneyUnit;
	private String justToday;
	private String waveHint;
	private String useValidityDays;

	@Override
	@SuppressLint("InflateParams")
	public View createView(LayoutInflater inflater) {

		// The row is inflated with no parent and attachToRoot false; the SuppressLint annotation
		// covers the lint warning about the null parent.
		View contentView = inflater.inflate(
				R.layout.wellebex_item_coupon_list_a1, null, false);

		itemCoupTopBar = contentView.findViewById(R.id.itemCoupTopBar);

		nameTV = (TextView) contentView.findViewById(R.id.itemCoupName);
		faceAmoutTV = (TextView) contentView
				.findViewById(R.id.itemFaceAmoutTV);
		timeTV = (TextView) contentView.findViewById(R.id.itemCoupTime);

		supportTV = (TextView) contentView.findViewById(R.id.itemCoupSupport);

		statusIV = (ImageView) contentView.findViewById(R.id.itemCoupStatus);

		// All strings come from statusIV's context, which is available as soon as the row is
		// inflated.
		limitTime = statusIV.getContext().getString(R.string.wellebex_common_coupon_limit_time_hint);
		supportFormat = statusIV.getContext().getString(R.string.wellebex_coupon_support_format);
		moneyUnit = statusIV.getContext().getString(R.string.wellebex_money_unit_hint);
		justToday = statusIV.getContext().getString(R.string.wellebex_coupon_today_hint);
		waveHint = statusIV.getContext().getString(R.string.wellebex_common_wave_hint);
		useValidityDays = statusIV.getContext().getString(
				R.string.wellebex_coupon_use_validity_days_hint);

		return contentView;
	}

	@Override
	public void showData(final int position, final CouponVoRes itemData, View convertView) {

		nameTV.setText(itemData.getCpName());

		Double faceAmout = itemData.getFaceAmount();
		// A null or zero amount clears the text, so no bare money unit or "0" is ever shown.
		if (faceAmout == null || faceAmout == 0) {
			faceAmoutTV.setText(null);
		} else {
			double amoutD = faceAmout;

			// Casting truncates the amount, and comparing it back shows whether the amount is
			// whole: 20.0 gives unit + "20", while 12.5 gives unit + "12.5".
			int amoutInt = (int) amoutD;

			StringBuilder payInfo = new StringBuilder().append(moneyUnit);

			if (amoutD == amoutInt) {
				payInfo.append(amoutInt);
			} else {
				payInfo.append(amoutD);
			}

			// The span covers only index 0 to 1, shrinking just the first character of the text,
			// which is the start of the money-unit prefix.
			SpannableString span = new SpannableString(payInfo);
			span.setSpan(
					new AbsoluteSizeSpan((int) convertView.getResources()
							.getDimension(R.dimen.wellebex_dimen_small_text)),
					0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			faceAmoutTV.setText(span);
		}
		
		String useSTime = itemData.getUseStartDtime();
		String useETime = itemData.getUseEndDtime();
		StringBuilder limitDate = new StringBuilder(limitTime);

		// With no validity-day count, the range runs from the start time (or the today text when
		// the start is empty) to the end time. With a count, it runs from today to the formatted
		// number of days.
		if (itemData.getUseValidityDays() == null) {
			if (Handler_String.isEmpty(useSTime)) {
				limitDate.append(justToday);
			} else {
				limitDate.append(useSTime);
			}
			
			limitDate.append(waveHint).append(useETime);
		} else {
			limitDate.append(justToday)
					.append(waveHint)
					.append(String.format(useValidityDays,
							itemData.getUseValidityDays()));
		}

		// trim removes any leading or trailing whitespace carried by the resource strings.
		timeTV.setText(limitDate.toString().trim());

		String supportText = itemData.getSupBizType();
		// A null business type leaves the view empty instead of formatting a null into the
		// pattern.
		supportTV.setText(supportText == null ? null : String.format(supportFormat,supportText));
		
		int status = itemData.getExpireStatus();
		// Only an expire status of -1 counts as expired.
		boolean isExpire = status == -1 ? true : false;

		boolean isUsed = "Y".equals(itemData.getUseFlag());

		boolean isCanUse = !isExpire && !isUsed;

		itemCoupTopBar
				.setBackgroundResource(isCanUse ? R.drawable.wellebex_shape_bar_corners_solid_green
						: R.drawable.wellebex_shape_bar_corners_solid_gray);

		// Disabling the text views lets their state-based styling grey out an unusable coupon.
		nameTV.setEnabled(isCanUse);
		faceAmoutTV.setEnabled(isCanUse);
		timeTV.setEnabled(isCanUse);
		supportTV.setEnabled(isCanUse);

		// The badge is hidden for usable coupons. When a coupon is both expired and used, the
		// expired image wins because that branch is checked first.
		statusIV.setVisibility(isCanUse ? View.GONE : View.VISIBLE);

		if (isExpire) {
			statusIV.setImageResource(R.drawable.wellebex_coupon_expired);
		} else if (isUsed) {
			statusIV.setImageResource(R.drawable.wellebex_coupon_unused);
		}
	}
}
