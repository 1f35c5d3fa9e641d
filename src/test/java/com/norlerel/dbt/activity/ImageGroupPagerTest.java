/*
 * Drives the gallery screen through Robolectric against TestServer in two ways. The first opens it
 * from a home-screen slide, where the pager shows one seller's photos split into categories picked
 * from a bottom RadioGroup. The second uses the scenic helper, which builds the intent by hand
 * with a project id and the ScenicSpotsDetail type. Expected counts are read from the server's own
 * data with TestServer.find, so the assertions follow whatever the server holds rather than fixed
 * numbers. The tvIndex label is checked as position/count after each swipe or category change.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.text;
import static com.norlerel.dbt.fragment.HomeTest.home;
import static com.norlerel.dbt.fragment.HomeTest.slider;
import static com.norlerel.dbt.fragment.HomeTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo gallery, by the seller's categories or of one scenic project. */
@RunWith(RobolectricTestRunner.class)
public class ImageGroupPagerTest {

	@BeforeClass
	public static void server() {
		// Starts the shared test server once for the class; both tests below read from it.
		TestServer.start();
	}

	@Test
	public void aHomeSlideOpensTheSellersPhotosByCategory() {
		MainActivity main = home();
		slider(main).getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The gallery is built from the intent the slide click started, so it gets exactly the
		// extras the home screen set.
		ImageGroupPagerActivity gallery = Robolectric.buildActivity(ImageGroupPagerActivity.class, intent).setup().visible().get();
		assertEquals("青山风景区", text(gallery, R.id.header_title));
		RadioGroup categories = (RadioGroup) gallery.findViewById(R.id.rgBottom);
		JSONArray pics = TestServer.find("sellers", "sellerId", 1).getJSONArray("_pics");
		// Categories load asynchronously, so the test waits for one button per entry of the
		// seller's _pics array before indexing into the group.
		TestServer.await(() -> categories.getChildCount() == pics.size());
		assertEquals(pics.getJSONObject(1).getString("cate"), ((RadioButton) categories.getChildAt(1)).getText().toString());
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
		// The pager opens on the first category: with, say, 5 urls the label reads 1/5, and after
		// one swipe it reads 2/5.
		int first = pics.getJSONObject(0).getJSONArray("urls").size();
		assertEquals(first, pager.getAdapter().getCount());
		assertEquals("1/" + first, text(gallery, R.id.tvIndex));
		swipe(pager);
		assertEquals("2/" + first, text(gallery, R.id.tvIndex));
		// Picking the second category replaces the adapter's data and resets the position, so the
		// label goes back to 1/ over the new count.
		categories.getChildAt(1).performClick();
		int second = pics.getJSONObject(1).getJSONArray("urls").size();
		assertEquals(second, pager.getAdapter().getCount());
		assertEquals("1/" + second, text(gallery, R.id.tvIndex));
	}

	@Test
	public void aScenicProjectsPhotosAndNoneSaysSo() {
		ImageGroupPagerActivity gallery = scenic(1);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
		// The adapter is only set once the project's photos have loaded.
		TestServer.await(() -> pager.getAdapter() != null);
		int photos = TestServer.find("projects", "projectId", 1).getJSONArray("_photos").size();
		assertEquals(photos, pager.getAdapter().getCount());
		assertEquals("1/" + photos, text(gallery, R.id.tvIndex));

		// A project with no _photos field is added to the server state for this check only; the
		// finally block removes it so later tests see the data unchanged.
		JSONObject bare = JSONObject.parseObject("{\"projectId\":90,\"sellerId\":1,\"projectName\":\"新项目\"}");
		TestServer.state().add("projects", bare);
		try {
			ImageGroupPagerActivity empty = scenic(90);
			// With no photos the screen shows a toast and the label reads 0/0.
			TestServer.await(() -> "暂无图片".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("0/0", text(empty, R.id.tvIndex));
		} finally {
			TestServer.state().remove("projects", bare);
		}
	}

	/** The gallery as ScenicSpotsDetailActivity opens it. */
	private static ImageGroupPagerActivity scenic(int projectId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGroupPagerActivity.class);
		// The project id is passed in the sellerId extra, and the type extra selects project
		// photos instead of seller categories.
		intent.putExtra("sellerId", projectId);
		intent.putExtra("title", "项目");
		intent.putExtra("type", "ScenicSpotsDetail");
		return Robolectric.buildActivity(ImageGroupPagerActivity.class, intent).setup().visible().get();
	}
}
