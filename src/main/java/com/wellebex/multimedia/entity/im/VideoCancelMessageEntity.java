/*
 * Marks a video-cancelled message; it adds no fields, so only the base custom-message data goes
 * with it.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 视频取消消息
 */
public class VideoCancelMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
