/*
 * Keeps one shared, lazily created set of auto-scroll flags; getIntance is synchronized so
 * concurrent first calls create only one instance.
 */
package com.wellebex.ui.loopviewpager;

/**
 * 轮播状态（全局一份）：自动轮播是否在跑、手指是否按在轮播图上
 */
public class LoopPagerObject {

	private static LoopPagerObject instance;

	/** 是否在自动轮播 */
	public boolean isRun;
	/** 手指是否按在轮播图上（按住时不自动翻页） */
	public boolean isDown;

	private LoopPagerObject() {
	}

	public static synchronized LoopPagerObject getIntance() {
		if (instance == null) {
			instance = new LoopPagerObject();
		}
		return instance;
	}
}
