package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.RecentContactEntity;

import java.util.List;

/**
 * description: 最近联系人列表回调
 */
public interface MultimediaIMRecentContactCallBack {

	/**
	 * description: 获取到最近联系人列表
	 * @param recentContactEntityList 最近联系人
	 */
	void onGetRecentContact(List<RecentContactEntity> recentContactEntityList);
}
