/*
 * Holds a single report sheet's page template as one string, read and set only through its getter
 * and setter.
 */
package com.wellebex.netbus.a1.response.report;

/**
 * 报告单详情
 */
public class ReportSheetDetailRes {

    // 报告单页面
    private String htmlTemplate;

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public void setHtmlTemplate(String htmlTemplate) {
        this.htmlTemplate = htmlTemplate;
    }
}
