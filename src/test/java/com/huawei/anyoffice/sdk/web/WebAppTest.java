/*
 * Tests WebApp.openUrl and the WebAppActivity it starts: the SDKWebview, the progress bar, the
 * more menu, the text size bar and the SSL error dialogs, plus the SSO header and the local proxy
 * used after a login. open builds the activity from the intent openUrl records, then pumps the
 * main looper until the web view has loaded the URL, since that load happens only after an
 * asynchronous check. The activity's widgets are reached by private field name through
 * ReflectionHelpers, so renaming those fields breaks these tests. System properties are cloned
 * before each test and restored after it, and any proxy server held by the SvnWebViewProxy
 * singleton is closed, because a login sets http.proxyHost and http.proxyPort for the whole
 * process.
 */
package com.huawei.anyoffice.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.PopupWindow;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;
import com.huawei.anyoffice.sdk.ui.ISDKWebViewSSO;
import com.huawei.anyoffice.sdk.ui.SDKWebview;
import com.huawei.anyoffice.sdk.ui.WebAppActivity;
import com.huawei.anyoffice.sdk.ui.WebappController;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.ellafen.party.Views;
import com.ellafen.party.Wait;
import com.ellafen.party.server.BackendServer;
import com.huawei.anyoffice.sdk.SDKPolicy;
import com.huawei.svn.sdk.webview.SvnProxyServer;
import com.huawei.svn.sdk.webview.SvnWebViewProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebAppTest {
	/**
	 * The shadow WebView only records loadUrl, so this page is never fetched over the network.
	 */
	private static final String URL = "http://portal.example.com/index.html";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Activity caller;
	private WebAppActivity browser;
	private SDKWebview webView;
	private Properties properties;

	@Before
	public void init() throws Exception {
		// Cloned because System.setProperties with the same object would leave every change a test
		// made in place.
		properties = (Properties) System.getProperties().clone();
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(SDKContext.getInstance().init(caller, folder.newFolder("work").getPath()));
	}

	@After
	public void restoreProxy() throws Exception {
		// The singleton's server field is read reflectively, then closed and set to null so the
		// next test finds no server left over from this one.
		SvnProxyServer server = ReflectionHelpers.getField(SvnWebViewProxy.getInstance(), "server");
		if (server != null) {
			server.close();
			ReflectionHelpers.setField(SvnWebViewProxy.getInstance(), "server", null);
		}
		System.setProperties(properties);
	}

	/** Opens the URL as a caller does and waits for the tunnel check to load it. */
	private void open(String url, boolean sso) throws Exception {
		WebApp.openUrl(caller, url, sso);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		browser = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
		webView = (SDKWebview) Views.find(browser.getWindow().getDecorView(), SDKWebview.class);
		// Waits up to 300 × 10 ms, idling the main looper each round so the posted load can run.
		for (int i = 0; i < 300 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}

	private void login() {
		LoginParam param = new LoginParam();
		param.setInternetAddress(InetSocketAddress.createUnresolved("vpn.example.com", 443));
		param.setUserInfo(param.new UserInfo());
		param.getUserInfo().userName = "zhangsan";
		param.getUserInfo().password = "Pass1234";
		// Logs in in the background, so loginSync returns without the test driving a login screen.
		param.setLoginBackground(true);
		assertEquals(0, LoginAgent.getInstance().loginSync(caller, param));
	}

	@Test
	public void openUrlLoadsThePageAndShowsItsTitle() throws Exception {
		open(URL, false);
		// Without SSO no token header is sent; the headers may be null when loadUrl was given
		// none.
		assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders() == null
				|| !shadowOf(webView).getLastAdditionalHttpHeaders().containsKey(SDKWebview.SSO_TOKEN_HEADER));
		// A title delivered through the chrome client appears in the browser's title bar.
		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "门户首页");
		assertTrue(Views.shows(browser.getWindow().getDecorView(), "门户首页"));
		// the page finishes, its bar runs to the end; the next page's bar starts from nothing again
		WebLoadProgressBar bar = ReflectionHelpers.getField(browser, "progressBar");
		shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
		// The bar animates toward the end, so two seconds of looper time let it reach 100.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(100, bar.getProgress());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
		assertEquals(0, bar.getProgress());
		// with no history to go back through, back closes the browser
		((View) ReflectionHelpers.getField(browser, "backLayout")).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void singleSignOnLoadsWithTheUsersTokenAndReportsIt() throws Exception {
		login();
		final List<String> reported = new ArrayList<String>();
		WebApp.setSSOCallback(new ISDKWebViewSSO() {
			@Override
			public void ssoCallback(String callbacks) {
				reported.add(callbacks);
			}
		});
		open(URL, true);
		String token = LoginAgent.getInstance().getSSOInfo().ssoToken;
		assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get(SDKWebview.SSO_TOKEN_HEADER));
		// The callback is called exactly once, with the same token that was sent in the header.
		assertEquals("[" + token + "]", reported.toString());
		// Tests that log in uninitialise the context themselves, because the @After method does
		// not.
		SDKContext.getInstance().uninit();
	}

	@Test
	public void afterALoginThePageIsFetchedThroughTheLocalProxy() throws Exception {
		login();
		// The secure transfer policy is turned on after loginSync returns, so the test waits for
		// it before opening the page.
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return SDKPolicy.getInstance().useSecureTransfer();
			}
		});
		// Port 0 lets the server take any free port; getUrl reports the port actually bound.
		BackendServer server = BackendServer.start(0);
		String page = server.getUrl() + "/update.html";
		open(page, false);
		// the web view's request, through the proxy that the SDK set for it
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost"),
				Integer.parseInt(System.getProperty("http.proxyPort"))));
		// Fetches through the proxy host and port the SDK put into the system properties, standing
		// in for the web view's own request.
		InputStream in = new java.net.URL(page).openConnection(proxy).getInputStream();
		// The "\\A" delimiter makes next() return the whole stream as one token.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("新版本 1.1"));
		in.close();
		server.stop();
		SDKContext.getInstance().uninit();
	}

	/** Taps "more" and then the popup's entry at the index. */
	private void more(int entry) {
		((View) ReflectionHelpers.getField(browser, "moreLayout")).performClick();
		PopupWindow popup = ReflectionHelpers.getField(browser, "popupWindow");
		// Entries sit at even child indexes of the popup's first child, so entry 2 is child 4.
		ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		items.getChildAt(entry * 2).performClick();
		// Tapping an entry also dismisses the popup.
		assertTrue(!popup.isShowing());
	}

	private void touch(View view, float x) {
		long now = SystemClock.uptimeMillis();
		// Touches at the vertical middle; the down and up events come 10 ms apart at the same x.
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void moreMenuOpensTheSystemBrowserReloadsAndSetsTheTextSize() throws Exception {
		open(URL, false);
		more(0);
		Intent browserIntent = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browserIntent.getAction());
		assertEquals(URL, browserIntent.getDataString());
		// Entry 2 reloads the page and entry 1 shows the text size bar.
		more(2);
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		more(1);
		shadowOf(Looper.getMainLooper()).idle();
		View sizes = Views.find(browser.getWindow().getDecorView(), BottomTextView.class);
		assertEquals(View.VISIBLE, sizes.getVisibility());
		// A tap at one eighth of the width sets text zoom 75; on a bar 800 px wide that is x =
		// 100, and x = 700 gives 200.
		touch(sizes, sizes.getWidth() / 8f);
		assertEquals(75, webView.getSettings().getTextZoom());
		touch(sizes, sizes.getWidth() * 7 / 8f);
		assertEquals(200, webView.getSettings().getTextZoom());
	}

	@Test
	public void sslErrorDialogContinuesShowsTheCertificateOrGoesBack() throws Exception {
		open(URL, false);
		WebappController controller = ReflectionHelpers.getField(browser, "mController");
		// An untrusted-certificate error for the page, whose certificate names portal.example.com
		// and is valid from the epoch until now.
		@SuppressWarnings("deprecation")
		SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("CN=portal.example.com, O=Example", "CN=Example CA",
				new java.util.Date(0), new java.util.Date()), URL);

		// Created without a constructor; its shadow records whether proceed or cancel was called.
		SslErrorHandler proceed = Shadow.newInstanceOf(SslErrorHandler.class);
		controller.onReceivedSslError(webView, proceed, error);
		// The positive button of the warning proceeds with the load.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(proceed).wasProceedCalled());

		SslErrorHandler back = Shadow.newInstanceOf(SslErrorHandler.class);
		controller.onReceivedSslError(webView, back, error);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button opens a second dialog that shows the certificate.
		warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog certificate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(certificate != warning && Views.shows(certificate.getWindow().getDecorView(), "portal.example.com"));
		certificate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the certificate view is closed, the negative button of the dialog then showing
		// cancels the load.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(back).wasCancelCalled());
	}
}
