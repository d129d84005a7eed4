/*
 * Drives the document reader from end to end under Robolectric. Each test writes a document
 * through FileSecurity into a temporary work folder, calls SecReader.openDocWithSDK on it, and
 * then checks what follows: the SDKDocViewer that starts, a dialog, or an intent sent to another
 * app. The viewer's web view is probed by calling its WebViewClient directly, so the bytes a page
 * would receive can be compared with what was stored. init must run first, because store and the
 * viewer both need the initialised SDKContext and mounted external storage.
 */
package com.huawei.anyoffice.sdk.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.doc.ui.SDKDocViewer;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;
import com.huawei.anyoffice.sdk.sandbox.FileSecurity;
import com.huawei.anyoffice.sdk.ui.SDKStrings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import appstore.InstallService;

import com.ellafen.party.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecReaderTest {
	/**
	 * Fixed content for the documents that are not plain text. The image test reads it back
	 * through the viewer and compares it byte for byte; the other tests only need a file that is
	 * not empty.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R' };
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Activity caller;
	/**
	 * Work path handed to SDKContext.init. store puts every document directly inside it, which is
	 * why the image page URL carries this path as filePath.
	 */
	private File work;

	@Before
	public void init() throws Exception {
		// the viewer keeps its temporary files on the external storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() takes the activity through create, start and resume, so it can start activities
		// and show dialogs the shadows record.
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		work = folder.newFolder("work");
		// init reports failure by returning false, so asserting here makes a broken setup fail at
		// once rather than in a later step.
		assertTrue(SDKContext.getInstance().init(caller, work.getPath()));
	}

	/** Writes the bytes into the secure store and returns the file's path. */
	private String store(String name, byte[] content) {
		FileSecurity fs = new FileSecurity();
		String path = new File(work, name).getPath();
		// Opening with "w+" is what creates the file, so a document with no content still exists
		// on disk.
		assertTrue(fs.fsOpenFile(path, "w+"));
		// The write is skipped for empty content, leaving a zero-length file that the empty-file
		// test relies on.
		if (content.length > 0) {
			assertTrue(fs.fsWriteFile(content));
		}
		// Closed before the path is returned, so the reader opens a finished file.
		fs.fsCloseFile();
		return path;
	}

	private SDKDocViewer openInViewer(String path) throws Exception {
		// openDocWithSDK also returns true when it only shows a dialog (see the SDK-type tests),
		// so the started intent is what proves the viewer was chosen.
		assertTrue(new SecReader().openDocWithSDK(caller, path, null, null));
		// Robolectric records started activities without running them, so the viewer is built from
		// the recorded intent below.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(SDKDocViewer.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SDKDocViewer.class, intent).setup().get();
	}

	/** What the viewer's page gets for a file: URL: the document read back through the secure store. */
	private static WebResourceResponse served(WebView webView, String url) throws Exception {
		// Uses the String overload of shouldInterceptRequest; a null result means the web view
		// loads the URL itself instead of from the store.
		return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, url);
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Stops on any result that is not positive, so a zero-length read ends the copy just as
		// end of stream (-1) does.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void textFileShowsItsNameAndPlainText() throws Exception {
		// A non-ASCII name and content check that both survive the store; the 12 characters encode
		// to 36 bytes in UTF-8.
		String path = store("会议纪要.txt", "第一季度党建工作会议纪要".getBytes(StandardCharsets.UTF_8));
		SDKDocViewer viewer = openInViewer(path);
		assertTrue(Views.shows(viewer.getWindow().getDecorView(), "会议纪要.txt"));
		WebView webView = (WebView) Views.find(viewer.getWindow().getDecorView(), WebView.class);
		// Plain text is loaded by its own file: URL, unlike images, which go through a bundled
		// page.
		assertEquals("file://" + path, shadowOf(webView).getLastLoadedUrl());
		WebResourceResponse response = served(webView, "file://" + path);
		assertEquals("text/plain", response.getMimeType());
		// Decodes with the encoding the response declares, so the text matches only if the viewer
		// declares the charset it actually wrote.
		assertEquals("第一季度党建工作会议纪要", new String(read(response.getData()), response.getEncoding()));
		// a path outside the document's directory gets the document itself
		assertEquals("text/plain", served(webView, "file:///etc/passwd").getMimeType());
		// Back needs both the down and the up event before the viewer finishes.
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void imageFileIsShownFromTheStore() throws Exception {
		String path = store("photo.png", PNG);
		SDKDocViewer viewer = openInViewer(path);
		WebView webView = (WebView) Views.find(viewer.getWindow().getDecorView(), WebView.class);
		// photo.png is split into fileName=photo and suffix=png, and filePath is the containing
		// directory, not the file.
		assertEquals("file:///android_asset/doc/image.html?filePath=" + work.getPath() + "&fileName=photo&suffix=png",
				shadowOf(webView).getLastLoadedUrl());
		// the bundled page itself loads from the assets, and its script reaches the viewer's interface
		assertEquals(null, served(webView, shadowOf(webView).getLastLoadedUrl()));
		// The page's script reaches the viewer through the object registered under the name
		// "docviewer".
		assertTrue(shadowOf(webView).getJavascriptInterface("docviewer") instanceof SDKDocViewer.JavascriptInterface);
		// The image's own file: URL is answered from the store, with the MIME type taken from the
		// extension.
		WebResourceResponse response = served(webView, "file://" + path);
		assertEquals("image/png", response.getMimeType());
		assertTrue(Arrays.equals(PNG, read(response.getData())));
	}

	@Test
	public void emptyFileSaysSoAndCloses() throws Exception {
		SDKDocViewer viewer = openInViewer(store("empty.txt", new byte[0]));
		// The latest dialog is the empty-document notice, shown in place of any content.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Views.shows(dialog, SDKStrings.getInstance().get_anyoffice_doc_null_info()));
		// No web view is created at all for a zero-length document.
		assertEquals(null, Views.find(viewer.getWindow().getDecorView(), WebView.class));
		Views.withText(dialog, SDKStrings.getInstance().get_anyoffie_dialog_nomal_ok()).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void sdkTypeWithoutItsAppOffersTheInstallThroughTheAppStore() throws Exception {
		// The two-argument form registers only a package name for the document MIME type, with no
		// display name or minimum version.
		assertTrue(new SecReader().setRecommendedApp("com.example.office", SecReader.SDK_MIMETYPE_DOCUMENT));
		final InstallService store = new InstallService();
		// bindService is overridden to connect at once to an in-process InstallService through its
		// onBind binder, so the install request can be observed without a real service binding.
		Context context = new ContextWrapper(caller) {
			@Override
			public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
				connection.onServiceConnected(new ComponentName(caller, InstallService.class), store.onBind(intent));
				return true;
			}
		};
		// report.docx maps to SDK_MIMETYPE_DOCUMENT, and no package is installed for it, so a
		// dialog naming the package is shown instead.
		assertTrue(new SecReader().openDocWithSDK(context, store("report.docx", PNG), null, null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("com.example.office"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clicking only posts the work, so the main looper is drained before
		// InstallService.requested is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InstallService.requested.contains("com.example.office"));
	}

	@Test
	public void sdkTypeOpensInItsInstalledAppWithTheUserName() throws Exception {
		// Stores a user without a gateway so that the name can later be read back from the sent
		// intent.
		LoginParam.UserInfo user = new LoginParam().new UserInfo();
		user.userName = "zhangsan";
		assertTrue(LoginAgent.getInstance().loginWithoutAuth(caller, user));
		// Here the minimum version is "1.0", and the "2.0" installed below satisfies it.
		new SecReader().setRecommendedApp("com.example.office", "Office", "1.0", SecReader.SDK_MIMETYPE_DOCUMENT);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.office";
		info.versionName = "2.0";
		shadowOf(caller.getPackageManager()).installPackage(info);
		ComponentName reader = new ComponentName("com.example.office", "com.example.office.Reader");
		// The filter matches VIEW intents with a file: URI and the document MIME type, so the
		// reader's intent resolves to this activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType(SecReader.SDK_MIMETYPE_DOCUMENT);
		shadowOf(caller.getPackageManager()).addActivityIfNotPresent(reader);
		shadowOf(caller.getPackageManager()).addIntentFilterForActivity(reader, filter);

		// A space and a '#' in the name check that the path survives the URI; getPath() below
		// returns it decoded.
		String report = store("report #1.docx", PNG);
		assertTrue(new SecReader().openDocWithSDK(caller, report, null, null));
		Intent sent = shadowOf(caller).getNextStartedActivity();
		assertEquals(reader, sent.getComponent());
		assertEquals(report, sent.getData().getPath());
		assertEquals("zhangsan", new SecReader().getUserName(sent));
		// an installed version below the minimum is offered an update instead
		new SecReader().setRecommendedApp("com.example.office", "Office", "3.0", SecReader.SDK_MIMETYPE_DOCUMENT);
		assertTrue(new SecReader().openDocWithSDK(caller, store("plan.docx", PNG), null, null));
		assertEquals(null, shadowOf(caller).getNextStartedActivity());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Office"));
	}

	@Test
	public void rmsDocumentAsksForItsApp() throws Exception {
		// The .ptxt extension is what isRMSDoc decides on; a.txt below is not an RMS document.
		String path = store("secret.ptxt", PNG);
		assertTrue(new SecReader().isRMSDoc(path));
		assertTrue(new SecReader().openDocWithSDK(caller, path, null, null));
		// The message must be exactly the string asking for the RMS app to be installed, and
		// nothing is started.
		assertEquals(SDKStrings.getInstance().get_anyoffice_msg_need_install_gigatrust(),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void mimeTypeFollowsTheExtension() {
		SecReader reader = new SecReader();
		// An upper-case extension still maps, so matching ignores case.
		assertEquals(SecReader.SDK_MIMETYPE_DOCUMENT, reader.getMIMEType("年度总结.DOCX"));
		assertEquals(SecReader.SDK_MIMETYPE_COMPRESSED, reader.getMIMEType("a.zip"));
		assertEquals("text/plain", reader.getMIMEType("/sdcard/a.txt"));
		// A name with no extension falls back to the wildcard type.
		assertEquals("*/*", reader.getMIMEType("README"));
		assertFalse(reader.isRMSDoc("a.txt"));
	}
}
