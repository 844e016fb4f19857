/*
 * List adapter that shows each DocArticleItemRes title in a single-TextView row and reuses
 * recycled rows. A null list counts as empty.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;

import java.util.List;

/**
 * 医生详情页的文章列表适配器，每行显示文章标题
 */
public class DocArticleAdapter extends BaseAdapter {

	private Context context;
	private List<DocArticleItemRes> articleList;

	public DocArticleAdapter(Context context, List<DocArticleItemRes> articleList) {
		this.context = context;
		this.articleList = articleList;
	}

	@Override
	public int getCount() {
		return articleList == null ? 0 : articleList.size();
	}

	@Override
	public DocArticleItemRes getItem(int position) {
		// Unlike getCount, this has no null check. Callers must pass a position below getCount.
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and a new one is inflated without attaching to the
		// parent. The cast requires the row layout's root to be a TextView.
		TextView textView = (TextView) (convertView == null
				? LayoutInflater.from(context).inflate(R.layout.wellebex_item_doctor_text_a1, parent, false) : convertView);
		textView.setText(getItem(position).getTitle());
		return textView;
	}
}
