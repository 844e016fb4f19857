package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.RecentContactEntity;

import java.util.List;

/**
 * description: 最近联系人变更回调
 */
public interface MultimediaIMRecentContactChangeCallBack {

	/**
	 * description: 最近联系人有变更
	 * @param recentContactEntityList 变更的最近联系人
	 */
	void onRecentContactChanged(List<RecentContactEntity> recentContactEntityList);
}
