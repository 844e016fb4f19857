/*
 * Stateless helpers for the online treatment screens. They parse dates to milliseconds, truncate
 * text, read photo orientation, decode scaled bitmaps and rotate them, turn local paths into URIs,
 * and join non-empty text pieces into a StringBuffer. The image helpers read files straight from
 * the given path.
 */
package com.wellebex.onlinetreatment.a1.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

import java.text.SimpleDateFormat;

/**
 * 在线诊疗工具方法：时间解析、图片读取与旋转、文字拼接
 */
public class OnlinetreatToolsMethod {

	/** 压缩图片的最大边长 */
	private static final int SMALL_BITMAP_SIZE = 800;

	/**
	 * 按格式解析时间，返回毫秒；为空或格式不符时返回0
	 */
	public static long formatDate(String date, String pattern) {
		if (TextUtils.isEmpty(date)) {
			return 0;
		}
		try {
			// A new SimpleDateFormat is made on each call because that class is not thread-safe. A
			// null pattern or an unparseable date lands in the catch and gives 0, the same as
			// empty input.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 超过maxLength的文字截断并加省略号
	 */
	public static String subTextString(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		// For example, "abcdef" with maxLength 4 gives "abcd...", so the result can be up to three
		// characters longer than maxLength.
		return text.substring(0, maxLength) + "...";
	}

	/**
	 * 读取照片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		// A missing file or unreadable EXIF data gives 0. So does any orientation other than the
		// three plain rotations, flipped ones included.
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 按比例缩小读取图片（最大边不超过800）
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The sample size doubles until the long side fits. For example, for 3000x2000: 3000/1 is
		// 3000, 3000/2 is 1500, 3000/4 is 750, so sampleSize is 4 and the result is about 750x500.
		// If the bounds read fails, the sizes are not positive, the loop never runs and sampleSize
		// stays 1.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > SMALL_BITMAP_SIZE) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The last argument asks for filtering, which smooths the rotated pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 读取本地图片，读不到时返回null
	 */
	public static BitmapDrawable getImageDrawable(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(Ioc.getIoc().getApplication().getResources(), bitmap);
	}

	/**
	 * 图片地址转为可加载的uri：本地路径加file://，其它原样返回
	 */
	public static String getUri(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl) || imageUrl.contains("://")) {
			return imageUrl;
		}
		return "file://" + imageUrl;
	}

	/**
	 * 把文字以分隔符接在后面，文字为空时不变
	 */
	public static StringBuffer addStrToStringBuffer(Context context, StringBuffer buffer, String str) {
		if (TextUtils.isEmpty(str)) {
			return buffer;
		}
		// A null buffer is replaced by a new one, so callers must keep the return value. The
		// separator goes in only between items, never before the first.
		if (buffer == null) {
			buffer = new StringBuffer();
		} else if (buffer.length() > 0) {
			buffer.append(context.getString(R.string.wellebex_onlinetreat_chat_info_separator));
		}
		return buffer.append(str);
	}

	/**
	 * 另起一行接上"前缀+文字"，文字为空时不变
	 */
	public static StringBuffer addStrToStringBuffer(StringBuffer buffer, String prefix, String str) {
		if (TextUtils.isEmpty(str)) {
			return buffer;
		}
		if (buffer == null) {
			buffer = new StringBuffer();
		} else if (buffer.length() > 0) {
			// Same rules as the overload above, but each item starts on a new line and carries its
			// prefix.
			buffer.append("\n");
		}
		return buffer.append(prefix).append(str);
	}
}
