package com.wellebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stub.server.HospitalServer.Fault;
import com.wellebex.stub.server.HospitalServer.Handler;
import com.wellebex.stub.server.HospitalServer.Request;

import java.io.IOException;
import java.util.Iterator;

/**
 * STAND-IN (stubs/): the hospital server's answers for messages (MessageRequestManager 80080/*). Seed records in
 * message-data.json: "offlineMessages" (messages waiting for a user while the app was not connected to the push
 * server; each is handed out once, then it is delivered and leaves the list) and "myDoctors" (doctors related to the
 * user's patients).
 */
public class MessageHandlers {

	public static void register(final HospitalServer s) throws IOException {
		s.addData("message-data.json");
		// 离线消息：取走该用户的待收消息
		s.handle("80080/100", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray result = new JSONArray();
				Iterator<Object> it = s.records("offlineMessages").iterator();
				while (it.hasNext()) {
					JSONObject message = (JSONObject) it.next();
					if (message.getString("usId").equals(request.param.getString("usId"))) {
						result.add(message);
						it.remove();
					}
				}
				return result;
			}
		});
		// 我的医生：当前用户的关联医生，给了relationId时只取该条
		s.handle("80080/300", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				Object relationId = request.param.get("relationId");
				JSONArray result = new JSONArray();
				for (Object item : s.records("myDoctors")) {
					JSONObject doctor = (JSONObject) item;
					if (usId.equals(doctor.getString("usId"))
							&& (relationId == null || relationId.toString().equals(doctor.getString("relationId")))) {
						result.add(doctor);
					}
				}
				return result;
			}
		});
	}
}
