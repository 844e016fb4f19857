package com.wellebex.prescription;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.wellebex.bridge.view.CustomWebView;

import static com.wellebex.TestApp.find;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the prescription, report and archive tests: rows by their text, web views. Patient 2001 王小明
 * of the stand-in has card 3001 (prescriptions, reports, records in prescription-data.json) and card 3002 (none).
 */
final class PrescriptionTestSupport {

	private PrescriptionTestSupport() {
	}

	/** The clickable row (or button) holding the text. */
	static View row(Activity activity, String text) {
		View view = find(activity, text);
		// Climbs from the text's own view to the first clickable ancestor, because the text
		// usually sits inside the row that takes the tap. A text that is not on screen fails here
		// with an exception instead of returning null.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The html a web view of the screen shows, or null. */
	static String html(Activity activity, int id) {
		WebView web = ((CustomWebView) activity.findViewById(id)).getWebView();
		// Stays null until the screen has called loadDataWithBaseURL, so callers can poll on it.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
