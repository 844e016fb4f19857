/*
 * Enumerates the states of a single refund, each carrying an int code; getRefundStatusByCode scans
 * values() in order and returns the matching constant, or null when the code is null or unknown.
 */
package com.wellebex.selfpay.a1.enums;

/**
 * 
 * <p>
 * 用于单笔退费状态的枚举类
 * </p>
 * 
 */
public enum RefundStatus {
		支付中(1), 
		支付成功(2), 
		支付失败(3), 
		退款中(4), 
		退款成功(5), 
		退款失败(6);

		public int code;

		RefundStatus(int code) {
			this.code = code;
		}

		// 根据状态码查找对应的状态，找不到时返回null
		public static RefundStatus getRefundStatusByCode(Integer code) {
			if (code != null) {
				RefundStatus[] states = RefundStatus.values();
				for (RefundStatus state : states) {
					if (code == state.code) {
						return state;
					}
				}
				return null;
			}
			return null;
		}
	}
