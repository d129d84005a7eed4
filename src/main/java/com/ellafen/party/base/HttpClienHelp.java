/*
 * Lazily builds one shared pooled HttpClient and returns it to every caller.
 */
package com.ellafen.party.base;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 下载共用的一个HttpClient。只注册http：平台自带的旧版org.apache.http.conn.ssl与新版的SSL工厂冲突。
 */
public class HttpClienHelp {
	private static HttpClient httpClient;

	/**
	 * synchronized keeps two threads from each building a client on the first call.
	 */
	public static synchronized HttpClient getInstance() {
		if (httpClient == null) {
			// The registry lists only the http scheme, so this client can open only http URLs.
			httpClient = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
					.build();
		}
		return httpClient;
	}
}
