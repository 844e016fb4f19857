/*
 * Static holder for the screen DisplayMetrics. width, height and dip all read m, so each throws
 * NullPointerException if called before m is assigned.
 */
package com.wellebex.core.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸，m由WellebexApplication启动时赋值
 */
public class PixValue {

	public static DisplayMetrics m;

	/**
	 * dp换算，如PixValue.dip.valueOf(5)为5dp的像素数
	 */
	public static final Dip dip = new Dip();

	/**
	 * 屏幕宽度（像素）
	 */
	public static int width() {
		return m.widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int height() {
		return m.heightPixels;
	}

	public static class Dip {

		public float valueOf(float value) {
			// Returns the unrounded float result, unlike Handler_System.dip2px.
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, m);
		}
	}
}
