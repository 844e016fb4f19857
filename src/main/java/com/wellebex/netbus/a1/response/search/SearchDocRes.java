/*
 * Holds one doctor search result as a plain bean. Every field is set and returned unchanged, with
 * no parsing or checks. Per the field comments, name and goodAt each have a companion Txt field
 * holding the highlighted match, so a display can show either the plain or the highlighted text.
 */
package com.wellebex.netbus.a1.response.search;

public class SearchDocRes {
    private long docId;//医生Id
    private String name;//名称
    private String nameTxt;//医生名字高亮部分
    private String headPhoto;//医生头像
    /**
     * A primitive int, so a value that was never set reads as 0.
     */
    private int regCount;//可用的今日班次
    private String goodAt;//擅长
    private String goodAtTxt;//擅长字符串中匹配关键字的高亮显示数据
    /**
     * Boxed Long, so it stays null when unset, unlike docId, which defaults to 0.
     */
    private Long sectId;//科室ID
    private String sectName;//科室名称
    private String sectNameTxt;
    private String hosName;//医院名称
    /**
     * Kept as the raw string; nothing in this class parses it. Read by the convention in the field
     * comment, a mask of "101" has bits 0 and 2 set.
     */
    private String bizBitMask;//业务位掩码：从右到左，从0(最低位)开始算
    private String dcbStatus;

    private String mediLevelName;//职称名称

    public int getRegCount() {
        return regCount;
    }

    public void setRegCount(int regCount) {
        this.regCount = regCount;
    }

    public String getDcbStatus() {
        return dcbStatus;
    }

    public void setDcbStatus(String dcbStatus) {
        this.dcbStatus = dcbStatus;
    }

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getGoodAtTxt() {
        return goodAtTxt;
    }

    public void setGoodAtTxt(String goodAtTxt) {
        this.goodAtTxt = goodAtTxt;
    }

    public String getNameTxt() {
        return nameTxt;
    }

    public void setNameTxt(String nameTxt) {
        this.nameTxt = nameTxt;
    }

    public String getSectNameTxt() {
        return sectNameTxt;
    }

    public void setSectNameTxt(String sectNameTxt) {
        this.sectNameTxt = sectNameTxt;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getBizBitMask() {
        return bizBitMask;
    }

    /**
     * Stores the text as given, without checking that it is a valid bit string.
     */
    public void setBizBitMask(String bizBitMask) {
        this.bizBitMask = bizBitMask;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }
}
