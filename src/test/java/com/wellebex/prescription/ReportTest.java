/*
 * Walks the report screens of a signed-in patient against the test server. The entry hands a
 * patient and card to the list, which shows lab sheets by default and check sheets on a second
 * tab. A row opens a detail page whose content is HTML. Each list is opened through openList so
 * its first tab has loaded before waitFor polls for rows. The server is started before and stopped
 * after every test.
 */
package com.wellebex.prescription;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.main.a1.utils.FunctionClickUtil.HostType;
import com.wellebex.report.a1.activity.ReportEntryActivity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.card;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.homeFunction;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.patient;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.prescription.PrescriptionTestSupport.html;
import static com.wellebex.prescription.PrescriptionTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Reports of patient 2001 (stand-in's prescription-data.json): card 3001 has the lab sheets 血常规 (3 days ago) and
 * 肝功能 (60 days ago) and the check sheet 胸部X线; card 3002 has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ReportTest {

	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The report list of a card; its tabs load once the screen's delayed first-tab event is due. */
	private static Activity openList(Intent intent) throws Exception {
		Activity list = open(intent);
		// Sixty milliseconds of looper time makes that delayed event due; without it the tabs
		// would never load and every find would stay null.
		ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		return list;
	}

	@Test
	public void reportsFromHomeShowLabAndCheckSheetsAndOpenTheDetail() throws Exception {
		Intent entryIntent = homeFunction(HostType.REPORTS);
		assertEquals(ReportActionContants.ACTION_REPORT_ENTRY_A1.val(), entryIntent.getAction());
		ReportEntryActivity entry = open(entryIntent);
		// what the patient select fragment hands over
		entry.onSearch(patient(), card(3001));
		Intent listIntent = nextStarted();
		assertEquals(ReportActionContants.ACTION_REPORT_LIST_A1.val(), listIntent.getAction());
		Activity list = openList(listIntent);
		waitFor(() -> find(list, "血常规") != null);
		// The default period covers the sheet from three days ago but not the one from sixty days
		// ago, and the check sheet belongs to the other tab.
		assertNull(find(list, "肝功能"));
		assertNull(find(list, "胸部X线"));

		// Switching to the check-report tab loads its sheets from the server, hence the wait
		// before the sheet can be found.
		row(list, "检查报告").performClick();
		waitFor(() -> find(list, "胸部X线") != null);

		row(list, "血常规").performClick();
		Intent detailIntent = nextStarted();
		assertEquals(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), detailIntent.getAction());
		assertEquals("R1", detailIntent.getStringExtra("reportId"));
		Activity detail = open(detailIntent);
		// The detail fills its web view only after its server call returns; until then html
		// returns null, which is what the wait polls on.
		waitFor(() -> html(detail, R.id.reportTvContent) != null);
		assertTrue(html(detail, R.id.reportTvContent).contains("白细胞计数 6.5"));
		assertEquals(app().getString(R.string.wellebex_report_jy_detail_label), detail.getTitle().toString());

		// signing out closes the patient's reports
		WellebexUserManager.clearUserInfo();
		assertTrue(list.isFinishing() && detail.isFinishing());
	}

	@Test
	public void longerPeriodShowsOlderSheetsAndACardWithoutReportsShowsTheEmptyHint() throws Exception {
		Intent intent = new Intent(ReportActionContants.ACTION_REPORT_LIST_A1.val());
		intent.putExtra("hosId", 1001L);
		intent.putExtra("patId", 2001L);
		intent.putExtra("pcId", 3001L);
		intent.putExtra("isTitle", true);
		// The report type travels as a serializable extra keyed by the enum class's name; the
		// lab-report value gives the same lab sheets as the entry path.
		intent.putExtra(BridgeContants.ReportType.class.getName(), BridgeContants.ReportType.JYReport);
		Activity list = openList(intent);
		waitFor(() -> find(list, "血常规") != null);
		// The second time option widens the period, so the sixty-day-old sheet appears.
		list.findViewById(R.id.timeRadioSecond).performClick();
		waitFor(() -> find(list, "肝功能") != null);

		// The same Intent is reused with only the card changed. Card 3002 has no reports, so the
		// empty hint shows and no sheet of card 3001 appears.
		intent.putExtra("pcId", 3002L);
		Activity empty = openList(intent);
		waitFor(() -> find(empty, app().getString(R.string.wellebex_report_empty_hint)) != null);
		assertNull(find(empty, "血常规"));
	}
}
