/*
 * Robolectric tests cover the shop tab of MainActivity, picking a city in SelectCityActivity, an
 * advertisement's detail, and a category's paged ShopListActivity, all against the TestServer. The
 * shop tab's list mixes one extra row, advertisement rows and Seller rows, so sellers() and
 * firstSeller() pick the Seller rows out by type. Loads that the screens start after a delay are
 * released by idling the main looper for a set time before waiting on the server. City picking
 * builds the city screen on its own and hands its result back to MainActivity, as chooseCity()
 * shows.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.text;
import static com.norlerel.dbt.fragment.HomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.entity.AdvertisementEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.entity.SimpleTourProject;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Shops by category and city, with advertisements (ShopFragment, ShopListActivity, SelectCityActivity, AdsDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void shopTabListsTheCitysSellersWithAdsThatLeadToTheirProject() {
		MainActivity main = shopTab();
		// the located city, as the location stand-in reports it
		assertEquals("杭州市", text(main, R.id.tvArea));
		ListView list = list(main);
		// The wait is for more than one row, because the list has one row that is neither an
		// advertisement nor a seller.
		TestServer.await(() -> list.getAdapter().getCount() > 1);
		List<Seller> sellers = sellers(list);
		// The tab shows only sellers whose _city is 杭州.
		assertEquals(TestServer.state().filter("sellers", "_city", "杭州").size(), sellers.size());
		// Rows minus the one extra row minus the sellers gives the advertisements; for example, 2
		// ads and 3 sellers make 6 rows, and 6 - 1 - 3 = 2.
		assertEquals(TestServer.state().all("advertisements").size(), list.getAdapter().getCount() - 1 - sellers.size());

		// Advertisement rows come before the sellers, so the first Seller row is found by type
		// rather than taken at a fixed index.
		int i = firstSeller(list);
		list.performItemClick(null, i, i);
		Seller chosen = (Seller) shadowOf(main).getNextStartedActivity().getSerializableExtra("seller");
		assertEquals(sellers.get(0).getSellerName(), chosen.getSellerName());

		// Row 1 is an advertisement; the cast below depends on this, and its intent carries the
		// ad's clicked image.
		list.performItemClick(null, 1, 1);
		Intent adIntent = shadowOf(main).getNextStartedActivity();
		AdvertisementEntity.SellerAdvs ad = (AdvertisementEntity.SellerAdvs) list.getItemAtPosition(1);
		assertEquals(ad.getClickedImage(), adIntent.getStringExtra("clickedImage"));
		AdsDetailActivity ads = Robolectric.buildActivity(AdsDetailActivity.class, adIntent).setup().visible().get();
		Button go = (Button) ads.findViewById(R.id.btn_ads_desc);
		assertEquals(ad.getBtnDesc(), go.getText().toString());
		// The button is pressed only once it is clickable.
		TestServer.await(go::isClickable);
		go.performClick();
		Intent project = shadowOf(ads).getNextStartedActivity();
		assertEquals(ScenicSpotsDetailActivity.class.getName(), project.getComponent().getClassName());
		// The button opens ScenicSpotsDetailActivity with a SimpleTourProject whose id is the ad's
		// projectId.
		assertEquals(ad.getProjectId(), ((SimpleTourProject) project.getSerializableExtra("simpleTourProject")).getProjectId());
	}

	@Test
	public void aChosenCityFiltersTheListAndAllShowsEveryCity() {
		MainActivity main = shopTab();
		ListView list = list(main);
		TestServer.await(() -> list.getAdapter().getCount() > 1);
		// Picking the first city row saves 北京 as the chosen city and shows it in tvArea.
		chooseCity(main, false);
		assertEquals("北京", UserPF.readString("USER_CHOOSE_CITY_STRING", null));
		assertEquals("北京", text(main, R.id.tvArea));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the list is pulled again after 500 ms
		// Only one seller is in 北京, and it must be 京味酒店.
		TestServer.await(() -> sellers(list).size() == 1);
		assertEquals("京味酒店", sellers(list).get(0).getSellerName());
		// Choosing 全部 removes the city filter, so every seller on the server is listed.
		chooseCity(main, true);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		TestServer.await(() -> sellers(list).size() == TestServer.state().all("sellers").size());
	}

	@Test
	public void aCategoryListsItsSellersPageByPageAsItScrolls() {
		List<JSONObject> added = new ArrayList<JSONObject>();
		for (int i = 0; i < 12; i++) {
			// Each copy is made by printing and reparsing seller 5, so changing its id and name
			// leaves the original row alone. The 12 copies keep every other field of seller 5,
			// including its type.
			JSONObject s = JSONObject.parseObject(TestServer.find("sellers", "sellerId", 5).toJSONString());
			s.put("sellerId", 100 + i);
			s.put("sellerName", "小吃" + i);
			added.add(s);
			TestServer.state().add("sellers", s);
		}
		try {
			MainActivity main = shopTab();
			GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.viewPager)).getChildAt(0);
			// Cell 3 on the grid's first page is the 美食 category, passed on as sellerType.
			grid.performItemClick(grid.getChildAt(3), 3, 3);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals("美食", intent.getStringExtra("sellerType"));
			ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, intent).setup().visible().get();
			// The list screen also starts its first load after a delay, so the looper is run on
			// 100 ms.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			ListView list = ((PullToRefreshListView) shops.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
			// The first page holds ten sellers.
			TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
			// Selecting the last loaded row makes the screen fetch more until every 美食 seller on
			// the server is shown.
			list.setSelection(9);
			int all = TestServer.state().filter("sellers", "typeName", "美食").size();
			TestServer.await(() -> list.getAdapter().getCount() == all);
		} finally {
			// The copies are removed even when an assertion fails, so later tests see the original
			// sellers.
			for (JSONObject s : added) {
				TestServer.state().remove("sellers", s);
			}
		}
	}

	private static MainActivity shopTab() {
		MainActivity main = home();
		main.findViewById(R.id.rbShop).performClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the first pull starts 100 ms after the tab shows
		return main;
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
	}

	private static List<Seller> sellers(ListView list) {
		List<Seller> l = new ArrayList<Seller>();
		// Keeps only the Seller rows, so the extra row and the advertisement rows drop out; the
		// result is empty if none are loaded yet.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Seller) {
				l.add((Seller) list.getItemAtPosition(i));
			}
		}
		return l;
	}

	private static int firstSeller(ListView list) {
		int i = 0;
		// Walks the rows until one is a Seller; callers wait for the list to load first.
		while (!(list.getItemAtPosition(i) instanceof Seller)) {
			i++;
		}
		return i;
	}

	/** tvArea, then 北京 in the city list or 全部, and the city screen's answer back to the tab. */
	private static void chooseCity(MainActivity main, boolean all) {
		main.findViewById(R.id.tvArea).performClick();
		// Tapping tvArea starts SelectCityActivity for a result, and the request keeps the intent
		// needed to hand that result back.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, request.intent).setup().visible().get();
		ListView cities = (ListView) city.findViewById(R.id.list_view);
		// The city list is only used once its adapter is set.
		TestServer.await(() -> cities.getAdapter() != null);
		if (all) {
			city.findViewById(R.id.tvAll).performClick();
		} else {
			// a letter row before each city: B, 北京, C, 成都, ...
			assertEquals(2 * TestServer.state().all("cities").size(), cities.getAdapter().getCount());
			// Row 1 is the first city, the one just after its letter row.
			cities.performItemClick(null, 1, 1);
		}
		// The city screen must set RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		// The two activities are built separately, so the result is delivered to MainActivity by
		// hand with the original request intent and no data.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
	}
}
