package com.ellafen.party.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

	private Activity check() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VersionUpdate.getInstance(activity, true).checkUpdate();
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return activity;
	}

	@Test
	public void newerVersionOffersTheUpdatePageWhoseApkIsDownloaded() throws Exception {
		Activity activity = check();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateWebActivity.class.getName(), intent.getComponent().getClassName());
		VersionItem version = (VersionItem) intent.getSerializableExtra("version");
		assertEquals(HttpAPI.SERVER + "/update.html", version.getPath());

		final UpdateWebActivity update = Robolectric.buildActivity(UpdateWebActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(version.getPath(), shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HttpAPI.SERVER + "/download/party-1.1.apk");
		AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
		if (mobile != dialog && mobile.isShowing()) {
			mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(update).peekNextStartedActivity();
				return next != null && Intent.ACTION_VIEW.equals(next.getAction());
			}
		});
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("party 1.1 package\n",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void sameVersionSaysItIsTheLatest() throws Exception {
		File data = folder.newFile("data.json");
		Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
				StandardCharsets.UTF_8).replace("\"version\": \"1.1\"", "\"version\": \"1.0\"").getBytes(StandardCharsets.UTF_8));
		BackendServer same = new BackendServer(data, 0);
		HttpAPI.SERVER = same.getUrl();
		try {
			check();
			assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
		} finally {
			same.stop();
		}
	}

	@Test
	public void failedCheckSaysSo() throws Exception {
		Backend.unreachable();
		check();
		assertEquals("验证更新失败", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
