/*
 * Represents a home-page banner that can pass between Android components as a Parcel and also
 * implements Serializable. Its link fields drive navigation, and isWeb tells a web link apart. The
 * Parcel write and read methods must list the seven fields in the same order.
 */
package com.wellebex.netbus.a1.response.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 首页banner信息
 */
public class BannerInfoRes implements Parcelable, Serializable {

	// 文章ID
	protected Long archiveId;
	// 标题
	protected String title;
	// 封面图片
	protected String cover;
	// 链接类型(1：功能模块 2：网页)
	protected Integer linkType;
	// 链接地址
	protected String link;
	// 链接编码
	protected String linkCode;
	// 跳转scheme
	protected String scheme;

	public Long getArchiveId() {
		return archiveId;
	}

	public void setArchiveId(Long archiveId) {
		this.archiveId = archiveId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Integer getLinkType() {
		return linkType;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkCode() {
		return linkCode;
	}

	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * 是否网页链接
	 */
	public boolean isWeb() {
		// The null check comes first because comparing a null Integer with == 2 would throw on
		// unboxing; null or 1 gives false, and 2 gives true.
		return linkType != null && linkType == 2;
	}

	public BannerInfoRes() {
	}

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each value with its type, so a null archiveId or linkType survives the
		// round trip; this order must match the Parcel constructor.
		dest.writeValue(this.archiveId);
		dest.writeString(this.title);
		dest.writeString(this.cover);
		dest.writeValue(this.linkType);
		dest.writeString(this.link);
		dest.writeString(this.linkCode);
		dest.writeString(this.scheme);
	}

	protected BannerInfoRes(Parcel in) {
		// Reads mirror writeToParcel field by field; casting readValue back to Long or Integer
		// keeps nulls.
		this.archiveId = (Long) in.readValue(Long.class.getClassLoader());
		this.title = in.readString();
		this.cover = in.readString();
		this.linkType = (Integer) in.readValue(Integer.class.getClassLoader());
		this.link = in.readString();
		this.linkCode = in.readString();
		this.scheme = in.readString();
	}

	public static final Creator<BannerInfoRes> CREATOR = new Creator<BannerInfoRes>() {
		@Override
		public BannerInfoRes createFromParcel(Parcel source) {
			return new BannerInfoRes(source);
		}

		@Override
		public BannerInfoRes[] newArray(int size) {
			return new BannerInfoRes[size];
		}
	};
}
