/*
 * Opens a hot question's detail by id, the way search opens it, and checks that the question and
 * answer are drawn as chat rows along with the view count. The experts button must then open the
 * doctor list for photo-text consultation, carrying the question's office as a parcelable, with
 * office id 11 in the seeded data.
 */
package com.wellebex.onlinetreat;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.onlinetreat.OnlinetreatTestSupport.closeScreens;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.nextStarted;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.open;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.rowTexts;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.texts;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A hot question and its answer (as search opens it), then the experts of its office.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatQuestionAnswerTest {

	/**
	 * Started per test; no sign-in is needed for question details.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		closeScreens();
		server.stop();
	}

	@Test
	public void answerShowsAsChatAndLeadsToExperts() throws Exception {
		Intent detail = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1.val());
		detail.putExtra("qaId", 301L);
		Activity qa = open(detail);
		ListView list = (ListView) qa.findViewById(R.id.listView);
		// Waits for an adapter and for the answer text, since the rows arrive after the server
		// responds.
		waitFor(() -> list.getAdapter() != null && rowTexts(list).contains("炉甘石"));
		assertTrue(rowTexts(list).contains("[手臂起疹子，很痒，怎么办？]"));
		assertTrue(texts(qa.getWindow().getDecorView()).contains("[128人看过]"));

		qa.findViewById(R.id.viewExpertsBtn).performClick();
		Intent experts = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), experts.getAction());
		assertEquals(ChatMessageConsType.PHOTO_TEXT.getName(), experts.getStringExtra("consType"));
		// The office travels as a parcelable keyed by its class name; id 11 is the seeded
		// question's office.
		assertEquals(Long.valueOf(11), ((OnlineSectRes) experts.getParcelableExtra(OnlineSectRes.class.getName())).getConSectId());
	}
}
