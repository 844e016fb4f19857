package com.wellebex.main.a1.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;

/**
 * 主页banner图
 * 
 */
public class BannerItemDB extends BannerInfoRes {
	@Id
	private int localId;//本地Id 数据库用

    public BannerItemDB() {

    }

    /**
     * Copies only the fields shown from the response; localId stays 0 until the database assigns
     * it. A null argument yields an empty row.
     */
    public BannerItemDB(BannerInfoRes bannerInfo) {

        if (bannerInfo != null) {
            this.archiveId = bannerInfo.getArchiveId();
            this.title = bannerInfo.getTitle();
            this.cover = bannerInfo.getCover();
            this.linkType = bannerInfo.getLinkType();
            this.link = bannerInfo.getLink();
            this.linkCode = bannerInfo.getLinkCode();

        }
    }
}
