/*
 * Robolectric tests of the version check, the update page and the package download, served by the
 * Backend server or, in one test, by a second BackendServer with edited data. check() runs
 * VersionUpdate on a bare Activity and waits for a toast or an alert, the two ways the check
 * reports back. download() hands a link to the update page's WebViewClient as if the page had
 * navigated to it, then accepts the mobile-network prompt that follows. The first test walks the
 * whole path: the prompt, the update page, the downloaded file passed to the installer, and a
 * second download that fails into a notification.
 */
package com.ellafen.party.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ellafen.party.Backend;
import com.ellafen.party.Wait;
import com.ellafen.party.activity.UpdateWebActivity;
import com.ellafen.party.bean.VersionItem;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.server.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
	@Rule
	public Backend backend = new Backend();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The auto flag goes straight to getInstance. In the same-version test, true leaves a current
	 * version silent while false reports it.
	 */
	private Activity check(boolean auto) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VersionUpdate.getInstance(activity, auto).checkUpdate();
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return activity;
	}

	/** Hands the link to the update page and goes on over the mobile network when it asks. */
	private static void download(UpdateWebActivity update, String url) {
		// The page's web view is the first child of the content frame.
		WebView webView = (WebView) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Calls the client's shouldOverrideUrlLoading directly, which is the path a link followed
		// in the page takes.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
		AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
		// the network here is a mobile one, so the page asks first
		assertTrue(mobile != before && mobile.isShowing());
		// The prompt must belong to the update page itself, so the base of its context is that
		// activity.
		assertSame(update, ((ContextWrapper) mobile.getContext()).getBaseContext());
		mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work queued by the button runs before the caller starts
		// waiting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerVersionOffersTheUpdatePageWhoseApkIsDownloaded() throws Exception {
		Activity activity = check(true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateWebActivity.class.getName(), intent.getComponent().getClassName());
		VersionItem version = (VersionItem) intent.getSerializableExtra("version");
		// The version record in the intent carries the update page URL, built on HttpAPI.SERVER.
		assertEquals(HttpAPI.SERVER + "/update.html", version.getPath());

		final UpdateWebActivity update = Robolectric.buildActivity(UpdateWebActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(version.getPath(), shadowOf(webView).getLastLoadedUrl());
		download(update, HttpAPI.SERVER + "/download/party-1.1.apk");
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent queued, so getNextStartedActivity below can take it once
				// it is the ACTION_VIEW install request.
				Intent next = shadowOf(update).peekNextStartedActivity();
				return next != null && Intent.ACTION_VIEW.equals(next.getAction());
			}
		});
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, whose content must equal the text the
		// server serves for that package.
		assertEquals("party 1.1 package\n",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));

		// on the page opened again, a package the server lacks fails and installs nothing
		UpdateWebActivity again = Robolectric.buildActivity(UpdateWebActivity.class, intent).setup().get();
		// The server has no file for this package. The failure must show as a notification whose
		// ticker names the file, and no install intent may follow.
		download(again, HttpAPI.SERVER + "/download/party-9.9.apk");
		final NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Notification notification : shadowOf(notifications).getAllNotifications()) {
					if ("party-9.9.apk下载失败".equals(String.valueOf(notification.tickerText))) {
						return true;
					}
				}
				return false;
			}
		});
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void sameVersionSaysItIsTheLatestWhenAsked() throws Exception {
		File data = folder.newFile("data.json");
		// Copies the server data with the version 1.1 line changed to 1.0, so the app's own
		// version now counts as the latest.
		Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
				StandardCharsets.UTF_8).replace("\"version\": \"1.1\"", "\"version\": \"1.0\"").getBytes(StandardCharsets.UTF_8));
		BackendServer same = new BackendServer(data, 0);
		// HttpAPI.SERVER is a static field, so every request in this test goes to the second
		// server; the finally block stops that server.
		HttpAPI.SERVER = same.getUrl();
		try {
			// the check at start stays quiet; one the user asks for says so
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			VersionUpdate.getInstance(activity, true).checkUpdate();
			// The silent check gives nothing to wait on, so the test sleeps a second and idles the
			// looper before asserting that no toast appeared.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowToast.getTextOfLatestToast());
			check(false);
			assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
		} finally {
			same.stop();
		}
	}

	@Test
	public void failedCheckSaysSo() throws Exception {
		Backend.unreachable();
		check(true);
		assertEquals("验证更新失败", ShadowToast.getTextOfLatestToast());
		// A failed check shows only the toast, never an alert.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
