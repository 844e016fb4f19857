/*
 * Holds one page of coupons with the overall coupon count; total is a long that reads 0 until set,
 * and list stays null until set.
 */
package com.wellebex.netbus.a1.response.coupon;

import java.util.List;

/**
 * 优惠券分页列表
 */
public class CouponVoListRes {

	// 优惠券列表
	private List<CouponVoRes> list;
	// 总条数
	private long total;

	public List<CouponVoRes> getList() {
		return list;
	}

	public void setList(List<CouponVoRes> list) {
		this.list = list;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
