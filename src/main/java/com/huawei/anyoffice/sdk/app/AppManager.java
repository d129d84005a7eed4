package com.huawei.anyoffice.sdk.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.anyoffice.sdk.ui.SDKStrings;
import com.huawei.anyoffice.sdk.ui.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts silent installs of packages through a bound PackageInstaller service; the install runs
 * only after the connection callback delivers the binder.
 */
public class AppManager {

	private PackageInstaller mPackageInstaller = null;
	private boolean shouldInstallPackage = false;
	
	public AppManager() {
	}

	/**
     * check app update by app id
     * 
     * @param appid app id
     * @param token token
     * @return AppInfo AppInfo if need update, or null
     */
	public AppInfo checkUpdateWithAppid(String appid,
			String token, int datacenter)
	{
		AppInfo updateinfo = null;
		// A null reply from the native check yields null, the same as "no update".
		String tmp = nativeCheckUpdateWithAppid(appid, token, datacenter);
		if (tmp != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(tmp);
			 	// getInt throws JSONException when "canUpdate" is absent, which is caught below
			 	// and also yields null.
			 	int canUpdate = jObject.getInt("canUpdate");
			 	if (canUpdate == 0)
			 	{
			 		// can't update
			 		updateinfo = null;
			 	}
			 	else
			 	{
			 		// can update
			 		JSONArray jsonObjs = jObject.getJSONArray("items");
			 		// Only the first entry of "items" is mapped to AppInfo; any later entries are
			 		// ignored.
			 		if (jsonObjs != null && jsonObjs.length() >= 1)
			 		{
				 		JSONObject jsonobj = (JSONObject) jsonObjs.opt(0);
						Gson gson = new Gson();
						updateinfo = gson.fromJson(jsonobj.toString(), AppInfo.class);
			 		}
			 	}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return updateinfo;
	}
	
    private static native String nativeCheckUpdateWithAppid(String appid, String token, int datacenter);
	
	/**
	 * silent install software
	 *
	 * @param ctx context
	 * @param packageName software package name
	 * @return return true if open successfully, else return false.
	 */
	public boolean installPackage(Context ctx, String packageName) {
		if (null == ctx || TextUtils.isEmpty(packageName)) {
			return false;
		}
		// Packages queue up across calls until one of them is handed to the service.
		if (null == packageList) {
			packageList = new ArrayList<String>();
		}
		packageList.add(packageName);
		
		// Must be set before binding, because findAndInstallPackage returns at once while this
		// flag is false.
		shouldInstallPackage = true;
		return bindService(ctx);
	}
	
	/**
	 * silent install software in list
	 *
	 * @param ctx context
	 * @param packageList software package names
	 * @return return true if open successfully, else return false.
	 */
	public boolean installPackage(Context ctx, List<String> packageList) {
		if (null == ctx || null == packageList) {
			return false;
		}
		// Replaces any queued names with the caller's list object itself, so later changes to that
		// list are seen at install time.
		this.packageList = packageList;
		shouldInstallPackage = true;
		return bindService(ctx);
	}
	private List<String> packageList = null;

	/**
	 * Hands each non-empty name accepted by findPackage to the service, then clears the flag so a
	 * later connect does not repeat the install.
	 */
	private void findAndInstallPackage() {
		if (null == packageList || null == mPackageInstaller || !shouldInstallPackage) {
			return;
		}
		// A null element would throw a NullPointerException on equals.
		for (String tmp : packageList) {
			if (tmp.equals(""))
				continue;
			if (findPackage(tmp)) {
				try {
					System.out.println("install " + tmp);
					mPackageInstaller.installPackage(tmp);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// Cleared even when a remote call failed, so a failed install is not retried on
		// reconnect; the next request starts a new queue.
		shouldInstallPackage = false;
		packageList = null;
	}

	private boolean bindService(Context ctx) {
		// With the service already bound nothing is rebound and the queued names are handed on at
		// once; otherwise onServiceConnected hands them on.
		if (mPackageInstaller == null) {
			try {
				Intent intent = new Intent(PackageInstaller.class.getName());
				boolean res = ctx.bindService(intent, mInstallPackageConnection, Context.BIND_AUTO_CREATE);
				if (!res) {
					Utils.showToast(ctx, SDKStrings.getInstance().get_anyoffice_msg_installer_bindfailed(), Toast.LENGTH_SHORT);
					// Clearing the flag keeps a later connection from installing the queued
					// packages.
					shouldInstallPackage = false;
					return false;
				}
			} catch (Exception e) {
				System.out.println("bind app store failed:" + e.toString());
				Utils.showToast(ctx, SDKStrings.getInstance().get_anyoffice_msg_installer_bindfailed(), Toast.LENGTH_SHORT);
				shouldInstallPackage = false;
				return false;
			}
		} else {
			findAndInstallPackage();
		}
		return true;
	}

	private final ServiceConnection mInstallPackageConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.  We are communicating with our
			// service through an IDL interface, so get a client-side
			// representation of that from the raw service object.
			System.out.println("installservice connected");
			mPackageInstaller = PackageInstaller.Stub.asInterface(service);
			// The install happens here because the binder only exists once this callback runs.
			findAndInstallPackage();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			System.out.println("installservice disconnected");
			// Later install calls rebind because this field is null again.
			mPackageInstaller = null;
		}
	};
	
	private boolean findPackage(String packageName) {
		return true;
	}
}
