/*
 * Stand-in for the app store's install service (another app, which can't be had): it takes the
 * install requests that AppManager sends through PackageInstaller and keeps them, installing
 * nothing.
 */
package appstore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.anyoffice.sdk.app.PackageInstaller;

import java.util.ArrayList;
import java.util.List;

public class InstallService extends Service {
	/** The packages asked for, oldest first. */
	public static final List<String> requested = new ArrayList<String>();

	private final PackageInstaller.Stub binder = new PackageInstaller.Stub() {
		@Override
		public void installPackage(String packageName) {
			synchronized (requested) {
				requested.add(packageName);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
