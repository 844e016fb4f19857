/*
 * 替身（stand-in）：声网 Agora 视频通话 SDK（io.agora.rtc）的事件回调，只留应用覆盖的回调。
 */
package io.agora.rtc;

/**
 * 引擎事件回调，默认不做处理
 */
public abstract class IRtcEngineEventHandler {

    /**
     * 通话统计
     */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }

    /**
     * Stats here carry no fields, while the SDK's RtcStats holds call figures.
     */
    public void onLeaveChannel(RtcStats stats) {
    }
}
