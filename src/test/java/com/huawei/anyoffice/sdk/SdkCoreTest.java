/*
 * Robolectric tests of the SDK's core parts: SDKContext init and uninit, the file log, the
 * encrypted file store and its directory listing, string encryption, the private clipboard,
 * network-state callbacks, and the app manager's install requests. init() runs before each test
 * and initialises SDKContext with a fresh temporary work folder. The file store writes under that
 * folder, and the test that reads docs/a.txt back by its full path shows that relative store paths
 * resolve against it.
 */
package com.huawei.anyoffice.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.huawei.anyoffice.sdk.app.AppManager;
import com.huawei.anyoffice.sdk.app.PackageInstaller;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.network.NetChangeCallback;
import com.huawei.anyoffice.sdk.network.NetStatusManager;
import com.huawei.anyoffice.sdk.network.NetworkReceiver;
import com.huawei.anyoffice.sdk.sandbox.EncryptTool;
import com.huawei.anyoffice.sdk.sandbox.FileSecurity;
import com.huawei.anyoffice.sdk.sandbox.SDKClipboard;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import appstore.InstallService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Application app;
	private File work;

	@Before
	public void init() throws Exception {
		app = RuntimeEnvironment.getApplication();
		work = folder.newFolder("work");
		// Every test below depends on this init succeeding.
		assertTrue(SDKContext.getInstance().init(app, "zhangsan", work.getPath()));
	}

	@Test
	public void initNeedsAWorkPathAndGivesTheVersion() {
		assertTrue(SDKContext.getInstance().sdkInitComplete());
		assertTrue(SDKContext.getInstance().getVersion().length() > 0);
		// uninit clears the complete flag, and a following init with an empty work path returns
		// false and leaves the flag cleared.
		assertTrue(SDKContext.getInstance().uninit());
		assertFalse(SDKContext.getInstance().sdkInitComplete());
		assertFalse(SDKContext.getInstance().init(app, ""));
		assertFalse(SDKContext.getInstance().sdkInitComplete());
	}

	@Test
	public void logKeepsTheLinesWithinItsLevel() throws Exception {
		File log = new File(work, "sdk.log");
		// At warning level, error and warning lines reach the file and info and debug lines don't;
		// an error with an empty message returns VOS_ERR.
		assertTrue(SDKContext.getInstance().setLogParam(log.getPath(), Log.LOG_TYPE_WARNING));
		assertEquals(Log.VOS_OK, Log.e("T", "disk full"));
		Log.w("T", "slow reply");
		Log.i("T", "started");
		Log.d("T", "details");
		assertEquals(Log.VOS_ERR, Log.e("T", ""));
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("[ERROR] T: disk full") && text.contains("[WARN] T: slow reply"));
		assertFalse(text, text.contains("started") || text.contains("details"));
	}

	@Test
	public void secureFileIsStoredEncryptedAndReadBackPlain() throws Exception {
		byte[] plain = "党建资料：机密内容".getBytes(StandardCharsets.UTF_8);
		FileSecurity fs = new FileSecurity();
		assertTrue(fs.fsCreateDir("docs"));
		assertTrue(fs.fsOpenFile("docs/a.txt", "w+"));
		assertTrue(fs.fsWriteFile(plain));
		fs.fsCloseFile();
		assertTrue(fs.isExist("docs/a.txt"));
		assertTrue(fs.isEncFolder("docs"));
		assertEquals(plain.length, fs.fsGetFileLength("docs/a.txt"));
		byte[] read = new byte[plain.length];
		// Reads by the full path inside the work folder, which names the same file as the relative
		// path written above.
		assertTrue(fs.fsOpenFile(new File(work, "docs/a.txt").getPath(), "r"));
		assertTrue(fs.fsReadFile(read));
		fs.fsCloseFile();
		assertArrayEquals(plain, read);
		// The bytes on disk must not contain the plain text, even though fsGetFileLength above
		// reports the plain length.
		String stored = new String(Files.readAllBytes(new File(work, "docs/a.txt").toPath()), StandardCharsets.UTF_8);
		assertFalse(stored.contains("机密内容"));
		// Opening a missing file for reading fails, and removing the folder also removes the file
		// inside it.
		assertFalse(fs.fsOpenFile("docs/missing.txt", "r"));
		assertTrue(fs.fsRemove("docs"));
		assertFalse(fs.isExist("docs/a.txt"));
	}

	@Test
	public void aCallerListsADirectoryOfTheSecureStore() {
		FileSecurity fs = new FileSecurity();
		assertTrue(fs.fsCreateDir("docs/sub"));
		assertTrue(fs.fsOpenFile("docs/a.txt", "w+"));
		fs.fsCloseFile();
		assertTrue(fs.fsOpenDir("docs"));
		List<String> entries = new ArrayList<String>();
		// fsReadDir returns one entry per call and null at the end; fsOpenDir must come before it
		// and fsCloseDir after.
		for (FileSecurity.DirInfo entry = fs.fsReadDir(); entry != null; entry = fs.fsReadDir()) {
			entries.add(entry.DirName + ":" + entry.type);
		}
		fs.fsCloseDir();
		// The order from fsReadDir isn't fixed, so the entries are sorted first; type 0 marks the
		// file and type 1 the subfolder.
		Collections.sort(entries);
		assertEquals("[a.txt:0, sub:1]", entries.toString());
	}

	@Test
	public void encryptionRoundTripsAndRefusesEmptyText() {
		String enc = EncryptTool.encryption("党员 zhangsan 密码");
		assertFalse(enc.contains("zhangsan"));
		assertEquals("党员 zhangsan 密码", EncryptTool.decryption(enc));
		// Encrypt returns raw bytes whose length is a multiple of 16. Empty input gives null from
		// both encrypt calls, while decryption of empty text gives empty text.
		assertEquals(0, EncryptTool.Encrypt("abc").length % 16);
		assertNull(EncryptTool.Encrypt(""));
		assertNull(EncryptTool.encryption(""));
		assertEquals("", EncryptTool.decryption(""));
	}

	@Test
	public void clipboardKeepsTheTextAndLeavesTheSystemClipboardEmpty() {
		SDKClipboard clipboard = SDKClipboard.getInstance();
		// The text stays inside the SDK clipboard, so the system clipboard still reads empty.
		clipboard.setText("内部通知");
		ClipboardManager system = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("", system.getText().toString());
		assertTrue(clipboard.hasText());
		assertEquals("内部通知", clipboard.getText().toString());
	}

	@Test
	public void networkLossAndReturnReachTheCallback() {
		final List<String> changes = new ArrayList<String>();
		NetStatusManager manager = NetStatusManager.getInstance();
		assertEquals(NetStatusManager.NET_STATUS_ONLINE, manager.getNetStatus());
		manager.setNetChangeCallback(new NetChangeCallback() {
			@Override
			public void onNetChanged(int oldNetStatus, int newNetStatus, int errorCode) {
				changes.add(oldNetStatus + "->" + newNetStatus);
			}
		});
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network info can be restored after the drop.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The receiver is called directly with the connectivity broadcast, once per change. The
		// callback must see 1 (online) to 0 (offline) and then back.
		new NetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(NetStatusManager.NET_STATUS_OFFLINE, manager.getNetStatus());
		shadowOf(cm).setActiveNetworkInfo(network);
		new NetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("[1->0, 0->1]", changes.toString());
	}

	@Test
	public void appStoreHasNoUpdateAndGetsEachInstallRequest() {
		AppManager manager = new AppManager();
		// There is no update for this app id, so the check returns null.
		assertNull(manager.checkUpdateWithAppid("party", "token", 0));
		InstallService.requested.clear();
		final InstallService store = new InstallService();
		// The system resolves the installer's name to the app store's service; Robolectric binds only explicit intents.
		Context context = new ContextWrapper(app) {
			@Override
			public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
				assertEquals(PackageInstaller.class.getName(), intent.getAction());
				connection.onServiceConnected(new ComponentName(app, InstallService.class), store.onBind(intent));
				return true;
			}
		};
		// Single and list installs all go through the bound service, which must record the names
		// in call order.
		assertTrue(manager.installPackage(context, "com.example.reader"));
		assertTrue(manager.installPackage(context, "com.example.viewer"));
		assertTrue(manager.installPackage(context, Arrays.asList("com.example.mail", "com.example.notes")));
		assertEquals("[com.example.reader, com.example.viewer, com.example.mail, com.example.notes]",
				InstallService.requested.toString());
	}
}
