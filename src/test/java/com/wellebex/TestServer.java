package com.wellebex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.wellebex.abs.manager.ServerManager;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.stub.server.HospitalServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the hospital server stand-in on a free loopback port and points the app at it through its own debug-server
 * settings (the "wellebexServer" preferences that WellebexServerManager reads, and the self-pay server that
 * SelfpayRequestManager keeps). Stop it after the test.
 */
public final class TestServer {

	private TestServer() {
	}

	public static HospitalServer start() throws IOException {
		HospitalServer server = new HospitalServer();
		// Port 0 lets the server take any free port, so runs never clash over a fixed one; every
		// setting below points at the url it returns.
		String url = server.start(0);
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = app.getSharedPreferences("wellebexServer", Context.MODE_PRIVATE).edit();
		editor.putBoolean("wellebexServerDebug", true);
		// Every endpoint key gets the same url, so each kind of request reaches this one server.
		for (String key : new String[]{"Rest", "PublicRest", "ReferralRest", "FeeRest", "AuthUdb", "Udb", "Push", "Pay"}) {
			editor.putString("wellebexServer" + key, url);
		}
		// commit() writes before initServer runs, so the server manager reads the debug settings
		// just made.
		editor.putString("wellebexServerHosId", "1001").commit();
		ServerManager.getInstance().initServer(app);
		SelfpayRequestManager.setSelfpayServer(url);
		return server;
	}

	/**
	 * Lets the main looper run the callbacks of requests answered on other threads until the condition holds
	 * (5 s at most).
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 25 ms make the 5 s limit. The condition is checked before each sleep, and
		// running out of time returns quietly, so callers must still assert the result.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
