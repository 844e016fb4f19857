/*
 * Represents one navigation button on the home screen: code, icon, titles, link, an optional
 * corner badge with start and end times, and the server time. It is Parcelable, writing and
 * reading all eleven fields as strings in one shared order, and it also implements Serializable.
 */
package com.wellebex.netbus.a1.response.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 导航菜单
 */
public class NaviMenuRes implements Parcelable, Serializable {

	// 功能编码
	protected String appCode;
	// 图标
	protected String img;
	// 标题
	protected String title;
	// 副标题
	protected String subTitle;
	// 链接类型(1：功能模块 2：网页)
	protected String linkType;
	// 链接地址
	protected String link;
	// 角标图片
	protected String minImg;
	// 角标开始时间
	protected String minImgStime;
	// 角标结束时间
	protected String minImgEtime;
	// 服务器时间
	protected String serverTime;
	// 跳转scheme
	protected String scheme;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	/**
	 * Unlike BannerInfoRes, the link type here is a String, so comparisons must use string values
	 * such as "2" rather than an Integer.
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

	public String getMinImg() {
		return minImg;
	}

	public void setMinImg(String minImg) {
		this.minImg = minImg;
	}

	/**
	 * The badge start and end times and serverTime are kept as raw strings; nothing in this class
	 * compares them to decide whether the badge shows.
	 */
	public String getMinImgStime() {
		return minImgStime;
	}

	public void setMinImgStime(String minImgStime) {
		this.minImgStime = minImgStime;
	}

	public String getMinImgEtime() {
		return minImgEtime;
	}

	public void setMinImgEtime(String minImgEtime) {
		this.minImgEtime = minImgEtime;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public NaviMenuRes() {
	}

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field goes through writeString, which accepts null, so unset fields round-trip as
		// null; this sequence must match the Parcel constructor exactly.
		dest.writeString(this.appCode);
		dest.writeString(this.img);
		dest.writeString(this.title);
		dest.writeString(this.subTitle);
		dest.writeString(this.linkType);
		dest.writeString(this.link);
		dest.writeString(this.minImg);
		dest.writeString(this.minImgStime);
		dest.writeString(this.minImgEtime);
		dest.writeString(this.serverTime);
		dest.writeString(this.scheme);
	}

	protected NaviMenuRes(Parcel in) {
		// Reads in the same eleven-step order as writeToParcel; a shift of one field would put
		// every later value into the wrong field.
		this.appCode = in.readString();
		this.img = in.readString();
		this.title = in.readString();
		this.subTitle = in.readString();
		this.linkType = in.readString();
		this.link = in.readString();
		this.minImg = in.readString();
		this.minImgStime = in.readString();
		this.minImgEtime = in.readString();
		this.serverTime = in.readString();
		this.scheme = in.readString();
	}

	public static final Creator<NaviMenuRes> CREATOR = new Creator<NaviMenuRes>() {
		@Override
		public NaviMenuRes createFromParcel(Parcel source) {
			return new NaviMenuRes(source);
		}

		@Override
		public NaviMenuRes[] newArray(int size) {
			return new NaviMenuRes[size];
		}
	};
}
