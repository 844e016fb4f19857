/*
 * Lists recommended doctors, and the data arrives through refreshAdapter, which swaps the list and
 * redraws. An entry with a non-zero doctor id is type 1: the shared OnlineDoctorListViewHolder
 * draws it inside a wrapper with an optional top divider. An entry whose id is null or zero is
 * type 0 and shows a fixed consultation layout with no data bound.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineDoctorListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 在线问诊 热门提问--专家推荐
 *
 */
public class OnlinetreatRecommendDoctorListAdapter extends BaseAdapter {

	private List<OnlineDocListRes> docList;

	/**
	 * One set of image options shared by every doctor row's holder.
	 */
	private final DisplayImageOptions options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);

	public void refreshAdapter(List<OnlineDocListRes> docList) {
		this.docList = docList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Handler_Verify.isListTNull(docList) ? 0 : docList.size();
	}

	@Override
	public int getItemViewType(int position) {
		OnlineDocListRes res = getItem(position);
		Long docId = res.getDocId();
		// For example, docId null or 0 gives type 0 (the fixed row), and docId 42 gives type 1.
		return docId != null && docId != 0 ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public OnlineDocListRes getItem(int position) {
		return docList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A type-0 row is inflated once and then reused as is, since it shows no item data.
		if (getItemViewType(position) == 0) {
			convertView = convertView == null ? LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_onlinetreat_recommend_doc_cons_a1, null) : convertView;
		} else {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder(parent.getContext());
				convertView = vh.convertView;
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			OnlineDocListRes data = getItem(position);
			vh.contentHolder.showData(position, data, convertView);

			// The divider shows only on position 1 when position 0 is the fixed row. For [fixed,
			// doctor A, doctor B], only A gets it.
			vh.topDivider.setVisibility((position == 1 && getItemViewType(0) == 0) ? View.VISIBLE : View.GONE);
			// true for every row except the last, which gets false.
			vh.contentHolder.setBottomDividerLeftMargin(position != getCount() - 1);
 		}

		return convertView;
	}

	/**
	 * Wraps the doctor content view in a vertical LinearLayout with the divider above it. The
	 * divider height comes from wellebex_dimen_small_divide.
	 */
	class ViewHolder {
		LinearLayout convertView;
		OnlineDoctorListViewHolder contentHolder;
		View topDivider;

		public ViewHolder(Context context) {
			convertView = new LinearLayout(context);
			convertView.setOrientation(LinearLayout.VERTICAL);

			// Every doctor row is built with the INTERPRET_REPORT consultation type name.
			contentHolder = new OnlineDoctorListViewHolder(context, options, ChatMessageConsType.INTERPRET_REPORT.getName());
			View contentView = contentHolder.createView(LayoutInflater.from(context));

			topDivider = LayoutInflater.from(context).inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
			int height = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_small_divide);
			// The divider is added first so it sits above the content; its width wraps content.
			convertView.addView(topDivider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
			convertView.addView(contentView);
		}
	}
}
