/*
 * Adds appointment and schedule status for a list row to the basic doctor profile, and parcels
 * both layers.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生列表项
 */
public class DocListRes extends DocBaseRes implements Parcelable {

	// 号源状态(0：有号 1：约满)
	private int regResStatus;
	// 排班状态(0：无排班)
	private int schStatus;

	/**
	 * Both statuses are primitive ints, so an unset value reads 0, which by the field notes means
	 * numbers are available and there is no schedule.
	 */
	public int getRegResStatus() {
		return regResStatus;
	}

	public void setRegResStatus(int regResStatus) {
		this.regResStatus = regResStatus;
	}

	public int getSchStatus() {
		return schStatus;
	}

	public void setSchStatus(int schStatus) {
		this.schStatus = schStatus;
	}

	public DocListRes() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's fields go first and the two ints after, which matches the Parcel
		// constructor calling super(in) before reading them.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.regResStatus);
		dest.writeInt(this.schStatus);
	}

	protected DocListRes(Parcel in) {
		super(in);
		this.regResStatus = in.readInt();
		this.schStatus = in.readInt();
	}

	public static final Creator<DocListRes> CREATOR = new Creator<DocListRes>() {
		@Override
		public DocListRes createFromParcel(Parcel source) {
			return new DocListRes(source);
		}

		@Override
		public DocListRes[] newArray(int size) {
			return new DocListRes[size];
		}
	};
}
