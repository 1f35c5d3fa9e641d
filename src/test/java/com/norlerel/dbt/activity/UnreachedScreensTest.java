/*
 * Builds five activities straight from intents under Robolectric and checks their titles, default
 * texts, field errors and the intents they start. All tests share the server that is started once
 * for the class. open builds a screen through setup and visible so that clicks and lookups behave
 * as on a device. pickTime answers whichever dialog was shown last, so calls to it must follow the
 * order in which the screen opens its pickers.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.entity.Seller;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** Screens nothing in the app starts, opened by their intent: what each shows and does. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

	@BeforeClass
	public static void server() {
		// Started once for the whole class, before any screen is built, because screens such as
		// the school queue load their lists from it.
		TestServer.start();
	}

	@Test
	public void reserveParkingSpaceShowsTodayAndTheChosenTimesAndNeedsAPlate() {
		Activity a = open(ReserveParKingSpaceActivity.class);
		assertEquals("预订车位", text(a, R.id.header_title));
		// Formats today the same way the screen does, so the check holds on any day.
		assertEquals(DateFormat.format("yyyy年MM月dd日", new Date()).toString(), text(a, R.id.tvDate));
		assertEquals("10:00 - 14:00", text(a, R.id.tvTime));
		clickText(a, "时间段");
		// The first picker sets the start and the second sets the end, so 9:30 then 12:00 show as
		// 09:30 - 12:00 with zero-padding.
		pickTime(9, 30);
		pickTime(12, 0);
		assertEquals("09:30 - 12:00", text(a, R.id.tvTime));
		clickText(a, "确认预订");
		assertEquals("车牌号不能为空", ((EditText) a.findViewById(R.id.etPlateNumber)).getError().toString());
	}

	@Test
	public void writeBillChecksTitleContactAndTheAddressOnlyWhenPosted() {
		Activity a = open(WriteBillActivity.class);
		assertEquals("开具发票", text(a, R.id.header_title));
		assertEquals("发票金额：¥250", text(a, R.id.tvMoney));
		assertEquals(DateFormat.format("yyyy-MM-dd", new Date()).toString(), text(a, R.id.tvDate));
		EditText company = (EditText) a.findViewById(R.id.etCompanyName);
		EditText address = (EditText) a.findViewById(R.id.etPostAddress);
		// The first click, with nothing filled in, must flag the title field.
		a.findViewById(R.id.btnSure).performClick();
		assertEquals("发票抬头不能为空", company.getError().toString());
		company.setText("某某科技有限公司");
		((EditText) a.findViewById(R.id.etContact)).setText("张三");
		((CheckBox) a.findViewById(R.id.cbPost)).setChecked(true);
		// Checking the post box reveals the address group, and the next click must then flag the
		// empty address.
		assertEquals(View.VISIBLE, a.findViewById(R.id.llPostAddress).getVisibility());
		a.findViewById(R.id.btnSure).performClick();
		assertEquals("邮寄地址不能为空", address.getError().toString());
		((CheckBox) a.findViewById(R.id.cbPost)).setChecked(false);
		assertEquals(View.GONE, a.findViewById(R.id.llPostAddress).getVisibility());
	}

	@Test
	public void unsubscribeSharesTheCancelText() {
		Activity a = open(UnsubscribeActivity.class);
		assertEquals("退订", text(a, R.id.header_title));
		a.findViewById(R.id.header_right).performClick();
		// Robolectric records the started intent instead of launching it; the share is a chooser
		// wrapping the send intent.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我的订单已退订", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void schoolQueueShowsTheQueueAndTogglesIt() {
		Seller canteen = new Seller();
		canteen.setTypeName("学校");
		// The screen reads this seller extra, so it is built from a custom intent rather than
		// through open.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SchoolQueueActivity.class).putExtra("seller", canteen);
		Activity a = Robolectric.buildActivity(SchoolQueueActivity.class, i).setup().visible().get();
		assertEquals("教工餐厅订餐", text(a, R.id.header_title));
		assertEquals("1024", text(a, R.id.tvQueueNumber));
		assertEquals("(<'O')您前面还有32位", text(a, R.id.tvRemainQueue));
		a.findViewById(R.id.tvBeginingQueue).performClick();
		assertEquals("取消排队", text(a, R.id.tvBeginingQueue));
		a.findViewById(R.id.tvBeginingQueue).performClick();
		assertEquals("开始排队", text(a, R.id.tvBeginingQueue));
		RecyclerView today = (RecyclerView) a.findViewById(R.id.rvCommendToday);
		// The recommendations arrive from the server asynchronously, so the test polls until the
		// adapter fills rather than asserting at once.
		TestServer.await(() -> today.getAdapter().getItemCount() > 0);
	}

	@Test
	public void weiboShareCallbackClosesAtOnce() {
		Intent i = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving through the package manager checks that the manifest routes this action to
		// WBShareActivity inside this package.
		assertEquals(WBShareActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);
		// setup runs through onResume, and the activity must already be finishing by then.
		assertTrue(Robolectric.buildActivity(WBShareActivity.class, i).setup().get().isFinishing());
	}

	private static Activity open(Class<? extends Activity> screen) {
		// visible attaches the window, which performClick and the visibility checks rely on.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().visible().get();
	}

	private static void pickTime(int hour, int minute) {
		// The cast fails if the screen's latest dialog is not a time picker.
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		// Pressing the positive button fires the screen's time-set listener, as a user's tap
		// would.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
