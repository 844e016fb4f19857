/*
 * Three video resolution levels, each with a fixed numeric code: 1 for HD, 2 for SD, 3 for SSD.
 */
package com.wellebex.multimedia.contants;

/**
 * description: 视频分辨率类型：高清、标清、流畅
 */
public enum MultimediaVideoResolutionType {
    HD(1), SD(2), SSD(3);

    private int code;

    MultimediaVideoResolutionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
