/*
 * Callback contract for a click on one followed-doctor item, carrying that item's data.
 */
package com.wellebex.doctor.a1.listener;

import com.wellebex.netbus.a1.response.doctor.DocAttentionRes;

public interface IDocAttentionItemOnClickListener {

	/**
	 * Item的Item点击事件
	 */
	public void onItemClick(DocAttentionRes docAttentionRes);
}
