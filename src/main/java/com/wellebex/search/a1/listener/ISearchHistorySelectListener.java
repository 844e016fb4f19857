package com.wellebex.search.a1.listener;

/**
 * 搜索历史点击回调
 */
public interface ISearchHistorySelectListener {

    /**
     * @param keyWord 选中的历史关键字
     */
    void onHistoryItemSelecte(String keyWord);
}
