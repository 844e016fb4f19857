/*
 * Runs a full app start in Robolectric twice from the package's launch intent. run resolves each
 * requested activity through the manifest, sets it up, and prints its visible texts. It then
 * creates any services the app started, lets the main looper run, and takes the next activity the
 * app asked for. Both runs share one application, so the second starts from whatever the first
 * left in it. Finally start draws the last screen's decor view into a bitmap.
 */
package com.wellebex;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.stub.server.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static com.wellebex.TestApp.find;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, with Robolectric as the Android host: the Application named in the
 * manifest, then the launcher activity and each screen and service it opens, against the hospital server stand-in. Prints what every screen shows and writes a PNG of
 * the last one to target/app-start.png. On a first run the welcome pages' entry button is pressed. Not a test suite:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		HospitalServer server = TestServer.start();
		System.out.println("hospital server stand-in at " + server.getUrl());
		System.out.println("== first run");
		Activity last = run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		System.out.println("== second run");
		last = run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		View root = last.getWindow().getDecorView();
		// A view that has not been laid out has width or height 0, which Bitmap.createBitmap
		// rejects, so each side is kept at 1 pixel or more.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}

	/** Follows the screens that open one after another; returns the last one. */
	private Activity run(Intent intent) throws Exception {
		Activity screen = null;
		while (intent != null) {
			// resolveActivity gives null when nothing in the manifest matches. The
			// NullPointerException that follows, like a missing class, ends the chain below.
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			Class<? extends Activity> type;
			try {
				type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			} catch (ClassNotFoundException | NullPointerException e) {
				System.out.println("asks for " + intent.getAction() + " (no screen in the build yet)");
				break;
			}
			screen = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("screen " + info.activityInfo.name + ": " + texts(screen.getWindow().getDecorView(), new StringBuilder()));
			ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
			// Only the welcome screen's pager is paged. With 3 pages, for example, it jumps to
			// index 2 with no animation, the looper lays out that page, and then the first visible
			// view with the entry-button id is clicked.
			if (pager != null && screen.getClass().getSimpleName().equals("WelcomeActivity")) {
				System.out.println("swipe to the last page and press the entry button");
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				ShadowLooper.idleMainLooper();
				clickVisible(pager, app.getResources().getIdentifier("welcomeBtnEntry", "id", app.getPackageName()));
			}
			ShadowLooper.idleMainLooper();
			// Each started service is only created, so only its onCreate runs. The loop drains the
			// queue, so no service is left over for the next screen.
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
				String name = app.getPackageManager().resolveService(service, 0).serviceInfo.name;
				System.out.println("service " + name + " runs");
				Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create();
			}
			// 40 rounds of 25 ms give about one second for answers from other threads to arrive
			// and be posted to the main looper.
			for (int i = 0; i < 40; i++) {
				Thread.sleep(25);
				ShadowLooper.idleMainLooper();
			}
			// Takes one queued start request; when none is queued this is null, which ends the
			// loop.
			intent = shadowOf(app).getNextStartedActivity();
		}
		return screen;
	}

	/**
	 * Depth-first search for the id. A hidden match is skipped, but its children are still
	 * searched. The search stops at the first click that performClick reports as handled.
	 */
	private static boolean clickVisible(View view, int id) {
		if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickVisible(((ViewGroup) view).getChildAt(i), id)) {
					return true;
				}
			}
		}
		return false;
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		// A view that is not VISIBLE hides its whole subtree, so none of its texts are collected.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
