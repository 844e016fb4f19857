/*
 * 替身（stand-in）：声网 Agora 视频通话 SDK（io.agora.rtc）。摄像头与视频通话是设备与外部服务，在此不能获得；
 * 只留应用调用的成员。它不采集也不传输画面：加入频道即回报加入成功，其它调用什么也不做；对方不会进入频道。
 * 测试可从 getInstance()/getChannel() 读出当前引擎与所在频道。
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

/**
 * 视频引擎：同一时间只有一个
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * 创建引擎；key为空时失败（真实SDK同样拒绝空key）
     */
    public static synchronized RtcEngine create(Context context, String vendorKey, IRtcEngineEventHandler handler) throws Exception {
        if (vendorKey == null || vendorKey.length() == 0) {
            throw new IllegalArgumentException("empty vendor key");
        }
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Does nothing here, while the SDK enables its video module.
     */
    public int enableVideo() {
        return 0;
    }

    /**
     * 加入频道：频道名为空时返回错误码，否则回报加入成功（本端uid为1）
     */
    public int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.length() == 0) {
            return -2;
        }
        channel = channelName;
        // Runs the callback synchronously, before joinChannel returns, and picks uid 1 for 0,
        // while the SDK reports joining asynchronously and assigns its own uid for 0.
        handler.onJoinChannelSuccess(channelName, optionalUid == 0 ? 1 : optionalUid, 0);
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setVideoProfile(int profile) {
        return 0;
    }

    /** 当前频道（未加入时为null） */
    public String getChannel() {
        return channel;
    }

    /** 当前引擎（未创建或已销毁时为null） */
    public static RtcEngine getInstance() {
        return instance;
    }
}
