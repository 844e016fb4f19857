package com.wellebex.bridge.enums;

/**
 * Platform types; only the names are defined.
 */
public enum PltType {
	APP,//云医院
	APPFWC//门诊服务
}
