/*
 * Static helpers over the Ioc database for search history rows. getHistoryList loads every row,
 * sorts by id descending and trims to num. saveSearchHistory replaces any rows with the same
 * keyword by the new one, and deleteHisItem removes a single row. Each database call sits in a try
 * whose failure is only logged.
 */
package com.wellebex.search.a1.db;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.search.a1.entity.db.SearchHistoryItemDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地搜索历史：同一关键字只留最近一次，列表从新到旧。数据库出错时只记录日志。
 */
public class SearchHistoryDBUtils {

    /**
     * 最近的搜索历史
     *
     * @param num 最多条数
     * @return 从新到旧，最多num条
     */
    public static List<SearchHistoryItemDB> getHistoryList(int num) {
        List<SearchHistoryItemDB> list = new ArrayList<>();
        try {
            // If loading fails partway, the rows already added are still sorted and returned.
            for (Object item : Ioc.getIoc().getDb().findAll(Selector.from(SearchHistoryItemDB.class))) {
                list.add((SearchHistoryItemDB) item);
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        Collections.sort(list, new Comparator<SearchHistoryItemDB>() {
            @Override
            public int compare(SearchHistoryItemDB lhs, SearchHistoryItemDB rhs) {
                // Descending id order, e.g. ids 3, 7, 5 sort to 7, 5, 3.
                return rhs.getId() - lhs.getId();
            }
        });
        // With num 2 that gives 7, 5 in a new ArrayList separate from the sorted list; num 0 gives
        // an empty list, and a negative num makes subList throw.
        return list.size() > num ? new ArrayList<>(list.subList(0, num)) : list;
    }

    /**
     * 保存搜索关键字，已有的同一关键字先删除
     */
    public static void saveSearchHistory(SearchHistoryItemDB item) {
        try {
            // The delete runs first, so only one row per keyword remains; a failed delete also
            // skips the save, since both share this try.
            Ioc.getIoc().getDb().deleteAll(Ioc.getIoc().getDb().findAll(
                    Selector.from(SearchHistoryItemDB.class).where("keyWord", "=", item.getKeyWord())));
            Ioc.getIoc().getDb().saveBindingId(item);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 删除一条搜索历史
     */
    public static void deleteHisItem(SearchHistoryItemDB item) {
        try {
            Ioc.getIoc().getDb().delete(item);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }
}
