/*
 * Binds a list of article items to single-text rows that show each item's title. Inflated rows
 * keep their TextView in a HolderView tag, so recycled rows skip the lookup.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;

import java.util.List;

public class OnlinetreatHotqueansListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<DocArticleItemRes> articleDatas;
	
	public OnlinetreatHotqueansListAdapter(Context mContext, List<DocArticleItemRes> articleDatas) {
		super();
		this.mContext = mContext;
		this.articleDatas = articleDatas;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null; this call reads its size directly.
		return articleDatas.size();
	}

	@Override
	public DocArticleItemRes getItem(int position) {
		return articleDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.wellebex_item_onlinetreat_hotqueans_a1, null);
			holderView.docArticleItemTxt = (TextView) convertView.findViewById(R.id.docArticleItemTxt);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderView) convertView.getTag();
		}
		DocArticleItemRes docArticleItemRes = articleDatas.get(position);
		// For a null entry the row is returned unchanged, so a recycled row still shows its
		// previous title.
		if(docArticleItemRes!=null){
			holderView.docArticleItemTxt.setText(docArticleItemRes.getTitle());
		}
		return convertView;
	}
	
	public class HolderView {
		TextView docArticleItemTxt;
		
	}

}
