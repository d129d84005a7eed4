/*
 * Handles connectivity-change broadcasts by classifying the current network and passing its
 * NetworkType code and Wi-Fi SSID to native code. When nothing is connected, it also starts a
 * background thread that rechecks every 30 seconds until a network returns. The static
 * isThreadExist flag is shared by all receiver instances: onReceive reads it, and the polling
 * thread sets and clears it. Only the broadcast path reports to native code; the polling thread
 * classifies without reporting.
 */
package com.huawei.anyoffice.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 
 * 此接收器接收网络变化广播消息，对网络通断和网络类型进行检测
 * 
 */
public class NetworkReceiver extends BroadcastReceiver {

	private String LOG_TAG = "NetworkReceiver";

	protected Context mContext;

	/**
	 * Set by a polling thread when it starts and cleared once a network is back; a thread that
	 * finds it already set returns without polling.
	 */
	protected static boolean isThreadExist = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(LOG_TAG, "Active : The NetWork Changed!"); // SDK输出接收器被触发的日志
		/*
		 * 监测网络状态
		 * 
		 * 判断返回的结果是否是不可用(999)
		 * 
		 * 如果不可用则新开线程每30秒去判断网络状态，当网络恢复后再结束此线程
		 * 
		 */
		// 网络改变时记录新的网络信息
		if (checkNetWorkState(context, true) == NetStatusUtils.NetworkType._unAvailable.getTag()) {
			// A thread starts only if no poller is marked running; the flag is set inside the new
			// thread, not here.
			if (!isThreadExist) {
				Thread thread = new Thread(new CheckNetWorkThread(context));
				thread.start();
			}
		}
	}

	/**
	 * 判断网络类型：WiFi、移动网络等，判断网络状态：可用、不可用等。
	 * @return 网络类型
	 */
	private synchronized int checkNetWorkState(Context context,
			boolean isComeFromNetWorkChangeReceiver) {
		// The method is synchronized on the receiver instance, so the broadcast path and that
		// receiver's own poller never classify at the same time.
		NetStatusUtils.NetworkType networktype = NetStatusUtils.NetworkType._other;

		// 获取wifi 连接信息
		WifiManager wifi_service = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifi_info = wifi_service.getConnectionInfo();
		String ssid = wifi_info.getSSID();
		// A null SSID is replaced by a placeholder so native code is never given null.
		if (ssid == null) {
			ssid = "...";
		}
		try {

			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo bluetoothNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
			NetworkInfo dummyNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_DUMMY);
			NetworkInfo ethernetNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			NetworkInfo mobileDunNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN);
			NetworkInfo mobileHipriNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
			NetworkInfo mobileMmsNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS);
			NetworkInfo MobileSuplNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_SUPL);
			NetworkInfo mobileWimaxNetInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

			// Wi-Fi and then mobile may overwrite this, so when both are connected the result is
			// _3G (1).
			networktype = NetStatusUtils.NetworkType._unAvailable;
			if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
				// 无线网络
				Log.e("NetworkReceiver",
						"the network wifiNetInfo is  online");
				networktype = NetStatusUtils.NetworkType._WIFI;
			}
			if (mobNetInfo != null && mobNetInfo.isConnected()) {
				// 手机网络
				Log.e("NetworkReceiver",
						"the network mobNetInfo is  online");
				networktype = NetStatusUtils.NetworkType._3G;
			}
			// The remaining types are only logged, so a connected Bluetooth, Ethernet or WiMAX
			// link alone still yields _unAvailable (999) and starts polling.
			if (bluetoothNetInfo != null && bluetoothNetInfo.isConnected()) {
				// 蓝牙网络
				Log.e("NetworkReceiver",
						"the network bluetoothNetInfo is  online");
			}
			if (dummyNetInfo != null && dummyNetInfo.isConnected()) {
				// 虚拟网络
				Log.e("NetworkReceiver",
						"the network dummyNetInfo is  online");
			}
			if (ethernetNetInfo != null && ethernetNetInfo.isConnected()) {
				// 以太网
				Log.e("NetworkReceiver",
						"the network ethernetNetInfo is  online");
			}
			if (mobileDunNetInfo != null && mobileDunNetInfo.isConnected()) {
				// 拨号网络(DUN)连接
				Log.e("NetworkReceiver",
						"the network mobileDunNetInfo is  online");
			}
			if (mobileHipriNetInfo != null && mobileHipriNetInfo.isConnected()) {
				// 高优先级移动网络连接
				Log.e("NetworkReceiver",
						"the network mobileHipriNetInfo is  online");
			}
			if (mobileMmsNetInfo != null && mobileMmsNetInfo.isConnected()) {
				// 彩信(MMS)移动网络连接
				Log.e("NetworkReceiver",
						"the network mobileMmsNetInfo is  online");
			}
			if (MobileSuplNetInfo != null && MobileSuplNetInfo.isConnected()) {
				// 辅助定位(SUPL)移动网络连接
				Log.e("NetworkReceiver",
						"the network MobileSuplNetInfo is  online");
			}
			if (mobileWimaxNetInfo != null && mobileWimaxNetInfo.isConnected()) {
				// WiMAX网络
				Log.e("NetworkReceiver",
						"the network mobileWimaxNetInfo is  online");
			}

			Log.d("netProber", "NetworkReceiver : The NetWork Changed!"
					+ networktype);
			// The polling thread passes false, so a recovery it finds is not reported to native
			// code from here.
			if (isComeFromNetWorkChangeReceiver) {
				NetStatusUtils.nativeSetNetStatus(networktype.getTag(), ssid);
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		return networktype.getTag();
	}

	public class CheckNetWorkThread implements Runnable {

		private Context context = null;

		public CheckNetWorkThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			// A second thread started while another is polling ends at once.
			if (!isThreadExist) {
				isThreadExist = true;
				int networkType = NetStatusUtils.NetworkType._unAvailable.getTag();
				while (true) {
					 // 每30秒检测一次网络状况
					try {
						// An interrupt is only logged and brings the next check forward; it does
						// not stop the loop.
						Thread.sleep(30000); // 间隔30S
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					networkType = checkNetWorkState(context, false);
					// Any result other than 999, including _other (99), counts as recovered.
					if (NetStatusUtils.NetworkType._unAvailable.getTag() != networkType) {
						// 恢复后设置标志，跳出循环，结束线程
						isThreadExist = false;
						break;
					}
				}
			}
		}
	}

}
