/*
 * Holds message-type constants. MessageClassType maps each constant to the classType string
 * carried in a message, which getClassType returns.
 */
package com.wellebex.bridge.enums;

/**
 * description：在线诊疗相关枚举
 */
public class OnlinetreatEnums {

    /**
     * 消息类型
     */
    public enum MessageClassType {
        // 亲情号（医患）消息，与消息中的classType MYP对应
        FriendMsg("MYP");

        private String classType;

        MessageClassType(String classType) {
            this.classType = classType;
        }

        public String getClassType() {
            return classType;
        }
    }
}
