/*
 * Global search result split into four independent pages of hits: doctors, hospitals, departments
 * and Q&A, each wrapped in the generic PageRes. Any of the four may be null when the response
 * leaves that category out, so callers check each one before reading its list.
 */
package com.wellebex.netbus.a1.response.search;

import java.util.List;

/**
 * 全局搜索结果
 */
public class SearchResultRes {

    // 医生
    private PageRes<SearchDocRes> doc;
    // 医院
    private PageRes<SearchHosRes> hos;
    // 科室
    private PageRes<SearchSectionRes> yunsect;
    // 问答
    private PageRes<SearchQaRes> qa;

    public PageRes<SearchDocRes> getDoc() {
        return doc;
    }

    public void setDoc(PageRes<SearchDocRes> doc) {
        this.doc = doc;
    }

    public PageRes<SearchHosRes> getHos() {
        return hos;
    }

    public void setHos(PageRes<SearchHosRes> hos) {
        this.hos = hos;
    }

    public PageRes<SearchSectionRes> getYunsect() {
        return yunsect;
    }

    public void setYunsect(PageRes<SearchSectionRes> yunsect) {
        this.yunsect = yunsect;
    }

    public PageRes<SearchQaRes> getQa() {
        return qa;
    }

    public void setQa(PageRes<SearchQaRes> qa) {
        this.qa = qa;
    }

    /**
     * 一类搜索结果的分页数据
     */
    public static class PageRes<T> {
        // 结果列表
        private List<T> list;
        // 总条数
        private int total;
        // 是否有下一页
        private boolean hasNextPage;

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        /**
         * total is the overall count for the category rather than the size of the current list. It
         * is primitive, so a missing value reads 0.
         */
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * hasNextPage is primitive, so an absent flag reads false and looks like the last page.
         */
        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }
    }
}
