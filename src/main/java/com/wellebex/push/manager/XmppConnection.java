/*
 * Wraps one socket as a line-based JSON channel. send writes a packet followed by a newline, and
 * read parses the next line; both streams use UTF-8. user is filled in after login.
 */
package com.wellebex.push.manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

/**
 * 与推送服务器的一条连接：每行一个JSON对象
 */
public class XmppConnection {

	private final Socket socket;
	private final BufferedReader reader;
	private final Writer writer;
	// 登录后服务器分配的完整账号：账号@域/资源
	private String user;

	XmppConnection(Socket socket) throws IOException {
		this.socket = socket;
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	}

	public String getUser() {
		return user;
	}

	void setUser(String user) {
		this.user = user;
	}

	boolean isConnected() {
		// Reflects only whether this side has closed the socket, not whether the peer is still
		// reachable.
		return !socket.isClosed();
	}

	/**
	 * Synchronized so that packets from different threads never interleave within a line; the
	 * flush sends each packet out at once.
	 */
	synchronized void send(JSONObject packet) throws IOException {
		writer.write(packet.toString());
		writer.write('\n');
		writer.flush();
	}

	/**
	 * @return 连接已断开时为null
	 */
	JSONObject read() throws IOException, JSONException {
		// Blocks until a full line arrives; a line that is not valid JSON throws JSONException.
		String line = reader.readLine();
		return line == null ? null : new JSONObject(line);
	}

	void close() {
		try {
			// Any error on close is ignored; closing the socket also ends both of its streams.
			socket.close();
		} catch (IOException e) {
		}
	}
}
