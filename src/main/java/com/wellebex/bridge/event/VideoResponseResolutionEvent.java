/*
 * Immutable event carrying whether the peer agreed to a resolution switch, plus the resolution
 * type as a raw code that receivers map back to MultimediaVideoResolutionType.
 */
package com.wellebex.bridge.event;

/**
 * 对方对切换视频清晰度请求的答复
 */
public class VideoResponseResolutionEvent {

	/** 是否同意 */
	private boolean result;
	/** 清晰度类型编码(MultimediaVideoResolutionType) */
	private int resolutionTypeCode;

	public VideoResponseResolutionEvent(boolean result, int resolutionTypeCode) {
		this.result = result;
		this.resolutionTypeCode = resolutionTypeCode;
	}

	public boolean isResult() {
		return result;
	}

	public int getResolutionTypeCode() {
		return resolutionTypeCode;
	}
}
