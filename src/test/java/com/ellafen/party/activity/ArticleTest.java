/*
 * Robolectric tests for the article viewer, favourites and sharing, each run against the local
 * server that the Backend rule starts. The tests build screens with the activity controller, drive
 * them with performClick and performItemClick, and check started intents, the WebView's last
 * loaded URL, toasts and drawable resource ids. Favourites are kept across activity instances
 * within a test, so the tests read StoreActivity after clicking in viewer screens.
 */
package com.ellafen.party.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellafen.party.Backend;
import com.ellafen.party.Wait;
import com.ellafen.party.http.HttpAPI;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/**
	 * The rule starts a fresh server before each test, points HttpAPI.SERVER at it and stops it
	 * afterwards.
	 */
	@Rule
	public Backend backend = new Backend();

	/**
	 * Builds a fully set-up viewer for one article from its ID and TITLE extras.
	 */
	private static WebKitViewActivity open(String id, String title) {
		Intent intent = new Intent().putExtra("ID", id).putExtra("TITLE", title);
		return Robolectric.buildActivity(WebKitViewActivity.class, intent).setup().get();
	}

	/**
	 * Unwraps the chooser intent the share click started and returns the text of the SEND intent
	 * inside it. The test fails if either action differs.
	 */
	private static String sharedText(android.app.Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void articleTappedOnTheHomeListLoadsItsUrl() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home list is found inside the first page of the ViewPager.
		final ListView list = (ListView) ((ViewPager) main.findViewById(R.id.mViewPager)).getChildAt(0)
				.findViewById(android.R.id.list);
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > 2;
			}
		});
		// The test expects position 2 to open article a002.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("a002", intent.getStringExtra("ID"));
		WebKitViewActivity viewer = Robolectric.buildActivity(WebKitViewActivity.class, intent).setup().get();
		// The viewer is built from the very intent the list started, so this checks the URL the
		// viewer itself loaded.
		String url = shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(backend.server.getUrl() + "/djw/cms/web/article/article!findArticleById.action?ID=a002", url);
		// The \A delimiter makes Scanner return the whole response as one token.
		String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("社区党群服务中心新貌"));
		// Appending x to the id makes a URL the server answers with 404.
		HttpURLConnection unknown = (HttpURLConnection) new URL(url + "x").openConnection();
		assertEquals(404, unknown.getResponseCode());
	}

	/**
	 * Returns the resource id of the store icon's background, which tells the kept icon from the
	 * not-kept one.
	 */
	private static int storeIcon(WebKitViewActivity viewer) {
		return shadowOf(viewer.findViewById(R.id.imageview_store).getBackground()).getCreatedFromResId();
	}

	@Test
	public void articleKeptFromATopicScreenIsListedWithItsTitleAndShowsKept() throws Exception {
		// The topic screen's data extra is the raw reply from the backend's topic catalog URL.
		Intent intent = new Intent().putExtra("data", new Scanner(new URL(HttpAPI.findNewZTCatalog()).openStream(),
				"UTF-8").useDelimiter("\\A").next());
		MassLineActivity topic = Robolectric.buildActivity(MassLineActivity.class, intent).setup().get();
		// Clicking the title in the masses layout opens an article viewer.
		topic.findViewById(R.id.layout_masses).findViewById(R.id.textview_title).performClick();
		Intent article = shadowOf(topic).getNextStartedActivity();
		WebKitViewActivity viewer = Robolectric.buildActivity(WebKitViewActivity.class, article).setup().get();
		assertEquals(R.drawable.store_icon, storeIcon(viewer));
		viewer.findViewById(R.id.layout_store).performClick();
		// Keeping a second article makes the favourites list two rows long.
		open("a013", "学习贯彻党的创新理论座谈会召开").findViewById(R.id.layout_store).performClick();
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		ListView list = (ListView) store.findViewById(android.R.id.list);
		// Row 2 holds the topic article, because it was kept first and the list shows the newest
		// first.
		assertEquals("践行群众路线 服务人民群众",
				((TextView) list.getChildAt(2).findViewById(R.id.textview_title)).getText().toString());
		// A new viewer for the same article shows the pressed icon, so the kept state is read
		// whenever a viewer is created.
		viewer = Robolectric.buildActivity(WebKitViewActivity.class, article).setup().get();
		assertEquals(R.drawable.store_press_icon, storeIcon(viewer));
	}

	@Test
	public void keptArticlesAreListedNewestFirstAndOpenFromThere() {
		open("a001", "春日党员志愿服务剪影").findViewById(R.id.layout_store).performClick();
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		open("a013", "学习贯彻党的创新理论座谈会召开").findViewById(R.id.layout_store).performClick();

		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		ListView list = (ListView) store.findViewById(android.R.id.list);
		// a013 was kept last, so it comes before a001.
		assertEquals("学习贯彻党的创新理论座谈会召开",
				((TextView) list.getChildAt(1).findViewById(R.id.textview_title)).getText().toString());
		assertEquals("春日党员志愿服务剪影",
				((TextView) list.getChildAt(2).findViewById(R.id.textview_title)).getText().toString());
		// Tapping the older favourite must open the viewer for a001.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent intent = shadowOf(store).getNextStartedActivity();
		assertEquals(WebKitViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("a001", intent.getStringExtra("ID"));
	}

	@Test
	public void secondTapRemovesTheFavouriteAndAThirdKeepsItAgain() {
		WebKitViewActivity viewer = open("a001", "春日党员志愿服务剪影");
		viewer.findViewById(R.id.layout_store).performClick();
		// The second click on the same viewer removes the favourite.
		viewer.findViewById(R.id.layout_store).performClick();
		assertEquals("取消收藏!", ShadowToast.getTextOfLatestToast());
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		TextView empty = (TextView) store.findViewById(R.id.textview_empty);
		// The adapter count minus the two extra rows gives the number of favourites, which is 0
		// here.
		assertEquals(0, ((ListView) store.findViewById(android.R.id.list)).getAdapter().getCount() - 2);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无收藏", empty.getText().toString());
		// A third click keeps it again, and a new StoreActivity lists exactly one favourite.
		viewer.findViewById(R.id.layout_store).performClick();
		store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		assertEquals(1, ((ListView) store.findViewById(android.R.id.list)).getAdapter().getCount() - 2);
	}

	@Test
	public void viewerSharesTitleAndUrl() {
		WebKitViewActivity viewer = open("a001", "春日党员志愿服务剪影");
		viewer.findViewById(R.id.layout_share).performClick();
		// The shared text is the title immediately followed by the article URL prefix and the id,
		// with no separator.
		assertEquals("春日党员志愿服务剪影" + HttpAPI.findArticleById() + "a001", sharedText(viewer));
	}

	@Test
	public void menuShareOpensTheSharePanelForTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_share).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		share.findViewById(R.id.layout_weixin).performClick();
		String text = sharedText(share);
		assertTrue(text, text.startsWith("党建新闻http://127.0.0.1:"));
	}
}
