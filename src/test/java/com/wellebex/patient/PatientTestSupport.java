package com.wellebex.patient;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;

import org.robolectric.shadows.ShadowLooper;

/**
 * Shared step of the patient-area tests: press a toolbar item.
 */
final class PatientTestSupport {

	private PatientTestSupport() {
	}

	/**
	 * Runs the main looper after the toolbar action so the work it posted is done before the
	 * caller asserts.
	 */
	static void menu(Activity activity, int itemId) {
		((Toolbar) activity.findViewById(R.id.wellebexToolBar)).getMenu().performIdentifierAction(itemId, 0);
		ShadowLooper.idleMainLooper();
	}
}
