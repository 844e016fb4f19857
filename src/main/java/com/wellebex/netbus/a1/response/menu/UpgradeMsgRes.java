/*
 * Describes an available app upgrade, with a forced-upgrade flag and a download path, and is
 * Parcelable so it can pass between components.
 */
package com.wellebex.netbus.a1.response.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本升级信息
 */
public class UpgradeMsgRes implements Parcelable {

    // 是否强制升级(1：是)
    private Integer isUp;
    // 下载地址
    private String path;

    /**
     * Boxed Integer that is null when unset, so compare it with equals or check for null before
     * unboxing.
     */
    public Integer getIsUp() {
        return isUp;
    }

    public void setIsUp(Integer isUp) {
        this.isUp = isUp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public UpgradeMsgRes() {
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null isUp distinct from 0; the Parcel constructor must read isUp and
        // then path, in this order.
        dest.writeValue(this.isUp);
        dest.writeString(this.path);
    }

    protected UpgradeMsgRes(Parcel in) {
        this.isUp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.path = in.readString();
    }

    public static final Creator<UpgradeMsgRes> CREATOR = new Creator<UpgradeMsgRes>() {
        @Override
        public UpgradeMsgRes createFromParcel(Parcel source) {
            return new UpgradeMsgRes(source);
        }

        @Override
        public UpgradeMsgRes[] newArray(int size) {
            return new UpgradeMsgRes[size];
        }
    };
}
