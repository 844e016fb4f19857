/*
 * Delivery address in the selection list: a copy of a RecvAddrRes plus a selected flag that the
 * row shows as a mark.
 */
package com.wellebex.user.a1.entity;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

/**
 * 选择收货地址列表项：收货地址及是否选中
 */
public class RecvAddrEntity extends RecvAddrRes {

	private boolean selected;

	/**
	 * Copies each listed field through its setter, and selected starts false. A field added to
	 * RecvAddrRes stays unset here unless it is copied too.
	 */
	public RecvAddrEntity(RecvAddrRes res) {
		setUaId(res.getUaId());
		setName(res.getName());
		setPhone(res.getPhone());
		setTelephone(res.getTelephone());
		setZipcode(res.getZipcode());
		setProvince(res.getProvince());
		setProvinceName(res.getProvinceName());
		setCity(res.getCity());
		setCityName(res.getCityName());
		setArea(res.getArea());
		setAreaName(res.getAreaName());
		setStreet(res.getStreet());
		setStreetName(res.getStreetName());
		setDetail(res.getDetail());
		setDefaulted(res.isDefaulted());
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
