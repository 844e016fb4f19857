package com.wellebex.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the search, hospital map and service window tests: open the screen the manifest names for an
 * intent, wait for the stand-in's answers, search a word, find and tap rows and texts.
 */
public final class SearchTestSupport {

	private SearchTestSupport() {
	}

	/** The application of the running test (a new one for each test). */
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the stand-in answers on other threads); 5 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean done = condition.getAsBoolean();
		for (int i = 0; i < 200 && !done; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			done = condition.getAsBoolean();
		}
		assertTrue("timed out waiting; toast " + ShadowToast.getTextOfLatestToast(), done);
	}

	/** Passes the 500 ms guard of OnClickEffectiveListener before another click. */
	public static void afterClickGuard() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
	}

	/** Builds the activity the manifest names for the intent's action. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen the app asked for. */
	public static Intent next() throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Types the word into the search screen, presses the keyboard's search key and waits for the result list. */
	public static ListView search(FragmentActivity screen, String word) throws InterruptedException {
		EditText content = (EditText) screen.findViewById(R.id.searchCvContent);
		content.setText(word);
		content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment result = screen.getSupportFragmentManager().findFragmentByTag(word);
		final ListView list = (ListView) result.getView().findViewById(R.id.searchLvResult);
		waitFor(() -> list.getAdapter() != null || result.getView().findViewById(R.id.searchLlNoData).isShown());
		return list;
	}

	/** Position of the first row the list's adapter makes that shows the text; -1 if none. */
	public static int row(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains("[" + text + "]")) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row (by position in the adapter) as the list does; returns the row view. */
	public static View clickRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return row;
	}

	/** Texts of every row the list's adapter makes (laid out or not). */
	public static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	/** All texts shown under the root, as "[a] [b] ". */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView) {
			out.append('[').append(((TextView) root).getText()).append("] ");
		}
		for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.append(texts(((ViewGroup) root).getChildAt(i)));
		}
		return out.toString();
	}

	/** Taps the shown view under the root whose text is the text (or whose parent holds it); false if none. */
	public static boolean tap(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (root.hasOnClickListeners() ? root : (View) root.getParent()).performClick();
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (tap(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
