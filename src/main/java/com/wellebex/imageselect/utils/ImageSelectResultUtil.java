/*
 * Passes the image selection back to the screen that asked for it. setImageSelectResult copies the
 * list held by the ImageSelectObservable singleton into a result Intent and closes the activity,
 * and getResult reads that list back from the Intent the caller receives.
 */
package com.wellebex.imageselect.utils;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;

import java.util.ArrayList;

/**
 * 图片选择结果工具类（保存和读取）
 */

public class ImageSelectResultUtil {
    public static final String IMAGE_SELECT_RESULT_KEY = "selectResult";

    /**
     * 读取执行Intent内的选择的图片列表ImageFolderBean
     *
     * @param intent 返回的Intent
     */
    public static ArrayList<ImageFolderBean> getResult(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableArrayListExtra(IMAGE_SELECT_RESULT_KEY);
    }

    /**
     * 设置
     */
    public static void setImageSelectResult(Activity activity) {
        Intent intent = new Intent();
        // The cast assumes getSelectImages returns an ArrayList of ImageFolderBean.
        ArrayList<ImageFolderBean> result = (ArrayList<ImageFolderBean>) ImageSelectObservable.getInstance().getSelectImages();

        if (!Handler_Verify.isListTNull(result)) {
            // Copying into a new list means the Intent carries its own ArrayList, not the one the
            // observable keeps.
            ArrayList<ImageFolderBean> returnResult = new ArrayList<ImageFolderBean>();
            returnResult.addAll(result);

            intent.putParcelableArrayListExtra(IMAGE_SELECT_RESULT_KEY, returnResult);
        }

        // RESULT_OK is sent even when no list extra was added, and getResult then returns null.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
