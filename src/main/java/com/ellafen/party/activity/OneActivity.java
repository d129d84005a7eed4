/*
 * Shows the child catalogs under one parent catalog, first from the local ActiveAndroid table and
 * then from the server. onCreate takes the parent id and title from the third CATALOGS entry in
 * the "data" extra. initWidget sets up the list and calls loadColumnItem, which shows cached
 * DistrictItem rows at once and posts a network fetch one second later. getDistrictItem's success
 * callback stores new rows through insertOrUpdate and redraws the list. Tapping a row opens
 * PeopleActivity for that child.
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
import com.ellafen.party.adapter.DistrictAdapter;
import com.ellafen.party.bean.DistrictItem;
import com.ellafen.party.bean.SpecialCataLogItem;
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

public class OneActivity extends Activity {
	/**
	 * Parent catalog id, sent as PARENTID both to the local query and to the server request.
	 */
	private String columnId = "";
	private String title = "";
	private String data = "";
	private PullToRefreshListView mListView;

	private HttpRestClient httpClient;
	/**
	 * Rows the adapter shows. The field is first replaced by the cached query result, then cleared
	 * and refilled with the server reply.
	 */
	private List<DistrictItem> listDistrict;
	private DistrictAdapter districtAdapter;

	private MyProgressDialog proDialog;
	/**
	 * Main-thread handler used only for the delayed fetch; onDestroy clears its pending tasks.
	 */
	private Handler handler = new Handler();

	private TextView emptyView;

	private TextView tvTitle;
	private Button btnBack;

	private List<SpecialCataLogItem> listSpecial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_child);
		CommonUtils.subActivityStack.add(this);
		httpClient = new HttpRestClient(this);
		proDialog = new MyProgressDialog(this);
		data = this.getIntent().getExtras().getString("data");
		JSONObject json = JSONObject.parseObject(data);
		listSpecial = JSONPaserUtils.paserJSONToSpecial(json.getJSONArray(
				"CATALOGS").toString());
		// The entry at index 2 supplies the parent id and the title, so CATALOGS needs at least
		// three entries or get throws.
		columnId = listSpecial.get(2).getID();
		title = listSpecial.get(2).getNAME();
		initWidget();
	}

	private void initWidget() {

		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvTitle.setText(title);

		emptyView = (TextView) findViewById(R.id.textview_empty);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pull gestures are turned off, so the widget works as a plain list and onLoad only resets
		// its refresh state.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setScrollingWhileRefreshingEnabled(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(OneActivity.this,
						PeopleActivity.class);
				// Click positions run one ahead of the data index, so position 1 maps to
				// listDistrict.get(0).
				intent.putExtra("id", listDistrict.get(arg2 - 1).getID());
				intent.putExtra("title", listDistrict.get(arg2 - 1).getNAME());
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

		// Starts empty so the list has an adapter before any data arrives.
		listDistrict = new ArrayList<DistrictItem>();
		districtAdapter = new DistrictAdapter(this, listDistrict);
		mListView.setAdapter(districtAdapter);
		loadColumnItem(columnId);
	}

	private void loadColumnItem(final String cloumnId) {

		// This replaces the field with the query result and hands it to the adapter, so cached
		// rows show before the network reply.
		listDistrict = new Select().from(DistrictItem.class)
				.where("PARENTID=?", cloumnId).execute();
		// With an empty cache, the empty list stays in place until the server replies.
		if (listDistrict != null && listDistrict.size() > 0) {
			districtAdapter.setListDistrict(listDistrict);
			districtAdapter.notifyDataSetChanged();
		}

		// After a second the network load starts, and its reply replaces the cached rows; it is
		// dropped when the screen is destroyed first.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getDistrictItem(cloumnId);

			}
		}, 1000);
	}

	// 数据存入本地，用来本地查询提取
	private void insertOrUpdate(List<DistrictItem> lisDistrictItem) {
		// All saves run in one transaction, so a batch of new rows is committed together rather
		// than row by row.
		ActiveAndroid.beginTransaction();
		for (DistrictItem column : lisDistrictItem) {
			From from = new Select().from(DistrictItem.class).where(
					"PARENTID=? and ID=?", column.getPARENTID(), column.getID());

			// A row whose PARENTID and ID pair is already stored is skipped, so stored rows keep
			// their values and no duplicate is inserted.
			if (!from.exists()) {
				column.save();
			}
		}
		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();
		// The display then shows the whole server reply, including rows that were skipped as
		// already stored.
		listDistrict.clear();
		listDistrict.addAll(lisDistrictItem);
		districtAdapter.setListDistrict(listDistrict);
		districtAdapter.notifyDataSetChanged();

	}

	private void getDistrictItem(String columnId) {
		// The progress dialog is dismissed on both success and failure.
		proDialog.show();

		Request request = new Request(HttpAPI.findCatalogByPid());
		// Every catalog level uses the same lookup; only the PARENTID value changes.
		request.addUrlParam("PARENTID", columnId);
		httpClient.execute(request, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {

				proDialog.dismissProgress();
				onLoad();
				List<DistrictItem> districtItem = JSONPaserUtils.paserJSONToDistrict(JSONObject
						.parseObject(data).getJSONArray("CATALOGS").toString());
				// An empty reply leaves any cached rows on screen, since the empty view shows only
				// while the adapter has no rows.
				if (districtItem != null && districtItem.size() > 0) {
					insertOrUpdate(districtItem);
				} else {
					mListView.setEmptyView(emptyView);
				}

			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// On failure the exception text is shown, and any cached rows stay listed behind
				// the empty view.
				Toast.makeText(OneActivity.this, e.toString(),
						Toast.LENGTH_SHORT).show();
				proDialog.dismissProgress();
				onLoad();
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mListView.setEmptyView(emptyView);

			}
		});

	}

	private void onLoad() {
		mListView.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed fetch, so it cannot start after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
