/*
 * Defines integer codes for events passed inside the multimedia consultation module. Each value
 * equals the number in its constant name, and no two constants share a value, so a receiver can
 * tell events apart by the int alone.
 */
package com.wellebex.multimedia.contants;

/**
 * desc: 多媒体问诊模块事件通知常量
 */
public class MultimediaEventContants {

    /**
     * The only code above 7000, kept apart from the other screen-control codes.
     */
    public static final int CUSTOM_EVENT_2100 = 2100;// 切换视频横竖屏

    public static final int CUSTOM_EVENT_150 = 150;// 医生已发起电话
    public static final int CUSTOM_EVENT_170 = 170;// 连接失败移除问诊IM界面重新聊天
    public static final int CUSTOM_EVENT_112 = 112;// IM连接时 同一视图进行第二次
    public static final int CUSTOM_EVENT_180 = 180;// 进入多人会诊前显示获取等待图片Loading
    public static final int CUSTOM_EVENT_204 = 204;// 新的诊断处方
    public static final int CUSTOM_EVENT_205 = 205;// 新的检查检验
    public static final int CUSTOM_EVENT_206 = 206;// 新的请假单
    public static final int CUSTOM_EVENT_207 = 207;// 新的出院证明单
    public static final int CUSTOM_EVENT_301 = 301;// 回复消息
    /**
     * Declared after the 200s codes yet numbered next to 112, so the order of declaration does not
     * follow the order of values.
     */
    public static final int CUSTOM_EVENT_110 = 110;// 强行断开IM通知
    public static final int CUSTOM_EVENT_111 = 111;// IM重复登陆

    public static final int CUSTOM_EVENT_1000 = 1000;// 视频邀请评论刷新
    public static final int CUSTOM_EVENT_1001 = 1001;// 视频邀请其他状态刷新
    public static final int CUSTOM_EVENT_401 = 401;      // 关闭播放语音
    /**
     * Codes 5001 to 5011 leave 5004, 5008 and 5009 unused in this class.
     */
    public static final int CUSTOM_EVENT_5001 = 5001;      // 音视频 挂断电话
    public static final int CUSTOM_EVENT_5002 = 5002;      // 切换到语音通话
    public static final int CUSTOM_EVENT_5003 = 5003;      // 切换到视频通话
    public static final int CUSTOM_EVENT_5005 = 5005;      // 设置小悬浮窗显示
    public static final int CUSTOM_EVENT_5006 = 5006;      // 关闭问诊界面
    public static final int CUSTOM_EVENT_5007 = 5007;      // 关闭音视频邀请提示框
    public static final int CUSTOM_EVENT_5010 = 5010;      // 音视频显示关闭按钮
    public static final int CUSTOM_EVENT_5011 = 5011;      // 音视频隐藏关闭按钮

    public static final int CUSTOM_EVENT_6006 = 6006; // 显示加载界面
    public static final int CUSTOM_EVENT_6001 = 6001; // 显示音视频邀请超时
    public static final int CUSTOM_EVENT_6007 = 6007; // 视频隐藏所有内容

    /**
     * The 7000 codes report the result of a call and reconnection.
     */
    public static final int CUSTOM_EVENT_7001 = 7001;// 音视频通话成功
    public static final int CUSTOM_EVENT_7002 = 7002;// 音视频通话失败
    public static final int CUSTOM_EVENT_7003 = 7003;// 音视频通话正常
    public static final int CUSTOM_EVENT_7004 = 7004;// 断线重连
}
