/*
 * 替身（stand-in）：声网 Agora 视频通话 SDK（io.agora.rtc）的视频画布，只留应用调用的成员。
 */
package io.agora.rtc.video;

import android.view.View;

/**
 * 显示某个用户画面的视图
 */
public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
