/*
 * One service window menu entry, holding its category ID and name, a function code, a title, and a
 * link with its link type. The class stores these values as given; deciding how to open the link
 * from linkType is left to callers.
 */
package com.wellebex.netbus.a1.response.servicewindow;

/**
 * 服务窗菜单
 */
public class ServiceWindowMenuRes {

    // 菜单分类ID
    private Long amcId;
    // 菜单分类名称
    private String amcName;
    // 功能编码
    private String appCode;
    // 标题
    private String title;
    // 链接类型
    private String linkType;
    // 链接地址
    private String link;

    public Long getAmcId() {
        return amcId;
    }

    public void setAmcId(Long amcId) {
        this.amcId = amcId;
    }

    public String getAmcName() {
        return amcName;
    }

    public void setAmcName(String amcName) {
        this.amcName = amcName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * linkType is a free string with no values defined in this class, so how link should be read
     * depends on it.
     */
    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
