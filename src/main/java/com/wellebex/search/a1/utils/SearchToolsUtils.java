package com.wellebex.search.a1.utils;

/**
 * 搜索工具类
 */
public class SearchToolsUtils {

    /**
     * 业务位掩码是否符合服务规则
     *
     * @param bitMask 业务位掩码，如"00000011"
     * @param regex   规则，如"[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1"
     * @return 整个掩码符合规则时为true
     */
    public static boolean isHaveDocService(String bitMask, String regex) {
        // String.matches needs the whole mask to fit the rule, not just part of it; a null mask
        // gives false.
        return bitMask != null && bitMask.matches(regex);
    }
}
