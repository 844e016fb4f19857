/*
 * Describes one campus of a hospital: the hospital's ID and name, and the campus ID, name,
 * address, picture and coordinates. It can pass between Android components as a Parcel.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, and CREATOR calls
 * that constructor.
 */
package com.wellebex.netbus.a1.response.hospital;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院院区
 */
public class HosDistrictRes implements Parcelable {

	// 医院ID
	private Long hosId;
	// 医院名称
	private String name;
	// 院区ID
	private Long hosDistId;
	// 院区名称
	private String hosDistName;
	// 院区地址
	private String address;
	// 院区图片
	private String distPicId;
	// 经度
	private Double longitude;
	// 纬度
	private Double latitude;

	public Long getHosId() {
		return hosId;
	}

	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(Long hosDistId) {
		this.hosDistId = hosDistId;
	}

	public String getHosDistName() {
		return hosDistName;
	}

	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistPicId() {
		return distPicId;
	}

	public void setDistPicId(String distPicId) {
		this.distPicId = distPicId;
	}

	/**
	 * longitude and latitude are separate Doubles and either may be null, so using them together
	 * means checking both first.
	 */
	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public HosDistrictRes() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Numbers use writeValue so that null IDs and coordinates are kept, and Strings use
		// writeString. The constructor below expects the order hosId, name, hosDistId,
		// hosDistName, address, distPicId, longitude, latitude.
		dest.writeValue(this.hosId);
		dest.writeString(this.name);
		dest.writeValue(this.hosDistId);
		dest.writeString(this.hosDistName);
		dest.writeString(this.address);
		dest.writeString(this.distPicId);
		dest.writeValue(this.longitude);
		dest.writeValue(this.latitude);
	}

	/**
	 * Reading in a different order from the writing, such as latitude before longitude, would swap
	 * the coordinates with no error, since both are Doubles.
	 */
	protected HosDistrictRes(Parcel in) {
		this.hosId = (Long) in.readValue(Long.class.getClassLoader());
		this.name = in.readString();
		this.hosDistId = (Long) in.readValue(Long.class.getClassLoader());
		this.hosDistName = in.readString();
		this.address = in.readString();
		this.distPicId = in.readString();
		this.longitude = (Double) in.readValue(Double.class.getClassLoader());
		this.latitude = (Double) in.readValue(Double.class.getClassLoader());
	}

	public static final Creator<HosDistrictRes> CREATOR = new Creator<HosDistrictRes>() {
		@Override
		public HosDistrictRes createFromParcel(Parcel source) {
			return new HosDistrictRes(source);
		}

		@Override
		public HosDistrictRes[] newArray(int size) {
			return new HosDistrictRes[size];
		}
	};
}
