/*
 * Loads the update page named by the VersionItem passed in as the "version" extra, and sends any
 * APK link or download on that page to ApkDownloadHelper.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellafen.party.base.ApkDownloadHelper;
import com.ellafen.party.bean.VersionItem;

/**
 * 版本更新页：显示服务器给出的更新页面，页面上的APK交给ApkDownloadHelper下载
 */
public class UpdateWebActivity extends Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		setContentView(mWebView);
		// The caller must supply this extra, because its path is loaded at the end of onCreate.
		VersionItem version = (VersionItem) getIntent().getSerializableExtra("version");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links ending in .apk are downloaded and other links load in the same view;
				// returning true keeps the WebView from handling them itself.
				if (url.endsWith(".apk")) {
					downloadApk(url);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				downloadApk(url);
			}
		});
		mWebView.loadUrl(version.getPath());
	}

	private void downloadApk(String url) {
		// The file name is the URL's last path segment, so a link ending in /files/party.apk saves
		// as party.apk.
		ApkDownloadHelper.getInstance(this).downloadApk(url, Uri.parse(url).getLastPathSegment());
	}
}
