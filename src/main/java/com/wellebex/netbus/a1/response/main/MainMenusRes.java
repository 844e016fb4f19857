/*
 * Bundles what the home screen needs (a template code, banners, four groups of navigation buttons
 * and recommended doctors) and makes it Parcelable by handing each list to its element type.
 * writeToParcel and the Parcel constructor walk the seven fields in one fixed order, and each list
 * is rebuilt through the matching element CREATOR. Adding or reordering a field therefore means
 * changing both places together.
 */
package com.wellebex.netbus.a1.response.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;

import java.io.Serializable;
import java.util.List;

/**
 * 首页功能菜单
 */
public class MainMenusRes implements Parcelable, Serializable {

	// 首页模板编码
	private String templateCode;
	// banner列表
	private List<BannerInfoRes> banners;
	// 顶部按钮
	private List<NaviMenuRes> topButtons;
	// 中部按钮
	private List<NaviMenuRes> middleButtons;
	// 底部按钮
	private List<NaviMenuRes> bottomButtons;
	// 咨询按钮
	private List<NaviMenuRes> consButtons;
	// 推荐医生
	private List<OnlineDocListRes> recommendDocs;

	public String getTemplateCode() {
		return templateCode;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public List<BannerInfoRes> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerInfoRes> banners) {
		this.banners = banners;
	}

	public List<NaviMenuRes> getTopButtons() {
		return topButtons;
	}

	public void setTopButtons(List<NaviMenuRes> topButtons) {
		this.topButtons = topButtons;
	}

	public List<NaviMenuRes> getMiddleButtons() {
		return middleButtons;
	}

	public void setMiddleButtons(List<NaviMenuRes> middleButtons) {
		this.middleButtons = middleButtons;
	}

	public List<NaviMenuRes> getBottomButtons() {
		return bottomButtons;
	}

	public void setBottomButtons(List<NaviMenuRes> bottomButtons) {
		this.bottomButtons = bottomButtons;
	}

	public List<NaviMenuRes> getConsButtons() {
		return consButtons;
	}

	public void setConsButtons(List<NaviMenuRes> consButtons) {
		this.consButtons = consButtons;
	}

	public List<OnlineDocListRes> getRecommendDocs() {
		return recommendDocs;
	}

	public void setRecommendDocs(List<OnlineDocListRes> recommendDocs) {
		this.recommendDocs = recommendDocs;
	}

	public MainMenusRes() {
	}

	@Override
	public int describeContents() {
		// Zero, because the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.templateCode);
		// writeTypedList writes the size and then each element's own writeToParcel; a null list is
		// written as size -1 and comes back as null rather than empty.
		dest.writeTypedList(this.banners);
		dest.writeTypedList(this.topButtons);
		dest.writeTypedList(this.middleButtons);
		dest.writeTypedList(this.bottomButtons);
		dest.writeTypedList(this.consButtons);
		// Requires OnlineDocListRes to be Parcelable, and its own layout governs how each doctor
		// is encoded.
		dest.writeTypedList(this.recommendDocs);
	}

	protected MainMenusRes(Parcel in) {
		this.templateCode = in.readString();
		// Each list is read back as a new ArrayList using the CREATOR of the element type written
		// in that slot; using NaviMenuRes.CREATOR for the banner slot would misread the stream.
		this.banners = in.createTypedArrayList(BannerInfoRes.CREATOR);
		this.topButtons = in.createTypedArrayList(NaviMenuRes.CREATOR);
		this.middleButtons = in.createTypedArrayList(NaviMenuRes.CREATOR);
		this.bottomButtons = in.createTypedArrayList(NaviMenuRes.CREATOR);
		this.consButtons = in.createTypedArrayList(NaviMenuRes.CREATOR);
		this.recommendDocs = in.createTypedArrayList(OnlineDocListRes.CREATOR);
	}

	public static final Creator<MainMenusRes> CREATOR = new Creator<MainMenusRes>() {
		@Override
		public MainMenusRes createFromParcel(Parcel source) {
			return new MainMenusRes(source);
		}

		@Override
		public MainMenusRes[] newArray(int size) {
			return new MainMenusRes[size];
		}
	};
}
