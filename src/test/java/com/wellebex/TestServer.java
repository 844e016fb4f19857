package com.wellebex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.abs.manager.ServerManager;
import com.wellebex.stub.server.HospitalServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Starts the hospital server stand-in on a free loopback port and points the app at it through its own debug-server
 * settings (the "wellebexServer" preferences that WellebexServerManager reads). Stop it after the test.
 */
public final class TestServer {

	private TestServer() {
	}

	public static HospitalServer start() throws IOException {
		HospitalServer server = new HospitalServer();
		String url = server.start(0);
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = app.getSharedPreferences("wellebexServer", Context.MODE_PRIVATE).edit();
		editor.putBoolean("wellebexServerDebug", true);
		for (String key : new String[]{"Rest", "PublicRest", "ReferralRest", "FeeRest", "AuthUdb", "Udb", "Push", "Pay"}) {
			editor.putString("wellebexServer" + key, url);
		}
		editor.putString("wellebexServerHosId", "1001").commit();
		ServerManager.getInstance().initServer(app);
		return server;
	}
}
