/*
 * Builds Universal Image Loader display options with memory and disk caching on and an optional
 * placeholder image for each of three states: empty URI, load failure and loading.
 */
package com.wellebex.core.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载参数
 */
public class Handler_Image {

	/**
	 * 空地址、加载失败和加载中都显示同一张默认图
	 */
	public static DisplayImageOptions getImageOptions(int defaultResId) {
		return getImageOptions(defaultResId, defaultResId, defaultResId);
	}

	/**
	 * 各状态的默认图，小于等于0表示不显示
	 *
	 * @param emptyUriResId 地址为空时的图
	 * @param failResId     加载失败时的图
	 * @param loadingResId  加载中的图
	 */
	public static DisplayImageOptions getImageOptions(int emptyUriResId, int failResId, int loadingResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		// A resource id of 0 or below leaves that state without a placeholder, so passing 0 to the
		// one-argument form turns off all three.
		if (emptyUriResId > 0) {
			builder.showImageForEmptyUri(emptyUriResId);
		}
		if (failResId > 0) {
			builder.showImageOnFail(failResId);
		}
		if (loadingResId > 0) {
			builder.showImageOnLoading(loadingResId);
		}
		return builder.build();
	}
}
