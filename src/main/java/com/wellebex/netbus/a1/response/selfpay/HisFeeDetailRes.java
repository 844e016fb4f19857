/*
 * Carries a single HTML template string, stored and read back through a plain getter and setter.
 */
package com.wellebex.netbus.a1.response.selfpay;

public class HisFeeDetailRes {

    private String htmlTemplate;

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public void setHtmlTemplate(String htmlTemplate) {
        this.htmlTemplate = htmlTemplate;
    }
}
