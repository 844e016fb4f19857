/*
 * Holder for one section of global search results: its type, display name, more and refresh flags,
 * and the result list.
 */
package com.wellebex.search.a1.entity;

import com.wellebex.netbus.a1.request.SearchRequestManager.GlobalSearchType;

import java.util.List;

/**
 * 全局搜索结果的一个分类：类型、名称、是否有更多及该类结果
 */
public class GlobalSearchResultEntity {

    private GlobalSearchType sectType;// 结果类型
    private String sectName;// 分类名称
    private boolean hasMore;// 是否有更多
    private boolean showRefresh;// 是否显示刷新按钮
    /**
     * Wildcard list whose element type varies by section, so readers cast each item according to
     * sectType.
     */
    private List<?> datas;// 该类结果

    public GlobalSearchType getSectType() {
        return sectType;
    }

    public void setSectType(GlobalSearchType sectType) {
        this.sectType = sectType;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isShowRefresh() {
        return showRefresh;
    }

    public List<?> getDatas() {
        return datas;
    }

    public void setDatas(List<?> datas) {
        this.datas = datas;
    }
}
