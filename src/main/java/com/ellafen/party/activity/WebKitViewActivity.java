/*
 * Shows one article in an embedded web page and lets the user bookmark it locally or share it.
 * onCreate reads the TITLE, ID and href extras, then initWidget loads either the article URL built
 * from the ID or, when the ID is empty, the raw href. isStored checks the ActiveAndroid StoreItem
 * table for the ID; initWidget uses it to pick the bookmark icon and storeNews uses it to choose
 * between deleting and inserting a row. The storeId preference holds the ID after a store and an
 * empty string after a removal.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ellafen.party.bean.StoreItem;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.utils.CommonUtils;
import com.ellafen.party.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络资讯布局的界面
 */
public class WebKitViewActivity extends Activity implements View.OnClickListener {

	private WebView mWebView;
	private Button btnBack;
	private ImageView ivStore;
	private LinearLayout layoutLoading;
	private ProgressBar progress;

	// 跳转参数
	private String title = "";
	private String id = "";
	private String href = ""; // 文章链接
	/**
	 * Starts as the base string from HttpAPI.findArticleById(); onCreate appends the ID, so an ID
	 * of "42" gives that base followed by "42". The same value is used as every link in the share
	 * dialog.
	 */
	private String url = HttpAPI.findArticleById();

	/**
	 * Replaced by each isStored call with the rows whose ID column matches.
	 */
	private List<StoreItem> listStore = new ArrayList<StoreItem>();
	private StoreItem mStoreItem = new StoreItem();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		// Registers this screen in the shared subActivityStack list.
		CommonUtils.subActivityStack.add(this);
		title = getIntent().getExtras().getString("TITLE");
		id = getIntent().getExtras().getString("ID");
		// If the ID extra is missing, string concatenation appends "null" here, but
		// TextUtils.isEmpty(null) is true, so initWidget still takes the href branch.
		url += id;
		href = getIntent().getExtras().getString("href");

		initWidget();
	}

	private void initWidget() {
		mWebView = (WebView) findViewById(R.id.webview);
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		progress = (ProgressBar) findViewById(R.id.progress);

		// A non-empty ID wins over href; when both are empty the WebView loads nothing.
		if (!TextUtils.isEmpty(id)) {
			mWebView.loadUrl(url);
		} else {
			if (!TextUtils.isEmpty(href)) {
				mWebView.loadUrl(href);
			}
		}

		WebSettings webSettings = mWebView.getSettings();

		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);

		// Without this client, link taps would leave the WebView; mWebClient keeps navigation
		// inside it.
		mWebView.setWebViewClient(new mWebClient());
		mWebView.setWebChromeClient(new mWebChromeClient());

		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebKitViewActivity.this.finish();
			}
		});

		ivStore = (ImageView) findViewById(R.id.imageview_store);
		// The icon follows the table that storeNews and StoreActivity use.
		if (isStored(id)) {
			ivStore.setBackgroundResource(R.drawable.store_press_icon);
		} else {
			ivStore.setBackgroundResource(R.drawable.store_icon);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's ID: the share layout opens the share dialog and the
		// store layout toggles the bookmark.
		switch (v.getId()) {
		case R.id.layout_share:
			showShare();
			break;

		case R.id.layout_store:
			storeNews(id);
			break;

		default:
			break;
		}
	}

	private void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(title+url);
		oks.setUrl(url);
		oks.setImageUrl(url);
		oks.setComment("");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(this);
	}

	// 收藏资讯
	private void storeNews(String id) {

		// The query already filters on ID, so the loop in isStored confirms a match that the
		// database returned.
		if (isStored(id)) {
			// executeSingle is reached only after isStored found a row with this ID, so
			// delete() runs on an existing item.
			new Select().from(StoreItem.class).where("ID=?", id).executeSingle().delete();
			ivStore.setBackgroundResource(R.drawable.store_icon);
			// Clears the remembered ID so storeId no longer points at the removed item.
			PreferencesUtils.putString(this, "storeId", "");
			Toast.makeText(this, "取消收藏!", Toast.LENGTH_SHORT).show();
		} else {
			// A new row each time, so storing again after a removal inserts it afresh.
			mStoreItem = new StoreItem();
			mStoreItem.setTITLE(title);
			mStoreItem.setID(id);

			// The exists check and the save run in one transaction, so a row with this ID is
			// inserted at most once even if it appeared after isStored ran.
			ActiveAndroid.beginTransaction();

			From from = new Select().from(StoreItem.class).where("ID=?", id);

			if (!from.exists()) {
				mStoreItem.save();
			}

			ActiveAndroid.setTransactionSuccessful();
			ActiveAndroid.endTransaction();

			ivStore.setBackgroundResource(R.drawable.store_press_icon);
			PreferencesUtils.putString(this, "storeId", id);
			Toast.makeText(this, "收藏成功!", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isStored(String id) {
		// Runs a fresh query on each call, so the answer reflects deletes and inserts made by
		// storeNews.
		listStore = new Select().from(StoreItem.class).where("ID=?", id).execute();

		int storeCount = listStore.size();

		for (int i = 0; i < storeCount; i++) {
			if (listStore.get(i).getID().equals(id)) {
				return true;
			}
		}

		return false;
	}

	private class mWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100; the loading layout is hidden once it reaches 100 and
			// is not shown again by this class.
			progress.setProgress(newProgress);
			if (newProgress==100) {
				layoutLoading.setVisibility(View.GONE);
			} 
			super.onProgressChanged(view, newProgress);
		}
	}

	private class mWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the tapped URL in the same view and returns true to mark the navigation as
			// handled here.
			view.loadUrl(url);
			return true;
		}

	}
}
