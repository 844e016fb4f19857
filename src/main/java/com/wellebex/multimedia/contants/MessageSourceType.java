/*
 * Side of the chat screen a message is drawn on: left, right or center.
 */
package com.wellebex.multimedia.contants;

/**
 * description: 消息在聊天界面的位置：左边（对方）、右边（自己）、居中（提示、系统消息）
 */
public enum MessageSourceType {
    LEFT, RIGHT, CENTER
}
