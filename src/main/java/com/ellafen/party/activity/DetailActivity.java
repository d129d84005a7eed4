/*
 * Shows the articles of the first child catalog under a parent catalog, whose id and title arrive
 * as intent extras. Rows cached under the parent id are displayed first. After a delay,
 * getDetailArticles lists the child catalogs, then getColumnChildArticles fetches one page of the
 * first child's articles, re-tags them with the parent id, saves the new ones and appends them to
 * listColumn for the adapter. Both requests share one progress dialog and the same refresh
 * completion, and tapping a row opens WebKitViewActivity for that article. Pull refresh and load
 * more call getColumnChildArticles directly with the parent id.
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
import com.ellafen.party.bean.DetailItem;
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

public class DetailActivity extends Activity {

	private TextView tvTitle;
	private Button btnBack;

	/**
	 * Parent catalog id from the intent; it is the cache key, and for refresh and load more it is
	 * also the CATALOGID sent to the list request.
	 */
	private String columnId = "";
	private String title = "";
	private PullToRefreshListView mListView;
	private ColumnChildAdapter columnAdapter;
	private TextView emptyView;
	private String label;

	private int pageNo = 1;
	private int pageSize = 10;
	private HttpRestClient httpClient;
	private MyProgressDialog proDialog;
	private Handler handler = new Handler();
	/**
	 * Backing list of the adapter; loadColumnItem swaps in the cached query result, and
	 * setListColumn keeps the adapter and the click handler on the same list.
	 */
	private List<ColumnItem> listColumn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the column child layout, so the same title, empty view, list and back button ids
		// are looked up.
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
		// Unlike the column list screen, pulling starts as DISABLED here, so the listener set
		// below gets no pull gestures while this mode holds.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setScrollingWhileRefreshingEnabled(false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent intent = new Intent(DetailActivity.this,
						WebKitViewActivity.class);
				// Position 0 is the pull-to-refresh header, so list position 1 maps to listColumn
				// index 0.
				intent.putExtra("ID",
						listColumn.get(arg2 - 1).getID());
				intent.putExtra("TITLE", listColumn.get(arg2 - 1).getTITLE());
				intent.putExtra("href", "");
				startActivity(intent);
			}
		});

		// Connectivity is checked only once, at creation; the cached rows and the delayed fetch
		// run either way.
		if (CommonUtils.isNetWorkNormal(DetailActivity.this)) {
			mListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// label is shared by both pull directions and keeps the time of the
							// latest gesture for the last-updated text.
							label = DateUtils.formatDateTime(
									DetailActivity.this,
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
									DetailActivity.this,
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
	 * The cache is looked up with columnId as CATALOGID, the id the fetched rows are saved under.
	 * After one second the two-step fetch starts.
	 */
	private void loadColumnItem(final String cloumnId) {
		listColumn = new Select().from(ColumnItem.class)
				.where("CATALOGID=?", cloumnId).execute();
		if (listColumn != null && listColumn.size() > 0) {
			columnAdapter.setListColumn(listColumn);
			columnAdapter.notifyDataSetChanged();
		}

		// Runs one second later unless onDestroy removes it first; the field columnId is sent as
		// PARENTID by getDetailArticles.
		handler.postDelayed(new Runnable() {
			public void run() {
				getDetailArticles(columnId);
			}

		}, 1000);
	}

	private void insertOrUpdate(List<ColumnItem> lisColumnItem) {
		// The transaction groups all saves, and setTransactionSuccessful must come before
		// endTransaction or they are rolled back.
		ActiveAndroid.beginTransaction();
		// Duplicates are matched on CATALOGID and ID, and since fetched items now carry the parent
		// id, a row already cached under the parent is skipped rather than overwritten.
		for (ColumnItem column : lisColumnItem) {
			From from = new Select().from(ColumnItem.class).where(
					"CATALOGID=? and ID=?",
					column.getCATALOGID(), column.getID());
			if (!from.exists()) {
				column.save();
			}
		}
		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();

		// All fetched rows are appended, including those already stored.
		listColumn.addAll(lisColumnItem);
		columnAdapter.setListColumn(listColumn);
		columnAdapter.notifyDataSetChanged();
	}

	/**
	 * First step of the two-step fetch: its success handler dismisses the dialog, and then the
	 * second request shows it again.
	 */
	private void getDetailArticles(final String columnId) {
		proDialog.show();
		Request request = new Request(HttpAPI.findCatalogByPid());
		request.addUrlParam("PARENTID", columnId);
		httpClient.execute(request, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {
				proDialog.dismissProgress();
				onLoad();
				// The response must hold a CATALOGS array; only its first entry is used, and if
				// the array is empty nothing more is fetched, so the cached rows stay and no empty
				// view is set.
				List<DetailItem> listDetailItem = JSONPaserUtils.paserJSONToDetail(JSONObject
						.parseObject(data).getJSONArray("CATALOGS").toString());
				if (listDetailItem != null && listDetailItem.size() > 0) {
					// pageNo is the field, still 1 on the first load, so this page replaces the
					// cached rows.
					getColumnChildArticles(listDetailItem.get(0).getID(),
							String.valueOf(pageNo), String.valueOf(pageSize));
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				Toast.makeText(DetailActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
				proDialog.dismissProgress();
				onLoad();
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mListView.setEmptyView(emptyView);
			}
		});
	}

	private void getColumnChildArticles(final String columnId,
			final String pageNo, String pageSize) {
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
					// Page 1 clears the list before the rows are appended; later pages add to it.
					if (pageNo.equals("1")) {
						listColumn.clear();
					}
					// Saved under the parent catalog this screen was opened with, where
					// loadColumnItem looks them up.
					for (ColumnItem item : columnItem) {
						// The qualified name is needed because the columnId parameter shadows the
						// field: with parent 5 and first child 12, rows fetched for catalog 12 are
						// stored with CATALOGID 5.
						item.setCATALOGID(DetailActivity.this.columnId);
					}
					insertOrUpdate(columnItem);
				} else {
					// The empty view shows only while the adapter has no rows, so an empty later
					// page leaves earlier rows visible.
					mListView.setEmptyView(emptyView);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				Toast.makeText(DetailActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
				proDialog.dismissProgress();
				onLoad();
				// After any failure, pulling is set to DISABLED for the rest of this screen's
				// life.
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mListView.setEmptyView(emptyView);
			}
		});
	}

	private void onLoad() {
		// Called from every success and failure handler so the pull header leaves its refreshing
		// state.
		mListView.onRefreshComplete();
	}

	public void onRefresh() {
		// Clearing and notifying before the request empties the view while page 1 loads.
		listColumn.clear();
		columnAdapter.notifyDataSetChanged();
		pageNo = 1;
		// The CATALOGID sent here is the parent columnId itself, without the catalog lookup that
		// getDetailArticles performs.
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
