package com.wellebex.multimedia.controller;

import android.view.ViewGroup;

import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;

/**
 * description: 视频通话控制接口
 */
public interface IMultimediaVideoController {

    /**
     * description: 用厂商key创建视频连接
     */
    void createVideoConnection(String key);

    /**
     * description: 加入视频房间
     * @return 0为成功，其它为错误码
     */
    int joinVideoRoom(String channel);

    /**
     * description: 在容器中显示本端画面
     */
    void addLocalVideo(ViewGroup container);

    /**
     * description: 在容器中显示对方画面
     */
    void addRemoteVideo(ViewGroup container, int uid);

    /**
     * description: 切换前后摄像头
     */
    void switchCamera();

    /**
     * description: 设置视频分辨率
     */
    void setVideoResolutionType(MultimediaVideoResolutionType type);

    /**
     * description: 离开房间并释放视频连接
     */
    void leaveVideo();
}
