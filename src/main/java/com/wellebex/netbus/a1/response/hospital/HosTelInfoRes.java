/*
 * Holds one hospital telephone entry: a category label, the number and a remark, through plain
 * accessors.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 医院电话信息
 */
public class HosTelInfoRes {

	// 类别名称
	private String cateTxt;
	// 电话号码
	private String cateValue;
	// 备注
	private String meno;

	public String getCateTxt() {
		return cateTxt;
	}

	public void setCateTxt(String cateTxt) {
		this.cateTxt = cateTxt;
	}

	/**
	 * Despite its name, this field holds the phone number itself.
	 */
	public String getCateValue() {
		return cateValue;
	}

	public void setCateValue(String cateValue) {
		this.cateValue = cateValue;
	}

	public String getMeno() {
		return meno;
	}

	public void setMeno(String meno) {
		this.meno = meno;
	}
}
