/*
 * Carries a hospital's ID, name, picture and address, plus the address and notice for picking up
 * medicine; all are boxed or Strings and null until set.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 医院信息
 */
public class HosInfoRes {

	// 医院ID
	private Long hosId;
	// 医院名称
	private String name;
	// 医院图片
	private String picId;
	// 医院地址
	private String addr;
	// 取药地址
	private String drugGetAddress;
	// 取药须知
	private String drugGetNotice;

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

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * drugGetAddress is a separate field from addr, so the medicine pickup address is not taken
	 * from the hospital address.
	 */
	public String getDrugGetAddress() {
		return drugGetAddress;
	}

	public void setDrugGetAddress(String drugGetAddress) {
		this.drugGetAddress = drugGetAddress;
	}

	public String getDrugGetNotice() {
		return drugGetNotice;
	}

	public void setDrugGetNotice(String drugGetNotice) {
		this.drugGetNotice = drugGetNotice;
	}
}
