/*
 * Holds a doctor's basic profile, which DocListRes and DocSpecialScheduleRes extend with their own
 * fields. Beyond its getters and setters, it can write itself into an Android Parcel and rebuild
 * itself from one. writeToParcel and the Parcel constructor must visit the fields in the same
 * order, and CREATOR calls that constructor. getGoodAtForShow gives a one-line form of the
 * specialty text for display.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生基本信息，医生信息的基础类
 */
public class DocBaseRes implements Parcelable {

	// 医生ID
	private Long docId;
	// 医生姓名
	private String name;
	// 医生头像
	private String headPhoto;
	// 医生职称
	private String mediLevelName;
	// 职称显示文字
	private String titleShown;
	// 医院ID
	private Long hosId;
	// 医院名称
	private String hosName;
	// 科室ID
	private Long sectId;
	// 科室名称
	private String sectName;
	// 擅长
	private String goodAt;
	// 预约挂号人数
	private Integer regCount;
	// 在线咨询量
	private Integer oltCount;
	// 患者总咨询量
	private Integer totalConsCount;
	// 咨询业务状态
	private String dcbStatus;
	// 医生业务开通位标志
	private String docBizBitStatus;

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getMediLevelName() {
		return mediLevelName;
	}

	public void setMediLevelName(String mediLevelName) {
		this.mediLevelName = mediLevelName;
	}

	public String getTitleShown() {
		return titleShown;
	}

	public void setTitleShown(String titleShown) {
		this.titleShown = titleShown;
	}

	public Long getHosId() {
		return hosId;
	}

	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public Long getSectId() {
		return sectId;
	}

	public void setSectId(Long sectId) {
		this.sectId = sectId;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public Integer getRegCount() {
		return regCount;
	}

	public void setRegCount(Integer regCount) {
		this.regCount = regCount;
	}

	public Integer getOltCount() {
		return oltCount;
	}

	public void setOltCount(Integer oltCount) {
		this.oltCount = oltCount;
	}

	public Integer getTotalConsCount() {
		return totalConsCount;
	}

	public void setTotalConsCount(Integer totalConsCount) {
		this.totalConsCount = totalConsCount;
	}

	public String getDcbStatus() {
		return dcbStatus;
	}

	public void setDcbStatus(String dcbStatus) {
		this.dcbStatus = dcbStatus;
	}

	public String getDocBizBitStatus() {
		return docBizBitStatus;
	}

	public void setDocBizBitStatus(String docBizBitStatus) {
		this.docBizBitStatus = docBizBitStatus;
	}

	/**
	 * 用于显示的擅长：去掉换行和多余空白
	 */
	public String getGoodAtForShow() {
		// Each run of whitespace, newlines included, becomes one space, and then the ends are
		// trimmed. For example, two spaces, 'heart', two newlines, two spaces, 'surgery' and one
		// space becomes ' heart surgery ' after the replace and 'heart surgery' after the trim. A
		// null goodAt returns null instead of throwing.
		return goodAt == null ? null : goodAt.replaceAll("\\s+", " ").trim();
	}

	/**
	 * Leaves every field null, so values arrive only through the setters.
	 */
	public DocBaseRes() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor that needs special marshalling.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Boxed numbers go through writeValue, which writes a type tag and so keeps null, while
		// Strings use writeString. This order is the contract the Parcel constructor reads back,
		// and subclasses add their own fields after it.
		dest.writeValue(this.docId);
		dest.writeString(this.name);
		dest.writeString(this.headPhoto);
		dest.writeString(this.mediLevelName);
		dest.writeString(this.titleShown);
		dest.writeValue(this.hosId);
		dest.writeString(this.hosName);
		dest.writeValue(this.sectId);
		dest.writeString(this.sectName);
		dest.writeString(this.goodAt);
		dest.writeValue(this.regCount);
		dest.writeValue(this.oltCount);
		dest.writeValue(this.totalConsCount);
		dest.writeString(this.dcbStatus);
		dest.writeString(this.docBizBitStatus);
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them. Moving or adding a
	 * field on only one side shifts every later read onto the wrong data. DocListRes calls this
	 * constructor first and then reads its own fields.
	 */
	protected DocBaseRes(Parcel in) {
		this.docId = (Long) in.readValue(Long.class.getClassLoader());
		this.name = in.readString();
		this.headPhoto = in.readString();
		this.mediLevelName = in.readString();
		this.titleShown = in.readString();
		this.hosId = (Long) in.readValue(Long.class.getClassLoader());
		this.hosName = in.readString();
		this.sectId = (Long) in.readValue(Long.class.getClassLoader());
		this.sectName = in.readString();
		this.goodAt = in.readString();
		this.regCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.oltCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.totalConsCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.dcbStatus = in.readString();
		this.docBizBitStatus = in.readString();
	}

	/**
	 * Builds a DocBaseRes from a Parcel. A subclass that parcels extra fields needs its own
	 * CREATOR, as DocListRes has.
	 */
	public static final Creator<DocBaseRes> CREATOR = new Creator<DocBaseRes>() {
		@Override
		public DocBaseRes createFromParcel(Parcel source) {
			return new DocBaseRes(source);
		}

		@Override
		public DocBaseRes[] newArray(int size) {
			return new DocBaseRes[size];
		}
	};
}
