/*
 * Binds one PatientCardRes to a card-list row: createView inflates the row, optionally wraps it in
 * side padding and caches its child views through initViews, and showData then fills those cached
 * views for an item. The fields point at the row from this holder's last createView call, so
 * createView must run before showData.
 */
package com.wellebex.patient.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;

/**
 * 患者卡列表适配器
 */
public class PatientCardListViewHolder extends ViewHolderBase<PatientCardRes> {

	private Context mContext;
	/**
	 * Chosen by the constructor used; the one-argument form never pads.
	 */
	private final boolean isNeedPadding;
	/**
	 * Stays 0 with the one-argument constructor, which never reads it.
	 */
	private int padding;

	// 医院名称
	private TextView patTvCardItemHos;
	// 绑定卡片名称
	private TextView patTvCardItemCardName;
	// 卡号
	private TextView patTvCardItemCard;

	// 医保标识
	private ImageView patIvCardItemMedical;

	// 严格认证标志
	private ImageView patIvCardItemAuthenticate;

	// 待领取卡标识
	private ImageView patIvCardItemUnget;

	public PatientCardListViewHolder(Context mContext) {
		this.mContext = mContext;
		isNeedPadding = false;
	}
	
	public PatientCardListViewHolder(Context mContext, boolean isNeedPadding) {
		this.mContext = mContext;
		this.isNeedPadding = isNeedPadding;
		padding = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View layout = layoutInflater.inflate(R.layout.wellebex_item_patient_card_list_a1,
				null);
		// Left and right padding only; top and bottom stay 0.
		if (isNeedPadding) {
			FrameLayout frameLayout = new FrameLayout(mContext);
			frameLayout.setPadding(padding, 0, padding, 0);
			frameLayout.addView(layout);
			layout = frameLayout;
		}
		// Works on the wrapped layout too, since findViewById searches descendants.
		initViews(layout);
		return layout;
	}

	public void initViews(View layout) {
		patTvCardItemHos = (TextView) layout
				.findViewById(R.id.patTvCardItemHos);
		patTvCardItemCardName = (TextView) layout
				.findViewById(R.id.patTvCardItemCardName);
		patTvCardItemCard = (TextView) layout
				.findViewById(R.id.patTvCardItemCard);
		patIvCardItemMedical = (ImageView) layout
				.findViewById(R.id.patIvCardItemMedical);
		patIvCardItemAuthenticate = (ImageView) layout
				.findViewById(R.id.patIvCardItemAuthenticate);
		patIvCardItemUnget = (ImageView) layout
				.findViewById(R.id.patIvCardItemUnget);
	}

	@Override
	public void showData(int position, PatientCardRes itemData, View convertView) {
		// A null item leaves every view as it was.
		if (itemData != null) {
			patTvCardItemHos
					.setText(Handler_String.isEmpty(itemData.getHosName()) ? ""
							: itemData.getHosName());
			patTvCardItemCardName
					.setText(Handler_String.isBlank(itemData.getPatCardName()) ? ""
							: itemData.getPatCardName());
			
			// 默认显示卡号
			if (Handler_String.isEmpty(itemData.getPatCardNo())) {
				patIvCardItemUnget.setVisibility(View.VISIBLE);
				patTvCardItemCard.setText(R.string.wellebex_patient_card_no_card_number);
			} else {
				patIvCardItemUnget.setVisibility(View.GONE);
				patTvCardItemCard.setText(itemData.getPatCardNo());
			}

			// 默认不显示‘医保’标识
			if (itemData.getMedInsFlag() != null && "Y".equals(itemData.getMedInsFlag())) {
				patIvCardItemMedical.setVisibility(View.VISIBLE);
			} else {
				patIvCardItemMedical.setVisibility(View.GONE);
			}

			// 默认不显示‘严格认证’标识
			if (Handler_String.isEmpty(itemData.getPsvFlag())) {
				patIvCardItemAuthenticate.setVisibility(View.GONE);
			} else {
				patIvCardItemAuthenticate.setVisibility(View.VISIBLE);
				if ("Y".equals(itemData.getPsvFlag())) {
					patIvCardItemAuthenticate.setImageDrawable(this.mContext.getResources()
							.getDrawable(R.drawable.wellebex_patient_card_authenticate));
				} else {
					patIvCardItemAuthenticate.setImageDrawable(this.mContext.getResources()
							.getDrawable(R.drawable.wellebex_patient_card_unauthenticate));
				}
			}
		}
	}
}
