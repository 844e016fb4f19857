package com.wellebex.register;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.wellebex.TestApp.texts;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the registration and doctor tests: let delayed posts run, pick rows of lists and dialogs, read
 * screens.
 */
final class RegTestSupport {

	private RegTestSupport() {
	}

	/** Lets delayed posts (such as the schedule list's 300 ms refresh) run. */
	static void idle(long millis) {
		// Advances the paused main looper's clock and runs every post that falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps row position (headers not counted) of the list: the row view is made by the list's own adapter. */
	static View clickRow(ListView list, int position) {
		// List positions count the header views, and performItemClick expects that shifted index.
		int index = position + list.getHeaderViewsCount();
		// The row is built from the adapter instead of read from the list's children, so the tap
		// does not depend on the list having laid out its rows.
		View row = list.getAdapter().getView(index, null, list);
		list.performItemClick(row, index, list.getAdapter().getItemId(index));
		return row;
	}

	static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/**
	 * Returns the latest dialog, which can be one that is already dismissed. Callers check its
	 * type or content before using it.
	 */
	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}
}
