/*
 * Adds a view to the activity's decor view, anchored at the top and exactly as tall as the
 * platform's status bar dimension, so a color or drawable can sit behind the status bar. The view
 * starts hidden; callers enable it and set its resource. SystemBarConfig supplies the height, read
 * from platform resources once in the constructor.
 */
package com.wellebex.ui.systembartint;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：透明状态栏（KITKAT 及以上）下，在窗口顶部放一块与状态栏等高的色块，
 * 内容画在状态栏下面时由它给状态栏上色
 */
public class SystemBarTintManager {

	private final SystemBarConfig config;
	/** 状态栏后的色块 */
	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		config = new SystemBarConfig(activity.getResources());
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		statusBarTintView.setVisibility(View.GONE);
		// The view is added at construction and never removed, so creating a second manager for
		// the same activity adds a second view.
		decorView.addView(statusBarTintView);
	}

	/**
	 * 是否显示状态栏色块
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置状态栏色块的颜色/图片资源
	 */
	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}

	public SystemBarConfig getConfig() {
		return config;
	}

	/**
	 * 系统栏尺寸
	 */
	public static class SystemBarConfig {

		private final int statusBarHeight;

		SystemBarConfig(Resources res) {
			// Looks up the platform's status_bar_height dimension by name. If the id is not found
			// the height is 0, and the tint view then takes up no space.
			int resId = res.getIdentifier("status_bar_height", "dimen", "android");
			statusBarHeight = resId > 0 ? res.getDimensionPixelSize(resId) : 0;
		}

		/**
		 * 状态栏高度（像素）
		 */
		public int getStatusBarHeight() {
			return statusBarHeight;
		}
	}
}
