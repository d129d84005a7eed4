/*
 * Builds a fixed page from JSON passed in the "data" extra, using the third entry of its CATALOGS
 * array. When that entry has sub-catalogs, each becomes a block of article rows showing either a
 * thumbnail with a summary or a dot, and tapping a title opens the article in WebKitViewActivity.
 * Otherwise the entry's own articles are listed as plain titles. All views are inflated and added
 * once in initWidget, so nothing changes after onCreate.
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

import com.ellafen.party.R;
import com.ellafen.party.bean.CataLogsArticles;
import com.ellafen.party.bean.CataLogsArticlesItem;
import com.ellafen.party.bean.SpecialCataLogItem;
import com.ellafen.party.bean.SpecialItemArticles;
import com.ellafen.party.utils.ImageLoadManager;
import com.ellafen.party.utils.JSONPaserUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 服务日记
 * 
 *
 */
public class ServiceDiaryActivity extends Activity {

	// 回退按钮
	private Button btnBack;
	// 标题框
	private TextView tvTitle;
	// 群众路线Layout
	private LinearLayout layoutMass;
	// 获取信息
	private String data = "";
	// 专题集合
	private List<SpecialCataLogItem> listSpecial;
	// 内容Layout
	private LinearLayout layoutSpecial;
	// 图片加载
	private ImageLoadManager mImageLoadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mass_line);
		mImageLoadManager = ImageLoadManager.getInstance(this);
		// The caller must supply a "data" string holding a JSON object with a "CATALOGS" array.
		data = this.getIntent().getExtras().getString("data");
		// 解析专题内容
		listSpecial = JSONPaserUtils.paserJSONToSpecial( JSONObject.parseObject(data).getJSONArray("CATALOGS").toString());
		initWidget();
	}

	private void initWidget() {
		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvTitle.setText("在一线");
		layoutMass = (LinearLayout) findViewById(R.id.layout_masses);
		// 回退
		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceDiaryActivity.this.finish();
			}
		});
		// 群众路线标题
		View massesView = LinearLayout.inflate(this,
				R.layout.item_column1_layout, null);
		// 专题
		layoutSpecial = (LinearLayout) massesView
				.findViewById(R.id.layout_special);
		// The special section of the inflated header layout is not used on this page, so it is
		// hidden.
		layoutSpecial.setVisibility(View.GONE);
		// 群众路线内容
		LinearLayout layoutMassesContent = (LinearLayout) massesView
				.findViewById(R.id.layout_content);
		// 取出二级栏目
		final List<CataLogsArticles> listCataLogs = listSpecial.get(2).getCATALOGS();
		final List<SpecialItemArticles> listSpecialItem = listSpecial.get(2).getARTICLES();
		
		
		
		// Sub-catalogs are drawn whenever present; only when getCATALOGS() is null are the entry's
		// ARTICLES listed instead, and that list must then be non-null.
		if(listCataLogs!=null){
			final int cataCount = listCataLogs.size();
			for (int i = 0; i < cataCount; i++) {
				// 每个大块内容
				View topView = LinearLayout.inflate(this,
						R.layout.item_column8_layout, null);
				// 每个大块内容
				LinearLayout layoutChild = (LinearLayout) topView
						.findViewById(R.id.layout_child);
				// 每个模块内容信息
				final List<CataLogsArticlesItem> listArticles = listCataLogs.get(i)
						.getARTICLES();
				// Each sub-catalog's article list must be non-null; an empty one leaves an empty
				// block.
				final int articlesCount = listArticles.size();
				for (int j = 0; j < articlesCount; j++) {
					// 信息内容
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
					// A non-empty LOGO shows the loaded image and the summary and hides the dot;
					// without one, only the dot and the title remain.
					if (!TextUtils.isEmpty(listArticles.get(j).getLOGO())) {
						ivNews.setVisibility(View.VISIBLE);
						tvContext.setVisibility(View.VISIBLE);
						ivDian.setVisibility(View.GONE);
						mImageLoadManager.displayImg(listArticles.get(j).getLOGO(), ivNews);
						tvContext.setText(listArticles.get(j).getSUMMARY());
					} else {
						ivNews.setVisibility(View.GONE);
						tvContext.setVisibility(View.GONE);
						ivDian.setVisibility(View.VISIBLE);
					}
					tvTitle.setText(listArticles.get(j).getTITLE());
					// Copied into final locals so the click listener can capture this row's
					// values.
					final String webId = listArticles.get(j).getID();
					final String webTitle = listArticles.get(j).getTITLE();
					// 开启Web查看详情
					tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ServiceDiaryActivity.this,
									WebKitViewActivity.class);
							intent.putExtra("ID", webId);
							intent.putExtra("TITLE", webTitle);
							ServiceDiaryActivity.this.startActivity(intent);
						}
					});

					View line = childView.findViewById(R.id.view_line);
					// The divider under the last row is hidden; with 3 articles, only j == 2 loses
					// it.
					if (j == (articlesCount - 1)) {
						line.setVisibility(View.GONE);
					}
					layoutChild.addView(childView);
				}
				layoutMassesContent.addView(topView);
			}
		
		}else{
			final int specialCount = listSpecialItem.size(); 
			// These rows show only the title and get no click handler.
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
		
		// The header and everything built under it are attached in one step at the end.
		layoutMass.addView(massesView);
	}
}
