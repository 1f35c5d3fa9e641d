package cn.fenrilio.android.widget.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import java.util.concurrent.TimeUnit;

/** The carousels: WidgetAdvert and WidgetAdvertRoundness (with its InsideViewPager). */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
	private final List<String> clicked = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
	}

	@Test
	public void advertPlaysItsPagesBackAndForthAndAPageClickGivesItsItem() {
		WidgetAdvert<String> advert = new WidgetAdvert<String>(activity, null) {
			public View createitem(final String s, final OnAdvertItemClickListener<String> l) {
				return page(s, l);
			}
		};
		advert.setOnAdvertItemClickListener(s -> clicked.add(s));
		activity.setContentView(advert);
		advert.show(Arrays.asList("春季特惠", "新店开业"));
		ViewPager pager = (ViewPager) advert.findViewById(R.id.advert_view_pager);
		LinearLayout dots = (LinearLayout) advert.findViewById(R.id.advert_indicator_light);
		assertEquals(2, dots.getChildCount());
		assertDot(dots, 0, R.drawable.advert_indicator_light_on, R.drawable.advert_indicator_light_off);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertDot(dots, 1, R.drawable.advert_indicator_light_on, R.drawable.advert_indicator_light_off);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(0, pager.getCurrentItem());
		pageView(pager, 0).performClick();
		assertEquals("[春季特惠]", clicked.toString());
	}

	@Test
	public void roundnessShowsTitlesAndASecondShowReplacesThePages() {
		WidgetAdvertRoundness<String> advert = new WidgetAdvertRoundness<String>(activity, null) {
			private final List<String> made = new ArrayList<String>();

			public View createitem(String s, OnAdvertItemClickListener<String> l) {
				made.add(s);
				return page(s, null);
			}

			public String createItemTitle() {
				return made.get(made.size() - 1) + "!";
			}
		};
		activity.setContentView(advert);
		advert.show(Arrays.asList("春季特惠", "新店开业"));
		InsideViewPager pager = (InsideViewPager) advert.findViewById(R.id.advert_round_view_pager);
		TextView title = (TextView) advert.findViewById(R.id.advert_title);
		assertEquals("春季特惠!", title.getText().toString());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("新店开业!", title.getText().toString());
		LinearLayout dots = (LinearLayout) advert.findViewById(R.id.advert_round_indicator_light);
		assertDot(dots, 1, R.drawable.advert_indicator_circle_sel, R.drawable.advert_indicator_circle_no);
		advert.show(Arrays.asList("会员日", "周末", "夜宵"));
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals("会员日!", title.getText().toString());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void insidePagerKeepsSideSwipesAndLetsVerticalOnesGo() {
		final boolean[] held = new boolean[1];
		FrameLayout parent = new FrameLayout(activity) {
			public void requestDisallowInterceptTouchEvent(boolean hold) {
				held[0] = hold;
			}
		};
		InsideViewPager pager = new InsideViewPager(activity);
		parent.addView(pager);
		activity.setContentView(parent);
		touch(pager, MotionEvent.ACTION_DOWN, 100, 100);
		assertTrue(held[0]);
		touch(pager, MotionEvent.ACTION_MOVE, 104, 130);
		assertEquals(false, held[0]);
		touch(pager, MotionEvent.ACTION_MOVE, 130, 130);
		assertTrue(held[0]);
		touch(pager, MotionEvent.ACTION_UP, 130, 130);
		assertEquals(false, held[0]);
	}

	private TextView page(final String s, final WidgetAdvert.OnAdvertItemClickListener<String> l) {
		TextView v = new TextView(activity);
		v.setText(s);
		v.setOnClickListener(x -> l.onAdvertItemClick(s));
		return v;
	}

	private static View pageView(ViewPager pager, int item) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (v.getLeft() == item * pager.getWidth()) {
				return v;
			}
		}
		throw new AssertionError("no page " + item);
	}

	private static void assertDot(LinearLayout dots, int on, int onId, int offId) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			assertEquals(i == on ? onId : offId, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
