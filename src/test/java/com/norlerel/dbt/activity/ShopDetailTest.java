/*
 * Tests open ShopDetailActivity the way a user does: from the home tab's recommend list, through
 * recommended(). One test logs in a member, checks the seller's name, comment count and project
 * list, then collects and uncollects the shop. It reads the result both from the collect button's
 * tag and from the server's "members" rows through card(). The other test, run without a member,
 * checks that collecting leads to login, that the comment and recommend tabs fill the same list,
 * and that a recommended row opens another detail.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.text;
import static com.norlerel.dbt.fragment.HomeTest.home;
import static com.norlerel.dbt.fragment.HomeTest.newMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.entity.Seller;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shop detail, collecting and uncollecting. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void memberCollectsAndUncollectsTheShop() {
		newMember(1);
		// The logged-in user's id, read from the preferences, is the key used to find that user's
		// cards on the server.
		String user = UserPF.readString("USER_ID", "");
		// Row 1 of the recommend list is 西溪湿地, seller 2, which all the counts below filter on.
		ShopDetailActivity detail = recommended(1);
		assertEquals("西溪湿地", text(detail, R.id.item_name));
		// The label is the number of seller 2's comments on the server followed by 条评价.
		assertEquals(TestServer.state().filter("comments", "sellerId", 2).size() + "条评价", text(detail, R.id.item_comment_num));
		ListView projects = (ListView) detail.findViewById(R.id.lvProject);
		// The project list is hidden until its data arrives, so the count is only compared once it
		// is visible.
		TestServer.await(() -> projects.getVisibility() == View.VISIBLE);
		assertEquals(TestServer.state().filter("projects", "sellerId", 2).size(), projects.getAdapter().getCount());

		View collect = detail.findViewById(R.id.header_right_collect);
		// Pending server calls are let finish before the click, so the tag checked below comes
		// from the click itself.
		TestServer.settle();
		collect.performClick();
		TestServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A collected shop carries Boolean.TRUE as the button's tag, and the server now holds a
		// card for this user and seller 2.
		assertEquals(Boolean.TRUE, collect.getTag());
		assertNotNull(card(user, 2));
		// A second click reverses the first: the tag becomes FALSE and the card is gone.
		collect.performClick();
		TestServer.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Boolean.FALSE, collect.getTag());
		assertNull(card(user, 2));
		// a shop whose card the user holds shows as collected
		View held = recommended(0).findViewById(R.id.header_right_collect);
		TestServer.await(() -> Boolean.TRUE.equals(held.getTag()));
	}

	@Test
	public void aGuestIsSentToLoginAndARecommendedShopOpensAnotherDetail() {
		ShopDetailActivity detail = recommended(0);
		assertEquals("青山风景区", text(detail, R.id.item_name));
		// With no member logged in, the collect button starts LoginActivity.
		detail.findViewById(R.id.header_right_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		ListView list = (ListView) detail.findViewById(R.id.listView);
		// The comment tab fills the same listView with seller 1's comments.
		detail.findViewById(R.id.rbComment).performClick();
		TestServer.await(() -> list.getAdapter().getCount() == TestServer.state().filter("comments", "sellerId", 1).size());
		// The more-comments link starts a screen with sellerId 1 as an extra.
		detail.findViewById(R.id.tvMoreComment).performClick();
		assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("sellerId", 0));

		// The recommend tab refills the same list with two shops; row 1 opens a new detail screen
		// carrying 西溪湿地.
		detail.findViewById(R.id.rbRecommend).performClick();
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		Intent other = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("西溪湿地", ((Seller) other.getSerializableExtra("seller")).getSellerName());
	}

	/** The detail of a recommended seller, tapped in the home tab's recommend list. */
	private static ShopDetailActivity recommended(int position) {
		MainActivity main = home();
		main.findViewById(R.id.rbRecommend).performClick();
		ListView list = (ListView) main.findViewById(R.id.listView);
		// The wait ends only once the list has a row at the given position, so the click below
		// always hits a loaded row.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().visible().get();
	}

	private static JSONObject card(String userId, int sellerId) {
		// Scans the user's member rows and returns the first one for the given seller, or null
		// when the user holds no card for it.
		for (JSONObject m : TestServer.state().filter("members", "userId", userId)) {
			if (m.getIntValue("sellerId") == sellerId) {
				return m;
			}
		}
		return null;
	}
}
