/*
 * Card-list row for the patient selection screen: reuses the base row and wraps it in a
 * FrameLayout with bottom-only padding to space rows apart.
 */
package com.wellebex.patient.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wellebex.R;

/**
 * 就诊人选择界面用的 适配器
 */
public class PatientCardListForSelViewHolder extends PatientCardListViewHolder {
	
	private final int padding;
	
	public PatientCardListForSelViewHolder(Context mContext) {
		super(mContext);
		padding = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_big_spacing);
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		// The base row has no side padding and its child views are already cached by initViews, so
		// showData still works on the wrapped row.
		View layout = super.createView(layoutInflater);
		FrameLayout frameLayout = new FrameLayout(layout.getContext());
		frameLayout.setPadding(0, 0, 0, padding);
		frameLayout.addView(layout);
		return frameLayout;
	}
}
