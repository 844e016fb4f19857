/*
 * Holds string constants for dynamic configuration lookups: two channel-type codes ("2" for
 * function, "3" for hint), three module names and three setting keys, which name flags such as
 * patient-card creation and a voice-verification phone number.
 */
package com.wellebex.netbus.a1.contants;

public class DynamicConfigConstants {

    /** 通道类型-功能 */
    public static final String CHANNEL_PHONE_FUNCTION = "2";

    /** 通道类型-提示 */
    public static final String CHANNEL_PHONE_HINT = "3";

    /** 配置-模块-通用 */
    public static final String MODULE_PHONE_OTHER = "other";

    /** 配置-模块-预约挂号 */
    public static final String MODULE_PHONE_REGISTER = "register";

    /** 配置-模块-我的 */
    public static final String MODULE_PHONE_PATIENT = "patient";

    /** 配置-key-是否支持建档开卡功能 */
    public static final String KEY_PHONE_TRANSACT = "isCreatePatCard";

    /** 配置-key-是否支持添加病情状态 */
    public static final String KEY_PHONE_SELFREPORT = "isAddIllnessState";

    /** 配置-key-语音验证码电话 */
    public static final String KEY_MSG_VOICE_VERIFICATION_PHONE = "voiceVerificationPhone";

}
