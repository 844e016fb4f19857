/*
 * Helpers for camera pictures: a save directory, a time-stamped file name, and a way to turn a
 * picked Uri into a file path. The directory ends with a slash, so the directory and the name can
 * simply be joined.
 */
package com.wellebex.multimedia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * description: 图片工具：拍照保存目录、文件名，以及从Uri得到文件路径
 */
public class MultimediaImageUtil {

    /**
     * 拍照图片的保存目录（以/结尾）
     */
    public static String getImagePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable. The fallback is a
        // Pictures folder under internal files, and neither folder is created here.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.getPath() + "/";
    }

    /**
     * 按当前时间生成图片文件名
     */
    public static String getImageName() {
        // The stamp has second precision, so two calls within the same second return the same
        // name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /**
     * Uri对应的文件路径：file的直接取路径，content的查媒体库
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The result stays null when the query finds no rows, the column is empty, or
                    // the scheme is neither file nor content.
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cursor.close();
            }
        }
        return path;
    }
}
