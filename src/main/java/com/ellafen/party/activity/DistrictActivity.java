/*
 * Shows the child entries of one catalog, first from the local ActiveAndroid table and then from
 * the server. onCreate reads a JSON string from the "data" extra, takes the second entry of its
 * CATALOGS array as the parent column, and sets the title from it. loadColumnItem fills the
 * adapter from rows whose PARENTID matches, then posts getDistrictItem one second later on the
 * shared handler. A successful response is saved through insertOrUpdate and replaces the list.
 * Tapping a row opens PeopleActivity with that entry's ID and NAME.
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
import com.ellafen.party.R;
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

public class DistrictActivity extends Activity {
	private TextView tvTitle;
	private TextView emptyView;
	private Button btnBack;
	private PullToRefreshListView mListView;
	private DistrictAdapter districtAdapter;
	private List<DistrictItem> listDistrict;
	/**
	 * Parent column ID and title, both taken from listSpecial index 1 in onCreate.
	 */
	private String columnId = "";
	private String title = "";
	private String data = "";
	private HttpRestClient httpClient;
	private MyProgressDialog proDialog;
	private Handler handler = new Handler();
	private List<SpecialCataLogItem> listSpecial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_child);
		CommonUtils.subActivityStack.add(this);
		httpClient = new HttpRestClient(DistrictActivity.this);
		proDialog = new MyProgressDialog(DistrictActivity.this);
		// The launching intent must carry a "data" extra holding a JSON object whose CATALOGS
		// array has at least two entries, because index 1 is read below.
		data = getIntent().getExtras().getString("data");
		listSpecial = JSONPaserUtils.paserJSONToSpecial(JSONObject.parseObject(
				data).getJSONArray("CATALOGS").toString());
		columnId = listSpecial.get(1).getID();
		title = listSpecial.get(1).getNAME();
		initWidget();
	}

	private void initWidget() {
		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvTitle.setText(title);
		emptyView = (TextView) findViewById(R.id.textview_empty);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 上拉加载和下拉刷新是否有效
		mListView.setScrollingWhileRefreshingEnabled(false);
		// 设置Item点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				Intent intent = new Intent(DistrictActivity.this,
						PeopleActivity.class);
				// Subtracting one maps the clicked position onto listDistrict, treating position 0
				// as a header row of the pull-to-refresh list.
				intent.putExtra("id", listDistrict.get(postion - 1).getID());
				intent.putExtra("title", listDistrict.get(postion - 1)
						.getNAME());
				startActivity(intent);
			}

		});

		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The adapter starts empty; loadColumnItem then swaps in cached rows, so the screen shows
		// something before the network answers.
		listDistrict = new ArrayList<>();
		districtAdapter = new DistrictAdapter(this, listDistrict);
		mListView.setAdapter(districtAdapter);
		loadColumnItem(columnId);
	}

	/**
	 * 原始查询数据库，并请求网络
	 * cloumnId 数据库存储的标志：每一个栏目有一个ID,
	 */
	private void loadColumnItem(final String cloumnId) {
		//原始查询数据库
				listDistrict = new Select().from(DistrictItem.class)
						.where("PARENTID=?", cloumnId).execute();
				// With no cached rows the adapter keeps its empty list, and only the delayed
				// request can fill it.
				if (listDistrict != null
						&& listDistrict.size() > 0) {
					districtAdapter.setListDistrict(listDistrict);
					districtAdapter.notifyDataSetChanged();
				}
				// 延迟1秒后请求网络
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getDistrictItem(cloumnId);
					}
				}, 1000);
	}

	/**
	 * 根据PARENTID和ID判断是否已经存在这个栏目，如果存在则不存入数据库，如果不存在，则存入数据库
	 * 
	 * @param lisDistrictItem
	 */
	private void insertOrUpdate(List<DistrictItem> lisDistrictItem) {
		// 将所有保存操作放于同一事务
		ActiveAndroid.beginTransaction();
		// 循环lisDistrictItem，已存在的栏目不存入数据库，不存在的则存入数据库
		for (DistrictItem column : lisDistrictItem) {
			// 使用Select().from().where()查询是否已存在
			From from = new Select().from(DistrictItem.class).where(
					"PARENTID=? and ID=?", column.getPARENTID(),
					column.getID());
			// 表明columnItem已经存在，不需要存入数据库
			if (from.exists()) {
				// Rows already stored are skipped, not overwritten, so a changed NAME for an
				// existing PARENTID and ID pair stays as the old value in the database.
				continue;
			} else {
				// 保存到数据库
				column.save();
			}
		}
		// 执行setTransactionSuccessful()方法将会提交事务。在未执行该方法之前，事务不会被提交
		ActiveAndroid.setTransactionSuccessful();
		// 结束当前事务
		ActiveAndroid.endTransaction();
		// 数据获取后，更新
		listDistrict.clear();
		// The screen shows the server's list as received, not a re-read of the table.
		listDistrict.addAll(lisDistrictItem);
		districtAdapter.setListDistrict(listDistrict);
		districtAdapter.notifyDataSetChanged();
	}

	/**
	 * 请求网络数据
	 * 
	 * @param columnId
	 *            要请求数据的栏目ID
	 */
	private void getDistrictItem(String columnId) {
		// The dialog is dismissed in both onSuccess and onFailure, so each request closes its own
		// dialog.
		proDialog.show();
		Request request = new Request(HttpAPI.findCatalogByPid());
		request.addUrlParam("PARENTID", columnId);
		httpClient.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onSuccess(String data, Response res) {
				proDialog.dismissProgress();
				onLoad();
				List<DistrictItem> districtItem = JSONPaserUtils
						.paserJSONToDistrict(JSONObject.parseObject(data)
								.getJSONArray("CATALOGS").toString());
				// An empty or missing CATALOGS array leaves the earlier list in place and only
				// sets the empty view.
				if (districtItem != null && districtItem.size() > 0) {
					insertOrUpdate(districtItem);
				} else {
					mListView.setEmptyView(emptyView);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				Toast.makeText(DistrictActivity.this, e.toString(),
						Toast.LENGTH_SHORT).show();
				proDialog.dismissProgress();
				onLoad();
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mListView.setEmptyView(emptyView);
			}
		});
	}

	/**
	 * 停止刷新PullToRefreshListView
	 */
	private void onLoad() {
		mListView.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		// Dropping pending callbacks stops the delayed request from starting after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
