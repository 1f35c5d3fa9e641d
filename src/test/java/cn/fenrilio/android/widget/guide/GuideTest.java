package cn.fenrilio.android.widget.guide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The intro Guide: pages of drawables; a leftward fling on the page the screen marks as last ends it. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void flingingThroughThePagesEndsTheGuideOnlyFromTheLast() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		Guide guide = new Guide(activity, null);
		final Cate first = new Cate(R.drawable.logo), last = new Cate(R.drawable.ic_launcher);
		final List<String> calls = new ArrayList<String>();
		guide.addCate(first);
		guide.addCate(last);
		guide.setOnPagerScrollListener(new Guide.OnPagerScrollListener() {
			public boolean onCurrentPage(Cate cate) {
				calls.add("page " + (cate == first ? 1 : 2));
				return cate == last;
			}

			public void onEnd() {
				calls.add("end");
			}
		});
		guide.show();
		activity.setContentView(guide);
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
		flingLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("[page 2]", calls.toString());
		flingLeft(pager);
		assertEquals("[page 2, end]", calls.toString());
		pager.setCurrentItem(0, false);
		flingLeft(pager);
		assertEquals("[page 2, end, page 1, page 2]", calls.toString());
	}

	private static void flingLeft(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}
}
