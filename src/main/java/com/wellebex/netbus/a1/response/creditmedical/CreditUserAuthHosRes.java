/*
 * Holds two primitive boolean flags for real-name and credit authorisation. Both default to false
 * when never set, so a missing value cannot be told apart from an explicit false.
 */
package com.wellebex.netbus.a1.response.creditmedical;

/**
 * 类说明: 金融授信实名认证响应
 */
public class CreditUserAuthHosRes {

	// 实名标志
	private boolean userAuthFlag;
	// 授信标志
	private boolean cmAuthFlag;

	public boolean isUserAuthFlag() {
		return userAuthFlag;
	}

	public void setUserAuthFlag(boolean userAuthFlag) {
		this.userAuthFlag = userAuthFlag;
	}

	public boolean isCmAuthFlag() {
		return cmAuthFlag;
	}

	public void setCmAuthFlag(boolean cmAuthFlag) {
		this.cmAuthFlag = cmAuthFlag;
	}
}
