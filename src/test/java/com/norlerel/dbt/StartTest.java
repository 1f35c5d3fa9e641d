/*
 * Runs the start-up path through LaunchApp's steps and checks it against the server's data: the
 * guide pager has one page per entry of the server's welcomeImages list, the fling builds
 * MainActivity and finishes the guide, and the home title names a seller the server holds.
 */
package com.norlerel.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start job: the guide shows the server's welcome images, a fling leads to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void guideShowsWelcomeImagesThenHomeListsServerSellers() throws Exception {
		Activity guide = LaunchApp.launchGuide();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
		// The expected count is read from the server's live state, so it follows whatever the stub
		// server is seeded with.
		assertEquals(TestServer.state().db.getJSONArray("welcomeImages").size(), pager.getAdapter().getCount());
		Activity main = LaunchApp.flingToMain(guide);
		assertTrue(main instanceof MainActivity);
		// The guide must have called finish() when it started the main screen.
		assertTrue(guide.isFinishing());
		TextView title = (TextView) main.findViewById(R.id.tvTitle);
		TestServer.await(() -> title.length() > 0);
		// find returns null when no seller's sellerName equals the title text.
		JSONObject first = TestServer.find("sellers", "sellerName", title.getText().toString());
		assertTrue("home shows a seller of the server", first != null);
	}
}
