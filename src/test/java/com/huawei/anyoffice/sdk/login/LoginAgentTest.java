/*
 * Exercises LoginAgent, a singleton shared by every test, through its synchronous login, the
 * LoginAuthActivity and LoginConfigActivity screens, and the login that needs no gateway. init
 * initialises SDKContext in a new folder and clears the agent's login parameters, and clean
 * uninitialises the context. loginSync blocks while its login screen is open, so the helper runs
 * it on a worker thread and polls an AtomicInteger for its result. Meanwhile the test drives the
 * screen on the main thread.
 */
package com.huawei.anyoffice.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.exception.AppNotAuthenticatedException;
import com.huawei.anyoffice.sdk.ui.LoginAuthActivity;
import com.huawei.anyoffice.sdk.ui.LoginConfigActivity;
import com.huawei.anyoffice.sdk.ui.SDKStrings;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import com.ellafen.party.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginAgentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Activity caller;
	/**
	 * One shared instance whose state outlives each test, which is why init resets its login
	 * parameters.
	 */
	private final LoginAgent agent = LoginAgent.getInstance();

	@Before
	public void init() throws Exception {
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(SDKContext.getInstance().init(caller, folder.newFolder("work").getPath()));
		// Clears parameters a previous test stored, so calls such as loginSync(caller, null) see
		// only what this test set.
		agent.setLoginParam(null);
	}

	@After
	public void clean() {
		SDKContext.getInstance().uninit();
	}

	private static LoginParam param(String user, String password, LoginParam.AutoLoginType auto) {
		LoginParam param = new LoginParam();
		// An unresolved address does no DNS lookup; only the host name and port 443 are carried to
		// the login.
		param.setInternetAddress(InetSocketAddress.createUnresolved("vpn.example.com", 443));
		LoginParam.UserInfo info = param.new UserInfo();
		info.userName = user;
		info.password = password;
		param.setUserInfo(info);
		param.setAutoLoginType(auto);
		return param;
	}

	/** Runs loginSync on its own thread, as a caller must, and returns the login screen it opens. */
	private ActivityController<LoginAuthActivity> loginSyncOpensTheScreen(final LoginParam param, final AtomicInteger result)
			throws Exception {
		Thread thread = new Thread() {
			@Override
			public void run() {
				result.set(agent.loginSync(caller, param));
			}
		};
		// MIN_VALUE marks "no result yet"; it is set before the thread starts so that await can
		// tell a pending call from a finished one.
		result.set(Integer.MIN_VALUE);
		thread.start();
		Intent intent = null;
		// Polls for up to 200 × 10 ms, about 2 seconds, for the intent that opens the login
		// screen.
		for (int i = 0; i < 200 && intent == null; i++) {
			Thread.sleep(10);
			intent = shadowOf(caller).getNextStartedActivity();
		}
		assertEquals(LoginAuthActivity.class.getName(), intent.getComponent().getClassName());
		// Returns the controller rather than the activity so a test can drive the screen's
		// lifecycle itself.
		return Robolectric.buildActivity(LoginAuthActivity.class, intent).setup();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static int await(AtomicInteger result) throws InterruptedException {
		// Waits up to 300 × 10 ms, about 3 seconds; if loginSync is still blocked, MIN_VALUE is
		// returned and the caller's assertion reports it.
		for (int i = 0; i < 300 && result.get() == Integer.MIN_VALUE; i++) {
			Thread.sleep(10);
		}
		return result.get();
	}

	@Test
	public void autoLoginSignsInWithoutTheScreenAndGivesTheSession() throws Exception {
		try {
			agent.getSSOInfo();
			fail("no session yet");
		} catch (AppNotAuthenticatedException expected) {
		}
		// With auto login enabled the user is signed in without opening the screen, and loginSync
		// returns 0.
		assertEquals(0, agent.loginSync(caller, param("zhangsan", "Pass1234", LoginParam.AutoLoginType.auto_login_enable)));
		assertNull(shadowOf(caller).getNextStartedActivity());
		assertEquals("zhangsan", agent.getUserInfo().userName);
		assertTrue(agent.getSSOInfo().ssoToken.length() > 0);
		// The address is the user name joined by @ to the gateway host given in param.
		assertEquals("zhangsan@vpn.example.com", agent.getEmailAddress());
		assertTrue(agent.getAppPolicySync().contains("zhangsan"));
		assertNull(agent.getCertificate("zhangsan"));
		assertEquals(0, agent.doAppAuthentication());
		// the stored user signs in again with no parameters
		assertEquals(0, agent.loginSync(caller, null));
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void loginScreenSignsTheUserInAndWakesTheCaller() throws Exception {
		AtomicInteger result = new AtomicInteger();
		// Empty credentials with auto login disabled make loginSync open the screen and wait.
		LoginAuthActivity screen = loginSyncOpensTheScreen(param("", "", LoginParam.AutoLoginType.auto_login_disable), result).get();
		type(screen, 10003, "lisi");
		type(screen, 10006, "Secret99");
		// Submitting the typed name and password completes the login, and the worker thread's
		// loginSync returns 0.
		screen.findViewById(10010).performClick();
		assertEquals(0, await(result));
		assertEquals("lisi", agent.getUserInfo().userName);
	}

	@Test
	public void refusedCredentialsGiveTheirMessagesAndClosingWakesTheCaller() throws Exception {
		AtomicInteger result = new AtomicInteger();
		ActivityController<LoginAuthActivity> controller =
				loginSyncOpensTheScreen(param("", "", LoginParam.AutoLoginType.auto_login_disable), result);
		LoginAuthActivity screen = controller.get();
		// Submitting empty fields gives the error-proofing message and leaves loginSync waiting.
		screen.findViewById(10010).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Views.shows(dialog.getWindow().getDecorView(), SDKStrings.getInstance().get_anyoffice_login_faillog_errorproof()));
		dialog.dismiss();
		// A 64-character user name gives the user-name length message.
		type(screen, 10003, "u123456789012345678901234567890123456789012345678901234567890123");
		type(screen, 10006, "pw");
		screen.findViewById(10010).performClick();
		assertTrue(Views.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				SDKStrings.getInstance().get_anyoffice_login_faillog_anyoffice_username_maxlength()));
		type(screen, 10003, "lisi");
		// A 33-character password gives the password length message.
		type(screen, 10006, "p12345678901234567890123456789012");
		screen.findViewById(10010).performClick();
		assertTrue(Views.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				SDKStrings.getInstance().get_anyoffice_login_faillog_anyoffice_password_maxlength()));
		// None of the refusals wakes the caller; loginSync still has no result.
		assertEquals(Integer.MIN_VALUE, result.get());
		screen.finish();
		// Only finishing and destroying the screen releases loginSync, which then returns -3006.
		controller.pause().stop().destroy();
		assertEquals(-3006, await(result));
	}

	@Test
	public void savedGatewayAddressReachesTheNextLogin() throws Exception {
		// The custom entry and display version set here must appear on the settings screen.
		agent.addCustomSetting("关于", "com.example.AboutActivity");
		agent.setDisplayVersion("V2.0");
		// nothing stored yet: the login screen sends the user to the settings first
		LoginAuthActivity screen = Robolectric.buildActivity(LoginAuthActivity.class).setup().get();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginConfigActivity.class.getName(), intent.getComponent().getClassName());
		// Exactly one activity was started.
		assertNull(shadowOf(screen).getNextStartedActivity());
		LoginConfigActivity settings = Robolectric.buildActivity(LoginConfigActivity.class, intent).setup().get();
		View root = settings.getWindow().getDecorView();
		assertTrue(Views.shows(root, "关于") && Views.shows(root, "V2.0"));
		// a space typed before the port is no part of it
		type(settings, 10006, "gw.example.org: 8443");
		settings.findViewById(10002).performClick();
		assertTrue(settings.isFinishing());
		// Hands RESULT_OK back to the login screen as if the settings screen had returned.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
		type(screen, 10003, "wangwu");
		type(screen, 10006, "Secret99");
		screen.findViewById(10010).performClick();
		// No loginSync is waiting here, so the test polls up to about 3 seconds until the screen's
		// login has set the user.
		for (int i = 0; i < 300 && agent.getUserInfo() == null; i++) {
			Thread.sleep(10);
		}
		assertEquals("wangwu@gw.example.org", agent.getEmailAddress());
		// The stored parameters hold the host and port parsed from the text typed in the settings.
		InetSocketAddress stored = agent.nativeGetLoginParam().getInternetAddress();
		assertEquals("gw.example.org", stored.getHostString());
		assertEquals(8443, stored.getPort());
	}

	@Test
	public void loginWithoutGatewayNeedsAUserNameAndHasNoSsoToken() throws Exception {
		LoginParam.UserInfo info = new LoginParam().new UserInfo();
		// A user info with no name is refused.
		assertFalse(agent.loginWithoutAuth(caller, info));
		info.userName = "zhaoliu";
		assertTrue(agent.loginWithoutAuth(caller, info));
		assertEquals("zhaoliu", agent.getUserInfo().userName);
		try {
			// Without a gateway no SSO token exists, so getSSOInfo throws.
			agent.getSSOInfo();
			fail("no gateway, no token");
		} catch (AppNotAuthenticatedException expected) {
		}
	}
}
