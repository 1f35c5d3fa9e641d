package com.norlerel.dbt.fragment;

import static com.norlerel.dbt.activity.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.activity.LoginActivity;
import com.norlerel.dbt.activity.MainActivity;
import com.norlerel.dbt.activity.SellerCommentListActivity;
import com.norlerel.dbt.utils.LocationUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The home tab, a slider of sellers with their projects, canteens or rooms, recommendations and comments. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void guestSeesRecommendedSellersWithTheirListsAndDistance() {
		// a fix kept from an earlier test of this JVM does not count; the one of this start does
		ReflectionHelpers.setStaticField(LocationUtil.class, "bdLocation", null);
		MainActivity main = home();
		assertEquals("青山风景区", text(main, R.id.tvTitle));
		int recommended = 0;
		for (JSONObject s : TestServer.state().all("sellers")) {
			recommended += s.getIntValue("_rec") > 0 ? 1 : 0;
		}
		assertEquals(recommended, slider(main).getAdapter().getCount());
		// measured from the location stand-in's fix (杭州), not from 0,0 (12864.67km)
		assertEquals("2.93km", text(main, R.id.tvDistance));
		ListView projects = (ListView) main.findViewById(R.id.lvProject);
		assertEquals(TestServer.state().filter("projects", "sellerId", 1).size(), projects.getAdapter().getCount());

		ListView list = (ListView) main.findViewById(R.id.listView);
		main.findViewById(R.id.rbRecommend).performClick();
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount()); // the two recommended 旅游 sellers
		main.findViewById(R.id.rbComment).performClick();
		int comments = TestServer.state().filter("comments", "sellerId", 1).size();
		TestServer.await(() -> list.getAdapter().getCount() == comments);
		main.findViewById(R.id.tvMoreComment).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(SellerCommentListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(1, more.getIntExtra("sellerId", 0));
		main.findViewById(R.id.rlLocation).performClick();
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(TestServer.find("sellers", "sellerId", 1).getDoubleValue("sellerLng"), map.getDoubleExtra("longitude", 0), 0);
	}

	@Test
	public void memberSeesCollectedShopsFirstAndSwipesToTheirRooms() {
		newMember(1, 4);
		MainActivity main = home();
		// the user's member cards, top first (青山风景区, then 湖畔酒店), then the other recommended
		assertEquals("青山风景区", text(main, R.id.tvTitle));
		assertEquals(4, slider(main).getAdapter().getCount());
		swipe(slider(main));
		TestServer.await(() -> "湖畔酒店".equals(text(main, R.id.tvTitle)));
		ListView rooms = (ListView) main.findViewById(R.id.lvProject);
		TestServer.await(() -> rooms.getVisibility() == View.VISIBLE
				&& rooms.getAdapter().getCount() == TestServer.state().filter("rooms", "sellerId", 4).size());
	}

	@Test
	public void schoolSellerShowsCanteensAndCardButtonsThatAskAGuestToLogIn() {
		MainActivity main = home();
		assertNull(main.findViewById(R.id.tvVipRecharge));
		swipe(slider(main));
		TestServer.await(() -> "求是中学食堂".equals(text(main, R.id.tvTitle)));
		ListView canteens = (ListView) main.findViewById(R.id.lvProject);
		TestServer.await(() -> canteens.getVisibility() == View.VISIBLE);
		assertEquals(TestServer.state().filter("restaurants", "sellerId", 3).size(), canteens.getAdapter().getCount());
		main.findViewById(R.id.tvVipRecharge).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Logs in a new user of the server holding the member cards of these sellers, the first on
	 * top (the server's state lives as long as the JVM: seeded users stay as other tests left them).
	 */
	public static void newMember(int... sellerIds) {
		JSONObject u = JSONObject.parseObject(TestServer.user("100002").toJSONString());
		int id = TestServer.state().nextId("users", "userId");
		u.put("userId", id);
		u.put("loginnum", "9" + id);
		TestServer.state().add("users", u);
		int stick = TestServer.state().nextId("members", "stick") + sellerIds.length;
		for (int sellerId : sellerIds) {
			JSONObject m = new JSONObject();
			m.put("memberId", TestServer.state().nextId("members", "memberId"));
			m.put("userId", id);
			m.put("sellerId", sellerId);
			m.put("stick", stick--);
			TestServer.state().add("members", m);
		}
		TestServer.loginAs("9" + id);
	}

	/**
	 * The main screen with the home tab, once the server's sellers and the first one's projects
	 * are shown (a swipe before they arrive makes HomeFragment cast them to the next seller's kind).
	 */
	public static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View projects = main.findViewById(R.id.lvProject);
		TestServer.await(() -> ((TextView) main.findViewById(R.id.tvTitle)).length() > 0
				&& projects.getVisibility() == View.VISIBLE);
		return main;
	}

	/** The pager inside the home slider. */
	public static ViewPager slider(Activity main) {
		return (ViewPager) ((SliderLayout) main.findViewById(R.id.home_slider_img)).getChildAt(0);
	}

	/** A leftward swipe, then the frames of the settling scroll. */
	public static void swipe(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 300 - 50 * i, 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, 100, 0));
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			pager.computeScroll();
		}
	}
}
