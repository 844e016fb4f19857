/*
 * Opens registration 505's detail, waits until its praise link is shown and enabled, and taps it
 * to get the comment type dialog. The submit test registers the test object on the EventBus only
 * around the submit tap, so onEventMainThread captures the CommentEntity the page announces. It
 * then checks the comment the server recorded and the event's id. The close test checks that the
 * dialog hides and that no activity was started.
 */
package com.wellebex.revisit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.comment.a1.activity.CommentSubmitActivity;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.revisit.RevisitTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment type dialog of a finished registration: praise opens the submit page, which posts the comment
 * and announces it; closing the dialog opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private HospitalServer server;
	/**
	 * Set only by onEventMainThread; stays null if no event arrives while the test is registered.
	 */
	private CommentEntity posted;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Public and named onEventMainThread so this EventBus finds it by reflection and calls it on
	 * the main thread.
	 */
	public void onEventMainThread(CommentEntity entity) {
		posted = entity;
	}

	/** 已就诊的挂号505：详情页的"去评价" */
	private static Dialog showDialog() throws Exception {
		Activity detail = open(new Intent(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val()).putExtra("regId", 505L));
		View praise = detail.findViewById(R.id.footerRegPraiseText);
		// The detail loads asynchronously; the link is usable only once the finished registration
		// is shown.
		waitFor(() -> praise.isShown() && praise.isEnabled());
		praise.performClick();
		// The comment type dialog is the latest dialog once the link is tapped.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void praiseCommentPosts() throws Exception {
		showDialog().findViewById(R.id.praiseCommBtn).performClick();
		Intent submit = nextStarted();
		assertEquals(CommentSubmitActivity.class.getName(), submit.getComponent().getClassName());
		// Built from the captured Intent, whose component names CommentSubmitActivity explicitly.
		Activity page = Robolectric.buildActivity(CommentSubmitActivity.class, submit).setup().get();
		((EditText) page.findViewById(R.id.commentContentEt)).setText("医生很耐心");
		// Registered only for the submit, and unregistered once the page finishes, so the test
		// object does not stay subscribed.
		EventBus.getDefault().register(this);
		page.findViewById(R.id.commentSubmitBtn).performClick();
		// The page finishes after the post succeeds.
		waitFor(page::isFinishing);
		EventBus.getDefault().unregister(this);

		JSONObject comment = last(server.records("comments"));
		assertEquals(505L, comment.getLongValue("bizId"));
		// Praise is recorded as level POSITIVE for a REGISTER comment.
		assertEquals("POSITIVE", comment.getString("levelType"));
		assertEquals("REGISTER", comment.getString("commentType"));
		assertEquals("医生很耐心", comment.getString("content"));
		// The announced entity carries the registration id 505.
		assertEquals(505L, (long) posted.getId());
	}

	@Test
	public void closingTheDialogOpensNothing() throws Exception {
		Dialog dialog = showDialog();
		dialog.findViewById(R.id.closeBtn).performClick();
		assertFalse(dialog.isShowing());
		// Nothing was started by closing the dialog.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
