/*
 * Tests the membership card list opened from the my tab. An empty list shows a no-data toast, and
 * the header button opens a search whose result rows carry a status button that adds a card. List
 * rows carry stick and delete buttons. The server's members collection is checked after each
 * action: cardsOnServer sorts a user's cards by descending stick so index 0 is the top card, and
 * member puts cards straight on the server so a test can set up state without the UI.
 */
package com.norlerel.dbt.activity;

import static org.junit.Assert.*;
import static com.norlerel.dbt.activity.ScreenSteps.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Membership cards: list, add from the search, stick on top, delete. */
@RunWith(RobolectricTestRunner.class)
public class MembershipCardTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void addTwoCardsFromSearchThenStickAndDelete() {
		String userId = newUser(false);
		ActivityController<?> cardsCtl = openFromMy(ScreenSteps.main().get(), R.id.tvMyMembershipCard);
		Activity cards = cardsCtl.get();
		ListView list = (ListView) cards.findViewById(R.id.listView);
		awaitToast(cards.getString(R.string.my_membership_card_not_data));
		// The search for 酒店 is expected to match two sellers in the server data.
		ListView results = search(cards, "酒店");
		TestServer.await(() -> results.getAdapter().getCount() == 2);
		// Each tap adds one card; the status disables itself and shows the yes text once the
		// server has answered.
		for (int i = 0; i < 2; i++) {
			TextView status = (TextView) row(results, i).findViewById(R.id.item_status);
			assertEquals(cards.getString(R.string.membership_card_status_no), status.getText().toString());
			status.performClick();
			TestServer.await(() -> !status.isEnabled());
			assertEquals(cards.getString(R.string.membership_card_status_yes), status.getText().toString());
		}
		assertEquals(2, TestServer.state().filter("members", "userId", userId).size());

		// Pausing and resuming reloads the list from the server with both new cards.
		cardsCtl.pause().resume();
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		Seller second = (Seller) list.getAdapter().getItem(1);
		// Sticking row 1 moves it to the top both on screen and on the server, where its stick
		// value becomes the highest.
		row(list, 1).findViewById(R.id.tvStick).performClick();
		awaitToast(cards.getString(R.string.success_handle));
		assertEquals(second.getSellerName(), text(row(list, 0), R.id.item_name));
		assertEquals(second.getSellerId(), cardsOnServer(userId).get(0).getIntValue("sellerId"));

		row(list, 0).findViewById(R.id.tvDelete).performClick();
		// The stick's success toast is still the latest, so toasts are reset to make the awaited
		// one the delete's.
		ShadowToast.reset();
		// The positive button confirms the delete in this dialog.
		dialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast(cards.getString(R.string.success_handle));
		assertEquals(1, list.getAdapter().getCount());
		List<JSONObject> left = cardsOnServer(userId);
		assertEquals(1, left.size());
		// The remaining card is the one that was not stuck, so the deleted card was the top row.
		assertFalse(left.get(0).getIntValue("sellerId") == second.getSellerId());
	}

	@Test
	public void emptySearchKeyIsRefusedAndCancelledDeleteKeepsTheCard() {
		String userId = newUser(false);
		ActivityController<?> cardsCtl = openFromMy(ScreenSteps.main().get(), R.id.tvMyMembershipCard);
		Activity cards = cardsCtl.get();
		awaitToast(cards.getString(R.string.my_membership_card_not_data));
		// An empty key is refused on the spot with a toast, and the results list stays empty.
		ListView results = search(cards, "");
		assertEquals(cards.getString(R.string.please_input_search_content), ShadowToast.getTextOfLatestToast());
		assertEquals(0, results.getAdapter().getCount());
		// a card the server already holds shows as taken in the search
		TestServer.state().add("members", member(userId, 1));
		TestServer.state().add("members", member(userId, 2));
		ListView found = search(cards, "青山");
		TestServer.await(() -> found.getAdapter().getCount() == 1);
		TextView status = (TextView) row(found, 0).findViewById(R.id.item_status);
		assertEquals(cards.getString(R.string.membership_card_status_yes), status.getText().toString());
		assertFalse(status.isEnabled());

		ListView list = (ListView) cards.findViewById(R.id.listView);
		cardsCtl.pause().resume();
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		row(list, 0).findViewById(R.id.tvDelete).performClick();
		// The negative button cancels, and both cards stay on the server.
		dialogButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, cardsOnServer(userId).size());
		// the card went away on the server meanwhile: its refusal is shown, the row stays
		TestServer.state().remove("members", cardsOnServer(userId).get(1));
		ShadowToast.reset();
		row(list, 1).findViewById(R.id.tvStick).performClick();
		awaitToast("会员卡不存在");
		assertEquals(2, list.getAdapter().getCount());
	}

	private static JSONObject member(String userId, int sellerId) {
		JSONObject m = new JSONObject();
		// memberId and stick are both drawn from nextId on the members collection; cardsOnServer
		// orders by stick, so that value decides the card's place.
		m.put("memberId", TestServer.state().nextId("members", "memberId"));
		m.put("userId", Integer.parseInt(userId));
		m.put("sellerId", sellerId);
		m.put("stick", TestServer.state().nextId("members", "stick"));
		return m;
	}

	/** The user's cards on the server, top first. */
	private static List<JSONObject> cardsOnServer(String userId) {
		List<JSONObject> l = TestServer.state().filter("members", "userId", userId);
		// Comparator b minus a sorts descending: for a=5 and b=3 it gives -2, so 5 comes first.
		l.sort((a, b) -> b.getIntValue("stick") - a.getIntValue("stick"));
		return l;
	}

	/** Opens the card search from the card list's header button and searches the key. */
	private static ListView search(Activity cards, String key) {
		// header_right opens the search screen, and start picks up the activity that tap launched.
		cards.findViewById(R.id.header_right).performClick();
		Activity search = start(cards).get();
		((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText(key);
		search.findViewById(R.id.search_btn).performClick();
		// Results are read from the inner ListView of the pull-to-refresh wrapper.
		return ((PullToRefreshListView) search.findViewById(R.id.search_list_refresh_listview)).getRefreshableView();
	}
}
