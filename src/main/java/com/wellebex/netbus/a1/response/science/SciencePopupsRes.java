/*
 * A plain bean of five nullable values (an id, three strings and a seconds count), stored by
 * setters and returned unchanged by getters, with no checks.
 */
package com.wellebex.netbus.a1.response.science;

public class SciencePopupsRes {
    private Long puId;
    private String showTxt;
    private String toPageCode;
    private String toLink;
    /**
     * Boxed, so it is null until set, and unboxing it to a long at a call site would then throw
     * NullPointerException.
     */
    private Long showSeconds;

    public Long getPuId() {
        return puId;
    }

    public void setPuId(Long puId) {
        this.puId = puId;
    }

    public String getShowTxt() {
        return showTxt;
    }

    public void setShowTxt(String showTxt) {
        this.showTxt = showTxt;
    }

    public String getToPageCode() {
        return toPageCode;
    }

    public void setToPageCode(String toPageCode) {
        this.toPageCode = toPageCode;
    }

    public String getToLink() {
        return toLink;
    }

    public void setToLink(String toLink) {
        this.toLink = toLink;
    }

    public Long getShowSeconds() {
        return showSeconds;
    }

    public void setShowSeconds(Long showSeconds) {
        this.showSeconds = showSeconds;
    }
}
