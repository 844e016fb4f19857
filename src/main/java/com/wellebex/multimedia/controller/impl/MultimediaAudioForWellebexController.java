/*
 * Records voice to AMR files in the app cache with MediaRecorder and plays clips with MediaPlayer.
 * While a clip plays, its VoiceView's horn animation runs. A new clip first stops the one playing,
 * and completion or failure stops it again. Stop and cancel act on the recorder from the last
 * recordStartAudio, and only cancel deletes the file.
 */
package com.wellebex.multimedia.controller.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.controller.IMultimediaAudioController;
import com.wellebex.multimedia.view.VoiceView;

import java.io.File;

/**
 * 多媒体：用系统MediaRecorder录音（AMR）、MediaPlayer播放语音的controller
 */
public class MultimediaAudioForWellebexController implements IMultimediaAudioController {

	private Context context;
	private MediaRecorder recorder;
	/** 正在录音的文件 */
	private File recordFile;
	private MediaPlayer player;
	/** 正在播放的语音视图 */
	private VoiceView playingView;

	public MultimediaAudioForWellebexController(Context context) {
		this.context = context;
	}

	@Override
	public boolean hasRecordPermission() {
		return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public String recordStartAudio() {
		// Falls back to the internal cache when external storage is unavailable.
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		// The millisecond timestamp in the name keeps one recording's file apart from the next.
		recordFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getPath());
			recorder.prepare();
			recorder.start();
			return recordFile.getPath();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			// On failure the partly set-up recorder is released and null is returned.
			releaseRecorder();
			return null;
		}
	}

	@Override
	public void recordStopAudio() {
		releaseRecorder();
	}

	@Override
	public void recordCancelAudio() {
		releaseRecorder();
		if (recordFile != null) {
			recordFile.delete();
			recordFile = null;
		}
	}

	@Override
	public void startPlayVoiceInfo(String uri, final VoiceView voiceView) {
		// Stops the previous clip and its view's animation, so only one clip plays at a time.
		stopPlayVoiceInfo(playingView);
		try {
			player = new MediaPlayer();
			player.setDataSource(uri);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// On completion the player is released and this view's animation stops.
					stopPlayVoiceInfo(voiceView);
				}
			});
			player.prepare();
			player.start();
			// Set only after start succeeds, so a failed start leaves no view marked as playing.
			playingView = voiceView;
			voiceView.playHorn();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			// Releases the player and stops this view's animation even though playback never
			// began.
			stopPlayVoiceInfo(voiceView);
		}
	}

	@Override
	public void stopPlayVoiceInfo(VoiceView voiceView) {
		if (player != null) {
			player.release();
			player = null;
		}
		if (voiceView != null) {
			voiceView.stopHorn();
		}
		// Cleared whichever view was passed, so a later start will not try to stop it again.
		playingView = null;
	}

	private void releaseRecorder() {
		if (recorder != null) {
			try {
				// stop throws if recording never began; the exception is ignored so that release
				// still runs.
				recorder.stop();
			} catch (Exception e) {
				// 未开始录音时停止会抛异常，忽略
			}
			recorder.release();
			recorder = null;
		}
	}
}
