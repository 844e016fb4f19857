/*
 * Builds Universal Image Loader display options that cache each image in memory and on disk. The
 * options show resource placeholders while loading, for empty URIs, and on failure.
 */
package com.wellebex.bridge.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片显示选项：内存和磁盘缓存，按占位图显示加载中、地址为空、加载失败
 */
public class ImageUtils {

    /**
     * 加载中、地址为空、加载失败时都显示同一张默认图
     */
    public static DisplayImageOptions createDisplayImageOptions(int defaultResId) {
        // Passes the one resource as all three placeholders.
        return createDisplayImageOptions(defaultResId, defaultResId, defaultResId);
    }

    /**
     * @param loadingResId 加载中显示的图
     * @param emptyResId   地址为空时显示的图
     * @param failResId    加载失败时显示的图
     */
    public static DisplayImageOptions createDisplayImageOptions(int loadingResId, int emptyResId, int failResId) {
        // RGB_565 stores two bytes per pixel instead of four and drops alpha, which halves bitmap
        // memory; EXACTLY decodes the image scaled down to exactly the target size.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(emptyResId)
                .showImageOnFail(failResId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
