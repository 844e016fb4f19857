/*
 * Parses the push server address as a URL and keeps only its host and port.
 */
package com.wellebex.push.entity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 推送服务器的连接配置：由服务器配置中的推送地址(如 http://127.0.0.1:18809)取主机和端口
 */
public class XmppConnectConfig {

	private final String host;
	private final int port;

	/**
	 * An address that is not a valid URL throws MalformedURLException before any field is set.
	 */
	public XmppConnectConfig(String pushServer) throws MalformedURLException {
		URL url = new URL(pushServer);
		host = url.getHost();
		// With no port in the address, getPort returns -1 and the scheme default is used instead,
		// for example 80 for http.
		port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
