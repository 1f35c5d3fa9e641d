package cn.fenrilio.android.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CommonActivity, the base of a screen: one progress dialog, one toast, the soft keyboard. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

	public static class Screen extends CommonActivity<Application> {
	}

	@Test
	public void progressDialogTakesNewTextsAndGoesWithTheScreen() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		screen.dismissProgressDialog();
		screen.showProgressDialog("提交中");
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView tip = (TextView) dialog.findViewById(R.id.loadingTv);
		assertEquals("提交中", tip.getText().toString());
		screen.showProgressDialog(R.string.recorder_begining);
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(screen.getString(R.string.recorder_begining), tip.getText().toString());
		screen.dismissProgressDialog();
		assertEquals(false, dialog.isShowing());
		screen.showProgressDialog();
		assertEquals(screen.getString(R.string.page_load_more), tip.getText().toString());
		screen.showToast("已保存");
		screen.showToast("已提交");
		assertEquals("已提交", ShadowToast.getTextOfLatestToast());
		assertSame(screen.getApplication(), screen.getApp());
		controller.pause().stop().destroy();
		assertEquals(false, dialog.isShowing());
	}

	@Test
	public void hideSoftInputClosesTheKeyboardOfTheFocusedField() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.hideSoftInput();
		EditText field = new EditText(screen);
		screen.setContentView(field);
		shadowOf(screen).setCurrentFocus(field);
		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(field, 0);
		assertEquals(true, shadowOf(keyboard).isSoftInputVisible());
		screen.hideSoftInput();
		assertEquals(false, shadowOf(keyboard).isSoftInputVisible());
	}
}
