/*
 * Small static helpers: appending IM logs in debug builds only, reading an extra map value as a
 * string, and guessing a file's MIME type.
 */
package com.wellebex.multimedia.utils;

import android.webkit.MimeTypeMap;

import com.wellebex.core.app.Ioc;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

/**
 * description: 多媒体工具：IM日志、扩展字段取值、文件类型
 */
public class MultimediaUtils {

    /**
     * 调试包把IM收发日志追加到SD卡上应用目录的 wellebex_im_log.txt
     *
     * @param log 日志内容
     */
    public static void writeLogToSDCard(String log) {
        if (!Ioc.getIoc().isDebug()) {
            return;
        }
        FileWriter writer = null;
        try {
            File dir = Ioc.getIoc().getApplication().getExternalFilesDir(null);
            if (dir != null) {
                // true opens the file in append mode. No line break is added, so each log entry
                // must end with its own.
                writer = new FileWriter(new File(dir, "wellebex_im_log.txt"), true);
                writer.write(log);
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 取扩展字段的值
     *
     * @return 值的字符串，没有时为null
     */
    public static String getMapValue(Map<String, Object> map, String key) {
        if (map == null || map.get(key) == null) {
            return null;
        }
        // Non-string values become their String.valueOf form; for example, the Integer 12 becomes
        // "12".
        return String.valueOf(map.get(key));
    }

    /**
     * 按扩展名取文件的MIME类型，未知时为任意类型
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
