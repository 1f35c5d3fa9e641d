/*
 * Tests campus card features against TestServer. Each test makes a fresh user with newUser and
 * gives it a card with newCard, so no two tests share card data. newCard stores the card and two
 * meal payments on the server. Screens are opened from the main screen's My page through
 * openFromMy. Assertions read both the screen and the stored JSON objects, which the server
 * changes in place as the app recharges, reports loss or pays.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.MyAccountTest.newUser;
import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.stubserver.StubState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;


/** Campus card recharge by balance, loss report, balances and spending between two dates. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseCardTest {

	/**
	 * Starts the server once before any test of this class.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** A new user's campus card: community and meal, no water; two meal payments in the last days. */
	private static JSONObject newCard(JSONObject user) {
		// An ordered fastjson object keeps its fields in insertion order.
		JSONObject c = new JSONObject(true);
		c.put("loginNum", user.getString("loginnum"));
		c.put("communit", true);
		c.put("meal", true);
		c.put("water", false);
		// Community 10.0 plus meal 30.0 gives the 40.00 total that the query screen shows.
		c.put("communitBalance", 10.0);
		c.put("mealBalance", 30.0);
		c.put("waterBalance", 0);
		c.put("lost", false);
		c.put("companyLoginNum", "900001");
		c.put("companyName", "阳光科技有限公司");
		TestServer.state().add("cards", c);
		// Counts down, so the older record is stored first: two days ago spends 10.00 with balance
		// 40.0, and yesterday spends 5.00 with balance 35.0.
		for (int i = 2; i >= 1; i--) {
			JSONObject d = new JSONObject(true);
			// Each record takes the next free id of cardDetails.
			d.put("id", TestServer.state().nextId("cardDetails", "id"));
			d.put("loginNum", user.getString("loginnum"));
			d.put("type", "meal");
			d.put("money", "-" + (5 * i) + ".00");
			d.put("balance", 30.0 + 5 * i);
			d.put("time", StubState.day(-i) + " 12:00:00");
			TestServer.state().add("cardDetails", d);
		}
		return c;
	}

	/** The card recharge screen, once it shows the card's balances and types. */
	private static Activity rechargeScreen() {
		final Activity recharge = openFromMy(main().get(), R.id.tvVipRecharge).get();
		// Waits until all of these are shown: the meal balance, the user's 300.0 account on the
		// platform option, the water type hidden because water is false, and the title naming the
		// card's company.
		TestServer.await(() -> text(recharge, R.id.tvBalanceRepast).equals("30.0")
				&& text(recharge, R.id.rbNorleRel).contains("300.0")
				&& !recharge.findViewById(R.id.rbWater).isShown()
				&& text(recharge, R.id.header_title).equals("一卡通充值（阳光科技有限公司）"));
		return recharge;
	}

	/**
	 * Picks the card type, enters the amount, chooses the platform balance as payment and submits.
	 */
	private static void order(Activity recharge, int type, String money) {
		recharge.findViewById(type).performClick();
		((EditText) recharge.findViewById(R.id.etRechargeMoney)).setText(money);
		recharge.findViewById(R.id.rbNorleRel).performClick();
		recharge.findViewById(R.id.btnSure).performClick();
	}

	@Test
	public void rechargeMealCardFromBalance() {
		JSONObject user = newUser();
		JSONObject card = newCard(user);
		Activity recharge = rechargeScreen();
		// Alipay's fee for the amount, counted while it was checked, is not charged to the balance
		TestServer.await(() -> recharge.findViewById(R.id.rbZhiFuBao).isShown());
		recharge.findViewById(R.id.rbZhiFuBao).performClick();
		order(recharge, R.id.rbRepast, "50");
		awaitToast("支付成功");
		assertTrue(recharge.isFinishing());
		// The meal balance goes 30 + 50 = 80, and the account goes 300 − 50 = 250.
		assertEquals(80, card.getDoubleValue("mealBalance"), 0.001);
		assertEquals(250, user.getDoubleValue("account"), 0.001);
		JSONObject order = TestServer.find("rechargeOrders", "_payer", user.getString("loginnum"));
		// The stored recharge order carries the type code sent for a meal recharge, is marked paid
		// and has no fee, because the platform balance paid it.
		assertEquals("2", order.getString("rtype"));
		assertEquals("平台", order.getString("paytype"));
		assertEquals(0, order.getDoubleValue("poundage"), 0.001);
		assertTrue(order.getBooleanValue("ispay"));
	}

	@Test
	public void rechargeNeedsCardTypeAndPayPasswordAboveLimit() {
		JSONObject user = newUser();
		JSONObject card = newCard(user);
		Activity recharge = rechargeScreen();
		((EditText) recharge.findViewById(R.id.etRechargeMoney)).setText("60");
		// No card type is chosen, so the toast stops the submit.
		recharge.findViewById(R.id.rbNorleRel).performClick();
		recharge.findViewById(R.id.btnSure).performClick();
		assertEquals("请选择充值类型", String.valueOf(ShadowToast.getTextOfLatestToast()));

		order(recharge, R.id.rbCommunity, "60");
		// At 60, unlike the 50 of the meal test, payment asks for the pay password in a dialog.
		AlertDialog dialog = awaitPasswordDialog();
		// A second submit while the dialog is open is refused as still processing.
		recharge.findViewById(R.id.btnSure).performClick();
		assertEquals("充值订单正在处理中", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// The dialog's view is the password field itself.
		EditText password = (EditText) shadowOf(dialog).getView();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("支付密码不能为空", String.valueOf(password.getError()));
		password.setText("000000");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("支付密码错误");
		// A wrong password leaves the community balance at 10.
		assertEquals(10, card.getDoubleValue("communitBalance"), 0.001);

		order(recharge, R.id.rbCommunity, "60");
		// The new order shows a new dialog; awaitPasswordDialog waits for one that differs from
		// the last.
		dialog = awaitPasswordDialog();
		((EditText) shadowOf(dialog).getView()).setText("654321");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("支付成功");
		// The community balance goes 10 + 60 = 70, and the account goes 300 − 60 = 240.
		assertEquals(70, card.getDoubleValue("communitBalance"), 0.001);
		assertEquals(240, user.getDoubleValue("account"), 0.001);
	}

	/**
	 * Returns the first alert dialog that is newer, by identity, than the one that was latest at
	 * call time.
	 */
	private static AlertDialog awaitPasswordDialog() {
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void reportCardLost() {
		JSONObject user = newUser();
		JSONObject card = newCard(user);
		Activity loss = openFromMy(main().get(), R.id.tvVipGuaShi).get();
		EditText password = (EditText) loss.findViewById(R.id.etPassword);
		// The account field is filled in with the user's login number.
		assertEquals(user.getString("loginnum"), text(loss, R.id.etAccount));
		loss.findViewById(R.id.btnSure).performClick();
		assertEquals("支付密码不能为空", String.valueOf(password.getError()));
		password.setText("000000");
		loss.findViewById(R.id.btnSure).performClick();
		awaitToast("支付密码错误");
		assertFalse(card.getBooleanValue("lost"));

		password.setText("654321");
		loss.findViewById(R.id.btnSure).performClick();
		awaitToast("操作成功");
		// A successful report closes the loss screen.
		assertTrue(loss.isFinishing());
		assertTrue(card.getBooleanValue("lost"));

		// a lost card offers no card type to recharge
		final Activity recharge = openFromMy(main().get(), R.id.tvVipRecharge).get();
		// With the card lost, its card types are hidden once the screen has loaded.
		TestServer.await(() -> !recharge.findViewById(R.id.rbRepast).isShown());
		assertFalse(recharge.findViewById(R.id.rbCommunity).isShown());
	}

	@Test
	public void queryBalancesAndMealSpendingOfLastMonth() {
		newCard(newUser());
		final Activity query = openFromMy(main().get(), R.id.tvVipFind).get();
		// 40.00 is community 10 plus meal 30 from newCard.
		TestServer.await(() -> text(query, R.id.tvBalance).equals("一卡通余额：40.00元")
				&& text(query, R.id.tvBalanceRepast).equals("30.0"));

		query.findViewById(R.id.rbRepast).performClick();
		query.findViewById(R.id.btnQuery).performClick();
		// peek leaves the intent queued, so start can still open that screen.
		Intent intent = shadowOf(query).peekNextStartedActivity();
		Activity list = start(query).get();
		final ListView listView = (ListView) list.findViewById(R.id.listView);
		// Both meal records of newCard fall inside the default range.
		TestServer.await(() -> listView.getAdapter().getCount() == 2);
		// The default range runs from 30 days ago up to today.
		assertEquals("餐费消费记录 " + StubState.day(-30) + " 至 " + StubState.day(0), text(list, R.id.tvDate));
		assertEquals(StubState.day(0), intent.getStringExtra("endDate"));
		// Newest first: yesterday's 5.00 payment with balance 35.0, then the 10.00 payment of two
		// days ago.
		assertEquals("-5.00", text(row(listView, 0), R.id.tvMoney));
		assertEquals("余额：35.0", text(row(listView, 0), R.id.tvBalance));
		assertEquals("-10.00", text(row(listView, 1), R.id.tvMoney));
	}

	@Test
	public void queryChecksDatesAndEmptyResult() {
		newCard(newUser());
		Activity query = openFromMy(main().get(), R.id.tvVipFind).get();
		// A start date of tomorrow is later than the default end date, which is today.
		setDate(query, R.id.rlTimeBegin, 1);
		query.findViewById(R.id.btnQuery).performClick();
		assertEquals("开始时间不能晚于结束时间", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(query).getNextStartedActivity());

		// Days −10 to −3 contain neither record, since those lie at −2 and −1, so the list comes
		// back empty.
		setDate(query, R.id.rlTimeBegin, -10);
		setDate(query, R.id.rlTimeEnd, -3);
		query.findViewById(R.id.rbRepast).performClick();
		query.findViewById(R.id.btnQuery).performClick();
		Activity list = start(query).get();
		awaitToast("暂无数据");
		assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
	}

	/** Picks the day that lies this many days from today in the screen's date picker. */
	private static void setDate(Activity query, int row, int days) {
		query.findViewById(row).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Calendar.add carries into the month and year, so adding 1 on the last day of a month
		// gives the 1st of the next.
		c.add(Calendar.DAY_OF_MONTH, days);
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so the date label is updated before it is read.
		ShadowLooper.idleMainLooper();
		// The row shows the picked date as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
				text(query, row == R.id.rlTimeBegin ? R.id.tvTimeBegin : R.id.tvTimeEnd));
	}
}
