package com.wellebex.multimedia.listener;

import java.io.File;

/**
 * @Describe: 文件上传监听器
 */
public interface MutimediaFileUploadListener {

    /**
     * 上传成功
     * @param file 上传的文件
     * @param result 上传结果（文件地址）
     */
    void onSuccess(File file, Object result);

    /**
     * 上传失败
     * @param file 上传的文件
     */
    void onFiled(File file);

    /**
     * 上传异常
     * @param file 上传的文件
     * @param throwable 异常
     */
    void onException(File file, Throwable throwable);
}
