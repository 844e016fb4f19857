/*
 * Robolectric checks of the search screens against a HospitalServer that is started before each
 * test and stopped after it. Typing a word and pressing the keyboard's search key gives a result
 * list of offices with a register entry, doctors, and a final row that opens the full doctor list.
 * Tapping a result starts the office or doctor screen, and the check reads the extras of the
 * started intent. Empty input, a word with no match, and the two-step cancel button are covered as
 * well.
 */
package com.wellebex.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.search.a1.activity.SearchMainActivity;
import com.wellebex.search.a1.activity.SearchMoreActivity;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rows;
import static com.wellebex.TestApp.texts;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.search.SearchTestSupport.clickRow;
import static com.wellebex.search.SearchTestSupport.row;
import static com.wellebex.search.SearchTestSupport.search;
import static com.wellebex.search.SearchTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Set by startServer before each test and stopped by stopServer after it, so each test works
	 * against the server instance it started.
	 */
	private HospitalServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aWordFromTheMainScreenFindsOfficesAndDoctorsAndStaysInTheHistory() throws Exception {
		// Clicking the main screen's search view starts the search screen, and nextStarted hands
		// back that intent so it can be opened.
		MainActivity main = open(new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val()));
		main.findViewById(R.id.searchView).performClick();
		SearchMainActivity screen = open(nextStarted());

		// rows joins every row's texts as "[text] " pieces, so contains checks an exact order: the
		// office heading, three offices each followed by its register entry, then the doctor
		// heading and the first doctor.
		String found = rows(search(screen, "科"));
		assertTrue(found, found.contains("[科室] [心内科] [去挂号] [普外科] [去挂号] [中医内科] [去挂号] [医生] [李医生]"));
		// The more-doctors entry must be the last row, and 赵医生 must not appear on this page even
		// though the word matches.
		assertTrue(found, found.contains("[王医生]") && found.endsWith("[查看更多医生] "));
		assertFalse(found, found.contains("[赵医生]"));

		((EditText) screen.findViewById(R.id.searchCvContent)).setText("");
		ShadowLooper.idleMainLooper();
		assertEquals("[科] ", rows((ListView) screen.findViewById(R.id.searchHistoryListView)));
	}

	@Test
	public void moreListsAllDoctorsAndAResultOpensItsScreen() throws Exception {
		SearchMainActivity screen = open(new Intent(SearchActionContants.ACTION_SEARCH_A1.val()));
		ListView results = search(screen, "科");
		clickRow(results, row(results, "普外科"));
		Intent office = nextStarted();
		assertEquals(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), office.getAction());
		// A missing extra would read as the default 0, so 201 shows the office id was passed on.
		assertEquals(201L, office.getLongExtra("sectionId", 0));

		// tap runs on a fresh row view from the adapter and clicks the matching text, or its
		// parent when the text has no listener; it is false if nothing matched.
		assertTrue(tap(results.getAdapter().getView(row(results, "查看更多医生"), null, results), "查看更多医生"));
		SearchMoreActivity more = open(nextStarted());
		ListView list = ((RefreshAndMoreListView) more.findViewById(R.id.searchLvResult)).getLoadMoreView();
		// The more screen loads asynchronously, so the count is taken only once the row for 钱医生 is
		// present.
		waitFor(() -> row(list, "钱医生") >= 0);
		// The adapter count includes footer rows such as the load-more footer, so these are
		// subtracted before the five doctors are counted.
		assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
		clickRow(list, row(list, "钱医生"));
		Intent doctor = nextStarted();
		assertEquals(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), doctor.getAction());
		assertEquals(5005L, doctor.getLongExtra("doctorId", 0));
	}

	@Test
	public void anEmptyWordIsRefusedAWordWithoutMatchShowsNoResultAndCancelClosesAnEmptyScreen() throws Exception {
		SearchMainActivity screen = open(new Intent(SearchActionContants.ACTION_SEARCH_A1.val()));
		EditText content = (EditText) screen.findViewById(R.id.searchCvContent);
		// Text made only of spaces counts as empty and gives the prompt toast instead of a search.
		content.setText("  ");
		content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// texts wraps each text in brackets with spaces, and these are stripped before the toast
		// is compared.
		assertEquals("请输入搜索内容", texts(ShadowToast.getLatestToast().getView()).replaceAll("[\\[\\] ]", ""));

		search(screen, "科");
		search(screen, "眼科");
		assertTrue(texts(screen.getWindow().getDecorView()).contains("[未找到相关结果]"));
		// Each searched word gets its own result fragment, tagged with the word, and the result
		// for "科" is hidden while the one for "眼科" shows no result.
		assertTrue(screen.getSupportFragmentManager().findFragmentByTag("科").isHidden());

		// The first cancel only clears the text. A second tap within the click guard's interval
		// would be dropped, so afterClickGuard runs before the tap that closes the now empty
		// screen.
		tap(screen.getWindow().getDecorView(), "取消");
		assertEquals("", content.getText().toString());
		assertFalse(screen.isFinishing());
		afterClickGuard();
		tap(screen.getWindow().getDecorView(), "取消");
		assertTrue(screen.isFinishing());
	}
}
