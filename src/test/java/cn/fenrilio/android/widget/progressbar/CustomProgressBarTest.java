package cn.fenrilio.android.widget.progressbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading panels: CustomProgressBar (with retry) and CustomProgressBarSmall. */
@RunWith(RobolectricTestRunner.class)
public class CustomProgressBarTest {

	@Test
	public void loadingHidesTheContentAndAFailureOffersARetry() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		CustomProgressBar bar = new CustomProgressBar(activity, null);
		View list = new View(activity), header = new View(activity);
		final int[] retries = new int[1];
		bar.bindingView(list).bindingView(header).setMessage(R.string.page_load_more);
		bar.setOnRefurbish(() -> retries[0]++);
		bar.setVisibility(View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, header.getVisibility());
		TextView message = (TextView) bar.findViewById(R.id.widget_progress_bar_message);
		assertEquals(activity.getString(R.string.page_load_more), message.getText().toString());
		Button retry = (Button) bar.findViewById(R.id.widget_progress_bar_refurbish);
		assertEquals(View.GONE, retry.getVisibility());
		bar.showRefurbish();
		assertEquals(View.GONE, bar.findViewById(R.id.widget_progress_bar).getVisibility());
		assertEquals(View.GONE, message.getVisibility());
		retry.performClick();
		assertEquals(1, retries[0]);
		bar.setVisibility(View.VISIBLE);
		assertEquals(View.VISIBLE, message.getVisibility());
		bar.setVisibility(View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.VISIBLE, header.getVisibility());
	}

	@Test
	public void smallBarHidesOneViewAndDisablesAnotherWhileShowing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		CustomProgressBarSmall small = new CustomProgressBarSmall(activity, null);
		View more = new View(activity);
		Button load = new Button(activity);
		small.setVisibility(View.VISIBLE);
		small.bindingViewVisibility(more).bindingViewClickable(load).setMessage(R.string.page_load_more);
		small.setVisibility(View.VISIBLE);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(false, load.isClickable());
		small.setVisibility(View.INVISIBLE);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(true, load.isClickable());
	}
}
