/*
 * One test seeds eleven comments for seller 2 on the TestServer and opens
 * SellerCommentListActivity for that seller. The first page loads ten rows, and selecting the last
 * row pulls the next page until every comment of the seller is listed. The finally block removes
 * the seeded rows so later tests see the server's original data.
 */
package com.norlerel.dbt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.entity.SellerComment;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A seller's comments, ten a page, newest first. */
@RunWith(RobolectricTestRunner.class)
public class SellerCommentListTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void commentsLoadTenAPageAsTheListScrolls() {
		List<JSONObject> added = new ArrayList<JSONObject>();
		// Eleven comments is one more than a page, so a second page must be fetched. They get ids
		// 100 to 110 and contents 评论0 to 评论10.
		for (int i = 0; i < 11; i++) {
			JSONObject c = JSONObject.parseObject("{\"sellerId\":2,\"userId\":2,\"userNiCheng\":\"小红\",\"apprise\":\"4.0\"}");
			c.put("commentId", 100 + i);
			c.put("content", "评论" + i);
			c.put("stsDate", "2024-01-01 10:00:00");
			added.add(c);
			TestServer.state().add("comments", c);
		}
		try {
			// the intent HomeFragment and ShopDetailActivity give it
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerCommentListActivity.class);
			intent.putExtra("sellerId", 2);
			SellerCommentListActivity comments = Robolectric.buildActivity(SellerCommentListActivity.class, intent).setup().visible().get();
			ListView list = ((PullToRefreshListView) comments.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
			TestServer.await(() -> list.getAdapter().getCount() == 10);
			// The last comment added, 评论10, heads the first page.
			assertEquals("评论10", ((SellerComment) list.getAdapter().getItem(0)).getContent());
			// Selecting row 9, the last of the first ten, is what makes the screen fetch the next
			// page.
			list.setSelection(9);
			// The expected total counts every comment of seller 2, both seeded and existing, so
			// the last row is the server's older comment, not one of the eleven.
			int all = TestServer.state().filter("comments", "sellerId", 2).size();
			TestServer.await(() -> list.getAdapter().getCount() == all);
			assertEquals("游船很舒服。", ((SellerComment) list.getAdapter().getItem(all - 1)).getContent());
		} finally {
			for (JSONObject c : added) {
				TestServer.state().remove("comments", c);
			}
		}
	}
}
