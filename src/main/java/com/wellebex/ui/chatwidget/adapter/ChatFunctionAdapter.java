/*
 * Adapts one page of chat function entries, showing each entry's name and an icon looked up at
 * bind time by drawable resource name.
 */
package com.wellebex.ui.chatwidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;

import java.util.List;

/**
 * 聊天功能菜单一页的适配器：图标 + 名称
 */
public class ChatFunctionAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChatFunctionRes> dataList;

	public ChatFunctionAdapter(Context context, List<ChatFunctionRes> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView still read the list directly.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when convertView is given, and the child views are looked up again on
		// each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wellebex_chat_function_item, parent, false);
		}
		ImageView chatFunctionIcon = (ImageView) convertView.findViewById(R.id.chatFunctionIcon);
		TextView chatFunctionName = (TextView) convertView.findViewById(R.id.chatFunctionName);
		ChatFunctionRes funRes = dataList.get(position);
		chatFunctionName.setText(funRes.getFunName());
		// 图标按资源名查找，找不到时不显示
		int iconId = funRes.getFunPicName() == null ? 0 : context.getResources().getIdentifier(funRes.getFunPicName(),
				"drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, and a null name also maps to 0.
		// setImageResource(0) clears the image, so a reused row never keeps a previous icon.
		chatFunctionIcon.setImageResource(iconId);
		return convertView;
	}
}
