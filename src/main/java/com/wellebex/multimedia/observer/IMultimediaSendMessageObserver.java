package com.wellebex.multimedia.observer;

import android.content.Context;
import android.view.View;

/**
 * @Describe: 消息发送状态的观察者（按消息uuid更新发送中、上传进度、成功、失败）
 */
public interface IMultimediaSendMessageObserver {

    /**
     * 设置上下文
     * @param context
     */
    void setContext(Context context);

    /**
     * 消息开始发送
     * @param uuid 消息ID
     */
    void onPrepare(String uuid);

    /**
     * 消息发送成功
     * @param uuid 消息ID
     */
    void onSuccess(String uuid);

    /**
     * 消息发送失败
     * @param uuid 消息ID
     */
    void onFailed(String uuid);

    /**
     * 附件上传进度
     * @param progress 百分比
     * @param uuid 消息ID
     */
    void onUpload(String progress, String uuid);

    /**
     * 绑定显示该消息发送状态的视图
     * @param msgId 消息ID
     * @param view 消息视图的容器
     */
    void updataView(String msgId, View view);
}
