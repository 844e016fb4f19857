/*
 * Department search hit whose name carries highlight markup, kept alongside a plain nameTxt and a
 * numeric type. getNoHtmlName derives a tag-free name from the marked-up one.
 */
package com.wellebex.netbus.a1.response.search;

/**
 * 搜索结果-科室
 */
public class SearchSectionRes {

    // 科室ID
    private Long sectId;
    // 科室名称(含高亮标签)
    private String name;
    // 科室名称(显示文字)
    private String nameTxt;
    // 科室类型(1：咨询科室)
    private int type;

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameTxt() {
        return nameTxt;
    }

    public void setNameTxt(String nameTxt) {
        this.nameTxt = nameTxt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 去掉高亮标签的科室名称
     */
    public String getNoHtmlName() {
        // The regex deletes every <...> span, so "<em>Card</em>iology" becomes "Cardiology". A
        // lone "<" with no closing ">" is kept, and null stays null.
        return name == null ? null : name.replaceAll("<[^>]*>", "");
    }
}
