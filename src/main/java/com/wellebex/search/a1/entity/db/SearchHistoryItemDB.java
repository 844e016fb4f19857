/*
 * Local database row for one search keyword; SearchHistoryDBUtils sorts by the @Id int, highest
 * first.
 */
package com.wellebex.search.a1.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 搜索历史记录（本地数据库）
 */
public class SearchHistoryItemDB {

    @Id
    private int id;// 本地Id 数据库用，越大越新
    private String keyWord;// 搜索关键字

    public int getId() {
        return id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
