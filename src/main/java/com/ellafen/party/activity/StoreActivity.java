/*
 * Shows the saved articles from the local store table in a list and opens the tapped one in
 * WebKitViewActivity. The list is read once in onCreate, so articles saved while this screen stays
 * open appear only when it is created again.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.ellafen.party.adapter.NewsAdapter;
import com.ellafen.party.bean.CataLogItem;
import com.ellafen.party.bean.StoreItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：最新收藏的在前，点击打开文章
 */
public class StoreActivity extends Activity {

	/**
	 * Shared by the adapter and the click listener, and the listener indexes it, so both must use
	 * this same list object.
	 */
	private List<CataLogItem> listStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_child);
		((TextView) findViewById(R.id.textview_title)).setText("我的收藏");
		((Button) findViewById(R.id.button_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView emptyView = (TextView) findViewById(R.id.textview_empty);
		emptyView.setText("暂无收藏");
		PullToRefreshListView mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// DISABLED turns off pulling, since the rows come from the database and there is nothing
		// to refresh.
		mListView.setMode(Mode.DISABLED);
		// The empty view stands in for the list when the query returns no rows.
		mListView.setEmptyView(emptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos minus one skips the pull-to-refresh header row.
				CataLogItem item = listStore.get(pos - 1);
				Intent intent = new Intent(StoreActivity.this, WebKitViewActivity.class);
				// WebKitViewActivity receives the article under the keys ID and TITLE.
				intent.putExtra("ID", item.getID());
				intent.putExtra("TITLE", item.getTITLE());
				startActivity(intent);
			}
		});
		listStore = new ArrayList<CataLogItem>();
		listStore.addAll(new Select().from(StoreItem.class).orderBy("_id DESC").<StoreItem>execute());
		mListView.setAdapter(new NewsAdapter(this, listStore));
	}
}
