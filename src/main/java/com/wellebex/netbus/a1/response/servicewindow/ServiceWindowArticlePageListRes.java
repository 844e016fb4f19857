/*
 * Carries one page of service window articles along with a total count.
 */
package com.wellebex.netbus.a1.response.servicewindow;

import java.util.List;

/**
 * 服务窗文章分页列表
 */
public class ServiceWindowArticlePageListRes {

    // 文章列表
    private List<ServiceWindowArticleListRes> list;
    // 总条数
    private Integer total;

    public List<ServiceWindowArticleListRes> getList() {
        return list;
    }

    public void setList(List<ServiceWindowArticleListRes> list) {
        this.list = list;
    }

    /**
     * Unlike the other list wrappers, total is a boxed Integer here. It is null rather than 0 when
     * absent, and unboxing it without a check throws NullPointerException.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
