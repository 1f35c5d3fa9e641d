/*
 * Checks RunManProgressDialog under Robolectric: shown over a started activity, it shows the
 * page_load_more tip and an AnimationDrawable behind its image, setContent replaces the tip, and
 * null brings the default tip back.
 */
package com.android.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunManProgressDialogTest {

	@Test
	public void showsTipAndRunningManThenTakesNewContent() {
		// setup() runs the activity through create, start and resume, so it can host a window for
		// the dialog.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RunManProgressDialog dialog = new RunManProgressDialog(activity);
		// The dialog is shown before its views are looked up, because a Dialog creates its content
		// view during show().
		dialog.show();
		TextView tip = (TextView) dialog.findViewById(R.id.loadingTv);
		assertEquals(activity.getString(R.string.page_load_more), tip.getText().toString());
		ImageView man = (ImageView) dialog.findViewById(R.id.loadingIv);
		assertTrue(man.getBackground() instanceof AnimationDrawable);
		dialog.setContent("提交中");
		assertEquals("提交中", tip.getText().toString());
		// The test expects null to restore the default string rather than leave the tip empty.
		dialog.setContent((CharSequence) null);
		assertEquals(activity.getString(R.string.page_load_more), tip.getText().toString());
		dialog.dismiss();
	}
}
