package com.wellebex.search;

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

import static com.wellebex.TestApp.texts;
import static com.wellebex.TestApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the search, hospital map and service window tests: search a word, find and tap rows and texts.
 */
public final class SearchTestSupport {

	private SearchTestSupport() {
	}

	/** Types the word into the search screen, presses the keyboard's search key and waits for the result list. */
	public static ListView search(FragmentActivity screen, String word) throws InterruptedException {
		EditText content = (EditText) screen.findViewById(R.id.searchCvContent);
		content.setText(word);
		content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Runs the pending fragment transaction; without it findFragmentByTag would not yet find
		// the result fragment.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment result = screen.getSupportFragmentManager().findFragmentByTag(word);
		final ListView list = (ListView) result.getView().findViewById(R.id.searchLvResult);
		// A word without a match may leave the adapter unset and show the no-data view instead.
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
		// Passes the adapter's own item id, so listeners that read the id see the real one.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return row;
	}

	/** Taps the shown view under the root whose text is the text (or whose parent holds it); false if none. */
	public static boolean tap(View root, String text) {
		// Skips views that are not visible, so texts in hidden fragments are never tapped.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			// When the text itself has no click listener, its parent is tapped instead.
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
