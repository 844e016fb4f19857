/*
 * Queries MediaStore for pictures on a new thread per call and posts a list of ImageFolderBean
 * (id, file path, display name) to the given handler with the given what code. queryAllPicture
 * applies no filter. queryGalleryPicture keeps only files directly inside one directory.
 */
package com.wellebex.imageselect.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

import com.wellebex.imageselect.bean.ImageFolderBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从系统相册（MediaStore）查询图片，在后台线程查询，结果（List&lt;ImageFolderBean&gt;）以handler消息送回
 */
public class ImageUtils {

    /**
     * 查询全部图片，新的在前
     */
    public static void queryAllPicture(Context context, Handler handler, int what) {
        query(context, null, null, handler, what);
    }

    /**
     * 查询某个目录下的图片
     */
    public static void queryGalleryPicture(Context context, String dir, Handler handler, int what) {
        // Backslash is escaped first, then % and _, so the directory matches literally under
        // escape '\'. Escaping backslash later would double the escapes already added.
        String prefix = dir.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + File.separator;
        // The first pattern matches paths under the directory, and the second drops paths with
        // another separator after it, which removes subfolders. With dir /a, /a/x.jpg matches and
        // /a/b/y.jpg is excluded.
        query(context, MediaStore.Images.Media.DATA + " like ? escape '\\' and " + MediaStore.Images.Media.DATA + " not like ? escape '\\'",
                new String[]{prefix + "%", prefix + "%" + File.separator + "%"}, handler, what);
    }

    private static void query(final Context context, final String selection, final String[] selectionArgs,
                              final Handler handler, final int what) {
        new Thread() {
            @Override
            public void run() {
                List<ImageFolderBean> images = new ArrayList<ImageFolderBean>();
                // The column order here fixes the indexes 0, 1 and 2 read below.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                        selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        images.add(new ImageFolderBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
                    }
                    cursor.close();
                }
                // Posted even when the cursor is null, so the handler always receives a list,
                // possibly empty.
                handler.obtainMessage(what, images).sendToTarget();
            }
        }.start();
    }
}
