/*
 * Runs video calls on the Agora RtcEngine. createVideoConnection builds the engine from a key and
 * turns on video, and joinVideoRoom enters a channel. The add methods attach a renderer
 * SurfaceView to a container and bind it to the local camera or a remote uid. leaveVideo leaves
 * the channel and destroys the engine. Engine events go through to the callback given at
 * construction, and before creation or after leaving every other call does nothing, while
 * joinVideoRoom returns an error code.
 */
package com.wellebex.multimedia.controller.impl;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.wellebex.multimedia.callback.MultimediaVideoCallback;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.controller.IMultimediaVideoController;
import com.wellebex.multimedia.errcode.MultimediaVideoErrorCode;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * description: 基于声网（Agora）的视频通话：引擎事件转给MultimediaVideoCallback
 */
public class MultimediaVideoForAgoreController implements IMultimediaVideoController {

    private final Context context;
    private final MultimediaVideoCallback callback;
    private RtcEngine rtcEngine;

    /**
     * Each engine event maps to one callback method, e.g. onJoinChannelSuccess to onJoinVideo and
     * onLeaveChannel to onLeaveVideo; the stats given on leave are dropped.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            callback.onJoinVideo(channel, uid, elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            callback.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            callback.onUserOffline(uid, reason);
        }

        @Override
        public void onConnectionInterrupted() {
            callback.onConnectionInterrupted();
        }

        @Override
        public void onConnectionLost() {
            callback.onConnectionLost();
        }

        @Override
        public void onError(int err) {
            callback.onError(err);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            callback.onLeaveVideo();
        }
    };

    public MultimediaVideoForAgoreController(Context context, MultimediaVideoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void createVideoConnection(String key) {
        try {
            rtcEngine = RtcEngine.create(context, key, eventHandler);
            rtcEngine.enableVideo();
        } catch (Exception e) {
            // A creation failure is reported through onError with the engine-load code instead of
            // being thrown.
            callback.onError(MultimediaVideoErrorCode.ERR_LOAD_MEDIA_ENGINE.getCode());
        }
    }

    @Override
    public int joinVideoRoom(String channel) {
        if (rtcEngine == null) {
            // Without an engine, joining returns the same engine-load code that a failed creation
            // reports.
            return MultimediaVideoErrorCode.ERR_LOAD_MEDIA_ENGINE.getCode();
        }
        // Joins with no token, empty optional info and uid 0, which lets the engine assign the uid
        // that onJoinVideo then reports.
        return rtcEngine.joinChannel(null, channel, "", 0);
    }

    @Override
    public void addLocalVideo(ViewGroup container) {
        if (rtcEngine != null) {
            SurfaceView view = RtcEngine.CreateRendererView(context);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // RENDER_MODE_HIDDEN fills the container and keeps the aspect ratio, cropping what
            // overflows; uid 0 here means the local user.
            rtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        }
    }

    @Override
    public void addRemoteVideo(ViewGroup container, int uid) {
        if (rtcEngine != null) {
            SurfaceView view = RtcEngine.CreateRendererView(context);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each call adds a new SurfaceView without clearing the container first, so repeated
            // calls stack views.
            rtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    @Override
    public void switchCamera() {
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }
    }

    @Override
    public void setVideoResolutionType(MultimediaVideoResolutionType type) {
        if (rtcEngine != null) {
            // HD or any other value, including null, gets 480p; SD gets 360p and SSD gets 240p.
            int profile = Constants.VIDEO_PROFILE_480P;
            if (type == MultimediaVideoResolutionType.SD) {
                profile = Constants.VIDEO_PROFILE_360P;
            } else if (type == MultimediaVideoResolutionType.SSD) {
                profile = Constants.VIDEO_PROFILE_240P;
            }
            rtcEngine.setVideoProfile(profile);
        }
    }

    @Override
    public void leaveVideo() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            // destroy is static on RtcEngine; clearing the field makes later calls do nothing
            // until createVideoConnection runs again.
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }
}
