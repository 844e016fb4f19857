/*
 * Drives the incoming video-call screen end to end against a local test server and a signed-in IM
 * session. Each call is opened from the same intent that `callFromDoctor` builds. The outcome on
 * the doctor's side is read back with `lastCustomToDoctor`, which returns the newest message in
 * the doctor's P2P session. `setUp` must finish the IM login and start the main screen before any
 * call screen opens. `tearDown` closes every screen before stopping the server, so no screen
 * outlives it.
 */
package com.wellebex.onlinetreat;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.RtcEngine;

import static com.wellebex.onlinetreat.OnlinetreatTestSupport.closeScreens;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.nextStarted;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.open;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.signIn;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.texts;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's video call: refusing tells the doctor; accepting opens the call over the video stand-in, and
 * hanging up tells the doctor and ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatCallingTest {

	/**
	 * Started fresh for each test in `setUp` and stopped in `tearDown`.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
		// Gives every media source empty media info, so the player used by the ringing call screen
		// can prepare any source instead of failing on an unknown one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MultimediaIMManager.getInstance().loginIMServer();
		// Blocks until the IM client reports LOGINED, because sending the refuse and hang-up
		// messages needs a logged-in session.
		waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
		// Clears screens left by sign-in, so `open` and `nextStarted` only see what this test
		// starts.
		closeScreens();
		// the call screen rings over the main screen, which answers the IM messages
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		closeScreens();
		server.stop();
	}

	/**
	 * Builds the extras a call screen reads: names, room number, video key, message class, the
	 * doctor's IM session id, patient and registration ids. The room number is what the video
	 * screen later joins.
	 */
	private static Intent callFromDoctor() {
		Intent call = new Intent(OnlinetreatActionContants.ACTION_MUTIMEDIA_CALLING_A1.val());
		call.putExtra("doctorName", "张医生");
		call.putExtra("patName", "王小明");
		call.putExtra("roomNo", "room503");
		call.putExtra("videoKey", "vendorkey");
		call.putExtra("classType", MessageClassType.NML.getClassType());
		call.putExtra("sessionId", "d5002");
		call.putExtra("patId", 2001L);
		call.putExtra("regId", 503L);
		return call;
	}

	/** The newest message the IM stand-in holds with the doctor. */
	private static Object lastCustomToDoctor() {
		final List<IMMessage> found = new ArrayList<IMMessage>();
		NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage("d5002", SessionTypeEnum.P2P, 0),
				QueryDirectionEnum.QUERY_OLD, 1, false).setCallback(new RequestCallback<List<IMMessage>>() {
			@Override
			public void onSuccess(List<IMMessage> messages) {
				found.addAll(messages);
			}

			@Override
			public void onFailed(int code) {
			}

			@Override
			public void onException(Throwable exception) {
			}
		});
		return ((CustomAttachMent<?>) found.get(0).getAttachment()).getCustomMessage();
	}

	@Test
	public void refuseOrAcceptAndHangUp() throws Exception {
		// Refusing: the caller's name must be shown, and the click must finish the screen with
		// RESULT_CANCELED and leave a refuse message as the newest one to the doctor.
		Activity refused = open(callFromDoctor());
		assertTrue(texts(refused.getWindow().getDecorView()).contains("[张医生]"));
		refused.findViewById(R.id.refuseIv).performClick();
		assertTrue(refused.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
		assertTrue(lastCustomToDoctor() instanceof VideoRefuseMessageEntity);

		// Accepting with `videoSourceFlag` 1 starts the chat action. Opening that intent joins the
		// channel named by `roomNo`. Ending the call finishes the screen, leaves no RtcEngine
		// instance and sends a break message to the doctor.
		Activity accepted = open(callFromDoctor().putExtra("videoSourceFlag", 1));
		accepted.findViewById(R.id.receiveIv).performClick();
		Intent call = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), call.getAction());
		Activity video = open(call);
		assertEquals("room503", RtcEngine.getInstance().getChannel());
		video.findViewById(R.id.onlineBtnVideoEndses).performClick();
		assertTrue(video.isFinishing());
		assertNull(RtcEngine.getInstance());
		assertTrue(lastCustomToDoctor() instanceof VideoBreakMessageEntity);
	}
}
