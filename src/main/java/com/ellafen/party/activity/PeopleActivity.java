/*
 * Lists the people under one catalog id, showing locally stored PeopleItem rows first and
 * replacing them with the server reply. The id and title come from the "id" and "title" extras
 * that OneActivity sends. loadColumnItem reads the cache, then posts getPeopleItem one second
 * later. A non-empty reply goes through insertOrUpdate, which stores unseen rows and redraws the
 * list. Tapping a row opens DetailActivity with that person's id and name.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ellafen.party.adapter.PeopleAdapter;
import com.ellafen.party.bean.PeopleItem;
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

public class PeopleActivity extends Activity {
	/**
	 * Catalog id used as PARENTID for both the cache query and the request.
	 */
	private String columnId = "";
	private String title = "";

	private PullToRefreshListView mListView;

	private HttpRestClient httpClient;
	private List<PeopleItem> listpeople;
	private PeopleAdapter peopleAdapter;

	private MyProgressDialog proDialog;
	/**
	 * Holds only the delayed fetch task, which onDestroy removes.
	 */
	private Handler handler = new Handler();

	private TextView emptyView;

	private TextView tvTitle;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_child);
		CommonUtils.subActivityStack.add(this);
		httpClient = new HttpRestClient(this);
		proDialog = new MyProgressDialog(this);
		// The intent must carry extras, or getExtras() returns null and this throws.
		columnId = this.getIntent().getExtras().getString("id");
		title = this.getIntent().getExtras().getString("title");
		initWidget();
	}

	private void initWidget() {

		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvTitle.setText(title);

		emptyView = (TextView) findViewById(R.id.textview_empty);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pull gestures are disabled, so the list never starts a refresh by itself.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setScrollingWhileRefreshingEnabled(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(PeopleActivity.this,
						DetailActivity.class);
				// Positions are shifted down by one to index the data, so position 1 reads
				// listpeople.get(0).
				intent.putExtra("id", listpeople.get(arg2 - 1).getID());
				intent.putExtra("title", listpeople.get(arg2 - 1).getNAME());
				startActivity(intent);

			}

		});
		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// An empty list gives the adapter something to show before the cache or the server
		// answers.
		listpeople = new ArrayList<PeopleItem>();
		peopleAdapter = new PeopleAdapter(this, listpeople);
		mListView.setAdapter(peopleAdapter);
		loadColumnItem(columnId);
	}

	private void loadColumnItem(final String cloumnId) {

		// The query result replaces the field and is handed to the adapter, so cached rows show
		// before the network reply.
		listpeople = new Select().from(PeopleItem.class)
				.where("PARENTID=?", cloumnId).execute();
		// An empty cache keeps the empty list until the reply arrives.
		if (listpeople != null && listpeople.size() > 0) {
			peopleAdapter.setlistPeople(listpeople);
			peopleAdapter.notifyDataSetChanged();
		}

		// The delayed task fetches from the server one second later unless the screen is destroyed
		// first; the reply replaces the cached rows.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getPeopleItem(cloumnId);

			}
		}, 1000);
	}

	// 数据存入本地，用来本地查询提取
	private void insertOrUpdate(List<PeopleItem> lisPeopleItem) {
		// New rows are saved inside one transaction and committed together.
		ActiveAndroid.beginTransaction();
		for (PeopleItem column : lisPeopleItem) {
			From from = new Select().from(PeopleItem.class).where(
					"PARENTID=? and ID=?", column.getPARENTID(), column.getID());

			// Rows already stored under the same PARENTID and ID are not saved again and keep
			// their stored values.
			if (!from.exists()) {
				column.save();
			}
		}
		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();
		// The shown list becomes the full reply, including rows skipped as already stored.
		listpeople.clear();
		listpeople.addAll(lisPeopleItem);
		peopleAdapter.setlistPeople(listpeople);
		peopleAdapter.notifyDataSetChanged();

	}

	private void getPeopleItem(String columnId) {
		proDialog.show();

		// The request reuses the catalog-by-parent lookup, and the reply's CATALOGS array is
		// parsed as people.
		Request request = new Request(HttpAPI.findCatalogByPid());
		request.addUrlParam("PARENTID", columnId);
		httpClient.execute(request, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {

				proDialog.dismissProgress();
				onLoad();
				List<PeopleItem> peopleItems = JSONPaserUtils.paserJSONToPeople(JSONObject
						.parseObject(data).getJSONArray("CATALOGS").toString());
				// An empty reply keeps any cached rows; the empty view shows only while the
				// adapter is empty.
				if (peopleItems != null && peopleItems.size() > 0) {
					insertOrUpdate(peopleItems);
				} else {
					mListView.setEmptyView(emptyView);
				}

			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Unlike OneActivity, failure sets no empty view, so an empty cache leaves a blank
				// list.
				Toast.makeText(PeopleActivity.this, e.toString(),
						Toast.LENGTH_SHORT).show();
				proDialog.dismissProgress();
				onLoad();
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);

			}
		});

	}

	private void onLoad() {
		mListView.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending one-second task so no fetch starts after the screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
