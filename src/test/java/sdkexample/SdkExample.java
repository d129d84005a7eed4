package sdkexample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.app.AppManager;
import com.huawei.anyoffice.sdk.doc.SecReader;
import com.huawei.anyoffice.sdk.keyspace.MWifiManager;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;
import com.huawei.anyoffice.sdk.network.NetStatusManager;
import com.huawei.anyoffice.sdk.sandbox.EncryptTool;
import com.huawei.anyoffice.sdk.sandbox.FileSecurity;
import com.huawei.anyoffice.sdk.sandbox.SDKClipboard;
import com.huawei.anyoffice.sdk.ui.WebAppActivity;
import com.huawei.anyoffice.sdk.web.WebApp;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A caller of the SDK, run under Robolectric: walks the SDK's jobs in order and prints what each
 * returns. Run with mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File work = new File("target/sdk-example");
		SDKContext sdk = SDKContext.getInstance();
		print("init", sdk.init(context, "zhangsan", work.getAbsolutePath()) + ", version " + sdk.getVersion());
		print("log", sdk.setLogParam(new File(work, "sdk.log").getAbsolutePath(), Log.LOG_TYPE_INFO)
				+ ", write " + Log.i("example", "SDK example started"));

		FileSecurity fs = new FileSecurity();
		byte[] text = "党建资料：secure text".getBytes(StandardCharsets.UTF_8);
		fs.fsOpenFile("example.txt", "w+");
		print("secure write", fs.fsWriteFile(text) + ", stored in " + fs.fsGetWorkPath());
		fs.fsCloseFile();
		byte[] read = new byte[fs.fsGetFileLength("example.txt")];
		fs.fsOpenFile("example.txt", "r");
		fs.fsReadFile(read);
		fs.fsCloseFile();
		print("secure read", new String(read, StandardCharsets.UTF_8));

		String enc = EncryptTool.encryption("密码 123456");
		print("encrypt", enc.trim());
		print("decrypt", EncryptTool.decryption(enc));

		SDKClipboard.getInstance().setText("剪贴板内容");
		print("clipboard", SDKClipboard.getInstance().getText());
		print("net status", NetStatusManager.getInstance().getNetStatus() + " (1 = online)");
		print("wifi key-space id", new MWifiManager(context).getMacAddress());
		print("app update", new AppManager().checkUpdateWithAppid("party", "token", 0) == null ? "none" : "available");

		LoginParam param = new LoginParam();
		param.setInternetAddress(InetSocketAddress.createUnresolved("gateway.example.com", 443));
		param.setUserInfo(param.new UserInfo());
		param.getUserInfo().userName = "zhangsan";
		param.getUserInfo().password = "Pass1234";
		param.setLoginBackground(true);
		Activity activity = Robolectric.setupActivity(Activity.class);
		String doc = new File(fs.fsGetWorkPath(), "example.txt").getPath();
		print("open document", new SecReader().openDocWithSDK(activity, doc, null, null) + ", viewer "
				+ shadowOf(activity).getNextStartedActivity().getData());

		print("login", LoginAgent.getInstance().loginSync(activity, param)
				+ ", user " + LoginAgent.getInstance().getUserInfo().userName + ", email "
				+ LoginAgent.getInstance().getEmailAddress());
		print("browser", "loaded " + browse(activity, "http://portal.example.com/index.html"));
	}

	/** Opens the SDK's browser on the page and returns the URL its web view loaded. */
	private static String browse(Activity activity, String url) throws InterruptedException {
		WebApp.openUrl(activity, url);
		WebAppActivity browser = Robolectric.buildActivity(WebAppActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		WebView webView = ReflectionHelpers.getField(browser, "mWebview");
		for (int i = 0; i < 300 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(webView).getLastLoadedUrl();
	}

	private static void print(String step, Object result) {
		System.out.println(step + ": " + result);
	}
}
