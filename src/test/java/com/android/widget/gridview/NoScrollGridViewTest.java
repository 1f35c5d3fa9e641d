package com.android.widget.gridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** NoScrollGridView inside a scrolling screen lays out every row, where a GridView shows one. */
@RunWith(RobolectricTestRunner.class)
public class NoScrollGridViewTest {

	@Test
	public void everyRowIsLaidOutInsideAScrollView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		List<String> shops = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			shops.add("商家" + i);
		}
		NoScrollGridView grid = new NoScrollGridView(activity, null);
		GridView plain = new GridView(activity);
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		for (GridView g : new GridView[] {grid, plain}) {
			g.setNumColumns(2);
			g.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, shops));
			page.addView(g);
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(page);
		activity.setContentView(scroll);
		ShadowLooper.idleMainLooper();
		assertEquals(30, grid.getChildCount());
		assertTrue(grid.getHeight() > scroll.getHeight());
		assertEquals(2, plain.getChildCount());
	}
}
