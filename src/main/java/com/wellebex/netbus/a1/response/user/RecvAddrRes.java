/*
 * Delivery address that can be passed between Android components inside a Parcel. Each region
 * level is stored twice, as a code and as a display name, and the class does not keep the two in
 * step. writeToParcel and the protected Parcel constructor share one fixed order of fifteen
 * fields. The boolean default flag travels as a single byte, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.wellebex.netbus.a1.response.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class RecvAddrRes implements Parcelable {

    // 地址ID
    private Long uaId;
    // 收货人
    private String name;
    // 手机号
    private String phone;
    // 固定电话
    private String telephone;
    // 邮编
    private String zipcode;
    // 省编码
    private String province;
    // 省名称
    private String provinceName;
    // 市编码
    private String city;
    // 市名称
    private String cityName;
    // 区县编码
    private String area;
    // 区县名称
    private String areaName;
    // 街道编码
    private String street;
    // 街道名称
    private String streetName;
    // 详细地址
    private String detail;
    // 是否默认地址
    private boolean defaulted;

    public Long getUaId() {
        return uaId;
    }

    public void setUaId(Long uaId) {
        this.uaId = uaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * province, city, area and street hold region codes, while the names live in the matching Name
     * fields; setting one does not update the other.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Primitive flag, so an address read without it counts as not default. Nothing here ensures
     * that only one address in a list is the default.
     */
    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    public RecvAddrRes() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written order is the format the Parcel constructor reads back, so add, drop or move
        // a field in both places together. uaId uses writeValue so that a null ID survives.
        dest.writeValue(this.uaId);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.telephone);
        dest.writeString(this.zipcode);
        dest.writeString(this.province);
        dest.writeString(this.provinceName);
        dest.writeString(this.city);
        dest.writeString(this.cityName);
        dest.writeString(this.area);
        dest.writeString(this.areaName);
        dest.writeString(this.street);
        dest.writeString(this.streetName);
        dest.writeString(this.detail);
        // The boolean is stored as a byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.defaulted ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads every field in exactly writeToParcel's order; one misplaced read shifts all later
     * fields.
     */
    protected RecvAddrRes(Parcel in) {
        this.uaId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.phone = in.readString();
        this.telephone = in.readString();
        this.zipcode = in.readString();
        this.province = in.readString();
        this.provinceName = in.readString();
        this.city = in.readString();
        this.cityName = in.readString();
        this.area = in.readString();
        this.areaName = in.readString();
        this.street = in.readString();
        this.streetName = in.readString();
        this.detail = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true and 0 as
        // false.
        this.defaulted = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR to unparcel the class, for example from an Intent extra or
     * a Bundle.
     */
    public static final Creator<RecvAddrRes> CREATOR = new Creator<RecvAddrRes>() {
        @Override
        public RecvAddrRes createFromParcel(Parcel source) {
            return new RecvAddrRes(source);
        }

        @Override
        public RecvAddrRes[] newArray(int size) {
            // Returns an array of nulls, which createFromParcel then fills in.
            return new RecvAddrRes[size];
        }
    };
}
