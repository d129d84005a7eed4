/*
 * Each broadcast it receives starts a new thread that asks native code to force a tunnel
 * reconnect, so onReceive returns without waiting for the reconnect.
 */
package com.huawei.anyoffice.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenOnReceiver extends BroadcastReceiver
{
	private static final String LOG_TAG = "ScreenOn";

	@Override
	public void onReceive(Context arg0, Intent arg1)
	{
		Log.i("SDK", "proc user present event!");

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Log.i("SDK", "begin nativeForceTunnelReconnect");
					nativeForceTunnelReconnect();
					Log.i("SDK", "end nativeForceTunnelReconnect");
				}
				catch (Exception e)
				{
					Log.e(LOG_TAG, e.toString());
				}
				catch (UnsatisfiedLinkError uExc)
				{
					Log.i(LOG_TAG, uExc.toString());
				}
			}

		}).start();

		Log.i("SDK", "end proc user present event!");
	}

	private native void nativeForceTunnelReconnect();
}
