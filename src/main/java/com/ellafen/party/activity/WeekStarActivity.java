/*
 * Shows the "week star" column built from the JSON text passed in the data extra. onCreate parses
 * its CATALOGS array into a catalog list, and initWidget fills one column from the fifth catalog
 * (index 4): the column header takes that catalog's name, and up to three head images take its
 * first articles' logos and titles. The href1 to href3 fields are filled during initWidget and
 * read later by the three click listeners. Each listener opens WebKitViewActivity with an empty
 * ID, so that screen loads the href instead of an article API URL.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellafen.party.bean.SpecialCataLogItem;
import com.ellafen.party.bean.SpecialItemArticles;
import com.ellafen.party.utils.ImageLoadManager;
import com.ellafen.party.utils.JSONPaserUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class WeekStarActivity extends Activity {

	private LinearLayout layoutWeekStar;
	private LinearLayout layoutWeekTop;
	private Button btnBack;
	private ImageLoadManager mImageLoadManager; // 通用图片加载
	private Intent intent;

	/**
	 * Raw JSON from the data extra; it must contain a CATALOGS array.
	 */
	private String data = "";
	private List<SpecialCataLogItem> listSpecial;
	/**
	 * These stay empty for any slot without an article, so tapping such a head opens a page that
	 * loads nothing.
	 */
	private String href1 = ""; // 加载一周之星网络地址1
	private String href2 = ""; // 加载一周之星网络地址2
	private String href3 = ""; // 加载一周之星网络地址3

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_start);

		mImageLoadManager = ImageLoadManager.getInstance(this);
		data = getIntent().getExtras().getString("data");
		// The CATALOGS array is serialized back to text because the parser takes a string.
		listSpecial = JSONPaserUtils.paserJSONToSpecial(JSONObject.parseObject(data).getJSONArray("CATALOGS").toString());
		initWidget();
	}

	private void initWidget() {

		layoutWeekStar = (LinearLayout) findViewById(R.id.layout_week_start);
		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WeekStarActivity.this.finish();
			}
		});

		View weekstarView = LinearLayout.inflate(this, R.layout.item_column3_layout, null);
		TextView tvColumn5 = (TextView) weekstarView.findViewById(R.id.textview_column1);
		// The list must hold at least five catalogs, since index 4 is read here and again below.
		tvColumn5.setText(listSpecial.get(4).getNAME());

		// 添加背景控制显示、隐藏
		layoutWeekTop = (LinearLayout) weekstarView.findViewById(R.id.layout_week_top);
		// The column's top background is hidden for this screen.
		layoutWeekTop.setVisibility(View.GONE);

		LinearLayout layoutChildWeek = (LinearLayout) weekstarView.findViewById(R.id.layout_head);

		List<SpecialItemArticles> listSpecial4 = listSpecial.get(4).getARTICLES();

		int specialCount4 = listSpecial4.size();
		// A single row view with three head slots, filled from the fifth catalog's articles.
		View childView = LinearLayout.inflate(this, R.layout.item_column5_layout, null);

		ImageView ivHead1 = (ImageView) childView.findViewById(R.id.imageview_head1);
		TextView tvName1 = (TextView) childView.findViewById(R.id.textview_name1);

		ImageView ivHead2 = (ImageView) childView.findViewById(R.id.imageview_head2);
		TextView tvName2 = (TextView) childView.findViewById(R.id.textview_name2);

		ImageView ivHead3 = (ImageView) childView.findViewById(R.id.imageview_head3);
		TextView tvName3 = (TextView) childView.findViewById(R.id.textview_name3);

		FrameLayout layoutFrame2 = (FrameLayout) childView.findViewById(R.id.layout_frame2);
		FrameLayout layoutFrame3 = (FrameLayout) childView.findViewById(R.id.layout_frame3);

		// With one or two articles, only the first one or two hrefs are taken and href3 keeps its
		// empty default.
		if (specialCount4 < 3) {
			if (specialCount4 == 2) {
				href1 = listSpecial4.get(0).getHREF();
				href2 = listSpecial4.get(1).getHREF();
			} else if (specialCount4 == 1) {
				href1 = listSpecial4.get(0).getHREF();
			}
		}
		// With three or more articles, only the first three are shown; with five articles, items
		// 0, 1 and 2 are used and the rest are ignored.
		if (specialCount4 >= 3) {
			if (!TextUtils.isEmpty(listSpecial4.get(0).getTITLE())) {
				tvName1.setVisibility(View.VISIBLE);
				tvName1.setText(listSpecial4.get(0).getTITLE());
			} else {
				tvName1.setVisibility(View.GONE);
			}
			mImageLoadManager.displayImg(listSpecial4.get(0).getLOGO(), ivHead1);

			if (!TextUtils.isEmpty(listSpecial4.get(1).getTITLE())) {
				tvName2.setVisibility(View.VISIBLE);
				tvName2.setText(listSpecial4.get(1).getTITLE());
			} else {
				tvName2.setVisibility(View.GONE);
			}
			mImageLoadManager.displayImg(listSpecial4.get(1).getLOGO(), ivHead2);

			if (!TextUtils.isEmpty(listSpecial4.get(2).getTITLE())) {
				tvName3.setVisibility(View.VISIBLE);
				tvName3.setText(listSpecial4.get(2).getTITLE());
			} else {
				tvName3.setVisibility(View.GONE);
			}
			mImageLoadManager.displayImg(listSpecial4.get(2).getLOGO(), ivHead3);

			href1 = listSpecial4.get(0).getHREF();
			href2 = listSpecial4.get(1).getHREF();
			href3 = listSpecial4.get(2).getHREF();

		} else if (specialCount4 == 2) {
			mImageLoadManager.displayImg(listSpecial4.get(0).getLOGO(), ivHead1);
			if (!TextUtils.isEmpty(listSpecial4.get(0).getTITLE())) {
				tvName1.setVisibility(View.VISIBLE);
				tvName1.setText(listSpecial4.get(0).getTITLE());
			} else {
				tvName1.setVisibility(View.GONE);
			}
			mImageLoadManager.displayImg(listSpecial4.get(1).getLOGO(), ivHead2);
			if (!TextUtils.isEmpty(listSpecial4.get(1).getTITLE())) {
				tvName2.setVisibility(View.VISIBLE);
				tvName2.setText(listSpecial4.get(1).getTITLE());
			} else {
				tvName2.setVisibility(View.GONE);
			}
			// INVISIBLE rather than GONE keeps the third slot's space, so the first two heads keep
			// their positions; invisible views also receive no taps.
			layoutFrame3.setVisibility(View.INVISIBLE);

			href1 = listSpecial4.get(0).getHREF();
			href2 = listSpecial4.get(1).getHREF();

		} else if (specialCount4 == 1) {
			if (!TextUtils.isEmpty(listSpecial4.get(0).getTITLE())) {
				tvName1.setVisibility(View.VISIBLE);
				tvName1.setText(listSpecial4.get(0).getTITLE());
			} else {
				tvName1.setVisibility(View.GONE);
			}
			mImageLoadManager.displayImg(listSpecial4.get(0).getLOGO(), ivHead1);
			// With one article, both unused slots are blanked while the first head stays in place.
			layoutFrame2.setVisibility(View.INVISIBLE);
			layoutFrame3.setVisibility(View.INVISIBLE);

			href1 = listSpecial4.get(0).getHREF();

		}

		ivHead1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(WeekStarActivity.this, WebKitViewActivity.class);
				// The empty ID makes WebKitViewActivity fall through to the href extra.
				intent.putExtra("ID", "");
				intent.putExtra("href", href1);
				WeekStarActivity.this.startActivity(intent);
			}
		});

		ivHead2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(WeekStarActivity.this, WebKitViewActivity.class);
				intent.putExtra("ID", "");
				intent.putExtra("href", href2);
				WeekStarActivity.this.startActivity(intent);
			}
		});

		ivHead3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(WeekStarActivity.this, WebKitViewActivity.class);
				intent.putExtra("ID", "");
				intent.putExtra("href", href3);
				WeekStarActivity.this.startActivity(intent);
			}
		});

		// The row goes into the column's head layout first, and then the finished column is added
		// to the screen.
		layoutChildWeek.addView(childView);
		layoutWeekStar.addView(weekstarView);
	}
}
