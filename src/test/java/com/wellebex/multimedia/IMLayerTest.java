/*
 * Drives the IM manager end to end against a fresh test server: MainActivity is built, the user
 * signs in, the test waits until IM no longer needs login, and then it registers a proxy observer
 * that records what each callback receives. The steps share the manager from getInstance and the
 * received list, so their order matters: send, receive, wait for the store, then read recent
 * contacts and history. The second test reads the parser map by reflection and round-trips each
 * registered custom type through the parser class named in resources.
 */
package com.wellebex.multimedia;

import android.app.Application;
import android.util.SparseArray;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.entity.RecentContactEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.multimedia.parser.mapping.CustomMessageParserMapping;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.wellebex.TestApp.fromDoctor;
import static com.wellebex.user.UserTestSupport.signIn;
import static com.wellebex.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The IM layer on the NetEase IM stand-in: after the user's login has logged IM in, a text sent through
 * MultimediaIMManager does not come back to the message callbacks, the doctor's custom message reaches them and
 * MainActivity saves it in the message store, and the recent contacts and the history show both; each custom message
 * type survives the attachment parser.
 */
@RunWith(RobolectricTestRunner.class)
public class IMLayerTest {

	/**
	 * Used only to read string resources that the assertions compare against.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** What the IM layer handed to the recorder: message entities, and history lists */
	private final List<Object> received = new ArrayList<Object>();
	/**
	 * A dynamic proxy answers every method of the callback interface. getObserverName returns this
	 * test's class name, and each other call stores its first argument (or null for a call with no
	 * arguments) in received and returns null.
	 */
	private final MultimediaIMMessageCallBack recorder = (MultimediaIMMessageCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[]{MultimediaIMMessageCallBack.class}, (proxy, method, args) -> {
				if ("getObserverName".equals(method.getName())) {
					return IMLayerTest.class.getName();
				}
				// Storing null for a call with no arguments still counts that call, so
				// received.get(0) always means the first callback, whatever it carried.
				received.add(args == null ? null : args[0]);
				return null;
			});
	private HospitalServer server;

	@Before
	public void startServer() throws Exception {
		// Each test starts its own server, and the After method stops it again.
		server = TestServer.start();
	}

	@After
	public void stop() {
		// The manager comes from getInstance and is shared between tests, so the recorder is
		// removed before the server stops. Otherwise a later test's messages would land in this
		// test's list.
		MultimediaIMManager.getInstance().unRegisterIMObserver(recorder);
		server.stop();
	}

