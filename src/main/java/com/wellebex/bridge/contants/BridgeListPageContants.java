package com.wellebex.bridge.contants;

/**
 * 列表分页常量（业务层）
 */
public class BridgeListPageContants {
	/** 每页条数（小分页） */
	public static final int PAGE_SIZE_SMALL = 10;
}
