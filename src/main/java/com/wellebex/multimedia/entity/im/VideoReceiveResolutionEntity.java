/*
 * Carries a doctor's request to switch video resolution as a raw int code, which reads 0 until it
 * is set. The code is not mapped to a resolution type here.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 收到医生切换视频分辨率的请求
 */
public class VideoReceiveResolutionEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //分辨率类型码
    private int resolution;

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
}
