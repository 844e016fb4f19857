package com.wellebex.multimedia.listener;

import com.wellebex.multimedia.view.VoiceView;

/**
 * @Describe: 音频点击监听器（调起播放和停止）
 */
public interface MultimediaAudioClickListener {

    /**
     *  待播放音频的点击
     * @param url
     * @param imageView
     */
    void onVoicePlayClick(String url, VoiceView imageView);

    /**
     * 停止音频播放
     * @param imageView
     */
    void onVoiceStopClick(VoiceView imageView);
}
