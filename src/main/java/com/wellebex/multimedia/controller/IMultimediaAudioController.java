package com.wellebex.multimedia.controller;

import com.wellebex.multimedia.view.VoiceView;

/**
 * 多媒体：语音录制和播放
 */
public interface IMultimediaAudioController {

	/**
	 * 是否有录音权限
	 */
	boolean hasRecordPermission();

	/**
	 * 开始录音
	 *
	 * @return 录音文件路径，失败时为null
	 */
	String recordStartAudio();

	/**
	 * 结束录音，保留录音文件
	 */
	void recordStopAudio();

	/**
	 * 取消录音，删除录音文件
	 */
	void recordCancelAudio();

	/**
	 * 播放语音，播放中显示动画
	 *
	 * @param uri 语音地址
	 * @param voiceView 语音视图
	 */
	void startPlayVoiceInfo(String uri, VoiceView voiceView);

	/**
	 * 停止播放语音
	 *
	 * @param voiceView 语音视图
	 */
	void stopPlayVoiceInfo(VoiceView voiceView);
}
