/*
 * Robolectric tests of the column overview screen, run against the server that the Backend rule
 * provides. Most tests go through overview(), which builds the screen and waits for its sections
 * to fill. They then click into a section, check which screen the started intent names, and often
 * build that screen from the intent and look for an expected text with texts(). The offline tests
 * load once with the backend up, then make it unreachable and clear the active network before they
 * build a fresh screen. The last test ties this screen to the home screen through an activity
 * result.
 */
package com.ellafen.party.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellafen.party.Backend;
import com.ellafen.party.Wait;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColumnActivityTest {
	/**
	 * JUnit rule that each test gets anew; tests turn the server off through the static
	 * Backend.unreachable(), not through this field.
	 */
	@Rule
	public Backend backend = new Backend();

	/**
	 * Builds a ColumnActivity and blocks in Wait.until until the third section's container has a
	 * child. The sections therefore count as drawn only after setup returns and this wait ends,
	 * and tests that click into sections depend on that.
	 */
	private static ColumnActivity overview() throws Exception {
		final ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class).setup().get();
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewGroup) activity.findViewById(R.id.layout_three)).getChildCount() > 0;
			}
		});
		return activity;
	}

	/** Every text shown under the view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that isn't VISIBLE drops its whole subtree. A visible view adds its own text
		// first if it is a TextView, then each child's texts depth-first in child order.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				texts.add(((TextView) view).getText().toString());
			}
			// The instanceof test sits in the loop condition, so a plain View ends the loop at
			// once without a cast.
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Looks for known texts in each of the four section containers; containsAll and contains allow
	 * other texts around them, in any order.
	 */
	private static void assertSections(Activity activity) {
		assertTrue(texts(activity.findViewById(R.id.layout_num_one)).containsAll(
				java.util.Arrays.asList("群众路线", "践行群众路线 服务人民群众")));
		assertTrue(texts(activity.findViewById(R.id.layout_three)).contains("三严三实"));
		assertTrue(texts(activity.findViewById(R.id.layout_2xue1zuo)).containsAll(
				java.util.Arrays.asList("两学一做", "学党章党规 学系列讲话")));
		assertTrue(texts(activity.findViewById(R.id.layout_ru_dang_na_yi_tian)).containsAll(
				java.util.Arrays.asList("入党那一天", "我的入党那一天")));
	}

	/**
	 * Clicks the second child of the section's first entry and returns the intent it started, or
	 * null if it started none. The first entry must be a ViewGroup, or the cast throws.
	 */
	private static Intent opened(Activity activity, int layout) {
		View section = ((ViewGroup) activity.findViewById(layout)).getChildAt(0);
		((ViewGroup) section).getChildAt(1).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void fourSectionsFromTheBackendAndAnArticleOpensByItsId() throws Exception {
		ColumnActivity activity = overview();
		assertSections(activity);
		// The first section's title is an article link, and its click must open the web view with
		// ID extra a027.
		View title = activity.findViewById(R.id.layout_num_one).findViewById(R.id.textview_title);
		title.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebKitViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("a027", intent.getStringExtra("ID"));
	}

	@Test
	public void offlineTheSectionsComeFromTheCacheAndReachTheTopicScreens() throws Exception {
		overview();
		// The first load above ran with the server up. From here both the server and the device
		// network are off, and the new screen must still draw the same sections.
		Backend.unreachable();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class).setup().get();
		assertSections(activity);
		Intent intent = opened(activity, R.id.layout_ru_dang_na_yi_tian);
		assertEquals(RuDangNaYiTanActivity.class.getName(), intent.getComponent().getClassName());
		// The topic screen is built from the exact intent the click produced, so that intent's
		// extras decide what it shows.
		Activity topic = Robolectric.buildActivity(RuDangNaYiTanActivity.class, intent).setup().get();
		assertTrue(texts(topic.findViewById(R.id.layout_masses)).contains("入党誓词的分量"));
		assertEquals("入党那一天", ((TextView) topic.findViewById(R.id.textview_title)).getText().toString());
	}

	@Test
	public void offlineWithNothingCachedTheLoadingDialogCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Nothing was loaded before, so the screen has nothing to draw; the loading dialog from
		// setup must still be dismissed.
		Robolectric.buildActivity(ColumnActivity.class).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theOverviewReachesTheWeekStarsTheDistrictsAndTheTwoStudies() throws Exception {
		ColumnActivity activity = overview();
		ViewGroup entries = (ViewGroup) activity.findViewById(R.id.layout_masses);
		// The first two entries of layout_masses start screens directly. Each
		// getNextStartedActivity consumes its intent, so the second call reads only the second
		// click's.
		entries.getChildAt(0).performClick();
		Intent weekStars = shadowOf(activity).getNextStartedActivity();
		entries.getChildAt(1).performClick();
		Intent districts = shadowOf(activity).getNextStartedActivity();
		Intent[] intents = { weekStars, districts, opened(activity, R.id.layout_2xue1zuo) };
		Class<?>[] screens = { WeekStarActivity.class, DistrictActivity.class, OneActivity.class };
		String[] shown = { "张红梅", "三严三实", "两学一做" };
		// Index i ties an intent to the screen class it must name and a text that screen must
		// show; i = 2, for example, pairs the 2xue1zuo section's intent with OneActivity.
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), intents[i].getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intents[i]).setup().get();
			// The expected text doubles as the failure message, so a failure names the screen that
			// lacked it.
			assertTrue(shown[i], texts(screen.getWindow().getDecorView()).contains(shown[i]));
		}
	}

	@Test
	public void eachSectionOpensTheTopicScreenThatDrawsItsEntry() throws Exception {
		ColumnActivity activity = overview();
		int[] layouts = { R.id.layout_num_one, R.id.layout_three, R.id.layout_ru_dang_na_yi_tian };
		Class<?>[] screens = { MassLineActivity.class, SanyansanshiActivity.class, RuDangNaYiTanActivity.class };
		String[] shown = { "走基层 听民声 办实事", "谋事要实 创业要实 做人要实", "一张入党申请书" };
		for (int i = 0; i < layouts.length; i++) {
			Intent intent = opened(activity, layouts[i]);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity topic = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
			assertTrue(shown[i], texts(topic.findViewById(R.id.layout_masses)).contains(shown[i]));
		}
	}

	@Test
	public void topicSubCatalogAndArticleOpenTheirScreens() throws Exception {
		Intent intent = opened(overview(), R.id.layout_num_one);
		MassLineActivity topic = Robolectric.buildActivity(MassLineActivity.class, intent).setup().get();
		((ViewGroup) topic.findViewById(R.id.layout_content)).getChildAt(0).findViewById(R.id.layout_top).performClick();
		Intent child = shadowOf(topic).getNextStartedActivity();
		assertEquals(ColumnChildActivity.class.getName(), child.getComponent().getClassName());
		assertEquals("z01", child.getStringExtra("id"));
		topic.findViewById(R.id.layout_masses).findViewById(R.id.textview_title).performClick();
		assertEquals("a027", shadowOf(topic).getNextStartedActivity().getStringExtra("ID"));
	}

	@Test
	public void bannerTurnsTheHomeScreenToPageThree() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.button_more_columns).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
		((ViewPager) column.findViewById(R.id.viewpager)).getChildAt(0).performClick();
		assertTrue(column.isFinishing());
		shadowOf(main).receiveResult(intent, shadowOf(column).getResultCode(), shadowOf(column).getResultIntent());
		assertEquals(3, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
	}
}
