package com.wellebex.multimedia.callback;

/**
 * description: 视频通话事件回调（可能在视频引擎的线程上调用）
 */
public interface MultimediaVideoCallback {

    /**
     * description: 加入视频房间成功
     */
    void onJoinVideo(String channel, int uid, int elapsed);

    /**
     * description: 收到对方第一帧画面
     */
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    /**
     * description: 对方离开
     */
    void onUserOffline(int uid, int reason);

    /**
     * description: 连接中断（会自动重连）
     */
    void onConnectionInterrupted();

    /**
     * description: 连接丢失
     */
    void onConnectionLost();

    /**
     * description: 视频错误，code见MultimediaVideoErrorCode
     */
    void onError(int code);

    /**
     * description: 已离开视频房间
     */
    void onLeaveVideo();
}
