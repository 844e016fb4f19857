/*
 * View holder for a system message row. createView caches the title, date, content and unread-dot
 * views. showData parses the stored content as JSON to fill the title and body, formats the stored
 * date, and shows the dot for unread messages.
 */
package com.wellebex.message.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.adapter.ViewHolderBase;

import org.json.JSONObject;

/**
 * 系统消息列表项：标题、时间、内容，未读时显示红点
 */
public class MessageSystemListViewHolder extends ViewHolderBase<MessageResDB> {

	private TextView msgItemTvTitle;// 标题
	private TextView msgItemTvDate;// 时间
	private TextView msgItemTvContent;// 内容
	private View msgItemUnreadView;// 未读红点

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_message_system_list_a1, null);
		msgItemTvTitle = (TextView) view.findViewById(R.id.msgItemTvTitle);
		msgItemTvDate = (TextView) view.findViewById(R.id.msgItemTvDate);
		msgItemTvContent = (TextView) view.findViewById(R.id.msgItemTvContent);
		msgItemUnreadView = view.findViewById(R.id.msgItemUnreadView);
		return view;
	}

	@Override
	public void showData(int position, MessageResDB itemData, View convertView) {
		if (itemData != null) {
			// 内容为推送或离线消息的JSON：标题"t"，详情"det"
			JSONObject content;
			try {
				content = new JSONObject(itemData.getContent());
			} catch (Exception e) {
				// Content that is null or not a JSON object falls back to an empty object, which
				// gives the summary as title and an empty body.
				content = new JSONObject();
			}
			msgItemTvTitle.setText(content.optString("t", itemData.getSummary()));
			msgItemTvContent.setText(content.optString("det"));
			// The formatter needs a Context, taken from the row view passed in.
			msgItemTvDate.setText(BridgeUtil.formateTime(convertView.getContext(), itemData.getDate()));
			// The dot shows only when isRead is 0; any other value hides it.
			msgItemUnreadView.setVisibility(itemData.getIsRead() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
