/*
 * Robolectric tests of the home screen: its five tabs and pager, side menu, back key, and the
 * first tab's article list loaded page by page from the Backend server. setUp builds a fresh
 * MainActivity before each test and keeps its pager and tab strip. Tests that need list rows go
 * through firstTabList, which waits for the first page. The offline tests call
 * Backend.unreachable() and treat any toast as the sign that a failed load has come back.
 */
package com.ellafen.party.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellafen.party.Backend;
import com.ellafen.party.Wait;
import com.ellafen.party.fragment.NewsFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public Backend backend = new Backend();
	/**
	 * Set by setUp before every test; cachedRowsShowWhenTheBackendCannotBeReached replaces
	 * activity and pager with a second screen.
	 */
	private MainActivity activity;
	private ViewPager pager;
	private LinearLayout tabs;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
	}

	/**
	 * Waits on the first pager page's list until it holds more than two rows. The header and
	 * footer rows account for two, so the wait ends once at least one article row is in.
	 */
	private ListView firstTabList() throws Exception {
		final ListView list = (ListView) pager.getChildAt(0).findViewById(android.R.id.list);
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > 2;
			}
		});
		return list;
	}

	@Test
	public void tappedTabShowsItsPageAndSwipeHighlightsItsTab() {
		assertEquals(5, tabs.getChildCount());
		assertEquals("党建动态", ((TextView) tabs.getChildAt(2)).getText().toString());
		// Tab 0 starts selected. A click on tab 2, and a pager move to page 4, must each move the
		// selection to the matching tab and clear it from the previous one.
		assertTrue(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		pager.setCurrentItem(4);
		assertTrue(tabs.getChildAt(4).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());
	}

	@Test
	public void menuEntriesDoWhatTheyName() {
		// Each entry either closes the menu and moves the pager, or starts another screen.
		// getNextStartedActivity consumes each intent, so every check sees only the latest
		// click's.
		activity.findViewById(R.id.imageview_menu).performClick();
		assertTrue(activity.localSlidingMenu.isMenuShowing());
		activity.findViewById(R.id.layout_news).performClick();
		assertFalse(activity.localSlidingMenu.isMenuShowing());
		assertEquals(1, pager.getCurrentItem());
		activity.findViewById(R.id.layout_pic).performClick();
		assertEquals(0, pager.getCurrentItem());
		activity.findViewById(R.id.layout_special).performClick();
		assertEquals(ColumnActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.layout_store).performClick();
		assertEquals(StoreActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.button_head_search).performClick();
		assertEquals(SearchDialogActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backClosesTheMenuThenAsksForASecondPress() {
		activity.localSlidingMenu.showMenu();
		// With the menu open, back only closes it and shows no toast. The next back press shows
		// the toast and leaves the activity running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.localSlidingMenu.isMenuShowing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void newsTabListsItsCatalogAndLoadsTheNextPage() throws Exception {
		ListView list = firstTabList();
		// header and footer rows around page 1 of the 12 articles of catalog c01
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("春日党员志愿服务剪影",
				((TextView) list.getChildAt(1).findViewById(R.id.textview_title)).getText().toString());
		assertEquals("今天", ((TextView) list.getChildAt(1).findViewById(R.id.textview_date)).getText().toString());
		// The support FragmentPagerAdapter tags each page fragment as android:switcher:<pager
		// id>:<position>, so position 0 finds the first tab's fragment.
		NewsFragment fragment = (NewsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		// Calls the load-more hook directly instead of scrolling; the wait ends when the count
		// reaches 14, two rows more than after page 1.
		fragment.onLoadMore();
		final ListView more = list;
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return more.getAdapter().getCount() == 14;
			}
		});
		// the tab's view is dropped two pages away; back on it, page 1 replaces the cached rows
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		// Back on page 0, the fragment has built a new list view, so the old reference must
		// differ, and the new list is polled until it is back at 12 rows.
		final ListView again = (ListView) fragment.getView().findViewById(android.R.id.list);
		assertTrue(again != list);
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return again.getAdapter().getCount() == 12;
			}
		});
	}

	@Test
	public void aLoadThatFailsAfterTheScreenIsGoneIsDropped() throws Exception {
		Backend.unreachable();
		// The screen is destroyed right after setup while its loads are still running. Once the
		// failure toasts show, the sleep and the looper idle let any late callbacks reach the
		// destroyed screen, and the test passes as long as none of them throws.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		// this screen's tabs fail at the same time and say so
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cachedRowsShowWhenTheBackendCannotBeReached() throws Exception {
		// Loads the first tab once with the server up, then builds a second home screen with it
		// down.
		firstTabList();
		Backend.unreachable();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		ListView list = (ListView) pager.getChildAt(0).findViewById(android.R.id.list);
		// The 12 rows are there straight after setup, before the failed load reports back, and the
		// second check shows that the failure leaves them in place.
		assertEquals(12, list.getAdapter().getCount());
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(12, list.getAdapter().getCount());
	}
}
