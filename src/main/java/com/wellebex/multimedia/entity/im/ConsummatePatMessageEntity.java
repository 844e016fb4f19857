/*
 * Adds no fields or methods, so all of its state and its toJsonString, which returns null, come
 * from BaseCustomMessageEntity.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/***
 * 完善资料提示消息类
 */
public class ConsummatePatMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 3305737299707101125L;

}
