/*
 * Robolectric tests that drive the widget library through real views on a visible activity. Each
 * test builds a widget, hosts it, fakes touches, clicks or looper time, and records listener
 * callbacks in the shared calls list. It then compares that list, and the rendered child texts, as
 * strings. Helpers at the end build those events and read back texts and indicator drawables. The
 * main looper is idled after content changes so that layout has run before any child is read.
 */
package cn.fenrilio.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.activity.CommonActivity;
import cn.fenrilio.android.widget.advert.InsideViewPager;
import cn.fenrilio.android.widget.advert.WidgetAdvert;
import cn.fenrilio.android.widget.advert.WidgetAdvertRoundness;
import cn.fenrilio.android.widget.album.Album;
import cn.fenrilio.android.widget.chat.BrowView;
import cn.fenrilio.android.widget.chat.Chat;
import cn.fenrilio.android.widget.contacts.Contacts;
import cn.fenrilio.android.widget.contacts.ContactsSideBar;
import cn.fenrilio.android.widget.guide.Cate;
import cn.fenrilio.android.widget.guide.Guide;
import cn.fenrilio.android.widget.ninehouse.NineHouse;
import cn.fenrilio.android.widget.progressbar.CustomProgressBar;
import cn.fenrilio.android.widget.progressbar.CustomProgressBarSmall;
import cn.fenrilio.android.widget.spinner.SpinnerPopupwindow;
import cn.fenrilio.android.widget.util.ToastUtil;
import cn.fenrilio.android.widget.util.UtilData;
import cn.fenrilio.android.widget.util.UtilPhoto;
import cn.fenrilio.android.widget.util.UtilString;