	@Test
	public void doctorsMessageReachesTheCallbacksAndIsSavedOwnTextDoesNotAndBothShowInRecentContactsAndHistory() throws Exception {
		// MainActivity must exist before the doctor's message arrives, because it is what saves
		// incoming messages to the store that savedSummaries reads. It also registers itself as an
		// observer, which the end of the test undoes.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		signIn();
		MultimediaIMManager im = MultimediaIMManager.getInstance();
		// Polls until signing in has logged IM in. Sending or registering before that point would
		// run against a session that is not logged in yet.
		waitFor(() -> !im.isNeedLogin());
		im.registerIMObserver(recorder);

		// 咨询503（张医生，IM账号d5002）里患者发出的一条文字，医生发来的一份检查报告
		im.setSendOtherInfo(2001L, "王小明", "13800000001", MessageClassType.NML.getClassType(), "503");
		// The returned id is kept so the history rows can be matched against it later.
		String textId = im.sendTextMessage(new MultimediaChatTextEntity("医生您好", null, 2001, "d5002", "NML", 503, 0, "王小明"));
		// Nothing has been recorded yet, which shows that the user's own outgoing text is not
		// echoed back to the observers.
		assertTrue(received.isEmpty());
		CheckMessageEntity check = new CheckMessageEntity("王小明", "男", "30", null, "血常规", 1001L, "市第一人民医院", "S1", "2026-12-03");
		// The event code is the key that CustomMessageParserMapping uses to pick the entity class
		// when the message is parsed, as the second test shows.
		check.setEvent(7001);
		// Builds a P2P custom message from account d5002 that carries the check entity as its
		// attachment.
		IMMessage report = MessageBuilder.createCustomMessage("d5002", SessionTypeEnum.P2P, new CustomAttachMent<BaseCustomMessageEntity>(check));
		fromDoctor(report);
		// The uuid that MessageBuilder assigned is the id the IM layer reports as the entity's
		// msgId.
		String checkId = report.getUuid();

		assertEquals(checkId, msgId(received.get(0)));
		assertEquals("血常规", ((CheckMessageEntity) received.get(0)).getSheetName());
		// The value 503 is not among the values passed to the constructor above. It matches the
		// consultation given to setSendOtherInfo.
		assertEquals(503, ((CheckMessageEntity) received.get(0)).getOrderId());

		// Saving happens asynchronously, so the test polls. Because the check is set equality, any
		// second summary for order 503 (for example one for the sent text) keeps the wait going
		// until it times out.
		waitFor(() -> savedSummaries().equals(Collections.singleton(app.getString(R.string.wellebex_message_summary_report_check))));

		List<RecentContactEntity> recents = new ArrayList<RecentContactEntity>();
		// recents is read on the next line without waiting, so the test relies on the callback
		// having already run by then.
		im.getRecentContactList(recents::addAll);
		assertEquals("d5002", recents.get(0).getContactId());
		assertEquals(checkId, recents.get(0).getUuId());

		// The list is cleared so that the history list becomes entry 0.
		received.clear();
		// The history arrives at the recorder as a single list argument, not as one entity per
		// message.
		im.pullMessageHistory(0, 20, "d5002", true);
		List<String> shown = new ArrayList<String>();
		for (Object row : (List<?>) received.get(0)) {
			MultimediaChatMsgEntity<?> entity = (MultimediaChatMsgEntity<?>) row;
			// Each row becomes a "TYPE id" string, for example CHECK followed by the report's
			// uuid.
			shown.add(entity.getMessageDetailType() + " " + msgId(entity.getMessageInfo()));
		}
		// containsAll ignores order and any extra rows, so only the presence of both messages is
		// asserted.
		assertTrue(shown.containsAll(Arrays.asList(MessageDetailType.TEXT + " " + textId, MessageDetailType.CHECK + " " + checkId)));
		// 不给后面的测试留下本测试的MainActivity作为消息回调
		im.unRegisterIMObserver(main);
	}

	@Test
	public void eachCustomMessageTypeSurvivesToJsonAndParseBack() throws Exception {
		Field field = CustomMessageParserMapping.class.getDeclaredField("messageParserMap");
		field.setAccessible(true);
		// The field is static, so get takes null. Its SparseArray maps each event code to an
		// entity class.
		SparseArray<?> types = (SparseArray<?>) field.get(null);
		// Instantiates the same parser class that the app configures by name, using its
		// no-argument constructor.
		MsgAttachmentParser parser = (MsgAttachmentParser) Class.forName(app.getString(R.string.wellebex_im_custom_parser)).newInstance();
		for (int i = 0; i < types.size(); i++) {
			// Every registered class needs an accessible no-argument constructor, or this line
			// throws and fails the test.
			BaseCustomMessageEntity entity = (BaseCustomMessageEntity) ((Class<?>) types.valueAt(i)).newInstance();
			entity.setEvent(types.keyAt(i));
			// Serialises the entity with toJson(true) and hands the JSON back to the parser, which
			// must rebuild a CustomAttachMent from it.
			BaseCustomMessageEntity back = ((CustomAttachMent<?>) parser.parse(new CustomAttachMent<BaseCustomMessageEntity>(entity).toJson(true))).getCustomMessage();
			assertEquals(types.valueAt(i), back.getClass());
			// Both the concrete class and the event code must survive the round trip for each
			// registered type.
			assertEquals(types.keyAt(i), back.getEvent());
		}
	}

	private static String msgId(Object entity) {
		// Throws ClassCastException if given anything other than a BaseCustomMessageEntity.
		return ((BaseCustomMessageEntity) entity).getMsgId();
	}

	/** Summaries of the messages saved in the message store for consultation 503 */
	private static Set<String> savedSummaries() {
		// Returns an empty set until the identity row for order 503 exists, which keeps waitFor
		// polling.
		Set<String> summaries = new HashSet<String>();
		MessageIdentityResDB identity = MessageDataBaseUtil.getIdentityByOrderId("503");
		if (identity != null) {
			// Loads every stored message row whose idenyityId matches the identity found for order
			// 503.
			for (Object row : Ioc.getIoc().getDb().findAll(Selector.from(MessageResDB.class).where("idenyityId", "=", identity.getIdenyityId()))) {
				summaries.add(((MessageResDB) row).getSummary());
			}
		}
		return summaries;
	}
}
