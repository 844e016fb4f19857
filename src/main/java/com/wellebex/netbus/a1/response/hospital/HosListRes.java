/*
 * Holds one hospital entry from a hospital list response so it can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same seventeen
 * values in the same order, ending with the list of HosDistrictRes districts, so the two must
 * always be edited together. getName is the only accessor with logic: it returns name when that is
 * set and otherwise falls back to hosName, so callers get a display name whichever of the two the
 * response filled. A null hosId is written as -1 and reads back as the Long -1.
 */
package com.wellebex.netbus.a1.response.hospital;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 医院列表相应对象
 * 
 * @ClassName: HosListRes
 */
public class HosListRes implements Parcelable {

	
	public String getRegCountDesc() {
		return regCountDesc;
	}

	public void setRegCountDesc(String regCountDesc) {
		this.regCountDesc = regCountDesc;
	}

	/** 挂号排序描述 */
	private String regCountDesc;

	private String latestHosFlag;

	public String getLatestHosFlag() {
		return latestHosFlag;
	}

	public void setLatestHosFlag(String latestHosFlag) {
		this.latestHosFlag = latestHosFlag;
	}

	/**
	 * Boxed so it can be null; writeToParcel writes a null hosId as -1, because writeLong only
	 * takes a primitive.
	 */
	protected Long hosId;


	protected String name;

	protected String hosName;

	protected String logo;

	protected String addr;

	/**
	 * Coordinates are kept as strings and parceled unchanged; nothing in this class parses them.
	 */
	protected String longitude;

	protected String latitude;

	protected String distanceLabel;
	private int regCount;

	private String nature;

	private String feature;

	private String isSupportMedIns;

	/**
	 * Primitive, so it is 0 until set, and it is parceled with writeLong/readLong.
	 */
	private long limitDistanceRegisterNow;

	/**
	 * Primitive int flag, 0 until set; it is parceled with writeInt/readInt after
	 * limitDistanceRegisterNow.
	 */
	private int isNeedGetDeptsByDistrict;

	public HosListRes() {
		super();
	}

	/**
	 * Fills only id, name and logo; every other field keeps its default of null or 0.
	 */
	public HosListRes(Long hosId, String name, String logo) {
		super();
		this.hosId = hosId;
		this.name = name;
		this.logo = logo;
	}

	public Long getHosId() {
		return hosId;
	}

	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike. For example, name "" with hosName "X" returns
	 * "X". If both are empty, the method returns hosName, which may be null.
	 */
	public String getName() {
		return TextUtils.isEmpty(name) ? hosName : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDistanceLabel() {
		return distanceLabel;
	}

	public void setDistanceLabel(String distanceLabel) {
		this.distanceLabel = distanceLabel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The Parcel constructor boxes whatever long it reads, so a null hosId comes back as -1L,
		// not null.
		if (hosId != null) {
			dest.writeLong(hosId);
		} else {
			dest.writeLong(-1);
		}
		dest.writeString(this.name);
		dest.writeString(this.hosName);
		dest.writeString(this.logo);
		dest.writeString(this.addr);
		dest.writeString(this.longitude);
		dest.writeString(this.latitude);
		dest.writeString(this.distanceLabel);
		dest.writeInt(this.regCount);
		dest.writeString(this.nature);
		dest.writeString(this.feature);
		dest.writeString(this.isSupportMedIns);
		dest.writeLong(this.limitDistanceRegisterNow);
		dest.writeInt(this.isNeedGetDeptsByDistrict);
		dest.writeString(this.regCountDesc);
		dest.writeString(this.latestHosFlag);

		// writeTypedList writes a count and then each element; a null list is written with count
		// -1, and createTypedArrayList turns that back into null.
		dest.writeTypedList(this.hosDists);
	}

	/**
	 * Reads must follow writeToParcel in exactly the same order and with the same types; adding a
	 * field on only one side shifts every later read.
	 */
	protected HosListRes(Parcel in) {

		this.hosId = in.readLong();
		this.name = in.readString();
		this.hosName = in.readString();
		this.logo = in.readString();
		this.addr = in.readString();
		this.longitude = in.readString();
		this.latitude = in.readString();
		this.distanceLabel = in.readString();
		this.regCount = in.readInt();
		this.nature = in.readString();
		this.feature = in.readString();
		this.isSupportMedIns = in.readString();
		this.limitDistanceRegisterNow = in.readLong();
		this.isNeedGetDeptsByDistrict = in.readInt();
		this.regCountDesc = in.readString();
		this.latestHosFlag = in.readString();

		// Rebuilds the district list as an ArrayList, with each element created by
		// HosDistrictRes.CREATOR.
		this.hosDists = in.createTypedArrayList(HosDistrictRes.CREATOR);
	}

	/**
	 * Android calls this to rebuild instances from a Parcel and to allocate typed arrays of them.
	 */
	public static final Creator<HosListRes> CREATOR = new Creator<HosListRes>() {
		@Override
		public HosListRes createFromParcel(Parcel source) {
			return new HosListRes(source);
		}

		@Override
		public HosListRes[] newArray(int size) {
			return new HosListRes[size];
		}
	};

	public int getRegCount() {
		return regCount;
	}

	public void setRegCount(int regCount) {
		this.regCount = regCount;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	/**
	 * The only nested object list in this class, which is why it is parceled last.
	 */
	protected List<HosDistrictRes> hosDists;

	public List<HosDistrictRes> getHosDists() {
		return hosDists;
	}

	public void setHosDists(List<HosDistrictRes> hosDists) {
		this.hosDists = hosDists;
	}

	public String getIsSupportMedIns() {
		return isSupportMedIns;
	}

	public void setIsSupportMedIns(String isSupportMedIns) {
		this.isSupportMedIns = isSupportMedIns;
	}

	public int getIsNeedGetDeptsByDistrict() {
		return isNeedGetDeptsByDistrict;
	}

	public void setIsNeedGetDeptsByDistrict(int isNeedGetDeptsByDistrict) {
		this.isNeedGetDeptsByDistrict = isNeedGetDeptsByDistrict;
	}

	public long getLimitDistanceRegisterNow() {
		return limitDistanceRegisterNow;
	}

	public void setLimitDistanceRegisterNow(long limitDistanceRegisterNow) {
		this.limitDistanceRegisterNow = limitDistanceRegisterNow;
	}

}
