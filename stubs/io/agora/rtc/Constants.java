/*
 * 替身（stand-in）：声网 Agora 视频通话 SDK（io.agora.rtc）的常量，只留应用用到的视频分辨率。
 */
package io.agora.rtc;

public class Constants {
    public static final int VIDEO_PROFILE_240P = 20;
    public static final int VIDEO_PROFILE_360P = 30;
    public static final int VIDEO_PROFILE_480P = 40;
}
