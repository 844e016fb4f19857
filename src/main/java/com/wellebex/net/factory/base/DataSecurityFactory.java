/*
 * Identity transform in both directions: encrypt and decrypt return their input unchanged, so
 * request and response bodies travel as plain text.
 */
package com.wellebex.net.factory.base;

/**
 * 报文安全处理：请求报文发送前加密、响应报文解析前解密。
 * 基础配置不加密（资源wellebex_app_net_encrypt_switch为关），报文原样传输。
 */
public class DataSecurityFactory {

	public String encrypt(String data) {
		return data;
	}

	public String decrypt(String data) {
		return data;
	}
}
