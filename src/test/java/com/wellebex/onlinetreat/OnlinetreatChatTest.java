/*
 * Exercises the consultation chat screen for registration 503 against the test server. It sends a
 * text and a picture, then delivers the doctor's text and custom messages through `fromDoctor` and
 * checks the rows drawn in the message list. A video notice must start the calling screen. After
 * the first screen is destroyed, a second one must rebuild the history. Each step waits on the
 * list rather than assuming delivery is synchronous.
 */
package com.wellebex.onlinetreat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static com.wellebex.TestApp.fromDoctor;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.closeScreens;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.controller;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.nextStarted;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.open;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.rowTexts;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.signIn;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting with the doctor of consultation 503 (opened as my orders open it): a sent text and picture show and
 * are stored, the doctor's text and custom messages arrive through the IM stand-in and are drawn, and a new
 * chat screen pulls the history.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatChatTest {

	/**
	 * Started per test; `tearDown` closes screens first so none keeps using it.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
		closeScreens();
	}

	@After
	public void tearDown() {
		closeScreens();
		server.stop();
	}

	/**
	 * Carries only the registration id and message class, the same two extras the order list
	 * passes when it opens a chat.
	 */
	private static Intent chatIntent() {
		Intent chat = new Intent(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val());
		chat.putExtra("regId", 503L);
		chat.putExtra("classType", MessageClassType.NML.getClassType());
		return chat;
	}

	/**
	 * Wraps an entity in a custom attachment on a P2P message from session d5002, the same session
	 * the chat screen is bound to, and delivers it as incoming.
	 */
	private static void customFromDoctor(BaseCustomMessageEntity entity) {
		fromDoctor(MessageBuilder.createCustomMessage("d5002", SessionTypeEnum.P2P, new CustomAttachMent<BaseCustomMessageEntity>(entity)));
	}

	@Test
	public void sendReceiveAndDrawMessages() throws Exception {
		// Keeps the controller so the screen can be paused, stopped and destroyed later, which the
		// history check needs.
		ActivityController<? extends Activity> screen = controller(chatIntent());
		Activity chat = screen.get();
		// The input panel is only present and shown once the screen has finished loading the
		// consultation, so sending before that could be lost.
		waitFor(() -> chat.findViewById(R.id.multimediaInputPanel) != null && chat.findViewById(R.id.multimediaInputPanel).isShown());
		ListView list = (ListView) chat.findViewById(R.id.multimediaMessageList);

		((TextView) chat.findViewById(R.id.chatInputEdit)).setText("医生您好，皮疹还在");
		chat.findViewById(R.id.chatSendBtn).performClick();
		waitFor(() -> rowTexts(list).contains("[医生您好，皮疹还在]"));
		// A non-null identity for order "503" shows that sending also stored the consultation's
		// record locally.
		assertNotNull(MessageDataBaseUtil.getIdentityByOrderId("503"));

		ViewPager functions = (ViewPager) chat.findViewById(R.id.chatFuctionViewpager);
		// Instantiates the first function page directly, because the pager does not build its
		// pages by itself here; item position 1 on it opens the image selector.
		GridView page = (GridView) functions.getAdapter().instantiateItem(functions, 0);
		// the chat panel's click guard reads the wall clock
		Thread.sleep(510);
		page.performItemClick(null, 1, 1);
		Intent select = nextStarted();
		Activity selector = open(select);
		File photo = File.createTempFile("rash", ".jpg");
		// Adds a real temporary file to the shared selection before OK, since the selector returns
		// what that selection holds.
		ImageSelectObservable.getInstance().getSelectImages().add(new ImageFolderBean(1, photo.getPath(), photo.getName()));
		selector.findViewById(R.id.okButton).performClick();
		shadowOf(chat).receiveResult(select, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		// Two rows mean the sent text plus the picture, counted before any doctor message arrives.
		waitFor(() -> list.getAdapter().getCount() == 2);

		fromDoctor(MessageBuilder.createTextMessage("d5002", SessionTypeEnum.P2P, "请拍一张近照"));
		customFromDoctor(new PrescriptionMessageEntity());
		customFromDoctor(new ConsPrescriptionMessageEntity());
		customFromDoctor(new SchedulingMessageEntity());
		QueueStatusMessageEntity queue = new QueueStatusMessageEntity();
		// A range count of -1 is the queue value this test sends; the row it draws is checked
		// among the texts below.
		queue.setRangeCount(-1);
		customFromDoctor(queue);
		customFromDoctor(new TreatmentEndingMessageEntity(503L, false, null));
		// Waits on the plain text, which is delivered first, then checks the custom rows in the
		// same snapshot.
		waitFor(() -> rowTexts(list).contains("[请拍一张近照]"));
		String rows = rowTexts(list);
		// the sent text shows once: the IM stand-in hands only the doctor's messages to the incoming observer
		assertEquals(rows.indexOf("[医生您好，皮疹还在]"), rows.lastIndexOf("[医生您好，皮疹还在]"));
		// Each expected summary is compared in the bracketed form that `text` builds.
		assertTrue(rows.contains(text(R.string.wellebex_onlinechat_prescription)));
		assertTrue(rows.contains(text(R.string.wellebex_onlinechat_schedule)));
		assertTrue(rows.contains(text(R.string.wellebex_message_summary_begin_threat)));
		assertTrue(rows.contains(text(R.string.wellebex_message_type_system_end_cons_request)));

		VideoInNoticeMessageEntity video = new VideoInNoticeMessageEntity();
		video.setRoomNo("room503");
		video.setKey("vendorkey");
		// A video notice carrying room and key must start the calling screen with that room
		// number, without any click.
		customFromDoctor(video);
		Intent calling = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_CALLING_A1.val(), calling.getAction());
		assertEquals("room503", calling.getStringExtra("roomNo"));

		// Destroys the first screen fully before opening another, so the new one must load the
		// history rather than reuse live rows.
		screen.pause().stop().destroy();
		Activity again = open(chatIntent());
		waitFor(() -> again.findViewById(R.id.multimediaMessageList) != null
				&& rowTexts((ListView) again.findViewById(R.id.multimediaMessageList)).contains("[请拍一张近照]"));
		assertTrue(rowTexts((ListView) again.findViewById(R.id.multimediaMessageList)).contains("[医生您好，皮疹还在]"));
	}

	/**
	 * Wraps the resource string in brackets, the form the assertions search for in the `rowTexts`
	 * output.
	 */
	private static String text(int id) {
		return "[" + OnlinetreatTestSupport.APP.getString(id) + "]";
	}
}
