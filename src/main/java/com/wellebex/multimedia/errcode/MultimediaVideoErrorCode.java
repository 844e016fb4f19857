/*
 * Maps each video error to its int code. The codes are distinct, so scanning values() for a
 * matching getCode finds at most one constant.
 */
package com.wellebex.multimedia.errcode;

/**
 * description: 视频错误码：视频引擎回报的错误码，以及本地检查的错误（负数）
 */
public enum MultimediaVideoErrorCode {
    ERR_INVALID_VENDOR_KEY(101),
    ERR_INVALID_CHANNEL_NAME(102),
    ERR_LOOKUP_CHANNEL_REJECTED(105),
    ERR_OPEN_CHANNEL_REJECTED(107),
    ERR_LOAD_MEDIA_ENGINE(1001),
    ERR_START_CAMERA(1003),
    ERR_EMPTY_VENDOR_KEY(-1),
    ERR_EMPTY_CHANNEL_NAME(-2),
    ERR_NETWORK_LOST(-3);

    private int code;

    MultimediaVideoErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
