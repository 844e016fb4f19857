/*
 * Carries one boxed Boolean result flag, which stays null until setFlag is called.
 */
package com.wellebex.netbus.v1.response.user;

public class SecretQuestionSettedRes {
    private Boolean flag;        //密保问题设置结果

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }
}
