package com.wellebex.archive.a1.listener;

import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordRes;

/**
 * 档案记录选中回调
 */
public interface IArchiveMedRecordSelListener {

	/**
	 * 点击一条就诊记录
	 */
	void onSelected(ArchiveMedRecordRes archiveMedRecordRes);
}
