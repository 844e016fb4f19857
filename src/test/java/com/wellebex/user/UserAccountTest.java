/*
 * Exercises the account screens against a HospitalServer that is started before each test and
 * stopped after it. Views are driven through the UserTestSupport helpers, and clickAgain is used
 * whenever the same button is pressed twice, so the double-click guard does not drop the press.
 * Codes the server sends by SMS, by voice or as an image are read back from its records
 * ("smsCodes", "imageCodes") and typed in. The outcome is checked through WellebexUserManager,
 * toasts, broadcasts, started intents and the server's stored users and patients.
 */
package com.wellebex.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.user.a1.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.clickAfterGuard;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.user.UserTestSupport.broadcastToast;
import static com.wellebex.user.UserTestSupport.click;
import static com.wellebex.user.UserTestSupport.clickAgain;
import static com.wellebex.user.UserTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, image code after repeated wrong passwords, forgotten password, sign-up, user info and the user centre
 * tab, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

	/**
	 * Started in setUp and stopped in tearDown for each test; its records are the codes and data
	 * the tests read back.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A login-gated screen (address management) asks for login; signing in holds the user and answers OK. */
	@Test
	public void loginFromGatedScreen() throws Exception {
		// Opening the gated screen while signed out immediately starts the login screen, which is
		// the next started intent.
		open(new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_MANAGER_A1.val()));
		Intent loginIntent = nextStarted();
		assertEquals(UserCenterActionContants.ACTION_USER_LOGIN_A1.val(), loginIntent.getAction());

		UserLoginActivity login = open(loginIntent);
		// These credentials belong to a user the server knows, whose nickname is 王小明.
		type(login.getWindow().getDecorView(), R.id.userCeAccount, "13800000001");
		type(login.getWindow().getDecorView(), R.id.userCePassword, "abc123456");
		click(login.getWindow().getDecorView(), R.id.userBtnLogin);

		// The login reply arrives asynchronously, so the test waits until the screen finishes
		// before it checks the session.
		waitFor(login::isFinishing);
		assertTrue(WellebexUserManager.isUserRealLogined());
		assertEquals("王小明", WellebexUserManager.getInstance().getNickName());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	/** Bad input is refused before sending; three wrong passwords bring the image code, which unlocks login. */
	@Test
	public void wrongInputAndImageCode() throws Exception {
		UserLoginActivity login = open(new Intent(UserCenterActionContants.ACTION_USER_LOGIN_A1.val()));
		View root = login.getWindow().getDecorView();
		// An empty account is refused locally with the phone error toast.
		type(root, R.id.userCeAccount, "");
		type(root, R.id.userCePassword, "abc123456");
		click(root, R.id.userBtnLogin);
		assertEquals(app().getString(R.string.wellebex_user_phone_error_hint), toast());
		type(root, R.id.userCeAccount, "13800000001");
		// A three-letter password gets the same hint as an empty one. clickAgain waits out the
		// guard's interval so this second press of the login button is not dropped.
		type(root, R.id.userCePassword, "abc");
		clickAgain(root, R.id.userBtnLogin);
		assertEquals(app().getString(R.string.wellebex_user_password_empty_hint), toast());
		// No progress dialog shows that neither refused attempt went to the server.
		assertFalse(login.isProgressDialogShow());

		type(root, R.id.userCePassword, "wrong123");
		// Each of the three wrong attempts waits for the progress dialog to close, so every press
		// becomes a separate request. After them the session manager broadcasts the wrong-password
		// message.
		for (int i = 0; i < 3; i++) {
			clickAgain(root, R.id.userBtnLogin);
			waitFor(() -> !login.isProgressDialogShow());
		}
		assertTrue(broadcastToast("账号或密码错误"));
		// After three failures, the fourth press does not log in. It starts the image-code screen,
		// whose type extra marks it as coming from login.
		clickAgain(root, R.id.userBtnLogin);
		Intent verifyIntent = nextStarted();
		assertEquals("VerifyErrorValLogin", verifyIntent.getStringExtra("VerifyErrorKeyType"));

		Activity verify = open(verifyIntent);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		ImageView image = (ImageView) dialog.findViewById(R.id.interceptIvImage);
		// The code image loads asynchronously; once it shows as a bitmap, a code has been issued.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		// The wrong code "x" gives the image-code error toast and leaves the screen open. The code
		// the server issued is then read from its first imageCodes record.
		type(dialog.getCustomView(), R.id.interceptEtImage, "x");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		waitFor(() -> "图形验证码错误".equals(toast()) && !server.records("imageCodes").isEmpty());
		assertFalse(verify.isFinishing());
		type(dialog.getCustomView(), R.id.interceptEtImage, ((JSONObject) server.records("imageCodes").get(0)).getString("imageCode"));
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		waitFor(verify::isFinishing);

		// Once the image code is accepted, the right password logs in again.
		type(root, R.id.userCePassword, "abc123456");
		clickAgain(root, R.id.userBtnLogin);
		waitFor(WellebexUserManager::isUserRealLogined);
	}

	/** Forgotten password from the login screen: phone, SMS code, new password; then the new one signs in. */
	@Test
	public void forgottenPassword() throws Exception {
		UserLoginActivity login = open(new Intent(UserCenterActionContants.ACTION_USER_LOGIN_A1.val()));
		click(login.getWindow().getDecorView(), R.id.userTvForget);
		Activity forget = open(nextStarted());
		View root = forget.getWindow().getDecorView();

		type(root, R.id.userCeAccount, "13800000001");
		// The first Next sends the phone, and the server issues an SMS code. The form then shows
		// the SMS field, so the test waits for both.
		click(root, R.id.userBtnNext);
		waitFor(() -> !server.records("smsCodes").isEmpty() && root.findViewById(R.id.userCeSmsCode) != null);
		// A wrong code such as "000000" gives the code error toast. The right one is then read
		// from the first smsCodes record.
		type(root, R.id.userCeSmsCode, "000000");
		click(root, R.id.userBtnNext);
		waitFor(() -> "验证码错误".equals(toast()));
		type(root, R.id.userCeSmsCode, ((JSONObject) server.records("smsCodes").get(0)).getString("smsCode"));
		clickAgain(root, R.id.userBtnNext);
		waitFor(() -> root.findViewById(R.id.userCePasswordConfirm) != null);

		type(root, R.id.userCePassword, "newpass123");
		// Passwords that do not match are refused locally, so the toast is checked at once without
		// waiting.
		type(root, R.id.userCePasswordConfirm, "newpass12");
		click(root, R.id.userBtnNext);
		assertEquals(app().getString(R.string.wellebex_user_password_not_same_hint), toast());
		type(root, R.id.userCePasswordConfirm, "newpass123");
		clickAgain(root, R.id.userBtnNext);
		waitFor(forget::isFinishing);
		// The first stored user must hold the new password once the screen finishes.
		assertEquals("newpass123", ((JSONObject) server.records("users").get(0)).getString("password"));
	}

	/** Sign-up from the login screen: phone check, invite code refused, SMS and voice codes, password, auto-login. */
	@Test
	public void signUp() throws Exception {
		UserLoginActivity login = open(new Intent(UserCenterActionContants.ACTION_USER_LOGIN_A1.val()));
		click(login.getWindow().getDecorView(), R.id.userTvRegister);
		// The sign-up screen runs its steps as fragments tagged "0" to "3", and each step's view
		// is looked up by its tag.
		FragmentActivity register = open(nextStarted());
		View phone = register.getSupportFragmentManager().findFragmentByTag("0").getView();
		type(phone, R.id.userCeAccount, "13800000001");
		// 13800000001 is already registered, so the server's answer turns into the
		// already-registered toast.
		click(phone, R.id.userBtnNext);
		waitFor(() -> app().getString(R.string.wellebex_user_reg_phone_reged).equals(toast()));

		type(phone, R.id.userCeAccount, "13900000002");
		// The invite code "NOPE" brings up a dialog. Its positive button lets sign-up go on to
		// step "1", where an SMS code is issued.
		type(phone, R.id.userCeRecommend, "NOPE");
		clickAgain(phone, R.id.userBtnNext);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		waitFor(() -> register.getSupportFragmentManager().findFragmentByTag("1") != null && !server.records("smsCodes").isEmpty());

		View sms = register.getSupportFragmentManager().findFragmentByTag("1").getView();
		// Asking for a voice code adds a second code record, and the second one, at index 1, is
		// typed and accepted.
		click(sms, R.id.userTvRegVoiceCode);
		waitFor(() -> server.records("smsCodes").size() == 2);
		type(sms, R.id.userCeSmsCode, ((JSONObject) server.records("smsCodes").get(1)).getString("smsCode"));
		clickAgain(sms, R.id.userBtnNext);
		waitFor(() -> register.getSupportFragmentManager().findFragmentByTag("2") != null);

		View password = register.getSupportFragmentManager().findFragmentByTag("2").getView();
		// "abc" is refused locally with the same hint as an empty password.
		type(password, R.id.userCePassword, "abc");
		type(password, R.id.userCePasswordConfirm, "abc");
		click(password, R.id.userBtnNext);
		assertEquals(app().getString(R.string.wellebex_user_password_empty_hint), toast());
		type(password, R.id.userCePassword, "secret123");
		type(password, R.id.userCePasswordConfirm, "secret123");
		clickAgain(password, R.id.userBtnNext);
		// Step "3" appears once the password is set, and by then the new phone number is signed in
		// without a separate login.
		waitFor(() -> register.getSupportFragmentManager().findFragmentByTag("3") != null);
		assertTrue(WellebexUserManager.isUserRealLogined());
		assertEquals("13900000002", WellebexUserManager.getInstance().getPhoneNo());
	}

	/** User info shows the signed-in user and uploads a new head photo taken with the camera. */
	@Test
	public void userInfoHeadPhoto() throws Exception {
		signIn();
		Activity info = open(new Intent(UserCenterActionContants.ACTION_USER_INFO_A1.val()));
		TextView phone = (TextView) info.findViewById(R.id.userInfoTvPhone);
		// The info screen fills the phone field after a load, so the test waits for the signed-in
		// number.
		waitFor(() -> "13800000001".equals(phone.getText().toString()));
		assertEquals("王小明", ((TextView) info.findViewById(R.id.userInfoTvNickname)).getText().toString());

		click(info.getWindow().getDecorView(), R.id.userLlHead);
		ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialogLlContent);
		// The first entry in the choice dialog starts the camera, whose intent carries the output
		// file.
		choices.getChildAt(0).performClick();
		Intent camera = nextStarted();
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Writing a few bytes to the output path plays the camera's part. The OK result with null
		// data then starts a crop, and the crop's OK result with an empty intent leads to the
		// upload.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Upload is done when the session's head photo path ends with the written file's name.
		waitFor(() -> WellebexUserManager.getInstance().getHeadPhoto().endsWith(photo.getName()));
	}

	/** The user centre tab asks a signed-out user to log in, then shows the user, the counts and opens its rows. */
	@Test
	public void userCentreTab() throws Exception {
		Activity main = open(new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val()));
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.mainBarGroup);
		// Child 4 of the tab bar is the user centre tab; idling lets the tab switch finish before
		// the name is read.
		tabs.getChildAt(4).performClick();
		ShadowLooper.idleMainLooper();
		TextView name = (TextView) main.findViewById(R.id.userTvName);
		assertEquals("请登录", name.getText().toString());
		click(main.getWindow().getDecorView(), R.id.userLlInfo);
		assertEquals(UserCenterActionContants.ACTION_USER_LOGIN_A1.val(), nextStarted().getAction());
		// Switching away and back, past the guard, still shows the login prompt, because clicking
		// the info row did not sign anyone in.
		clickAfterGuard(tabs.getChildAt(0));
		clickAfterGuard(tabs.getChildAt(4));
		assertEquals("请登录", name.getText().toString());

		signIn();
		// The name on the tab already shown changes right after signIn, without the tab being
		// reopened.
		assertEquals("王小明", name.getText().toString());
		tabs.getChildAt(0).performClick();
		clickAfterGuard(tabs.getChildAt(4));
		// The expected count comes from the server's patient records for usId "10001". With two
		// such records, for example, the field must read "2".
		int patients = 0;
		for (Object patient : server.records("patients")) {
			patients += "10001".equals(((JSONObject) patient).getString("usId")) ? 1 : 0;
		}
		String count = String.valueOf(patients);
		waitFor(() -> count.equals(((TextView) main.findViewById(R.id.userTvPatientNum)).getText().toString()));

		ViewGroup rows = (ViewGroup) main.findViewById(R.id.userListView);
		// The first row of the user centre list opens the order centre.
		rows.getChildAt(0).performClick();
		assertEquals(UserCenterActionContants.ACTION_USER_ORDER_CENTER_A1.val(), nextStarted().getAction());
	}
}
