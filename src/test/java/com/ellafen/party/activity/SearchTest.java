/*
 * Robolectric tests of keyword search: the input dialog, the results list and its paging, a result
 * click, a search with no matches, the offline case, and a blank keyword. search() drives both
 * screens in turn. It types the keyword padded with spaces, checks that the dialog finished and
 * passed on the bare keyword, then builds the results screen from that intent and waits until
 * rows, a toast or the empty view appear.
 */
package com.ellafen.party.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellafen.party.Backend;
import com.ellafen.party.Wait;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public Backend backend = new Backend();

	/** Types the keyword into the search dialog and opens the results it starts. */
	private static SearchActivity search(String keyword) throws Exception {
		SearchDialogActivity dialog = Robolectric.buildActivity(SearchDialogActivity.class).setup().get();
		((EditText) dialog.findViewById(R.id.edittext_key)).setText(" " + keyword + " ");
		dialog.findViewById(R.id.button_search).performClick();
		assertTrue(dialog.isFinishing());
		Intent intent = shadowOf(dialog).getNextStartedActivity();
		assertEquals(keyword, intent.getStringExtra("keyword"));
		// Clears toasts from earlier screens so the wait below stops only on one shown by this
		// results screen.
		ShadowToast.reset();
		final SearchActivity results = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any one of the three ends the wait; more than two rows means at least one match
				// sits between the header and footer rows.
				return list(results).getAdapter().getCount() > 2 || ShadowToast.getTextOfLatestToast() != null
						|| results.findViewById(R.id.textview_empty).getVisibility() == View.VISIBLE;
			}
		});
		return results;
	}

	private static ListView list(SearchActivity results) {
		return (ListView) results.findViewById(android.R.id.list);
	}

	@Test
	public void keywordMatchesArePagedFromTheBackend() throws Exception {
		final SearchActivity results = search("党");
		// 10 matches between the list's header and footer rows
		assertEquals(12, list(results).getAdapter().getCount());
		String title = ((TextView) list(results).getChildAt(1).findViewById(R.id.textview_title)).getText().toString();
		assertTrue(title, title.contains("党"));
		// The next page adds ten rows, taking the count from 12 to 22.
		results.onLoadMore();
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(results).getAdapter().getCount() == 22;
			}
		});
	}

	@Test
	public void aResultOpensTheArticleWithItsTitle() throws Exception {
		SearchActivity results = search("党");
		View row = list(results).getChildAt(1);
		// Position 1 is the first result after the header row, and the intent's TITLE extra must
		// equal that row's title.
		list(results).performItemClick(row, 1, 0);
		Intent intent = shadowOf(results).getNextStartedActivity();
		assertEquals(WebKitViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(((TextView) row.findViewById(R.id.textview_title)).getText().toString(), intent.getStringExtra("TITLE"));
	}

	@Test
	public void keywordWithoutMatchesShowsTheEmptyView() throws Exception {
		SearchActivity results = search("足球");
		// Only the header and footer rows remain.
		assertEquals(2, list(results).getAdapter().getCount());
		assertEquals(View.VISIBLE, results.findViewById(R.id.textview_empty).getVisibility());
	}

	@Test
	public void localMatchesShowWithTheBackendDown() throws Exception {
		// The first search runs with the server up. The second runs with it down and must show
		// nine matches plus the two fixed rows once the failure toast appears.
		search("党员");
		Backend.unreachable();
		SearchActivity results = search("党员");
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(9 + 2, list(results).getAdapter().getCount());
	}

	@Test
	public void emptyKeywordIsRefused() {
		SearchDialogActivity dialog = Robolectric.buildActivity(SearchDialogActivity.class).setup().get();
		((EditText) dialog.findViewById(R.id.edittext_key)).setText("   ");
		dialog.findViewById(R.id.button_search).performClick();
		assertEquals("请输入搜索关键字!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(dialog).getNextStartedActivity());
	}
}
