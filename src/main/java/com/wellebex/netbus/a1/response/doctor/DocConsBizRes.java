/*
 * Holds one consultation service a doctor offers, with its type and price. It can pass between
 * Android components as a Parcel or through Java serialization.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 医生咨询业务
 */
public class DocConsBizRes implements Parcelable, Serializable {

	// 咨询类型(PHOTO_TEXT：图文咨询)
	private String consType;
	// 咨询价格
	private Double consPrice;

	public String getConsType() {
		return consType;
	}

	public void setConsType(String consType) {
		this.consType = consType;
	}

	public Double getConsPrice() {
		return consPrice;
	}

	public void setConsPrice(Double consPrice) {
		this.consPrice = consPrice;
	}

	public DocConsBizRes() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// consType goes first as a String, then consPrice through writeValue so that a null price
		// is kept; the Parcel constructor must read them in this same order.
		dest.writeString(this.consType);
		dest.writeValue(this.consPrice);
	}

	protected DocConsBizRes(Parcel in) {
		this.consType = in.readString();
		this.consPrice = (Double) in.readValue(Double.class.getClassLoader());
	}

	public static final Creator<DocConsBizRes> CREATOR = new Creator<DocConsBizRes>() {
		@Override
		public DocConsBizRes createFromParcel(Parcel source) {
			return new DocConsBizRes(source);
		}

		@Override
		public DocConsBizRes[] newArray(int size) {
			return new DocConsBizRes[size];
		}
	};
}
