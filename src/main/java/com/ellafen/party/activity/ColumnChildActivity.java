/*
 * Shows the article list of one catalog, whose id and title arrive as intent extras, in a
 * pull-to-refresh list. Rows cached in the local ActiveAndroid table are displayed first, then a
 * delayed request fetches a page from the server. New rows are saved to the table and every
 * fetched row is appended to listColumn, which the adapter renders. Pull-down restarts at page 1
 * and pull-up asks for the next page, both through getColumnChildArticles, whose handlers close
 * the progress dialog and the refresh animation. Tapping a row opens WebKitViewActivity for that
 * article.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ellafen.party.adapter.ColumnChildAdapter;
import com.ellafen.party.bean.ColumnItem;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.http.HttpRestClient;
import com.ellafen.party.utils.CommonUtils;
import com.ellafen.party.utils.JSONPaserUtils;
import com.ellafen.party.widget.MyProgressDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.ArrayList;
import java.util.List;

public class ColumnChildActivity extends Activity {

	private TextView tvTitle;
	private Button btnBack;

	private String columnId = "";
	private String title = "";
	private PullToRefreshListView mListView;
	private ColumnChildAdapter columnAdapter;
	private TextView emptyView;
	private String label;

	/**
	 * Next page to request, counted from 1; onRefresh resets it to 1 and onLoadMore raises it
	 * before each request, and an empty or failed fetch does not lower it again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private HttpRestClient httpClient;
	private MyProgressDialog proDialog;
	private Handler handler = new Handler();
	/**
	 * Backing list of the adapter; loadColumnItem swaps in the cached query result, so
	 * setListColumn is called whenever the reference changes to keep the adapter and the click
	 * handler on the same list.
	 */
	private List<ColumnItem> listColumn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_child);
		CommonUtils.subActivityStack.add(this);
		httpClient = new HttpRestClient(this);
		proDialog = new MyProgressDialog(this);

		// The starting intent must carry extras with both id and title, since getExtras() is used
		// without a check.
		columnId = getIntent().getExtras().getString("id");
		title = getIntent().getExtras().getString("title");

		initWidget();
	}

	private void initWidget() {
		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvTitle.setText(title);

		emptyView = (TextView) findViewById(R.id.textview_empty);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH allows pull-down to refresh and pull-up to load more; the offline branch below
		// turns pulling off.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setScrollingWhileRefreshingEnabled(false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ColumnChildActivity.this,
						WebKitViewActivity.class);
				// The pull-to-refresh list holds its loading header at position 0, so list
				// position 1 maps to listColumn index 0.
				intent.putExtra("ID",
						listColumn.get(arg2 - 1).getID());
				intent.putExtra("TITLE", listColumn.get(arg2 - 1).getTITLE());
				intent.putExtra("href", "");
				startActivity(intent);
			}
		});
		// Connectivity is checked only once, here; if the device is offline at creation, no
		// refresh listener is set, yet the cached rows and the delayed fetch still run.
		if (CommonUtils.isNetWorkNormal(ColumnChildActivity.this)) {
			mListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// label is shared by both pull directions and keeps the time of the
							// latest gesture, shown as the last-updated text.
							label = DateUtils.formatDateTime(
									ColumnChildActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							mListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
							mListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
							mListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新"
							);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel("最后更新时间:" + label);
							onRefresh();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							label = DateUtils.formatDateTime(
									ColumnChildActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							mListView.getLoadingLayoutProxy().setRefreshingLabel(
									"正在加载");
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
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listColumn = new ArrayList<ColumnItem>();
		columnAdapter = new ColumnChildAdapter(this, listColumn);
		mListView.setAdapter(columnAdapter);

		// Called last because it uses columnAdapter, which must exist first.
		loadColumnItem(columnId);
	}

	/**
	 * Cached rows for the catalog are shown at once. After a one-second delay page pageNo is
	 * requested, and page 1 of the server result replaces the cache in the view.
	 */
	private void loadColumnItem(final String cloumnId) {
		listColumn = new Select().from(ColumnItem.class)
				.where("CATALOGID=?", cloumnId).execute();
		if (listColumn != null && listColumn.size() > 0) {
			columnAdapter.setListColumn(listColumn);
			columnAdapter.notifyDataSetChanged();
		}

		// The fetch starts one second after the cached rows are shown; onDestroy removes this
		// pending callback.
		handler.postDelayed(new Runnable() {
			public void run() {
				getColumnChildArticles(cloumnId,
						String.valueOf(pageNo), String.valueOf(pageSize));
			}

		}, 1000);
	}

	private void insertOrUpdate(List<ColumnItem> lisColumnItem) {
		ActiveAndroid.beginTransaction();
		// Only rows whose CATALOGID and ID pair is not yet stored are saved; stored rows are left
		// as they are, not overwritten.
		for (ColumnItem column : lisColumnItem) {
			From from = new Select().from(ColumnItem.class).where(
					"CATALOGID=? and ID=?",
					column.getCATALOGID(), column.getID());
			if (!from.exists()) {
				column.save();
			}
		}
		// Marking success before endTransaction commits all saves together; without it,
		// endTransaction rolls them back.
		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();

		// Every fetched row is appended, stored or not: for a page of 10 with 3 already cached, 7
		// rows are saved and all 10 join the list.
		listColumn.addAll(lisColumnItem);
		columnAdapter.setListColumn(listColumn);
		columnAdapter.notifyDataSetChanged();
	}

	private void getColumnChildArticles(final String columnId,
			final String pageNo, String pageSize) {
		// Both handlers dismiss the dialog, so each show is paired with one dismiss.
		proDialog.show();
		Request request = new Request(HttpAPI.findListByCatalogId());
		request.addUrlParam("CATALOGID", columnId);
		// pageNo here is the string parameter, which shadows the int field.
		request.addUrlParam("PAGENO", pageNo);
		request.addUrlParam("PAGESIZE", pageSize);
		httpClient.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onSuccess(String data, Response res) {
				proDialog.dismissProgress();
				onLoad();
				// The response is read as a JSON object whose LIST array holds the rows.
				List<ColumnItem> columnItem = JSONPaserUtils.paserJSONToColumn(JSONObject
						.parseObject(data).getJSONArray("LIST").toString());
				if (columnItem != null && columnItem.size() > 0) {
					// Only page 1 replaces the list; later pages append, so page 2 after page 1
					// with pageSize 10 gives 20 rows.
					if (pageNo.equals("1")) {
						listColumn.clear();
					}
					insertOrUpdate(columnItem);
				} else{
					// The empty view shows only while the adapter has no rows, so an empty later
					// page leaves earlier rows on screen.
					mListView.setEmptyView(emptyView);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				Toast.makeText(ColumnChildActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
				proDialog.dismissProgress();
				onLoad();
				// After any failure, pulling stays off for the rest of this screen's life, and the
				// error text is shown as a toast.
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mListView.setEmptyView(emptyView);
			}
		});
	}

	private void onLoad() {
		// Called from both handlers so the pull header leaves its refreshing state.
		mListView.onRefreshComplete();
	}

	public void onRefresh() {
		// Clearing and notifying before the request empties the view while page 1 loads.
		listColumn.clear();
		columnAdapter.notifyDataSetChanged();
		pageNo = 1;
		getColumnChildArticles(columnId, String.valueOf(pageNo),
				String.valueOf(pageSize));
	}

	public void onLoadMore() {
		// Raised before the request: after page 1 this asks for page 2.
		pageNo++;
		getColumnChildArticles(columnId, String.valueOf(pageNo),
				String.valueOf(pageSize));
	}

	@Override
	protected void onDestroy() {
		// Removing every pending callback keeps the delayed first fetch from running after the
		// screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
