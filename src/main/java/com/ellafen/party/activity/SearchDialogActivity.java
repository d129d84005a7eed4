/*
 * Takes a search keyword and opens SearchActivity with it under the "keyword" extra, then closes
 * itself. An empty entry only shows a toast, and a touch that no view handles closes the page.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ellafen.party.R;

/**
 * 搜索输入页
 * 
 */
public class SearchDialogActivity extends Activity {

	// 搜索按钮
	private Button btnSearch;
	// 关键字输入框
	private EditText etKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_searchview);
		btnSearch = (Button) findViewById(R.id.button_search);
		etKey = (EditText) findViewById(R.id.edittext_key);
		// 搜索
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input of only spaces counts as empty; the trimmed
				// text is what gets passed on.
				if (!TextUtils.isEmpty(etKey.getText().toString().trim())) {
					// 开启搜索Activity
					Intent intent = new Intent(SearchDialogActivity.this,
							SearchActivity.class);
					intent.putExtra("keyword", etKey.getText().toString()
							.trim());
					startActivity(intent);
					// Finishing here keeps this page off the back stack behind the results.
					finish();
				} else {
					Toast.makeText(SearchDialogActivity.this, "请输入搜索关键字!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true marks the touch as handled.
		finish();
		return true;
	}
}
