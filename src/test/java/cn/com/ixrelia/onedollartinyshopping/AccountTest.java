/*
 * Drives the login, register and password-reset screens under Robolectric by typing into their
 * views and tapping buttons. Requests go to the server object inherited from ShopTestBase, and
 * each test checks what the app then shows and stores. The helpers fill a field, submit a login,
 * fetch the application object and read the latest dialog's message. The expected names, accounts
 * and messages depend on the data that server holds.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.onedollartinyshopping.activity.UserLoginActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserRegisterActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTestBase {

	/**
	 * Looks up the view by id and casts it to EditText, so the id must name an EditText on that
	 * screen.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Builds a fresh login screen, fills both fields and taps the button. It returns without
	 * waiting for the reply, so each caller waits on its own condition.
	 */
	static UserLoginActivity login(String phone, String password) {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.user_login_user_name_et, phone);
		type(login, R.id.user_login_user_psd_et, password);
		login.findViewById(R.id.user_login_user_login_bt).performClick();
		return login;
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads the latest dialog's message directly, so callers first wait until some dialog exists.
	 */
	private static String latestDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void registeredPhoneLogsInAndIsStored() {
		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		type(register, R.id.user_register_phone_et, "13912345678");
		register.findViewById(R.id.user_register_sms_bn).performClick();
		// The SMS request answers later, so the test waits for the dialog before reading the code
		// the server issued for this phone.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("验证码已发送", latestDialog());
		// The code is taken from the server for this phone number, so the test does not depend on
		// any fixed value.
		type(register, R.id.user_register_code_et, server.smsCode("13912345678"));
		type(register, R.id.user_register_psd_et, "secret1");
		type(register, R.id.user_register_again_psd_et, "secret1");
		register.findViewById(R.id.user_register_confirm_bt).performClick();
		// The register screen finishing is what marks a successful registration.
		waitFor(register::isFinishing);

		UserLoginActivity login = login("13912345678", "secret1");
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(app().isLogin());
		// The expected display name is a fixed prefix plus the phone's last four digits:
		// 13912345678 gives 5678.
		assertEquals("微淘5678", app().getUserName());
		// The uid held by the application must equal the one saved under user_id_string in shared
		// preferences.
		assertEquals(app().getUid(), CcSharedPreUtils.getInstance(login).getString("user_id_string", ""));
	}

	@Test
	public void wrongPasswordGetsTheServersMessage() {
		login("13800000001", "wrong");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("手机号或密码错误", latestDialog());
		// A rejected login shows the server's text in a dialog and leaves the app logged out.
		assertFalse(app().isLogin());
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		UserResetPasswordActivity reset = Robolectric.buildActivity(UserResetPasswordActivity.class).setup().get();
		type(reset, R.id.user_reset_password_sms_et, "13800000002");
		// Uses the made-up code 111111 before any SMS has been asked for, so the first confirm is
		// refused with 验证码错误.
		type(reset, R.id.user_reset_password_verification_code_et, "111111");
		type(reset, R.id.user_reset_password_psd, "newpass");
		type(reset, R.id.user_reset_password_again_psd, "newpass");
		reset.findViewById(R.id.user_reset_password_confirm_bt).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("验证码错误", latestDialog());
		reset.findViewById(R.id.user_reset_password_sms_bn).performClick();
		// Waits for the exact sent message, because the earlier error dialog already exists and
		// would pass a simple non-null check.
		waitFor(() -> "验证码已发送".equals(latestDialog()));
		type(reset, R.id.user_reset_password_verification_code_et, server.smsCode("13800000002"));
		reset.findViewById(R.id.user_reset_password_confirm_bt).performClick();
		waitFor(reset::isFinishing);
		// The new password must not appear in any request URL the server recorded.
		assertFalse(server.urls.toString().contains("newpass"));
		UserLoginActivity login = login("13800000002", "newpass");
		waitFor(login::isFinishing);
		// After the reset, logging in with the new password succeeds and loads this account's
		// name.
		assertEquals("李四", app().getUserName());
	}

	@Test
	public void malformedPhoneSendsNothing() {
		// A seven-digit number is rejected on the device with a toast, and no login request
		// reaches the server.
		login("1380000", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(server.calls.contains("login"));
	}

	@Test
	public void thirdPartySignInEndsInTheFailureToast() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.user_login_QQ_login_tv).performClick();
		// Tapping the QQ entry is expected to end in the 授权失败 toast.
		waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
