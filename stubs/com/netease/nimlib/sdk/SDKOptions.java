/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）的初始化选项；替身不读任何选项。
 */
package com.netease.nimlib.sdk;

/**
 * SDK 初始化选项
 */
public class SDKOptions {
}
