/*
 * Opens the article screen with a hand-built Intent for either the banner or the module action,
 * carrying the same id, title and URL, and checks what the screen does with them. UMShareAPI
 * exposes a static CALLS list of recorded calls. It is cleared before each test so the assertions
 * only see that test's calls. The share board is found by polling for the latest dialog that is
 * showing and holds the SMS item. Only the first test signs in; the second runs as a guest.
 */
package com.wellebex.revisit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article opened from a banner: the page loads its URL; sharing fetches the share info and hands it to the
 * UMeng stand-in, which reports the share cancelled (WeChat: no client). A guest is sent to login; module pages
 * have no share button.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/**
	 * The URL both tests expect the web view to load.
	 */
	private static final String URL = "http://www.article.example/6001.html";

	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		UMShareAPI.CALLS.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The extra keys are spelt exactly as the article screen reads them.
	 */
	private static Activity openArticle(ArticleActionContants action) throws Exception {
		Intent intent = new Intent(action.val());
		intent.putExtra("articlelId", 6001L);
		intent.putExtra("articleTitle", "冬季养生");
		intent.putExtra("articlelUrl", URL);
		return open(intent);
	}

	private static Dialog shareBoard() throws Exception {
		// Requiring tableTvSms tells the share board apart from any other dialog that may be on
		// screen.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tableTvSms) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void articleLoadsItsUrlAndShareReportsTheStandInsAnswer() throws Exception {
		signIn();
		Activity article = openArticle(ArticleActionContants.ACTION_ARTICLE_BANNER_A1);
		assertEquals("冬季养生", text(article, R.id.titleTV));
		CustomWebView web = (CustomWebView) article.findViewById(R.id.articleWebView);
		// The shadow of the WebView inside CustomWebView records the last URL it was asked to
		// load.
		assertEquals(URL, shadowOf(web.getWebView()).getLastLoadedUrl());

		article.findViewById(R.id.shareBtn).performClick();
		Dialog board = shareBoard();
		board.findViewById(R.id.tableTvSms).performClick();
		// Choosing an item closes the board before the share runs.
		assertFalse(board.isShowing());
		// The share title (冬季养生小知识) differs from the Intent's title, showing that it comes from
		// the share info fetched from the server.
		assertTrue(UMShareAPI.CALLS.contains("doShare SMS null|冬季养生小知识|null"));

		// Called before the same share button is tapped a second time.
		afterClickGuard();
		article.findViewById(R.id.shareBtn).performClick();
		shareBoard().findViewById(R.id.tableTvWxFriend).performClick();
		List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
		// With no WeChat client, the report arrives as the app's last broadcast: action package
		// name + ".toast", with the text in the "msg" extra.
		Intent last = broadcasts.get(broadcasts.size() - 1);
		assertEquals(app().getPackageName() + ".toast", last.getAction());
		assertEquals(app().getString(R.string.umeng_socialize_text_wechat_no_install), last.getStringExtra("msg"));
	}

	@Test
	public void guestIsSentToLoginAndModulePagesHaveNoShare() throws Exception {
		Activity article = openArticle(ArticleActionContants.ACTION_ARTICLE_BANNER_A1);
		article.findViewById(R.id.shareBtn).performClick();
		// Guests get the login screen; endsWith is used because the action is the app's string
		// with a prefix.
		assertTrue(nextStarted().getAction().endsWith(app().getString(R.string.wellebex_app_login_activity_action)));

		Activity module = openArticle(ArticleActionContants.ACTION_ARTICLE_MODULE_A1);
		// Module pages hide the share button but still load the same URL.
		assertEquals(View.GONE, module.findViewById(R.id.shareBtn).getVisibility());
		assertEquals(URL, shadowOf(((CustomWebView) module.findViewById(R.id.articleWebView)).getWebView()).getLastLoadedUrl());
	}
}
