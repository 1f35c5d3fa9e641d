/*
 * Builds the widgets inside a Robolectric activity and drives them with clicks, checking what the
 * user would see afterwards. setUp wires a filter bar with two menus. One is an area menu whose
 * districts form a second level; the other is a one-level sort menu. The bar's listener writes
 * each pick to picks. The notice tests post through the shared manager, read the shadow bar and
 * fire each notice's intent to see which screen opens.
 */
package com.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.android.widget.gridview.NoScrollGridView;
import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.android.widget.menu.ExpandViewEntity;
import com.android.widget.notificatinmanager.EveryWhereNotificationManager;
import com.example.android_custom_widget_master.R;
import com.norlerel.dbt.activity.MainActivity;
import com.norlerel.dbt.activity.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** com.android.widget: NoScrollGridView, the ExpandTabView filter bar (a two-level area menu, a one-level sort menu) and each kind of EveryWhereNotificationManager notice. */
@RunWith(RobolectricTestRunner.class)
public class AndroidWidgetTest {
	/**
	 * Each selection as tab:position, tab:father/son, or done when the menu finishes.
	 */
	private final List<String> picks = new ArrayList<String>();
	private Activity activity;
	private ExpandTabView tabs;
	private ExpandView<Area> area, sort;

	/**
	 * A menu entry: its title and the sub-entries, if any, that make it two-level.
	 */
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
		activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		tabs = new ExpandTabView(activity, null);
		area = new ExpandView<Area>(activity, "全城", R.drawable.expand_tab_choose_item);
		// Entry 0 has no districts and finishes at once; entries 1 and 2 open a second list.
		area.setData(Arrays.asList(new Area("全城"), new Area("南山区", "科技园", "蛇口"), new Area("福田区", "华强北")));
		sort = new ExpandView<Area>(activity, "排序", R.drawable.expand_tab_choose_item);
		sort.setData(Arrays.asList(new Area("离我最近"), new Area("评价最高")));
		tabs.setData(area, sort);
		tabs.setOnSelectLis(new ExpandTabView.onSelectListerer() {
			public void onFatherSelect(int tab, int pos) { picks.add(tab + ":" + pos); }
			public void onSonSelect(int tab, int father, int son) { picks.add(tab + ":" + father + "/" + son); }
			public void onFinish() { picks.add("done"); }
		});
	}

	@Test
	public void noScrollGridLaysOutEveryRowInsideAScrollingScreen() {
		NoScrollGridView grid = new NoScrollGridView(activity, null);
		grid.setNumColumns(2);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(30, "商家")));
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(grid);
		activity.setContentView(scroll);
		// Runs layout so the grid sizes itself inside the scroll view.
		ShadowLooper.idleMainLooper();
		assertEquals(30, grid.getChildCount());
		// All 30 items exist as children and the grid is taller than its viewport, so it measured
		// to full height.
		assertTrue(grid.getHeight() > scroll.getHeight());
	}

	@Test
	public void oneLevelPickNamesTheTabAndAnOpenTabClosesOrSwapsOnATap() {
		activity.setContentView(tabs);
		// With nothing open, back is not consumed.
		assertEquals(false, tabs.onPressBack());
		tap(0);
		// Tapping another tab while one is open unchecks the first and swaps which menu is
		// attached.
		tap(1);
		assertEquals(false, tab(0).isChecked());
		assertEquals(false, area.isAttachedToWindow());
		assertEquals(true, sort.isAttachedToWindow());
		// Tapping the open tab again closes its menu.
		tap(1);
		assertEquals(false, sort.isAttachedToWindow());
		tap(1);
		row(sort, R.id.listView, 1).performClick();
		// A one-level pick reports the tab and row, then finishes, and the tab shows the picked
		// title.
		assertEquals("[1:1, done]", picks.toString());
		assertEquals("评价最高", tab(1).getText().toString());
		assertEquals(false, tab(1).isChecked());
		// The menu is detached only after the looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals(false, sort.isAttachedToWindow());
		tap(0);
		// With a menu open, back closes it and is consumed.
		assertEquals(true, tabs.onPressBack());
	}

	@Test
	public void twoLevelMenuWaitsForADistrictWhenTheAreaHasThem() {
		activity.setContentView(tabs);
		tap(0);
		row(area, R.id.listView, 1).performClick();
		// An area with districts reports nothing yet; it waits for a district.
		assertEquals("[]", picks.toString());
		row(area, R.id.listView2, 1).performClick();
		// A district pick reports tab 0, area 1, district 1, and the tab takes the district's
		// title.
		assertEquals("[0:1/1, done]", picks.toString());
		assertEquals("蛇口", tab(0).getText().toString());
		tap(0);
		row(area, R.id.listView, 0).performClick();
		// An area without districts finishes at once with a father pick.
		assertEquals("[0:1/1, done, 0:0, done]", picks.toString());
		assertEquals("全城", tab(0).getText().toString());
		// New data replaces the lists, and the next pick uses it.
		area.setData(Arrays.asList(new Area("宝安区", "西乡")));
		tap(0);
		row(area, R.id.listView, 0).performClick();
		row(area, R.id.listView2, 0).performClick();
		assertEquals("西乡", tab(0).getText().toString());
	}

	@Test
	public void eachOrderNoticeTakesTheUserBackToItsOwnOrder() throws Exception {
		notices().backApp(activity, MainActivity.class, MyOrderActivity.class, 1, "订单已支付", "订单通知", "订单A001已支付", "A001");
		notices().backApp(activity, MainActivity.class, MyOrderActivity.class, 2, "订单已支付", "订单通知", "订单A002已支付", "A002");
		Notification first = bar().getNotification(1);
		assertEquals("订单已支付", first.tickerText.toString());
		assertEquals("订单A001已支付", text(first, Notification.EXTRA_TEXT));
		assertEquals(R.drawable.logo, first.getSmallIcon().getResId());
		assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		first.contentIntent.send();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), opened.getComponent().getClassName());
		// Each notice keeps its own order id, so the second post did not overwrite the first's
		// intent.
		assertEquals("A001", opened.getStringExtra("order_id"));
		bar().getNotification(2).contentIntent.send();
		assertEquals("A002", shadowOf(activity).getNextStartedActivity().getStringExtra("order_id"));
		notices().backScreen(activity, MainActivity.class, 3, "新消息", "消息", "您有一条新消息");
		bar().getNotification(3).contentIntent.send();
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// The plain notice opens the main screen at CURRENT_SELECT 5 with the task cleared.
		assertEquals(5, opened.getIntExtra("CURRENT_SELECT", 0));
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void plainBigAndCustomNoticesShowAndGo() throws Exception {
		// Starts from an empty bar so later counts are exact.
		notices().dismissAll();
		notices().showNormal(activity, MainActivity.class, 4, "优惠提醒", "周末特惠", "3条", "全场八折");
		assertEquals("全场八折", text(bar().getNotification(4), Notification.EXTRA_TEXT));
		assertEquals("3条", text(bar().getNotification(4), Notification.EXTRA_INFO_TEXT));
		assertNotNull(bar().getNotification(4).getLargeIcon());
		bar().getNotification(4).contentIntent.send();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		notices().showBigView_Inbox(activity, 5, "新闻", "今日新闻", "5条", "");
		assertEquals("[news:0, news:1, news:2, news:3, news:4]",
				Arrays.toString(bar().getNotification(5).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
		notices().showBigView_Text(activity, 6);
		assertEquals("I am Big Text", text(bar().getNotification(6), Notification.EXTRA_BIG_TEXT));
		notices().showBigView_Pic(activity, 7);
		assertNotNull(bar().getNotification(7).extras.getParcelable(Notification.EXTRA_PICTURE));
		notices().showCustomView(activity, MainActivity.class, 8);
		Notification music = bar().getNotification(8);
		assertTrue((music.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Inflates the custom RemoteViews into a throwaway parent and clicks its play/pause
		// button, whose intent opens the main screen.
		music.contentView.apply(activity, new FrameLayout(activity)).findViewById(R.id.paly_pause_music).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		notices().dismiss(4);
		// Dismissing id 4 leaves the four notices 5 to 8.
		assertEquals(4, bar().getAllNotifications().size());
		notices().dismissAll();
		assertEquals(0, bar().getAllNotifications().size());
	}

	@Test
	public void progressNoticeCountsUpThenSaysDone() throws Exception {
		notices().showProgressBar(activity, 9);
		// Polls real time for up to 30 s in 100 ms steps; until the title reads Download complete,
		// each posted notice must show a maximum of 100.
		for (long end = System.currentTimeMillis() + 30000; !"Download complete".equals(title(9)); Thread.sleep(100)) {
			assertTrue("not done in 30 s", System.currentTimeMillis() < end);
			if (bar().getNotification(9) != null) {
				assertEquals(100, bar().getNotification(9).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
			}
		}
		// The finished notice is no longer ongoing.
		assertEquals(0, bar().getNotification(9).flags & Notification.FLAG_ONGOING_EVENT);
	}

	private String title(int id) {
		// null until a notice with this id has been posted.
		return bar().getNotification(id) == null ? null : text(bar().getNotification(id), Notification.EXTRA_TITLE);
	}

	private static String text(Notification n, String key) {
		// String.valueOf turns a missing extra into the text null instead of throwing.
		return String.valueOf(n.extras.getCharSequence(key));
	}

	private EveryWhereNotificationManager notices() {
		return EveryWhereNotificationManager.getInstance(activity);
	}

	private ShadowNotificationManager bar() {
		// Shadow of the manager's own NotificationManager, where posted notices can be read.
		return shadowOf(notices().getNotificationManager());
	}

	private void tap(int tab) {
		// Tab n is child 2n of the bar; the looper runs so the open or close completes.
		tabs.getChildAt(tab * 2).performClick();
		ShadowLooper.idleMainLooper();
	}

	private CheckBox tab(int tab) {
		return (CheckBox) tabs.getChildAt(tab * 2).findViewById(R.id.check);
	}

	private static View row(View menu, int list, int position) {
		ShadowLooper.idleMainLooper();
		// Idles first so the list has laid out its rows; the child index matches the adapter
		// position only while the list is unscrolled.
		return ((ViewGroup) menu.findViewById(list)).getChildAt(position).findViewById(R.id.adapter_item);
	}
}
