/*
 * Feeds a pinned-header list with a stay's daily fees. Section i is cates[i]: its header shows the
 * category name and cost, and its rows are that category's items. Headers and rows share setTexts
 * and differ only in the layout inflated.
 */
package com.wellebex.hospitalized.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedDetailRes;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.List;

/**
 * 住院当日费用清单：每个费用分类一组，组头为分类名称和金额，组内为各费用项目
 */
public class HospitalizedDetailAdapter extends SectionedBaseAdapter {

	private List<HospitalizedDetailRes.CateRes> cates;
	private LayoutInflater mInflater;

	public HospitalizedDetailAdapter(List<HospitalizedDetailRes.CateRes> cates, Context context) {
		this.cates = cates;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int section, int position) {
		// Section and position index cates and then that category's items; getCountForSection
		// keeps position within range.
		return cates.get(section).getItems().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		// A null category list counts as zero sections, and getCountForSection likewise treats a
		// null item list as an empty section.
		return cates == null ? 0 : cates.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<HospitalizedDetailRes.ItemRes> items = cates.get(section).getItems();
		return items == null ? 0 : items.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		HospitalizedDetailRes.ItemRes item = cates.get(section).getItems().get(position);
		return setTexts(convertView, R.layout.wellebex_item_hospitalized_fee_item_a1, item.getItemName(), item.getItemCost());
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		HospitalizedDetailRes.CateRes cate = cates.get(section);
		return setTexts(convertView, R.layout.wellebex_item_hospitalized_fee_cate_a1, cate.getCateName(), cate.getCateCost());
	}

	/**
	 * 名称和金额（金额为空时显示"--"）
	 */
	private View setTexts(View convertView, int layoutId, String name, Double cost) {
		// A recycled view is reused as it is, so it must come from the same layout and hold
		// feeNameText and feeCostText. A null cost shows "--"; otherwise the cost is shown with a
		// yen sign and kept to two decimals.
		if (convertView == null) {
			convertView = mInflater.inflate(layoutId, null);
		}
		((TextView) convertView.findViewById(R.id.feeNameText)).setText(name);
		((TextView) convertView.findViewById(R.id.feeCostText)).setText(cost == null ? "--" : "￥" + Handler_String.keepDecimal(cost, 2));
		return convertView;
	}
}
