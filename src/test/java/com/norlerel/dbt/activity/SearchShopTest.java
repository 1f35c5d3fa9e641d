/*
 * Robolectric tests drive the shop search screen against the TestServer. Typing a key and pressing
 * the search button fills the result list, and tapping a result starts the next screen with the
 * chosen Seller. Each searched key is remembered, so a SearchShopActivity opened later shows it in
 * the history list. Every helper call opens a fresh activity, so the history checks depend on keys
 * outliving the screen that searched them. Results arrive asynchronously, so each check first
 * waits with TestServer.await.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.fragment.HomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.entity.Seller;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching shops, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void searchListsMatchingShopsAndRemembersTheKey() {
		MainActivity main = home();
		// The header's right button starts the search screen; its intent is kept and reused
		// further down, so the second screen is opened with the same extras as the first.
		main.findViewById(R.id.header_right).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchShopActivity search = open(intent);
		search(search, "酒店");
		ListView results = results(search);
		// The expected count is worked out from the server's own sellers by typeName. The wait
		// below ends only at exactly 2, so the server data must hold two sellers of this type.
		int hotels = 0;
		for (JSONObject s : TestServer.state().all("sellers")) {
			hotels += "酒店".equals(s.getString("typeName")) ? 1 : 0;
		}
		TestServer.await(() -> results.getAdapter().getCount() == 2);
		assertEquals(hotels, results.getAdapter().getCount());
		// A tap on row 0 must start a screen that carries the Seller shown in that row.
		results.performItemClick(null, 0, 0);
		Seller chosen = (Seller) shadowOf(search).getNextStartedActivity().getSerializableExtra("seller");
		assertEquals(((Seller) results.getAdapter().getItem(0)).getSellerName(), chosen.getSellerName());

		// A new screen built from the same intent shows the history because the key was saved by
		// the previous search.
		SearchShopActivity again = open(intent);
		assertEquals(View.VISIBLE, again.findViewById(R.id.search_hostory_layout).getVisibility());
		assertEquals("酒店", history(again).getAdapter().getItem(0));
	}

	@Test
	public void anEmptyKeyAsksForOneAndNothingFoundSaysSo() {
		SearchShopActivity search = open(new Intent());
		// Pressing search with an empty edit text only shows a toast asking for input.
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search(search, "无此店");
		// A key that matches nothing shows a toast and hides the result list.
		TestServer.await(() -> "没有搜索到相关信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, search.findViewById(R.id.search_list_refresh_listview).getVisibility());
	}

	@Test
	public void historyKeepsTheLastFiveKeysAndATappedKeySearchesAgain() {
		SearchShopActivity search = open(new Intent());
		// Six keys go in and the history keeps five: 青山 drops out, leaving 西溪 to 京味, and 西溪, the
		// oldest key kept, is row 0.
		String[] keys = {"青山", "西溪", "求是", "湖畔", "老街", "京味"};
		for (String key : keys) {
			search(search, key);
			ListView results = results(search);
			// The next key is typed only after the list shows rows for this key, so results from
			// one search are not counted for the next.
			TestServer.await(() -> results.getAdapter().getCount() > 0
					&& ((Seller) results.getAdapter().getItem(0)).getSellerName().startsWith(key));
		}
		ListView history = history(open(new Intent()));
		assertEquals(5, history.getAdapter().getCount());
		assertEquals("西溪", history.getAdapter().getItem(0));

		SearchShopActivity next = open(new Intent());
		// Tapping a history row puts its key back in the edit text and runs the search again,
		// which finds one seller.
		history(next).performItemClick(null, 0, 0);
		assertEquals("西溪", ((TextView) next.findViewById(R.id.search_shop_search_edittext)).getText().toString());
		TestServer.await(() -> results(next).getAdapter().getCount() == 1);
		assertEquals("西溪湿地", ((Seller) results(next).getAdapter().getItem(0)).getSellerName());

		// The clear button empties the history, so the next screen hides the history block.
		next.findViewById(R.id.search_shop_clear_textview).performClick();
		assertEquals(View.GONE, open(new Intent()).findViewById(R.id.search_hostory_layout).getVisibility());
	}

	/**
	 * The passed intent gets its class set, so a caller's intent is changed in place; the activity
	 * is taken through setup and made visible.
	 */
	private static SearchShopActivity open(Intent intent) {
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SearchShopActivity.class);
		return Robolectric.buildActivity(SearchShopActivity.class, intent).setup().visible().get();
	}

	private static void search(SearchShopActivity a, String key) {
		((TextView) a.findViewById(R.id.search_shop_search_edittext)).setText(key);
		a.findViewById(R.id.search_btn).performClick();
	}

	/**
	 * The pull-to-refresh widget wraps the real ListView that holds the adapter.
	 */
	private static ListView results(SearchShopActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.search_list_refresh_listview)).getRefreshableView();
	}

	private static ListView history(SearchShopActivity a) {
		// Asserts that the history block is visible before returning the list, so calling this
		// when there is no history fails the test.
		assertTrue(a.findViewById(R.id.search_hostory_layout).getVisibility() == View.VISIBLE);
		return (ListView) a.findViewById(R.id.search_hostory_listview);
	}
}
