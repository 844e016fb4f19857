/*
 * Holds server error code strings and a check that treats two of them as meaning a function is
 * still being built.
 */
package com.wellebex.bridge.contants;

public class ErrorCode {
    public static final String ERRORCODE_900100 = "900100";
    public static final String ERRORCODE_400901001 = "400901001";
    public static final String ERRORCODE_402501001 = "402501001";
    public static final String ERRORCODE_400402033 = "600280040290002";// 重复挂号
    public static final String ERRORCODE_400402027 = "600280040290006";// 无号源

    /**
     * 判断是否是功能正在构建中异常
     */
    public static boolean isFunctionBuilding(String errorCode) {
        // Calls equals on the constants, so a null errorCode returns false rather than throwing.
        return ERRORCODE_400901001.equals(errorCode) || ERRORCODE_900100.equals(errorCode);
    }
}
