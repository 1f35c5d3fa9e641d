package com.android.widget.menu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ExpandTabView filter bar: a two-level area menu and a one-level sort menu. */
@RunWith(RobolectricTestRunner.class)
public class ExpandTabViewTest {
	private final List<String> picks = new ArrayList<String>();
	private ExpandTabView tabs;
	private ExpandView<Area> area, sort;

	static class Area implements ExpandViewEntity {
		final String name;
		final String[] sons;

		Area(String name, String... sons) {
			this.name = name;
			this.sons = sons;
		}

		public String getFatherTitle() { return name; }
		public int getSonCount() { return sons.length; }
		public String getSonTitle(int index) { return sons[index]; }
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		tabs = new ExpandTabView(activity, null);
		area = new ExpandView<Area>(activity, "全城", R.drawable.expand_tab_choose_item);
		area.setData(Arrays.asList(new Area("全城"), new Area("南山区", "科技园", "蛇口"), new Area("福田区", "华强北")));
		sort = new ExpandView<Area>(activity, "排序", R.drawable.expand_tab_choose_item);
		sort.setData(Arrays.asList(new Area("离我最近"), new Area("评价最高")));
		tabs.setData(area, sort);
		tabs.setOnSelectLis(new ExpandTabView.onSelectListerer() {
			public void onFatherSelect(int tab, int pos) { picks.add(tab + ":" + pos); }
			public void onSonSelect(int tab, int father, int son) { picks.add(tab + ":" + father + "/" + son); }
			public void onFinish() { picks.add("done"); }
		});
		activity.setContentView(tabs);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void oneLevelMenuPickNamesTheTabAndClosesIt() {
		tabs.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(true, sort.isAttachedToWindow());
		row((ListView) sort.findViewById(R.id.listView), 1).performClick();
		assertEquals("[1:1, done]", picks.toString());
		assertEquals("评价最高", tab(1).getText().toString());
		assertEquals(false, tab(1).isChecked());
		ShadowLooper.idleMainLooper();
		assertEquals(false, sort.isAttachedToWindow());
	}

	@Test
	public void twoLevelMenuWaitsForADistrictWhenTheAreaHasThem() {
		tabs.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		ListView left = (ListView) area.findViewById(R.id.listView);
		ListView right = (ListView) area.findViewById(R.id.listView2);
		row(left, 1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[]", picks.toString());
		assertEquals(2, right.getAdapter().getCount());
		row(right, 1).performClick();
		assertEquals("[0:1/1, done]", picks.toString());
		assertEquals("蛇口", tab(0).getText().toString());
		tabs.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		row(left, 0).performClick();
		assertEquals("[0:1/1, done, 0:0, done]", picks.toString());
		assertEquals("全城", tab(0).getText().toString());
	}

	@Test
	public void tappingTheOpenTabClosesItAndAnotherTabSwapsThePanel() {
		assertEquals(false, tabs.onPressBack());
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(false, tab(0).isChecked());
		assertEquals(false, area.isAttachedToWindow());
		assertEquals(true, sort.isAttachedToWindow());
		tabs.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(false, sort.isAttachedToWindow());
		tabs.getChildAt(0).performClick();
		assertEquals(true, tabs.onPressBack());
		assertEquals(false, tab(0).isChecked());
		assertEquals("[]", picks.toString());
	}

	private CheckBox tab(int index) {
		return (CheckBox) ((ViewGroup) tabs.getChildAt(index * 2)).findViewById(R.id.check);
	}

	private static TextView row(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		return (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.adapter_item);
	}
}
