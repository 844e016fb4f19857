package com.wellebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (stubs/): the push server (an XMPP service in the real system), which cannot be had here. Plain JDK sockets
 * on a loopback port, speaking the line protocol of com.wellebex.push.manager.XmppManager (one JSON object a line):
 * a client logs in with {"type":"login","username","password","resource"} and is answered
 * {"type":"login","user":"username@push.wellebex/resource"}; its status reports {"type":"auth"} are taken as they come;
 * push(...) sends {"type":"notification","apiKey","id","title","message"} to every logged-in client (the app itself
 * keeps only those for its user, or for id "-1").
 * <p>
 * In-process: {@code String url = new PushServer().start(0); ... push(...); stop();}. Alone:
 * {@code java -cp target/classes:fastjson.jar com.wellebex.stub.server.PushServer [port]} (default port 18809, the
 * pushServer entry of res/xml/wellebex_hos_servers.xml); each line typed then is pushed as
 * {@code apiKey<TAB>id<TAB>title<TAB>message}.
 */
public class PushServer {

	public static final int DEFAULT_PORT = 18809;

	private static final String DOMAIN = "push.wellebex";

	private final List<Writer> clients = new CopyOnWriteArrayList<Writer>();
	private ServerSocket serverSocket;

	/**
	 * 在本机回环地址的port端口启动（0为任选空闲端口），返回推送地址，如 http://127.0.0.1:18809
	 */
	public synchronized String start(int port) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		serverSocket = new ServerSocket(port, 50, loopback);
		final ServerSocket listening = serverSocket;
		Thread acceptThread = new Thread("PushServer") {
			@Override
			public void run() {
				try {
					while (true) {
						serve(listening.accept());
					}
				} catch (IOException e) {
					// 已停止
				}
			}
		};
		acceptThread.setDaemon(true);
		acceptThread.start();
		return "http://" + loopback.getHostAddress() + ":" + serverSocket.getLocalPort();
	}

	public synchronized void stop() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
			serverSocket = null;
		}
		for (Writer client : clients) {
			client.close();
		}
		clients.clear();
	}

	/** 已登录的连接数 */
	public int clients() {
		return clients.size();
	}

	/**
	 * 向所有已登录的连接推送一条通知，返回送达的连接数
	 */
	public int push(String apiKey, String usId, String title, String message) {
		JSONObject packet = new JSONObject();
		packet.put("type", "notification");
		packet.put("apiKey", apiKey);
		packet.put("id", usId);
		packet.put("title", title);
		packet.put("message", message);
		int sent = 0;
		for (Writer client : clients) {
			try {
				send(client, packet);
				sent++;
			} catch (IOException e) {
				clients.remove(client);
			}
		}
		return sent;
	}

	private void serve(final Socket socket) {
		Thread clientThread = new Thread("PushClient") {
			@Override
			public void run() {
				Writer writer = null;
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
					String line;
					while ((line = reader.readLine()) != null) {
						JSONObject packet = JSON.parseObject(line);
						if ("login".equals(packet.getString("type")) && !clients.contains(writer)) {
							JSONObject answer = new JSONObject();
							if (isBlank(packet.getString("username")) || isBlank(packet.getString("password"))) {
								answer.put("type", "error");
								answer.put("message", "账号或凭证为空");
								send(writer, answer);
								break;
							}
							answer.put("type", "login");
							answer.put("user", packet.getString("username") + "@" + DOMAIN + "/" + packet.getString("resource"));
							send(writer, answer);
							clients.add(writer);
						}
					}
				} catch (IOException e) {
					// 连接断开
				} finally {
					clients.remove(writer);
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
			}
		};
		clientThread.setDaemon(true);
		clientThread.start();
	}

	private static void send(Writer writer, JSONObject packet) throws IOException {
		synchronized (writer) {
			writer.write(packet.toJSONString());
			writer.write('\n');
			writer.flush();
		}
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		PushServer server = new PushServer();
		System.out.println("PushServer: " + server.start(port));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			String[] parts = line.split("\t", 4);
			if (parts.length == 4) {
				System.out.println("sent to " + server.push(parts[0], parts[1], parts[2], parts[3]));
			}
		}
	}
}
