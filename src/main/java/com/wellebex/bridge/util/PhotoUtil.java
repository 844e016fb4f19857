/*
 * Chooses where captured or cropped pictures are stored and builds their file names from the user
 * ID and the current time.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照、裁剪图片的存放位置与文件名
 */
public class PhotoUtil {

    /**
     * 图片目录（以分隔符结尾）：应用外部存储的图片目录，不可用时为应用内部目录
     */
    public static String getImagePath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 图片文件名：用户ID加当前时间，如"1001_20200102083000.jpg"
     */
    public static String formatDatetimeforPic(String usId) {
        // Names have one-second resolution, so two names made for the same usId within one second
        // are identical.
        return usId + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
    }
}
