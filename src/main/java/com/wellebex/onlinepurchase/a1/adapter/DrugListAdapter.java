/*
 * Binds a list of drug-order responses to a ListView, with one DrugItemView per entry showing its
 * prescription drugs and its header and footer info. The owner supplies the list, image options
 * and view type at construction and may then register an item-click listener and a
 * prescription-number button listener. getView hands these to each recycled item view on every
 * bind.
 */
package com.wellebex.onlinepurchase.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugOrderBaseRes;
import com.wellebex.onlinepurchase.a1.view.DrugItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 处方单药品列表
 */
public class DrugListAdapter<T extends OnlinePurchaseDrugOrderBaseRes> extends BaseAdapter implements View.OnClickListener {
	/**
	 * Image loading options passed unchanged to every DrugItemView this adapter creates.
	 */
	private final DisplayImageOptions options;
	/**
	 * May be null, and getCount then reports 0; getItem and getView index it directly.
	 */
	private List<T> dtls;
	private LayoutInflater layoutInflater;
	private AdapterView.OnItemClickListener itemClickListener;
	private final DrugItemViewType viewType;
	private View.OnClickListener pscriptNoBtnClickListener;

	public DrugListAdapter(DisplayImageOptions options, List<T> dtls, DrugItemViewType viewType) {
		this.options = options;
		this.dtls = dtls;
		this.viewType = viewType;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView never asks getView for a row.
		return dtls == null ? 0 : dtls.size();
	}

	@Override
	public T getItem(int position) {
		return dtls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (layoutInflater == null) {
			// Created once, from the first parent's context, and then shared by every new item
			// view.
			layoutInflater = LayoutInflater.from(parent.getContext());
		}
		if (convertView == null) {
			convertView = new DrugItemView(parent.getContext(), layoutInflater, options, viewType);
		}
		// The cast relies on this adapter being the only one that ever creates the recycled views.
		DrugItemView itemView = (DrugItemView) convertView;
		OnlinePurchaseDrugOrderBaseRes drugMatchRes = dtls.get(position);
		itemView.showPrescriptionContent(drugMatchRes.getDtls());
		itemView.showHeaderFooterInfo(drugMatchRes);
		// The tag and click listener are set only when an item listener exists at bind time. Rows
		// bound before setOnItemClickListener stay unclickable until they are bound again.
		if (itemClickListener != null) {
			itemView.setTag(drugMatchRes);
			itemView.setOnClickListener(this);
		}
		// Set on every bind, even when null, so a recycled view never keeps a stale listener.
		itemView.setOnPscriptNoBtnClickListener(pscriptNoBtnClickListener);
		return convertView;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnPscriptNoBtnClickListener(View.OnClickListener pscriptNoBtnClickListener) {
		this.pscriptNoBtnClickListener = pscriptNoBtnClickListener;
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// Forwards with a null parent and position and id 0. The receiver can recover the
			// tapped entry only from v.getTag().
			itemClickListener.onItemClick(null, v, 0, 0);
		}
	}
}