import com.example.android_custom_widget_master.R;
import com.norlerel.dbt.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The widgets, base screen and utils of cn.fenrilio.android.widget (the recorders have their own test). */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * SMILE is the emoticon drawable expected back in the chat's image spans and HTML. ICON fills
	 * every other image the chat asks for.
	 */
	private static final int SMILE = R.drawable.recorder_volume_1, ICON = R.drawable.logo;
	/**
	 * Callbacks append here in arrival order, and tests assert on its toString, so both order and
	 * duplicates matter. JUnit creates a fresh instance for each test, so the list starts empty
	 * every time.
	 */
	private final List<Object> calls = new ArrayList<Object>();
	private Activity activity;

	@Before
	public void setUp() {
		// setup and visible take the activity through create, start and resume and attach its
		// window, so hosted views get measured and laid out.
		activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
	}

	@Test
	public void advertPlaysItsPagesBackAndForthAndAPageClickGivesItsItem() {
		// createitem is the page factory the advert calls for each item. Wiring each page's click
		// to the listener it receives lets a page click reach the listener set below.
		WidgetAdvert<String> advert = new WidgetAdvert<String>(activity, null) {
			public View createitem(final String s, final OnAdvertItemClickListener<String> l) {
				View page = text(s);
				page.setOnClickListener(v -> l.onAdvertItemClick(s));
				return page;
			}
		};
		advert.setOnAdvertItemClickListener(calls::add);
		host(advert);
		advert.show(Arrays.asList("春季特惠", "新店开业"));
		ViewPager pager = (ViewPager) advert.findViewById(R.id.advert_view_pager);
		LinearLayout dots = (LinearLayout) advert.findViewById(R.id.advert_indicator_light);
		// Before any time passes, the first dot is on and the second is off.
		assertEquals("[" + R.drawable.advert_indicator_light_on + ", " + R.drawable.advert_indicator_light_off + "]", dots(dots));
		// Three seconds of looper time is enough for one automatic step to page 1, and the lit dot
		// moves with it.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("[" + R.drawable.advert_indicator_light_off + ", " + R.drawable.advert_indicator_light_on + "]", dots(dots));
		// With two pages, the next step leads back to page 0.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(0, pager.getCurrentItem());
		// The ViewPager keeps neighbouring pages as children. The one whose left edge is at 0 is
		// the page on screen, so only that one is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == 0) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals("[春季特惠]", calls.toString());
	}

	@Test
	public void roundAdvertShowsEachPagesTitleAndALaterShowReplacesThePages() {
		// createitem logs each item it builds. createItemTitle takes no argument and returns the
		// last logged item plus "!", so the title shows whichever item was built last.
		WidgetAdvertRoundness<String> advert = new WidgetAdvertRoundness<String>(activity, null) {
			public View createitem(String s, OnAdvertItemClickListener<String> l) {
				calls.add(s);
				return text(s);
			}

			public String createItemTitle() {
				return calls.get(calls.size() - 1) + "!";
			}
		};
		host(advert);
		advert.show(Arrays.asList("春季特惠", "新店开业"));
		TextView title = (TextView) advert.findViewById(R.id.advert_title);
		assertEquals("春季特惠!", title.getText().toString());
		// After one automatic step, the title follows the second page.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("新店开业!", title.getText().toString());
		// A later show replaces the old pages and dots instead of adding to them: three pages and
		// three dots, not five. The title restarts at the first new item.
		advert.show(Arrays.asList("会员日", "周末", "夜宵"));
		assertEquals(3, ((ViewPager) advert.findViewById(R.id.advert_round_view_pager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) advert.findViewById(R.id.advert_round_indicator_light)).getChildCount());
		assertEquals("会员日!", title.getText().toString());
		// With a single item, the adapter holds one page and the title follows it.
		advert.show(Arrays.asList("夜宵"));
		assertEquals(1, ((ViewPager) advert.findViewById(R.id.advert_round_view_pager)).getAdapter().getCount());
		assertEquals("夜宵!", title.getText().toString());
	}

	@Test
	public void insidePagerHoldsSideSwipesAndLetsVerticalOnesGo() {
		// held keeps the last request InsideViewPager made to its parent through
		// requestDisallowInterceptTouchEvent.
		final boolean[] held = new boolean[1];
		FrameLayout parent = new FrameLayout(activity) {
			public void requestDisallowInterceptTouchEvent(boolean hold) {
				held[0] = hold;
			}
		};
		InsideViewPager pager = new InsideViewPager(activity);
		parent.addView(pager);
		host(parent);
		String seen = "";
		// The gesture is a down, then a mostly vertical move (4 across, 30 down), then a sideways
		// move (26 across), then an up.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 100, 100}, {MotionEvent.ACTION_MOVE, 104, 130},
				{MotionEvent.ACTION_MOVE, 130, 130}, {MotionEvent.ACTION_UP, 130, 130}};
		for (int[] m : moves) {
			touch(pager, m[0], m[1], m[2]);
			seen += held[0] ? "held " : "free ";
		}
		// Expected: the down holds the parent, the vertical move releases it, the sideways move
		// holds it again and the up releases it.
		assertEquals("held free held free ", seen);
	}

	@Test
	public void albumHasAnAddCellThenPhotosToClickAddAndDelete() {
		// isFunctionView returning true puts the "+" cell first. Setting as many columns as the
		// adapter has items keeps all cells on one row, so each child index equals its position.
		Album<String> album = new Album<String>(activity, null) {
			protected View configureFunctionView() { return text("+"); }
			protected View configureItemView(int position, View convertView, ViewGroup parent, String item) { return text(item); }
			protected boolean configureOrientation() { return false; }
			protected boolean isFunctionView() { return true; }
			protected void configureGridView(GridView gridView, Adapter adapter) { gridView.setNumColumns(adapter.getCount()); }
		};
		album.setOnAlbumItemClickListener(new Album.OnAlbumItemClickListener<String>() {
			public void onFunctionClick(View view) { calls.add("add"); }
			public void onItemClick(String bean) { calls.add(bean); }
			public void onItemLongClick(String bean) { calls.add("long " + bean); }
		});
		host(album);
		album.createItem(Arrays.asList("a.jpg", "b.jpg"));
		GridView grid = (GridView) album.findViewById(R.id.photograph_grid_view);
		assertEquals("[+, a.jpg, b.jpg]", texts(grid));
		// Position 0 is the add cell, which reports onFunctionClick. Position 2 is b.jpg.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// A long click on the add cell reports nothing, while a long click at position 1 reports
		// a.jpg.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		assertEquals("[add, b.jpg, long a.jpg]", calls.toString());
		// A single new photo is placed right after the add cell, ahead of the older ones. Deleting
		// by item then removes a.jpg.
		album.createItem("c.jpg");
		album.deleteItem("a.jpg");
		assertEquals("[+, c.jpg, b.jpg]", texts(grid));
	}

	@Test
	public void guideEndsOnlyOnALeftFlingFromTheLastPage() {
		Guide guide = new Guide(activity, null);
		// The listener compares first and last by identity and returns true only on the last page.
		final Cate first = new Cate(R.drawable.logo), last = new Cate(R.drawable.ic_launcher);
		guide.addCate(first);
		guide.addCate(last);
		guide.setOnPagerScrollListener(new Guide.OnPagerScrollListener() {
			public boolean onCurrentPage(Cate cate) {
				calls.add(cate == first ? 1 : 2);
				return cate == last;
			}

			public void onEnd() {
				calls.add("end");
			}
		});
		guide.show();
		host(guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
		// The first fling moves to the last page, so onCurrentPage reports 2.
		flingLeft(pager);
		assertEquals("[2]", calls.toString());
		// A fling from the last page, where onCurrentPage returned true, ends the guide. Moving
		// back to page 0 then reports 1, and the fling from there reports 2 again without ending.
		flingLeft(pager);
		pager.setCurrentItem(0, false);
		flingLeft(pager);
		assertEquals("[2, end, 1, 2]", calls.toString());
	}

	@Test
	public void nineHouseShowsItsCategoriesAndAClickGivesTheCategory() {
		NineHouse<String> house = new NineHouse<String>(activity, null) {
			protected View configureItem(String cate) { return text(cate); }
			protected GridView configureGridView(GridView gridView) {
				gridView.setNumColumns(4);
				return gridView;
			}
		};
		host(house);
		house.addCate("美食");
		house.addCate("酒店");
		house.show();
		GridView grid = (GridView) house.findViewById(R.id.nine_house_grid_view);
		assertEquals("[美食, 酒店]", texts(grid));
		// This click comes before any listener is set, so it must neither fail nor be recorded.
		grid.getChildAt(1).performClick();
		// The listener receives the clicked view, whose tag is its category, so the second click
		// records 酒店.
		house.setOnCateClickListener(view -> calls.add(view.getTag()));
		grid.getChildAt(1).performClick();
		// A second show after adding a category renders all three once, without repeating the
		// first two.
		house.addCate("景点");
		house.show();
		assertEquals("[美食, 酒店, 景点]", texts(grid));
		assertEquals("[酒店]", calls.toString());
	}

	@Test
	public void progressBarsHideTheContentWhileLoadingAndOfferARetry() {
		CustomProgressBar bar = new CustomProgressBar(activity, null);
		View list = new View(activity);
		// bindingView ties the list's visibility to the bar's, the opposite way round. setMessage
		// and setOnRefurbish chain on the same bar.
		bar.bindingView(list).setMessage(R.string.page_load_more).setOnRefurbish(() -> calls.add("retry"));
		bar.setVisibility(View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		// The retry button stays hidden while loading, until showRefurbish is called.
		Button retry = (Button) bar.findViewById(R.id.widget_progress_bar_refurbish);
		assertEquals(View.GONE, retry.getVisibility());
		// showRefurbish hides the message. Clicking retry then calls the refurbish callback.
		bar.showRefurbish();
		assertEquals(View.GONE, bar.findViewById(R.id.widget_progress_bar_message).getVisibility());
		retry.performClick();
		bar.setVisibility(View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("[retry]", calls.toString());
		CustomProgressBarSmall small = new CustomProgressBarSmall(activity, null);
		Button more = new Button(activity);
		small.setVisibility(View.VISIBLE);
		// The small bar binds one view's visibility and another view's clickability. The VISIBLE
		// call made after binding is what hides the list and disables the button.
		small.bindingViewVisibility(list).bindingViewClickable(more).setVisibility(View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(false, more.isClickable());
		// INVISIBLE counts as not loading: the list comes back and the button is clickable again.
		small.setVisibility(View.INVISIBLE);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(true, more.isClickable());
	}

	@Test
	public void spinnerDropsItsListFromTheFieldAndAPickFillsIt() {
		TextView field = text("请选择");
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(field);
		host(screen);
		// The popup is anchored to the same field that it fills with the picked item.
		SpinnerPopupwindow<String> spinner = new SpinnerPopupwindow<String>(activity, field);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("全部", "美食")));
		spinner.setOnSpinnerItemClickLis((position, item) -> calls.add(position + item));
		// Nothing is selected before the first pick.
		assertEquals(SpinnerPopupwindow.NO_SELECT_POSITION, spinner.getSelection());
		// Opening sizes the popup to the field's width. The looper then runs so the list has
		// children before one is clicked.
		field.performClick();
		assertEquals(field.getWidth(), spinner.getWidth());
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) spinner.getContentView();
		// Picking position 1 closes the popup, copies 美食 into the field, sets the selection and
		// records position plus item, which gives 1美食.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(false, spinner.isShowing());
		assertEquals("美食", field.getText().toString());
		assertEquals(1, spinner.getSelection());
		// Two clicks on the field open the popup and then close it again.
		field.performClick();
		field.performClick();
		assertEquals(false, spinner.isShowing());
		// backInitStatic restores the field's first text and clears the selection without calling
		// the listener.
		spinner.backInitStatic();
		assertEquals("请选择", field.getText().toString());
		assertEquals(SpinnerPopupwindow.NO_SELECT_POSITION, spinner.getSelection());
		assertEquals("[1美食]", calls.toString());
	}

	@Test
	public void contactsGroupByPinyinInitialAndTheSideBarJumpsToALettersGroup() {
		Contacts<String> contacts = new Contacts<String>(activity) {
			public String checkAttribute(String info) { return info; }
			// Splitting on the empty string yields 27 one-character entries, which are the side
			// bar rows that the touch heights below divide by.
			public String[] configureTexts() { return "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split(""); }
			public View configureChildView(int g, int c, boolean last, View v, ViewGroup p, OnItemClickListener<String> l, String info) { return text(info); }
			public View configureGroupView(int g, boolean open, View v, ViewGroup p, String letter) { return text(letter); }
			public ExpandableListView configureListView(ExpandableListView listView) { return listView; }
			public ContactsSideBar configureSideBar(ContactsSideBar sideBar) { return sideBar; }
			public TextView configureTextView(TextView textView) { return textView; }
		};
		contacts.setOnItemClickListener(new Contacts.OnItemClickListener<String>() {
			public void onItemClick(String item) { calls.add(item); }
			public void onItemLongClick(String item) { }
			public void onHeadClick(String item) { }
		});
		host(contacts);
		final ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.contacts_list_view);
		// people is kept so the test can add to it and call notifyDataSetChanged. The regrouped
		// rows below show the new name, so the widget reads this list again.
		List<String> people = new ArrayList<String>(Arrays.asList("张三", "李四", "王五", "007"));
		contacts.showItem(people);
		// Grouping finishes asynchronously, so the test waits until an adapter is set before
		// reading rows.
		TestServer.await(() -> list.getExpandableListAdapter() != null);
		// Groups follow the pinyin initial (李 L, 王 W, 张 Z) in letter order, with each header
		// before its names. A name starting with a digit goes under # at the end.
		assertEquals("[L, 李四, W, 王五, Z, 张三, #, 007]", texts(list));
		// Child 3 is the row for 王五.
		list.performItemClick(list.getChildAt(3), 3, 0);
		assertEquals("[王五]", calls.toString());
		View bar = contacts.findViewById(R.id.contacts_side_bar);
		TextView letter = (TextView) contacts.findViewById(R.id.contacts_text);
		// A y of 22.5/27 of the height is the middle of row 22 counting from 0, which is the
		// letter W, so the big letter shows W.
		touch(bar, MotionEvent.ACTION_DOWN, 5, 22.5f * bar.getHeight() / 27);
		assertEquals("W", letter.getText().toString());
		ShadowLooper.idleMainLooper();
		// Once the looper runs, the list selects position 2, where the W header sits.
		assertEquals(2, list.getSelectedItemPosition());
		// Row 0 is A, which has no group, so the letter shows but the selection stays at 2.
		touch(bar, MotionEvent.ACTION_MOVE, 5, 0.5f * bar.getHeight() / 27);
		assertEquals("A", letter.getText().toString());
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getSelectedItemPosition());
		// Lifting the finger hides the big letter.
		touch(bar, MotionEvent.ACTION_UP, 5, 0);
		assertEquals(View.GONE, letter.getVisibility());
		people.add("阿明");
		// before holds the old adapter, so the wait ends once a new adapter replaces it.
		ExpandableListAdapter before = list.getExpandableListAdapter();
		contacts.notifyDataSetChanged();
		TestServer.await(() -> list.getExpandableListAdapter() != before);
		// 阿明 forms an A group ahead of the rest.
		assertEquals("[A, 阿明, L, 李四, W, 王五, Z, 张三, #, 007]", texts(list));
	}

	@Test
	public void chatSendsTextWithAnEmoticonAndClearsTheField() {
		Chat chat = chat();
		EditText text = (EditText) chat.findViewById(R.id.chat_text);
		text.setText("你好");
		// With text in the field, the more/send button is tagged SEND.
		assertEquals(Chat.ChatCate.SEND, chat.findViewById(R.id.chat_more_send).getTag());
		// Opening the emoticon panel also reports closeKeyboard. The panel becomes visible once
		// the looper runs.
		chat.findViewById(R.id.chat_brow).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_expand_brow).getVisibility());
		ViewPager pager = (ViewPager) chat.findViewById(R.id.brow_view_pager_pager);
		// configureBrows returns the same map twice, so there are two pages.
		assertEquals(2, pager.getAdapter().getCount());
		// Both pages hold the same two entries, so the last child can be used for the clicks.
		BrowView page = (BrowView) pager.getChildAt(pager.getChildCount() - 1);
		// Position 0 is [微笑], inserted as an ImageSpan whose source is SMILE's resource id.
		page.performItemClick(null, 0, 0);
		ImageSpan[] smiles = text.getText().getSpans(0, text.length(), ImageSpan.class);
		assertEquals(String.valueOf(SMILE), smiles[0].getSource());
		// Position 1 is [删除]. It calls onDeleteClick, which is overridden here only to record
		// delete, so the smiley stays in the field.
		page.performItemClick(null, 1, 0);
		LinearLayout dots = (LinearLayout) chat.findViewById(R.id.brow_view_pager_indicator);
		// Selecting page 1 lights the second indicator dot.
		pager.setCurrentItem(1, false);
		assertEquals(R.drawable.layer_brow_view_pager_indicator_select,
				shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		// Sending reports onSend and then closeKeyboard. The text arrives as HTML: the two
		// characters of 你好 become numeric entities, and the smiley becomes an img tag carrying
		// SMILE's id.
		chat.findViewById(R.id.chat_more_send).performClick();
		assertEquals("[closeKeyboard, delete, send <p dir=\"ltr\">&#20320;&#22909;<img src=\"" + SMILE
				+ "\"></p>, closeKeyboard]", calls.toString());
		// The field is cleared and the button goes back to MORE.
		assertEquals(0, text.length());
		assertEquals(Chat.ChatCate.MORE, chat.findViewById(R.id.chat_more_send).getTag());
	}

	@Test
	public void chatWithAnEmptyFieldOpensTheMorePanelInsteadOfSending() {
		Chat chat = chat();
		// With an empty field, the button opens the more panel instead of sending, and reports
		// closeKeyboard first.
		chat.findViewById(R.id.chat_more_send).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_expand_more).getVisibility());
		// The album and camera buttons report through onAlbum and onCamera.
		chat.findViewById(R.id.chat_expand_album).performClick();
		chat.findViewById(R.id.chat_expand_camera).performClick();
		assertEquals("[closeKeyboard, album, camera]", calls.toString());
		// After hideWrittenVoice, the same button collapses the whole expand area.
		chat.hideWrittenVoice();
		chat.findViewById(R.id.chat_more_send).performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.chat_expand).getVisibility());
	}

	@Test
	public void chatVoiceSwapsWithTheKeyboardAndTouchingTheFieldClosesPanels() {
		Chat chat = chat();
		View voice = chat.findViewById(R.id.chat_written_voice);
		// The first voice click shows the tape panel and tags the toggle WRITTEN. The second hides
		// the expand area and tags it VOICE.
		voice.performClick();
		assertEquals(View.VISIBLE, chat.getExpandTape().getVisibility());
		assertEquals(Chat.ChatCate.WRITTEN, voice.getTag());
		voice.performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.chat_expand).getVisibility());
		assertEquals(Chat.ChatCate.VOICE, voice.getTag());
		// A touch down on the text field closes the open emoticon panel, and showKeyboard is the
		// last call reported.
		chat.findViewById(R.id.chat_brow).performClick();
		chat.findViewById(R.id.chat_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, chat.findViewById(R.id.chat_expand).getVisibility());
		assertEquals("showKeyboard", calls.get(calls.size() - 1));
	}

	/**
	 * Screen makes CommonActivity's toast and keyboard helpers callable from the test.
	 */
	public static class Screen extends CommonActivity<Application> {
		void toast(String text) { showToast(text); }
		void hideKeyboard() { hideSoftInput(); }
	}

	@Test
	public void commonActivityKeepsOneProgressDialogAndToastAndHidesTheKeyboard() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		// Dismissing and hiding before any dialog or focused view exists must run without error.
		screen.dismissProgressDialog();
		screen.hideKeyboard();
		screen.showProgressDialog("提交中");
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView tip = (TextView) dialog.findViewById(R.id.loadingTv);
		assertEquals("提交中", tip.getText().toString());
		// A second show reuses the same dialog and only changes its text, here from a string
		// resource.
		screen.showProgressDialog(R.string.recorder_begining);
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(screen.getString(R.string.recorder_begining), tip.getText().toString());
		screen.dismissProgressDialog();
		assertFalse(dialog.isShowing());
		// Showing again with no argument uses page_load_more as the text.
		screen.showProgressDialog();
		assertEquals(screen.getString(R.string.page_load_more), tip.getText().toString());
		screen.toast("已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		// getApp returns the activity's own Application.
		assertSame(screen.getApplication(), screen.getApp());
		EditText field = new EditText(screen);
		// A focused field with the keyboard shown gives hideKeyboard something to hide.
		shadowOf(screen).setCurrentFocus(field);
		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(field, 0);
		screen.hideKeyboard();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		// Destroying the activity dismisses a dialog that was left showing.
		controller.pause().stop().destroy();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void utilDataKeepsItsTextFileAndImagesByFileNameInTheCardsHomeFolder() throws Exception {
		File home = new File(sdCard(Environment.MEDIA_MOUNTED), "WmyImage");
		UtilData data = UtilData.INSTANCE;
		// Clearing first keeps the test independent of files that earlier runs left in the fixed
		// card folder.
		data.deleteAllImage();
		assertEquals(home.getPath(), data.getHomePath());
		data.creatTxtFile();
		data.writeTxtFile("city=绍兴");
		// replaceTxtByStr swaps the stored line. Reading returns it followed by \r\n, and a second
		// read gives the same text, so reading leaves the file unchanged.
		data.replaceTxtByStr("city=绍兴", "city=杭州");
		String text = data.readTxtFile();
		assertTrue(text.startsWith("city=杭州\r\n"));
		assertEquals(text, data.readTxtFile());
		// The image is stored under the last path part of the URL, shop.png.
		data.saveBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), "http://img.example/s/1/shop.png");
		assertTrue(new File(home, "shop.png").exists());
		// Lookup uses only the file name, so a URL from another host with the same name returns
		// the saved image, 60 pixels wide.
		assertEquals(60, data.getBitmap("http://other.example/shop.png").getWidth());
		// A URL ending in .bmp yields no file name.
		assertNull(data.extractFileName("http://img.example/s/1/shop.bmp"));
		data.deleteAllImage();
		// deleteAllImage removes the folder itself, not only its files.
		assertFalse(home.exists());
	}

	@Test
	public void utilPhotoOpensTheGalleryOrCameraAndKeepsTheShotAtMost400Pixels() {
		// Storage must read as mounted for the album and camera to start.
		sdCard(Environment.MEDIA_MOUNTED);
		ShadowActivity screen = shadowOf(activity);
		UtilPhoto.INSTANCE.startAlbum(activity);
		ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT + " image/* " + UtilPhoto.FOR_ALBUM,
				album.intent.getAction() + " " + album.intent.getType() + " " + album.requestCode);
		UtilPhoto.INSTANCE.startCamera(activity);
		ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " " + UtilPhoto.FOR_CAMERA, camera.intent.getAction() + " " + camera.requestCode);
		// saveBitmap scales the longer side down to 400 and keeps the ratio. For 1200x800,
		// 800*400/1200 = 266.67, which is kept as 266.
		UtilPhoto.INSTANCE.saveBitmap(Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888));
		Bitmap shot = BitmapFactory.decodeFile(UtilPhoto.INSTANCE.getDefaultPhotoPath());
		assertEquals("400x266", shot.getWidth() + "x" + shot.getHeight());
		// For a tall 300x900 shot, 300*400/900 = 133.3, kept as 133, so the result is 133x400.
		UtilPhoto.INSTANCE.saveBitmap(Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888));
		shot = BitmapFactory.decodeFile(UtilPhoto.INSTANCE.getDefaultPhotoPath());
		assertEquals("133x400", shot.getWidth() + "x" + shot.getHeight());
		// With the card read-only, startCamera shows the no-card toast and starts no activity.
		sdCard(Environment.MEDIA_MOUNTED_READ_ONLY);
		UtilPhoto.INSTANCE.startCamera(activity);
		assertEquals("没有检测到SD卡", ShadowToast.getTextOfLatestToast());
		assertNull(screen.getNextStartedActivityForResult());
	}

	@Test
	public void utilStringTrimsZerosAndHashesAndToastUtilShows() {
		// subZeroAndDot drops trailing zeros and then a bare dot: 3.5000 gives 3.5 and 456.00
		// gives 456. 100 has no dot, so it keeps its zeros.
		assertEquals("3.5 456 100", UtilString.INSTANCE.subZeroAndDot("3.5000") + " "
				+ UtilString.INSTANCE.subZeroAndDot("456.00") + " " + UtilString.INSTANCE.subZeroAndDot("100"));
		// toMD5 returns the digest as 32 uppercase hex digits.
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", UtilString.INSTANCE.toMD5("123456"));
		// ToastUtil.Show takes either a string resource id or a plain string.
		ToastUtil.Show(activity, R.string.recorder_begining);
		assertEquals(activity.getString(R.string.recorder_begining), ShadowToast.getTextOfLatestToast());
		ToastUtil.Show(activity, "已复制");
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}

	/** The card the utils store on: a fixed folder, since UtilData fixes its text file's path once. */
	private static File sdCard(String state) {
		// The absolute path makes every call point the card at the same folder.
		File sd = new File("target/sdcard").getAbsoluteFile();
		sd.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		// The state decides whether the utils see a writable card.
		ShadowEnvironment.setExternalStorageState(state);
		return sd;
	}

	private Chat chat() {
		Chat chat = new Chat(activity) {
			// Every image hook returns ICON, and only the emoticon map carries SMILE.
			protected int configureTextImage() { return ICON; }
			protected int configureVoiceImage() { return ICON; }
			protected int configureWrittenImage() { return ICON; }
			protected int configureBrowImage() { return ICON; }
			protected int configureSendImage() { return ICON; }
			protected int configureMoreImage() { return ICON; }
			protected int configureExpandAlbumImage() { return ICON; }
			protected int configureExpandCameraImage() { return ICON; }
			protected int configureExpandTapeImage() { return ICON; }
			protected String stringFormatBy(String html) { return html.trim(); }
			public String htmlFormatBy(String text) { return text; }
			public void onDeleteClick() { calls.add("delete"); }
			// There are two pages of the same map: [微笑] with SMILE at position 0 and [删除] at
			// position 1, in the order LinkedHashMap keeps.
			protected List<Map<String, Integer>> configureBrows() {
				Map<String, Integer> page = new LinkedHashMap<String, Integer>();
				page.put("[微笑]", SMILE);
				page.put("[删除]", ICON);
				return Arrays.asList(page, page);
			}
		};
		// Each callback records its name, so tests can check the order of calls.
		chat.setOnChatItemClickListener(new Chat.OnChatItemClickListener() {
			public void closeKeyboard(View view) { calls.add("closeKeyboard"); }
			public void showKeyboard(View view) { calls.add("showKeyboard"); }
			public void onSend(String text) { calls.add("send " + text); }
			public void onCamera() { calls.add("camera"); }
			public void onAlbum() { calls.add("album"); }
		});
		host(chat);
		return chat;
	}

	private TextView text(String s) {
		TextView v = new TextView(activity);
		v.setText(s);
		return v;
	}

	private void host(View v) {
		// Idling the looper afterwards runs posted layout work, so child views exist before tests
		// read them.
		activity.setContentView(v);
		ShadowLooper.idleMainLooper();
	}

	private static String texts(ViewGroup g) {
		// Every child is cast to TextView. The looper is idled first so adapter views are laid
		// out.
		ShadowLooper.idleMainLooper();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++) {
			texts.add(((TextView) g.getChildAt(i)).getText().toString());
		}
		return texts.toString();
	}

	private static String dots(ViewGroup g) {
		// Lists the resource each child's background was created from, in child order.
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < g.getChildCount(); i++) {
			ids.add(shadowOf(g.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		return ids.toString();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both set to now, with no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void flingLeft(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		// This is a 250-pixel leftward drag over 20 ms, enough to turn the page. A second of
		// looper time then lets the scroll finish.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
