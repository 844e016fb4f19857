/*
 * Carries the data for sharing an item (its id, link, title, body text and image field) and is
 * Parcelable so it can pass between Android components. Unlike the home-page types, it does not
 * implement Serializable.
 */
package com.wellebex.netbus.a1.response.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享信息
 */
public class MenuShareRes implements Parcelable {

    // 分享对象ID(文章ID)
    private Long shareId;
    // 分享地址
    private String shareUrl;
    // 分享标题
    private String shareTitle;
    // 分享内容
    private String shareContent;
    // 分享图片
    private String shareCode;

    public MenuShareRes() {
    }

    /**
     * A convenience constructor that sets everything except shareContent, which stays null until
     * setShareContent is called.
     */
    public MenuShareRes(Long shareId, String shareUrl, String shareTitle, String shareCode) {
        this.shareId = shareId;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareCode = shareCode;
    }

    public Long getShareId() {
        return shareId;
    }

    public void setShareId(Long shareId) {
        this.shareId = shareId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Returned as stored; no image loading happens here.
     */
    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // shareId goes through writeValue so a null id is preserved, and the four strings follow
        // in the order the Parcel constructor reads them.
        dest.writeValue(this.shareId);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareCode);
    }

    protected MenuShareRes(Parcel in) {
        // Mirrors writeToParcel: the Long cast undoes writeValue, and then the strings are read in
        // the written order.
        this.shareId = (Long) in.readValue(Long.class.getClassLoader());
        this.shareUrl = in.readString();
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.shareCode = in.readString();
    }

    public static final Creator<MenuShareRes> CREATOR = new Creator<MenuShareRes>() {
        @Override
        public MenuShareRes createFromParcel(Parcel source) {
            // Rebuilds an instance through the protected Parcel constructor.
            return new MenuShareRes(source);
        }

        @Override
        public MenuShareRes[] newArray(int size) {
            return new MenuShareRes[size];
        }
    };
}
