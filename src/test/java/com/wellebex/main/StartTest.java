/*
 * Drives the app's start screens under Robolectric. The splash screen picks its next screen from a
 * stored first-run flag, the welcome pager's entry button sets that flag and opens the main
 * screen, and a splash left during its ad phase must start nothing. launchSplash pops the intent
 * the splash started from Robolectric's queue, so each later getNextStartedActivity call sees only
 * newer starts.
 */
package com.wellebex.main;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.main.a1.activity.SplashActivity;
import com.wellebex.main.a1.activity.WelcomeActivity;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunShowsWelcomeWhoseEntryOpensMainAndSecondRunSkipsIt() {
		// A fresh run has no first-run flag stored yet, so the splash targets the welcome screen.
		assertEquals(MainActionContants.ACTION_MAIN_WELCOME_A1.val(), launchSplash().getAction());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		JazzyViewPager pager = (JazzyViewPager) welcome.findViewById(R.id.welcomeViewPager);
		// Jumps to the last page without animation; idling the looper then lets the pager lay out
		// the pages around it.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		ShadowLooper.idleMainLooper();
		View entry = null;
		// The pager keeps several pages as children, each with its own entry button, and only a
		// visible one is taken; if none is visible, entry stays null and performClick fails the
		// test.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.welcomeBtnEntry);
			if (button.getVisibility() == View.VISIBLE) {
				entry = button;
			}
		}
		entry.performClick();

		assertTrue(SharedPreferencesUtil.getXmlBooleanData("wellebexSplashRunned"));
		assertEquals(MainActionContants.ACTION_MAIN_MAIN_A1.val(), shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(welcome.isFinishing());

		// With the flag now stored, a second splash launch goes straight to the main screen and
		// skips the welcome pages.
		assertEquals(MainActionContants.ACTION_MAIN_MAIN_A1.val(), launchSplash().getAction());
	}

	@Test
	public void leavingTheSplashDuringTheAdOpensNothing() {
		SharedPreferencesUtil.setData("wellebexAdvertiseUrl", "http://127.0.0.1:1/ad.png");
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// back twice leaves the app
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
		splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
		splash.pause().stop().destroy();
		// Three seconds of looper time lets any delayed start from the splash come due, so the
		// null below shows that none was queued.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private Intent launchSplash() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Runs the tasks the splash posted, so its start of the next screen is recorded before the
		// queue is read.
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}
}
