/*
 * Exercises the hospital-card screens against a fresh HospitalServer per test, with the seeded
 * user signed in. Each test builds screens from the intents the app starts, fills fields, and
 * presses buttons or toolbar items through menu. It answers dialogs by their content text, then
 * checks both the screens and the server's "patientCards" and "cardSmsCodes" records. Patients are
 * passed as PatientRes parsed from the server's own records, so the screens see the ids the server
 * holds.
 */
package com.wellebex.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.activity.PatientHosListActivity;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.transact.a1.util.TransactUtils;
import com.wellebex.ui.materialdialogs.DialogAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.dialog;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.patient.PatientTestSupport.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hospital cards: bind one at a hospital chosen for the patient and pick it; check a card's phone by SMS code and
 * unbind it; apply for a new card online (area, address) when the patient has none there.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientCardTest {

	/**
	 * The tests expect hospital 1001 to offer card types and accept bindings; they expect hospital
	 * 1002, used further down, to offer none.
	 */
	private static final HosListRes HOSPITAL = new HosListRes(1001L, "市第一人民医院", "logo");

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

	@Test
	public void cardBoundAtChosenHospitalShowsInPatientsCardsAndIsPicked() throws Exception {
		Intent hosIntent = new Intent(PatientActionContants.ACTION_PATIENT_HOS_LIST_A1.val());
		hosIntent.putExtra("patientListRes", patient(1));
		PatientHosListActivity hosList = open(hosIntent);
		// Calls the selection handler directly instead of tapping a row; that starts the card add
		// screen for this hospital.
		hosList.onSelectHos(HOSPITAL);
		Activity add = open(nextStarted());
		// The card types load from the server, so the form is used only once the type field shows
		// "就诊卡".
		waitFor(() -> "就诊卡".equals(text(add, R.id.patCsCardType)));

		((EditText) add.findViewById(R.id.patCeCardAddCard)).setText("12");
		// "12" is refused, and the failure dialog is confirmed before the card number the server
		// accepts is typed.
		menu(add, R.id.toolbarBtnSubmit);
		dialog(app().getString(R.string.wellebex_patient_card_add_fail_wrong), DialogAction.POSITIVE);
		((EditText) add.findViewById(R.id.patCeCardAddCard)).setText("10020002");
		menu(add, R.id.toolbarBtnSubmit);
		dialog(app().getString(R.string.wellebex_patient_authenticate_success), DialogAction.POSITIVE);
		// A successful binding confirms the success dialog and closes the add screen.
		assertEquals(true, add.isFinishing());

		Intent pick = new Intent(PatientActionContants.ACTION_PATIENT_CARD_LIST_FOR_SEL_A1.val());
		pick.putExtra("patientListRes", patient(1));
		Activity select = open(pick);
		// RefreshAndMoreListView wraps a ListView whose count includes its header and footer
		// views. Those are subtracted, leaving the one card bound above.
		ListView cards = ((RefreshAndMoreListView) select.findViewById(R.id.patSelLvCardList)).getLoadMoreView();
		waitFor(() -> cards.getCount() - cards.getHeaderViewsCount() - cards.getFooterViewsCount() == 1);
		// Item positions include the headers, so the first card sits at getHeaderViewsCount().
		shadowOf(cards).performItemClick(cards.getHeaderViewsCount());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		PatientCardRes picked = shadowOf(select).getResultIntent().getParcelableExtra("patientCard");
		assertEquals("10020002", picked.getPatCardNo());
		assertEquals("市第一人民医院", picked.getHosName());
	}

	@Test
	public void cardPhoneIsVerifiedBySmsCodeThenCardIsUnbound() throws Exception {
		Intent detailIntent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_DETAIL.val());
		// Card record 1 is parsed into the parcel the detail screen reads, which then shows number
		// "20010001".
		detailIntent.putExtra("patientCardParcel", JSON.parseObject(server.records("patientCards").getString(1), PatientCardRes.class));
		detailIntent.putExtra("patId", 2001L);
		Activity detail = open(detailIntent);
		assertEquals("20010001", text(detail, R.id.patTvCardItemCard));
		detail.findViewById(R.id.patRcbDetailInsurence).performClick();

		Activity auth = open(nextStarted());
		// Requesting a code adds one record to "cardSmsCodes", and the wait below relies on that.
		auth.findViewById(R.id.patTvReSend).performClick();
		waitFor(() -> server.records("cardSmsCodes").size() == 1);
		// Lets the click guard interval pass, so the next press is not swallowed as a repeat.
		afterClickGuard();
		((EditText) auth.findViewById(R.id.patTvAuthenticateNo)).setText("00000");
		auth.findViewById(R.id.patRcbBinder).performClick();
		// A code other than the one stored in "cardSmsCodes" is refused with a toast.
		waitFor(() -> "验证码错误".equals(toast()));
		afterClickGuard();
		((EditText) auth.findViewById(R.id.patTvAuthenticateNo)).setText(server.records("cardSmsCodes").getJSONObject(0).getString("vcode"));
		// The code read back from the server's record is accepted, and the card's psvFlag becomes
		// "Y".
		auth.findViewById(R.id.patRcbBinder).performClick();
		dialog(app().getString(R.string.wellebex_patient_authenticate_success), DialogAction.POSITIVE);
		assertEquals("Y", server.records("patientCards").getJSONObject(1).getString("psvFlag"));

		// A new detail screen is opened from the same intent for the unbind step.
		detail = open(detailIntent);
		detail.findViewById(R.id.patRcbDetailRelease).performClick();
		dialog(app().getString(R.string.wellebex_patient_detail_card_delete), DialogAction.POSITIVE);
		waitFor(detail::isFinishing);
		// Of the two cards on record, one is left after the unbind.
		assertEquals(1, server.records("patientCards").size());
	}

	@Test
	public void cardIsAppliedForOnlineWithAreaAndAddress() throws Exception {
		Intent addIntent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val());
		addIntent.putExtra("hosListRes", HOSPITAL);
		addIntent.putExtra("patientListRes", patient(1));
		Activity add = open(addIntent);
		// The apply-online block is not visible at first, so the test waits for it before pressing
		// the apply link.
		waitFor(() -> add.findViewById(R.id.patLlCardAddBuildOL).getVisibility() == View.VISIBLE);
		add.findViewById(R.id.patTvCardAddBuildOL).performClick();

		Intent recordIntent = nextStarted();
		assertEquals(TransactActionContants.ACTION_TRANSACT_A1.val(), recordIntent.getAction());
		Activity record = open(recordIntent);
		// Submitting with neither area nor address stops at the address check and shows its toast.
		record.findViewById(R.id.roundCornerBtnGreen).performClick();
		waitFor(() -> "请填写完整的地址".equals(toast()));

		afterClickGuard();
		record.findViewById(R.id.patCsAreaBtn).performClick();
		Intent areaRequest = nextStarted();
		Activity area = open(areaRequest);
		// The confirm button is pressed only after TransactUtils holds the province list, so the
		// picker has data to return.
		waitFor(() -> TransactUtils.getProvinceList() != null);
		area.findViewById(R.id.sureBtn).performClick();
		shadowOf(record).receiveResult(areaRequest, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		// Confirming without changing the picker returns the area asserted here.
		assertEquals("浙江省杭州市上城区", text(record, R.id.patAreaTextView));

		afterClickGuard();
		record.findViewById(R.id.patCsAddressBtn).performClick();
		Intent addressRequest = nextStarted();
		Activity address = open(addressRequest);
		((EditText) address.findViewById(R.id.patAddressCE)).setText("解放路");
		address.finish();
		// The address screen refuses to finish while the address is too short. "解放路" keeps it open
		// and shows the too-little toast, while "解放路2号" is accepted.
		assertFalse(address.isFinishing());
		assertEquals(app().getString(R.string.wellebex_pat_card_transact_toast_addr_too_little), toast());
		((EditText) address.findViewById(R.id.patAddressCE)).setText("解放路2号");
		address.finish();
		shadowOf(record).receiveResult(addressRequest, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

		afterClickGuard();
		record.findViewById(R.id.roundCornerBtnGreen).performClick();
		Intent success = nextStarted();
		assertEquals(TransactActionContants.ACTION_PATIENT_RECORD_SUCCESS_A1.val(), success.getAction());
		// The applied card is the third card record. Its addr joins area and street, "浙江省杭州市上城区" +
		// "解放路2号". It has no card number yet, so the success screen shows the no-number text.
		JSONObject card = server.records("patientCards").getJSONObject(2);
		assertEquals(2002L, card.getLongValue("patId"));
		assertEquals("浙江省杭州市上城区解放路2号", card.getString("addr"));
		assertNull(card.getString("patCardNo"));
		Activity done = open(success);
		assertEquals(app().getString(R.string.wellebex_patient_card_no_card_number), text(done, R.id.patTvCardItemCard));
		// The material list fills in after the screen opens, so the test waits until its text ends
		// with the expected item.
		waitFor(() -> text(done, R.id.patTranRecordMatInfo).endsWith("身份证原件"));
	}

	@Test
	public void hospitalWithoutCardTypesShowsTheEmptyView() throws Exception {
		Intent addIntent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val());
		// Hospital 1002 has an empty logo string, and for it the add screen ends on the empty
		// hint.
		addIntent.putExtra("hosListRes", new HosListRes(1002L, "市中医院", ""));
		addIntent.putExtra("patientListRes", patient(1));
		Activity add = open(addIntent);
		waitFor(() -> find(add, app().getString(R.string.wellebex_whole_view_empty_hint)) != null);
	}

	/**
	 * Parses the server's current record at the index into a new PatientRes, so each call reflects
	 * changes made by earlier steps.
	 */
	private PatientRes patient(int index) {
		return JSON.parseObject(server.records("patients").getString(index), PatientRes.class);
	}
}
