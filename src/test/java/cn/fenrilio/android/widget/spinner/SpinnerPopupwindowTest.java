package cn.fenrilio.android.widget.spinner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drop-down SpinnerPopupwindow on a text view. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerPopupwindowTest {

	@Test
	public void tappingTheFieldDropsTheListAndAPickFillsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		TextView field = new TextView(activity);
		field.setText("请选择");
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(field);
		activity.setContentView(screen);
		ShadowLooper.idleMainLooper();
		SpinnerPopupwindow<String> spinner = new SpinnerPopupwindow<String>(activity, field);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("全部", "美食")));
		final List<String> picked = new ArrayList<String>();
		spinner.setOnSpinnerItemClickLis((position, item) -> picked.add(position + " " + item));
		assertEquals(SpinnerPopupwindow.NO_SELECT_POSITION, spinner.getSelection());
		field.performClick();
		assertEquals(true, spinner.isShowing());
		assertEquals(field.getWidth(), spinner.getWidth());
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) spinner.getContentView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(false, spinner.isShowing());
		assertEquals("[1 美食]", picked.toString());
		assertEquals("美食", field.getText().toString());
		assertEquals(1, spinner.getSelection());
		field.performClick();
		field.performClick();
		assertEquals(false, spinner.isShowing());
		spinner.backInitStatic();
		assertEquals("请选择", field.getText().toString());
		assertEquals(SpinnerPopupwindow.NO_SELECT_POSITION, spinner.getSelection());
	}
}
