/*
 * Marks a missed-number message; it adds no fields, so only the base custom-message data goes with
 * it.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 过号消息
 */
public class PastNumMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
