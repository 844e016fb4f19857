/*
 * Caches objects with Java serialization, one file per name under the app's internal files
 * directory. saveObjectToFile and getObjectFromFile resolve names through the same getFile path.
 * Both log failures instead of throwing, so a read returns null on any problem.
 */
package com.wellebex.bridge.util;

import com.wellebex.core.app.Ioc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象序列化保存在应用内部目录的文件中，用作本地缓存
 */
public class FileUtils {

    /**
     * 保存对象（须实现Serializable），同名文件被覆盖；失败只记录日志
     *
     * @param fileName 文件名
     */
    public static void saveObjectToFile(String fileName, Object object) {
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file when it opens, so a write that fails
            // midway leaves a partial file; a later read then fails and returns null.
            out = new ObjectOutputStream(new FileOutputStream(getFile(fileName)));
            out.writeObject(object);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        } finally {
            close(out);
        }
    }

    /**
     * 读取保存的对象
     *
     * @return 文件不存在或读取失败时为null
     */
    public static Object getObjectFromFile(String fileName) {
        File file = getFile(fileName);
        // A missing file returns null without logging, unlike a read error.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Returns the object as it was stored, and callers cast it; a stored null reads the
            // same as a missing file.
            return in.readObject();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return null;
        } finally {
            close(in);
        }
    }

    private static File getFile(String fileName) {
        return new File(Ioc.getIoc().getApplication().getFilesDir(), fileName);
    }

    /**
     * Close errors are logged and swallowed, so they never replace the result of the read or
     * write.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
    }
}
