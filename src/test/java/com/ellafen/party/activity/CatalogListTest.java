/*
 * Robolectric tests for list screens that load rows from the backend and fall back to cached rows
 * when it is unreachable. The list helper starts a screen and waits until either a toast appears
 * or the adapter reaches the expected count, then asserts that count. The tests first load with
 * the backend up, which fills the cache. They then call Backend.unreachable, set down and load
 * again.
 */
package com.ellafen.party.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ellafen.party.Backend;
import com.ellafen.party.Wait;
import com.ellafen.party.http.HttpAPI;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogListTest {
	@Rule
	public Backend backend = new Backend();
	/**
	 * While down is true the wait ends only on the failure toast, not on the row count. It is
	 * static, so up clears it after every test.
	 */
	private static boolean down;

	/** Starts the screen and waits for its reply, or its failure when the backend is down. */
	private static ListView list(Class<? extends Activity> screen, Intent intent, final int rows) throws Exception {
		// Clearing toasts first stops an earlier screen's toast from ending this wait at once.
		ShadowToast.reset();
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null || !down && list.getAdapter().getCount() == rows + 2;
			}
		});
		// the list counts a header and a footer row
		assertEquals(rows + 2, list.getAdapter().getCount());
		return list;
	}

	/**
	 * Reads the title of the row's child view; in these tests data rows start at index 1.
	 */
	private static String title(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.textview_title)).getText().toString();
	}

	/**
	 * Clicks the row and returns the intent the click started, ready to open the next screen.
	 */
	private static Intent tap(ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, 0);
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@org.junit.After
	public void up() {
		down = false;
	}

	private static Intent catalog(String id) {
		return new Intent().putExtra("id", id).putExtra("title", "群众路线新闻");
	}

	@Test
	public void catalogListsItsFirstPageThenTheNext() throws Exception {
		// The first page of catalog z01 gives 10 rows.
		final ListView list = list(ColumnChildActivity.class, catalog("z01"), 10);
		assertEquals("践行群众路线 服务人民群众", title(list, 1));
		((ColumnChildActivity) list.getContext()).onLoadMore();
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Before loading, the count was 12 (10 rows plus 2 extra rows), so a count of 14
				// means the second page added 2 rows.
				return list.getAdapter().getCount() == 14;
			}
		});
		Intent intent = tap(list, 1);
		assertEquals(WebKitViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("a027", intent.getStringExtra("ID"));
	}

	@Test
	public void catalogShowsItsCachedRowsWithTheBackendDown() throws Exception {
		list(ColumnChildActivity.class, catalog("z01"), 10);
		// HttpAPI now points at a closed port, so the second load fails and its 10 rows must come
		// from the cache the first load filled.
		Backend.unreachable();
		down = true;
		ListView list = list(ColumnChildActivity.class, catalog("z01"), 10);
		assertEquals("践行群众路线 服务人民群众", title(list, 1));
	}

	/** district, people, details, article: each screen's rows from the backend or, when it is down, from the cache. */
	private static void walkDownToAnArticle(Intent district) throws Exception {
		// Each step asserts the row count, checks the first title and taps row 1 to get the next
		// screen's intent.
		ListView districts = list(DistrictActivity.class, district, 2);
		assertEquals("东城区", title(districts, 1));
		ListView people = list(PeopleActivity.class, tap(districts, 1), 2);
		assertEquals("赵建华", title(people, 1));
		ListView details = list(DetailActivity.class, tap(people, 1), 2);
		assertEquals("赵建华：扎根基层二十年", title(details, 1));
		assertEquals("a050", tap(details, 1).getStringExtra("ID"));
	}

	private static Intent topicData() throws Exception {
		InputStream in = new URL(HttpAPI.findNewZTCatalog()).openStream();
		String data = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new Intent().putExtra("data", data);
	}

	@Test
	public void districtLeadsThroughPeopleAndDetailsToAnArticle() throws Exception {
		walkDownToAnArticle(topicData());
	}

	@Test
	public void theWalkShowsCachedRowsWithTheBackendDown() throws Exception {
		Intent district = topicData();
		walkDownToAnArticle(district);
		// OneActivity is started with the same topic data as the district screen.
		ListView subCatalogs = list(OneActivity.class, district, 2);
		assertEquals("学党章党规", title(subCatalogs, 1));
		// Tapping the first sub-catalog leads to a people list with exactly one row.
		assertEquals("刘明", title(list(PeopleActivity.class, tap(subCatalogs, 1), 1), 1));
		Backend.unreachable();
		down = true;
		// The same walk with the backend down must show the same titles from the cache.
		walkDownToAnArticle(district);
		assertEquals("学党章党规", title(list(OneActivity.class, district, 2), 1));
	}

	/** A list screen left with its back button within its first second loads nothing more. */
	@Test
	public void aScreenLeftWithinASecondStartsNoLoad() throws Exception {
		Intent topics = topicData();
		// The two arrays are paired by index, so screen i starts with intent i.
		Intent[] intents = { catalog("z01"), topics, catalog("d01"), topics, catalog("p01"),
				new Intent().putExtra("keyword", "党") };
		Class<?>[] screens = { ColumnChildActivity.class, DistrictActivity.class, PeopleActivity.class,
				OneActivity.class, DetailActivity.class, SearchActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// The dialog record is reset for each screen, so a dialog left by an earlier screen
			// cannot fail this one.
			ShadowDialog.reset();
			@SuppressWarnings("unchecked")
			ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) screens[i], intents[i]).setup();
			controller.get().findViewById(R.id.button_back).performClick();
			controller.pause().stop().destroy();
			// Idling 1100 ms after destroy lets work posted with a delay of up to that long run;
			// no dialog may appear.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			assertNull(screens[i].getName(), ShadowDialog.getLatestDialog());
		}
	}
}
