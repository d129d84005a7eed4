/*
 * Shows articles whose titles contain a search keyword, first from the local ActiveAndroid table
 * and then, one second later, from the server's keyword search. listCata is the list the
 * NewsAdapter shows; the local query, the server pages and the pull handlers all rewrite it and
 * then notify the adapter. Server pages are requested by pageNo and pageSize: pulling down resets
 * to page 1 and replaces the list, while pulling up asks for the next page and appends it. A
 * received item is saved locally when no stored row has the same title, so later searches can show
 * it before the network answers.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ellafen.party.R;
import com.ellafen.party.adapter.NewsAdapter;
import com.ellafen.party.bean.CataLogItem;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.http.HttpRestClient;
import com.ellafen.party.utils.CommonUtils;
import com.ellafen.party.utils.JSONPaserUtils;
import com.ellafen.party.widget.MyProgressDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字模糊搜索
 * 
 */
public class SearchActivity extends Activity {

	// listview
	private PullToRefreshListView mListView;
	// 适配器
	private NewsAdapter mNewsAdapter;
	// 更新时间
	private String label;
	// Http客户端
	private HttpRestClient httpClient;
	// 进度提示
	private MyProgressDialog proDialog;
	/**
	 * Main-thread handler that holds the delayed first server request; onDestroy clears it.
	 */
	private Handler handler = new Handler();
	// 栏目更新文章集合
	private List<CataLogItem> listCata;
	/**
	 * Page last requested from the server; onLoadMore raises it before each request and onRefresh
	 * resets it to 1.
	 */
	private int pageNo = 1;// 模糊搜索页码
	private int pageSize = 10;// 每页行数
	private TextView emptyView;// 没有数据提示界面
	private Button btnBack;// 回退按钮
	/**
	 * Search text from the starting intent; every request made by this screen reuses it.
	 */
	private String keyword=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Registers this screen in the shared activity list kept by CommonUtils.
		CommonUtils.subActivityStack.add(this);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		httpClient = new HttpRestClient(this);
		proDialog = new MyProgressDialog(this);
		// The starting intent must carry extras with a "keyword" string, as SearchDialogActivity
		// supplies; with no extras at all getExtras() returns null and this line throws.
		keyword = this.getIntent().getExtras().getString("keyword");
		// 初始化控件
		initWidget();
	}

	private void initWidget() {
		// 无数据提示
		emptyView = (TextView) findViewById(R.id.textview_empty);
		// 获取扩展的ListView
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on pull-down refresh and pull-up paging; the mode is set to DISABLED below
		// when there is no network, and again after a failed request.
		mListView.setMode(Mode.BOTH);
		// Blocks scrolling during a refresh, so the list can't be moved while the data under it is
		// being replaced.
		mListView.setScrollingWhileRefreshingEnabled(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos, long rowId) {
				// pos minus one skips the pull-to-refresh header row.
				CataLogItem catalogItem = listCata.get(pos - 1);
				// An item with a redirect URL opens in whatever app handles that URL; any other
				// item opens in WebKitViewActivity by its ID and title.
				if (!TextUtils.isEmpty(catalogItem.getREDIRECTURL())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(catalogItem.getREDIRECTURL())));
				} else {
					Intent intent = new Intent(SearchActivity.this, WebKitViewActivity.class);
					intent.putExtra("ID", catalogItem.getID());
					intent.putExtra("TITLE", catalogItem.getTITLE());
					startActivity(intent);
				}
			}
		});
		// 回退
		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		// 判断网络是否正常
		if (CommonUtils.isNetWorkNormal(this)) {
			// The network is checked only here. When it is down no refresh listener is set, yet
			// the delayed first request in loadCataLogItem still runs.
			mListView
					.setOnRefreshListener(new OnRefreshListener2<ListView>() {
						// 下拉刷新
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Current date and time in abbreviated form, shown as the last-updated
							// text in the pulled header.
							label = DateUtils.formatDateTime(
									SearchActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							mListView.getLoadingLayoutProxy()
									.setRefreshingLabel("正在刷新");
							mListView.getLoadingLayoutProxy().setPullLabel(
									"下拉刷新");
							mListView.getLoadingLayoutProxy().setReleaseLabel(
									"释放开始刷新");
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel("最后更新时间:" + label);
							onRefresh();
						}

						// 上拉加载更多
						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							label = DateUtils.formatDateTime(
									SearchActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							mListView.getLoadingLayoutProxy()
									.setRefreshingLabel("正在加载");
							mListView.getLoadingLayoutProxy().setPullLabel(
									"上拉加载更多");
							mListView.getLoadingLayoutProxy().setReleaseLabel(
									"释放开始加载");
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel("最后加载时间:" + label);
							onLoadMore();
						}
					});
		} else {
			// 无网络，禁用上拉和下拉功能
			mListView.setMode(Mode.DISABLED);
		}

		// Starts with an empty list, so the adapter exists before the local query and the first
		// server page fill it.
		listCata = new ArrayList<CataLogItem>();
		mNewsAdapter = new NewsAdapter(this, listCata);
		mListView.setAdapter(mNewsAdapter);
		// 关键字搜索
		loadCataLogItem(keyword);
		
	}
	
	
	/**
	 * 取出栏目更新信息
	 */
	private void loadCataLogItem(final String keyWord) {
		// 取出栏目更新新闻
		listCata = new Select().from(CataLogItem.class).where("TITLE like ?", "%" + keyWord + "%")
				.execute();
		// The LIKE pattern wraps the keyword in %, so a keyword such as "abc" matches any title
		// that contains it; % or _ typed by the user also act as wildcards. listCata now refers to
		// the query result, and the adapter is switched to it only when it has rows.
		if (listCata != null && listCata.size() > 0) {
			mNewsAdapter.setListCata(listCata);
			mNewsAdapter.notifyDataSetChanged();
		}
		// 先显示本地信息，延迟1秒后联网获取最新的数据
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The server's page 1 replaces what was shown from the database when it arrives, so
				// the local matches stay shown when it fails.
				getKeyByArticle(keyWord, String.valueOf(pageNo),String.valueOf(pageSize));// 第一次进来默认联网获取第一页
			}
		}, 1000);
		
		
	}
	
	
	/**
	 * 插入或者更新本地数据库
	 * 
	 * @param listCataItem
	 */
	private void insertOrUpdate(List<CataLogItem> listCataItem) {
		// All lookups and saves run in one transaction, which ends only after
		// setTransactionSuccessful, so the saves are committed together.
		ActiveAndroid.beginTransaction();
		for (CataLogItem catalog : listCataItem) {
			// An item is saved only when no stored row has the same TITLE, so the title is the key
			// that keeps duplicates out.
			From from = new Select().from(CataLogItem.class).where(
					"TITLE=?", catalog.getTITLE());
			if (!from.exists()) {
				catalog.save();
			}
		}
		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();
		// 获取最新的内容
		listCata.addAll(listCataItem);
		// Re-binds the adapter to listCata, because the local query may have replaced that list
		// object.
		mNewsAdapter.setListCata(listCata);
		mNewsAdapter.notifyDataSetChanged();
	}
	/**
	 * 根据关键字查询文章
	 * @param pageNo 页数
	 * @param pageSize 行数
	 */
	private void getKeyByArticle(final String keyword,
			final String pageNo, final String pageSize) {
		// Shows the progress dialog; both callbacks dismiss it.
		proDialog.show();
		// Sends KEYWORD, PAGENO and PAGESIZE as URL parameters, e.g. PAGENO=2 and PAGESIZE=10 for
		// the first pull-up page.
		Request request = new Request(HttpAPI.findListByKeyWord());
		request.addUrlParam("KEYWORD", keyword);
		request.addUrlParam("PAGENO", pageNo);
		request.addUrlParam("PAGESIZE", pageSize);
		httpClient.execute(request, new HttpModelHandler<String>(){
			@Override
			protected void onSuccess(String data, Response res) {
				proDialog.dismissProgress();
				// Ends the pull animation in both callbacks; without this call the header would
				// keep spinning.
				onLoad();
				// Expects a JSON object whose "LIST" array holds the articles; the array is turned
				// back into text for JSONPaserUtils to parse.
				List<CataLogItem> catalogItems = JSONPaserUtils.paserJSONToCatalog(JSONObject.parseObject(data).getJSONArray("LIST").toString());
				if (catalogItems != null && catalogItems.size() > 0) {
					// Page "1" replaces the list, which may still hold the local matches; later
					// pages are appended after it.
					if (pageNo.equals("1")) {
						listCata.clear();
					}
					insertOrUpdate(catalogItems);
				} else {
					// On an empty page this sets the empty view, which the list shows only while
					// its adapter has no rows.
					mListView.setEmptyView(emptyView);
				}
				
			}
			@Override
			protected void onFailure(HttpException e, Response res) {
				Toast.makeText(SearchActivity.this, e.toString(),
						Toast.LENGTH_SHORT).show();
				proDialog.dismissProgress();
				onLoad();
				// After a failure, both pull directions stay off for the rest of this screen.
				mListView.setMode(Mode.DISABLED);
				mListView.setEmptyView(emptyView);
			}
		});
	}
	/**
	 * 更新完毕后的处理
	 */
	private void onLoad() {
		mListView.onRefreshComplete();
	}

	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		// Clears and redraws before the request, so stale rows vanish while page 1 loads.
		listCata.clear();
		mNewsAdapter.notifyDataSetChanged();
		pageNo = 1;
		getKeyByArticle(keyword,String.valueOf(pageNo),String.valueOf(pageSize));
	}

	/**
	 * 上拉加载更多
	 */
	public void onLoadMore() {
		// Raised before the request, so after page 1 the next pull asks for PAGENO=2.
		pageNo ++;
	    getKeyByArticle(keyword,String.valueOf(pageNo),String.valueOf(pageSize));
	}
	/**
	 * 隐藏输入法软键盘
	 */
	private void hideInputMethod() {
		// Hides the keyboard using the window of the focused view, so some view must have focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending one-second request, so it can't run after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
