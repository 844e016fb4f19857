/*
 * Plain bean for one entry of the channel list reply: an Integer channel code, plus a title,
 * subtitle and icon URL for display. Every field is a wrapper or a String, so any of them may be
 * null when the reply leaves it out.
 */
package com.wellebex.pay.response;

/**
 * 支付渠道
 */
public class PayChannelRes {

    // 渠道编码（PayChannel.getCode()）
    private Integer channel;
    // 渠道名称，为空时用本地文字
    private String title;
    // 渠道说明
    private String subTitle;
    // 渠道图标地址
    private String picUrl;

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
