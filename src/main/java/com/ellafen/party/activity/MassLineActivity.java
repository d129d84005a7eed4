/*
 * Builds a scrollable listing for one catalog entry from JSON passed in the launching intent, with
 * no network or database access. onCreate parses the "data" extra's CATALOGS array into catalog
 * items. initWidget then inflates one column block for the entry at index section. It fills that
 * block with sub-catalog groups and their articles or, when the entry has no sub-catalogs, with a
 * flat list of article titles. Group headers open ColumnChildActivity and article titles open
 * WebKitViewActivity.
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

// 群众路线
public class MassLineActivity extends Activity {

	private Button btnBack;

	private LinearLayout layoutMass;
	private LinearLayout layoutSpecial;

	private ImageLoadManager mImageLoadManager;

	/**
	 * Raw JSON text from the "data" extra; it must hold a CATALOGS array or onCreate fails before
	 * any view is built.
	 */
	private String data = "";
	/**
	 * Parsed CATALOGS entries, filled once in onCreate and read only at index section by
	 * initWidget.
	 */
	private List<SpecialCataLogItem> listSpecial;
	/** The entry of "CATALOGS" this screen draws. */
	protected int section = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mass_line);
		mImageLoadManager = ImageLoadManager.getInstance(this);
		// The intent must carry extras; without them getExtras() returns null and this chain
		// throws.
		data = this.getIntent().getExtras().getString("data");
		JSONObject json = JSONObject.parseObject(data);
		// Only the top-level CATALOGS array is used, and it is turned back into text because the
		// parser takes a JSON string.
		listSpecial = JSONPaserUtils.paserJSONToSpecial(json.getJSONArray(
				"CATALOGS").toString());
		initWidget();
	}

	private void initWidget() {

		// Outer container; the column block below is built off-screen and attached to it once, at
		// the end of this method.
		layoutMass = (LinearLayout) findViewById(R.id.layout_masses);
		((TextView) findViewById(R.id.textview_title)).setText(listSpecial.get(section).getNAME());

		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Each screen gets one column block. Its special area and divider are hidden, which leaves
		// a title and a content container.
		View massesView = LinearLayout.inflate(this,
				R.layout.item_column1_layout, null);
		layoutSpecial = (LinearLayout) massesView
				.findViewById(R.id.layout_special);
		layoutSpecial.setVisibility(View.GONE);
		View sline=massesView
				.findViewById(R.id.view_line);
		sline.setVisibility(View.GONE);
		TextView tvColumn1 = (TextView) massesView
				.findViewById(R.id.textview_column1);
		// The section index is read without a size check, so a short "CATALOGS" array throws here.
		tvColumn1.setText(listSpecial.get(section).getNAME());
		LinearLayout layoutMassesContent = (LinearLayout) massesView
				.findViewById(R.id.layout_content);
		// An entry comes in two shapes: a non-null CATALOGS list of sub-catalog groups, or else a
		// flat ARTICLES list. The CATALOGS null check decides which branch fills the content.
		List<CataLogsArticles> listCataLogs = listSpecial.get(section).getCATALOGS();
		List<SpecialItemArticles> listSpecialItem = listSpecial.get(section).getARTICLES();
		if (listCataLogs != null) {
			int cataCount = listCataLogs.size();
			for (int i = 0; i < cataCount; i++) {
				// Each sub-catalog gets its own group view, with an optional header and a child
				// container for its articles.
				View topView = LinearLayout.inflate(this,
						R.layout.item_column2_layout, null);
				LinearLayout layoutTop = (LinearLayout) topView
						.findViewById(R.id.layout_top);
				TextView tvTop = (TextView) topView
						.findViewById(R.id.textview_top);
				// Copied into finals so each header's listener carries the id and name of its own
				// group, not those of the last loop pass.
				final String id = listCataLogs.get(i).getID();
				final String name = listCataLogs.get(i).getNAME();
				// A group with a null or empty name shows no header and so cannot open
				// ColumnChildActivity, but its articles are still listed.
				if (!TextUtils.isEmpty(listCataLogs.get(i).getNAME())) {

					layoutTop.setVisibility(View.VISIBLE);
					tvTop.setText(listCataLogs.get(i).getNAME());
					layoutTop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(MassLineActivity.this,
									ColumnChildActivity.class);
							// The child catalog screen takes lower-case "id" and "title" keys,
							// while the web view below takes upper-case "ID" and "TITLE".
							intent.putExtra("id", id);
							intent.putExtra("title", name);
							startActivity(intent);
						}
					});

				} else {

					layoutTop.setVisibility(View.GONE);

				}

				LinearLayout layoutChild = (LinearLayout) topView
						.findViewById(R.id.layout_child);
				List<CataLogsArticlesItem> listArticles = listCataLogs.get(i)
						.getARTICLES();
				// Each group's ARTICLES list must be non-null, because its size is read without a
				// check.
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
					// With a logo, the row shows the image and summary and hides the bullet;
					// without one, it shows only the bullet and the title.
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

					final String webId = listArticles.get(j).getID();
					final String webTitle = listArticles.get(j).getTITLE();
					// Only the title text is clickable; the image and summary open nothing.
					tvTitle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(MassLineActivity.this,
									WebKitViewActivity.class);
							intent.putExtra("ID", webId);
							intent.putExtra("TITLE", webTitle);
							startActivity(intent);
						}
					});

					View line2 = childView.findViewById(R.id.view_line);
					// The divider is hidden under the last article of each group; with three
					// articles, only the row at j = 2 loses it.
					if (j == (articlesCount - 1)) {
						line2.setVisibility(View.GONE);
					}
					layoutChild.addView(childView);
				}

				layoutMassesContent.addView(topView);
			}

		} else {

			// This branch runs only when CATALOGS is null, so ARTICLES must then be non-null.
			int specialCount = listSpecialItem.size();
			for (int p = 0; p < specialCount; p++) {
				View childView = LinearLayout.inflate(this,
						R.layout.column_item_layout, null);
				TextView tvTitle = (TextView) childView
						.findViewById(R.id.textview_title);
				// Flat rows show titles only and get no click listener.
				tvTitle.setText(listSpecialItem.get(p).getTITLE());
				View line = childView.findViewById(R.id.view_line);
				if (p == (specialCount - 1)) {
					line.setVisibility(View.GONE);
				}
				layoutMassesContent.addView(childView);
			}
		}
		// Attaching last adds the block to the screen fully populated, in one call.
		layoutMass.addView(massesView);

	}

}
