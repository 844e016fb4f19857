/*
 * Names one business a doctor offers by ID, name and type. It can be passed as a Parcel or
 * serialized with Java serialization.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 医生业务
 */
public class DocServiceRes implements Parcelable, Serializable {

	// 业务ID
	private String bizId;
	// 业务名称
	private String bizName;
	// 业务类型
	private String bizType;

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	/**
	 * Leaves all three fields null until the setters or a Parcel fill them.
	 */
	public DocServiceRes() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The three Strings are written in the order bizId, bizName, bizType, and the Parcel
		// constructor reads them in that order. Swapping two lines on either side swaps the values
		// without raising any error.
		dest.writeString(this.bizId);
		dest.writeString(this.bizName);
		dest.writeString(this.bizType);
	}

	protected DocServiceRes(Parcel in) {
		this.bizId = in.readString();
		this.bizName = in.readString();
		this.bizType = in.readString();
	}

	public static final Creator<DocServiceRes> CREATOR = new Creator<DocServiceRes>() {
		@Override
		public DocServiceRes createFromParcel(Parcel source) {
			return new DocServiceRes(source);
		}

		@Override
		public DocServiceRes[] newArray(int size) {
			return new DocServiceRes[size];
		}
	};
}
