/*
 * Keeps one push connection to the server. connect opens a socket, logs in and, on success,
 * publishes the connection, starts a receive thread and asks the service to report user state.
 * sendAuthBeat queues an auth packet on the service's task pool. disconnect clears and closes the
 * connection. The volatile connection field is the shared state, and the receive thread compares
 * it with its own connection so a newer one is never cleared.
 */
package com.wellebex.push.manager;

import android.content.Context;
import android.content.Intent;

import com.wellebex.core.app.Ioc;
import com.wellebex.push.entity.XmppConnectConfig;
import com.wellebex.push.entity.XmppLoginConfig;
import com.wellebex.push.service.BaseNotificationService;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送连接管理。经Socket连接推送服务器，每行一个JSON对象：
 * <br>客户端登录 {"type":"login","username":账号,"password":凭证,"resource":资源}，
 * 服务器答 {"type":"login","user":"账号@域/资源"}，失败时答 {"type":"error","message":原因}并断开；
 * <br>客户端上报用户状态 {"type":"auth","auth":加密的状态}；
 * <br>服务器推送 {"type":"notification","apiKey":..,"id":用户ID,"title":..,"message":..}，
 * 转为"包名.SHOW_NOTIFICATION"广播交给NotificationReceiver。
 */
public class XmppManager {

	/**
	 * Socket connect timeout in milliseconds; if it runs out, the timeout exception is logged by
	 * connect's catch.
	 */
	private static final int CONNECT_TIMEOUT = 10000;

	private final Context context;
	private final BaseNotificationService notificationService;
	private XmppConnectConfig xmppConnectConfig;
	private XmppLoginConfig xmppLoginConfig;
	/**
	 * Volatile because the receive thread, queued auth tasks, getConnection and disconnect read it
	 * outside the lock.
	 */
	private volatile XmppConnection connection;

	public XmppManager(Context context, BaseNotificationService notificationService) {
		this.context = context;
		this.notificationService = notificationService;
	}

	public void setXmppConnectConfig(XmppConnectConfig xmppConnectConfig) {
		this.xmppConnectConfig = xmppConnectConfig;
	}

	public void setXmppLoginConfig(XmppLoginConfig xmppLoginConfig) {
		this.xmppLoginConfig = xmppLoginConfig;
	}

	/**
	 * @return 未连接时为null
	 */
	public XmppConnection getConnection() {
		return connection;
	}

	/**
	 * 连接并登录，成功后开始接收推送并上报用户状态；已连接时不再连接。在推送任务线程中调用
	 */
	public synchronized void connect() {
		// An open connection makes this a no-op, so repeated triggers do not stack sockets.
		if (connection != null && connection.isConnected()) {
			return;
		}
		XmppConnection newConnection = null;
		// Both configs must be set before this call; a null one throws inside the try and is only
		// logged.
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(xmppConnectConfig.getHost(), xmppConnectConfig.getPort()),
					CONNECT_TIMEOUT);
			newConnection = new XmppConnection(socket);
			JSONObject login = new JSONObject();
			login.put("type", "login");
			login.put("username", xmppLoginConfig.getUid());
			login.put("password", xmppLoginConfig.getSsn());
			login.put("resource", xmppLoginConfig.getResource());
			newConnection.send(login);
			JSONObject answer = newConnection.read();
			// A null reply or any type other than login is a rejection: the new connection is
			// closed and the field keeps its old value.
			if (answer == null || !"login".equals(answer.optString("type"))) {
				Ioc.getIoc().getLogger().e("推送登录失败：" + (answer == null ? "" : answer.optString("message")));
				newConnection.close();
				return;
			}
			newConnection.setUser(answer.getString("user"));
			// Published before startReceive and the auth beat, because the receive thread compares
			// against this field and the auth task reads it.
			connection = newConnection;
			startReceive(newConnection);
			notificationService.sendAuthBeat();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			if (newConnection != null) {
				newConnection.close();
			}
		}
	}

	/**
	 * 上报用户状态
	 */
	public void sendAuthBeat(final String auth) {
		notificationService.getTaskSubmitter().submit(new Runnable() {
			@Override
			public void run() {
				// Local snapshot, so a disconnect between the check and the send cannot null it
				// mid-use; with no connection the beat is dropped, not retried.
				XmppConnection current = connection;
				if (current == null) {
					return;
				}
				try {
					JSONObject packet = new JSONObject();
					packet.put("type", "auth");
					packet.put("auth", auth);
					current.send(packet);
				} catch (Exception e) {
					Ioc.getIoc().getLogger().e(e);
				}
			}
		});
	}

	public void disconnect() {
		XmppConnection current = connection;
		// Cleared before closing, so the receive thread, whose read then ends or fails, sees it is
		// no longer current and neither logs nor clears.
		connection = null;
		if (current != null) {
			current.close();
		}
	}

	/**
	 * 接收线程：把推送转为通知广播，连接断开时结束
	 */
	private void startReceive(final XmppConnection receiveConnection) {
		new Thread("XmppReceive") {
			@Override
			public void run() {
				try {
					JSONObject packet;
					// Loops until read returns null; packets of other types are skipped.
					while ((packet = receiveConnection.read()) != null) {
						if ("notification".equals(packet.optString("type"))) {
							Intent intent = new Intent(String.format("%s.SHOW_NOTIFICATION", context.getPackageName()));
							// Restricts delivery to this app; missing fields arrive as empty
							// strings through optString.
							intent.setPackage(context.getPackageName());
							intent.putExtra("NOTIFICATION_API", packet.optString("apiKey"));
							intent.putExtra("NOTIFICATION_ID", packet.optString("id"));
							intent.putExtra("NOTIFICATION_TITLE", packet.optString("title"));
							intent.putExtra("NOTIFICATION_MESSAGE", packet.optString("message"));
							context.sendBroadcast(intent);
						}
					}
				} catch (Exception e) {
					if (connection == receiveConnection) {
						Ioc.getIoc().getLogger().e(e);
					}
				} finally {
					receiveConnection.close();
					// Clears the field only if no newer connection has replaced this one.
					if (connection == receiveConnection) {
						connection = null;
					}
				}
			}
		}.start();
	}
}
