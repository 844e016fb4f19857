/*
 * Fills in the disease-description screen step by step, checking each validation toast before the
 * valid submit: no patient, empty text, and text too short. The patient comes back through a
 * shadowed activity result. The picture comes back through the image selector, whose shared
 * selection singleton the test fills directly. Submitting creates a consultation on the server,
 * which is checked in its records; payment then goes through PayHandlers and PayTask, and the
 * order list is polled for the new row. tearDown closes the opened screens before stopping the
 * server.
 */
package com.wellebex.onlinetreat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.wellebex.onlinetreat.OnlinetreatTestSupport.closeScreens;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.APP;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.afterClickGuard;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.nextStarted;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.open;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.rowTexts;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.signIn;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.toast;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking a doctor: from the doctor's photo-text service (the intent the doctor page sends), pick the patient,
 * add a picture, describe, pay through the payment stand-in, then find the consultation in my orders. The
 * description's rules are checked on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatAskDoctorTest {

	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		// The server is started before signIn, because signing in needs it.
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		// The screens are closed while the server is still running, before it is stopped.
		closeScreens();
		server.stop();
	}

	@Test
	public void askWithPicturePayAndFindInOrders() throws Exception {
		// Built the way the doctor page sends it: the hospital, the doctor, the price and the
		// photo-text consultation type.
		Intent ask = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val());
		ask.putExtra("hosId", 1001L);
		ask.putExtra("doctorId", 5002L);
		ask.putExtra("consPrice", 30.0);
		ask.putExtra("consType", ChatMessageConsType.PHOTO_TEXT.getName());
		Activity desc = open(ask);

		EditText words = (EditText) desc.findViewById(R.id.disDecsET);
		words.setText("手臂起疹子");
		desc.findViewById(R.id.roundCornerBtnGreen).performClick();
		// With text present but no patient, submitting stops at the patient check first.
		assertEquals("[" + APP.getString(R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint) + "]", toast());

		desc.findViewById(R.id.patInfoView).performClick();
		Intent pickPatient = nextStarted();
		assertEquals(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val(), pickPatient.getAction());
		PatientRes patient = new PatientRes();
		patient.setPatId(2001L);
		patient.setPatName("王小明");
		// Hands the picked patient back under patientListRes, as the patient list screen would.
		shadowOf(desc).receiveResult(pickPatient, 34, new Intent().putExtra("patientListRes", patient));
		words.setText("");
		desc.findViewById(R.id.roundCornerBtnGreen).performClick();
		// The empty-text check comes before the length check.
		assertEquals("[" + APP.getString(R.string.wellebex_ontreat_no_dis_desc_toast) + "]", toast());
		words.setText("手臂起疹子");
		desc.findViewById(R.id.roundCornerBtnGreen).performClick();
		// This short description is rejected as too short; the longer one set later passes.
		assertEquals("[" + APP.getString(R.string.wellebex_ontreat_dis_desc_too_less_toast) + "]", toast());

		GridView images = (GridView) desc.findViewById(R.id.disImageGrid);
		// Clicking the first grid cell opens a dialog to choose how to add a picture. The item
		// with id 1 in that dialog opens the image selector.
		images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
		AlertDialog way = ShadowAlertDialog.getLatestAlertDialog();
		way.getWindow().findViewById(1).performClick();
		Intent select = nextStarted();
		Activity selector = open(select);
		File photo = File.createTempFile("rash", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
		}
		// The selection is a shared singleton, so it is cleared first to drop anything left from
		// earlier tests, and then the photo file is added.
		ImageSelectObservable.getInstance().clearSelectImgs();
		ImageSelectObservable.getInstance().getSelectImages().add(new ImageFolderBean(1, photo.getPath(), photo.getName()));
		selector.findViewById(R.id.okButton).performClick();
		// The selector's own result intent is forwarded to the description screen as RESULT_OK.
		shadowOf(desc).receiveResult(select, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		// After one picture has been chosen, the grid holds two cells.
		assertEquals(2, images.getAdapter().getCount());

		words.setText("手臂起疹子，很痒，已经三天了");
		// Called before the final submit, after the earlier clicks on the same button.
		afterClickGuard();
		desc.findViewById(R.id.roundCornerBtnGreen).performClick();
		Intent payIntent = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), payIntent.getAction());
		// Index 1 is the consultation just created; index 0 was already in the server's records.
		JSONObject consultation = server.records("consultations").getJSONObject(1);
		assertEquals(consultation.getLong("consId").longValue(), payIntent.getLongExtra("regId", 0));
		assertTrue(consultation.getJSONArray("uploadPics").getString(0).startsWith("file://" + photo.getPath()));
		assertEquals("C01", consultation.getString("consStatus"));

		Activity pay = open(payIntent);
		// The pay button is used only after the payment channel views have been added.
		waitFor(() -> pay.findViewById(R.id.payChannelDynamicLayout) != null
				&& ((ViewGroup) pay.findViewById(R.id.payChannelDynamicLayout)).getChildCount() > 0);
		PayHandlers.payNextOrder(server);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.roundCornerBtnGreen).performClick();
		Intent chat = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), chat.getAction());
		// A successful payment opens the doctor chat for the NML class type.
		assertEquals(MessageClassType.NML.getClassType(), chat.getStringExtra("classType"));

		Intent orders = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERLIST_A1.val());
		orders.putExtra("classType", MessageClassType.NML.getClassType());
		// The orders screen's list sits inside RefreshAndMoreListView, and its rows load
		// asynchronously, so the test polls them.
		ListView list = ((RefreshAndMoreListView) open(orders).findViewById(R.id.diagOnlineListView)).getLoadMoreView();
		waitFor(() -> rowTexts(list).contains("手臂起疹子，很痒，已经三天了"));
		// The new consultation is listed as ongoing.
		assertTrue(rowTexts(list).contains("[咨询中]"));
	}
}
