package com.wellebex.netbus.a1.config;

import com.wellebex.base.util.SharedPreferencesUtil;

/**
 * 动态配置读取工具<br>
 * 动态配置(见 DynamicConfigConstants)从服务器取回后，每一项以
 * “dynamicConfig_通道类型_模块_键” 为键存入本地XML，这里按同样的键读取。
 */
public class DynamicConfigUtil {

    /**
     * 读取一项动态配置
     *
     * @param module  配置模块，如 DynamicConfigConstants.MODULE_PHONE_OTHER
     * @param channel 通道类型，如 DynamicConfigConstants.CHANNEL_PHONE_HINT
     * @param key     配置键，如 DynamicConfigConstants.KEY_MSG_VOICE_VERIFICATION_PHONE
     * @return 配置值，未配置时为空串
     */
    public static String getSysConfig(String module, String channel, String key) {
        // Channel comes before module, e.g. dynamicConfig_C_M_K. This must match the order used
        // when the values were stored.
        return SharedPreferencesUtil.getXmlStringData("dynamicConfig_" + channel + "_" + module + "_" + key);
    }
}
