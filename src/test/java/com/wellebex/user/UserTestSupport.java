package com.wellebex.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.TestApp;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.clickAfterGuard;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the user-area tests: type, click (again, past the double-click guard), read the session
 * manager's messages.
 */
public final class UserTestSupport {

	private UserTestSupport() {
	}

	/** As {@link TestApp#waitFor}, for the tests that still import it from here. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		TestApp.waitFor(condition);
	}

	/** As {@link TestApp#signIn}, for the tests that still import it from here. */
	public static void signIn() throws InterruptedException {
		TestApp.signIn();
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView.
	 */
	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Runs what the click posted to the main looper, so its effects show before the test
		// checks them.
		ShadowLooper.idleMainLooper();
	}

	/** Clicks a view clicked before, after the guard's interval (OnClickEffectiveListener drops clicks within 500 ms). */
	static void clickAgain(View root, int id) {
		clickAfterGuard(root.findViewById(id));
	}

	/** Messages the session manager sent to be shown ("<package>.toast" broadcasts). */
	static boolean broadcastToast(String message) {
		// Scans every broadcast sent so far, so a matching one from earlier in the same test also
		// counts.
		for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
			if ((app().getPackageName() + ".toast").equals(intent.getAction()) && message.equals(intent.getStringExtra("msg"))) {
				return true;
			}
		}
		return false;
	}
}
