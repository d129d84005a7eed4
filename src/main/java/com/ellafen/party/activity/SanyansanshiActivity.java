/*
 * Builds a listing for the second entry of the CATALOGS array passed in the "data" extra, titled
 * with a fixed string rather than the entry's name. Like MassLineActivity, it inflates one column
 * block and fills it either with sub-catalog groups of articles or, when the entry has no
 * sub-catalogs, with a flat title list. Here, though, groups have no header and cannot be opened.
 * Article titles open WebKitViewActivity.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellafen.party.bean.CataLogsArticles;
import com.ellafen.party.bean.CataLogsArticlesItem;
import com.ellafen.party.bean.SpecialCataLogItem;
import com.ellafen.party.bean.SpecialItemArticles;
import com.ellafen.party.utils.ImageLoadManager;
import com.ellafen.party.utils.JSONPaserUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

// 三严三实
public class SanyansanshiActivity extends Activity {

	private Button btnBack;

	private LinearLayout layoutMass;
	private LinearLayout layoutSpecial;

	/**
	 * Screen title field. The loops declare local TextViews with the same name, which shadow this
	 * field inside each row.
	 */
	private TextView tvTitle;

	private ImageLoadManager mImageLoadManager;

	private String data = "";
	private List<SpecialCataLogItem> listSpecial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mass_line);
		mImageLoadManager = ImageLoadManager.getInstance(this);
		// The intent must carry a "data" extra holding a CATALOGS array, or onCreate throws before
		// building views.
		data = this.getIntent().getExtras().getString("data");
		JSONObject json = JSONObject.parseObject(data);
		listSpecial = JSONPaserUtils.paserJSONToSpecial(json.getJSONArray(
				"CATALOGS").toString());
		initWidget();
	}

	private void initWidget() {
		tvTitle = (TextView) findViewById(R.id.textview_title);
		// The title is a fixed string, and the entry's NAME is never read anywhere in this screen.
		tvTitle.setText("三严三实");
		layoutMass = (LinearLayout) findViewById(R.id.layout_masses);

		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		View massesView = LinearLayout.inflate(this,
				R.layout.item_column1_layout, null);
		layoutSpecial = (LinearLayout) massesView
				.findViewById(R.id.layout_special);
		// Only the special area is hidden; the block's divider and column title stay as the layout
		// defines them.
		layoutSpecial.setVisibility(View.GONE);

		LinearLayout layoutMassesContent = (LinearLayout) massesView
				.findViewById(R.id.layout_content);
		// Index 1 is read, so CATALOGS needs at least two entries. A non-null CATALOGS on that
		// entry selects the grouped branch.
		List<CataLogsArticles> listCataLogs = listSpecial.get(1).getCATALOGS();
		List<SpecialItemArticles> listSpecialItem = listSpecial.get(1).getARTICLES();
		if (listCataLogs != null) {
			int cataCount = listCataLogs.size();
			for (int i = 0; i < cataCount; i++) {
				// Groups use a headerless layout, so sub-catalog names and ids are neither shown
				// nor linked here.
				View topView = LinearLayout.inflate(this,
						R.layout.item_column8_layout, null);

				LinearLayout layoutChild = (LinearLayout) topView
						.findViewById(R.id.layout_child);
				List<CataLogsArticlesItem> listArticles = listCataLogs.get(i)
						.getARTICLES();
				// Each group's ARTICLES list must be non-null, because its size is read unchecked.
				final int articlesCount = listArticles.size();
				for (int j = 0; j < articlesCount; j++) {
					View childView = LinearLayout.inflate(this,
							R.layout.item_column4_layout, null);
					ImageView ivNews = (ImageView) childView
							.findViewById(R.id.imageview_news);
					ImageView ivDian = (ImageView) childView
							.findViewById(R.id.imageview_dian);
					TextView tvTitle = (TextView) childView
							.findViewById(R.id.textview_title);
					TextView tvContext = (TextView) childView
							.findViewById(R.id.textview_content);
					// A logo switches the row to image plus summary; without one, only a bullet
					// and the title show.
					if (!TextUtils.isEmpty(listArticles.get(j).getLOGO())) {
						ivNews.setVisibility(View.VISIBLE);
						tvContext.setVisibility(View.VISIBLE);
						ivDian.setVisibility(View.GONE);
						mImageLoadManager.displayImg(listArticles.get(j)
								.getLOGO(), ivNews);
						tvContext.setText(listArticles.get(j).getSUMMARY());
					} else {
						ivNews.setVisibility(View.GONE);
						tvContext.setVisibility(View.GONE);
						ivDian.setVisibility(View.VISIBLE);

					}
					tvTitle.setText(listArticles.get(j).getTITLE());

					// Finals give each title listener the id and title of its own article.
					final String webId = listArticles.get(j).getID();
					final String webTitle = listArticles.get(j).getTITLE();
					tvTitle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									SanyansanshiActivity.this,
									WebKitViewActivity.class);
							intent.putExtra("ID", webId);
							intent.putExtra("TITLE", webTitle);
							startActivity(intent);
						}
					});

					View line2 = childView.findViewById(R.id.view_line);
					// The last article in each group drops its divider; with two articles, only
					// the row at j = 1 does.
					if (j == (articlesCount - 1)) {
						line2.setVisibility(View.GONE);
					}
					layoutChild.addView(childView);
				}

				layoutMassesContent.addView(topView);
			}

		} else {

			// Reached only when CATALOGS is null, so ARTICLES must then be present. These rows get
			// no click listener.
			int specialCount = listSpecialItem.size();
			for (int p = 0; p < specialCount; p++) {
				View childView = LinearLayout.inflate(this,
						R.layout.column_item_layout, null);
				TextView tvTitle = (TextView) childView
						.findViewById(R.id.textview_title);
				tvTitle.setText(listSpecialItem.get(p).getTITLE());
				View line = childView.findViewById(R.id.view_line);
				if (p == (specialCount - 1)) {
					line.setVisibility(View.GONE);
				}
				layoutMassesContent.addView(childView);
			}
		}
		// The finished block is attached once, after all rows are added.
		layoutMass.addView(massesView);

	}

}
