/*
 * Drives the canteen screens end to end under Robolectric against TestServer, whose stored
 * collections (dishes, mealOrders, users) the tests read afterwards to check what the app sent.
 * The step helpers at the bottom chain screens together. canteen opens seller 3's shop, its first
 * restaurant and that restaurant's dish list. chooseRiceTwiceAndChicken continues from there to
 * the order confirmation with three portions, and pickTime and detail finish an order or reopen
 * it. Tests that edit shared server records put the old value back, so later tests see the
 * original data.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.utils.DateUtil;
import com.norlerel.dbt.widget.MealDetailDialog;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Canteens and dishes, ordering a meal, the meal order's detail with pay and refund. */
@RunWith(RobolectricTestRunner.class)
public class CanteenMealTest {
	static {
		// Runs when the class loads, so the server is up before any screen of these tests starts.
		TestServer.start();
	}

	/** The shop's canteens, then a canteen's dishes of its first dish type. */
	@Test
	public void canteensThenDishes() {
		Activity rest = canteen();
		assertEquals("一号餐厅", text(rest, R.id.tvTitle));
		ListView dishes = (ListView) rest.findViewById(R.id.listView);
		assertEquals("米饭", text(row(dishes, 0), R.id.tvName));
		// The first row's surplus label must show the server's current stock of the dish with
		// cuisineId 1, so the expected text is read from the server rather than fixed.
		assertEquals("剩余" + TestServer.find("dishes", "cuisineId", 1).getIntValue("currentVolume") + "份",
				text(row(dishes, 0), R.id.tvSurplus));
	}

	/** A dish tapped on the canteen opens in the dialog; with a second dish it is ordered for pick-up. */
	@Test
	public void orderTwoDishesForPickUp() {
		TestServer.loginAs("100001");
		// Stock of the dish with cuisineId 3 before ordering, kept to check afterwards that the
		// order took exactly one portion of it.
		int left = TestServer.find("dishes", "cuisineId", 3).getIntValue("currentVolume");
		ReserveMealSureActivity sure = chooseRiceTwiceAndChicken();
		// Three portions, two of rice and one of the second type's first dish, come to ¥14.00.
		assertEquals("共3份，合计¥14.00", text(sure, R.id.tvPriceCount));
		// 23:59 is the day's last minute, so it stays ahead of the current time for nearly the
		// whole day.
		pickTime(sure, 23, 59);
		sure.findViewById(R.id.btnSubmit).performClick();
		// Waits for the confirmation screen to start its next activity, which is expected to be
		// the payment screen carrying the new orderCode.
		Intent pay = awaitNext(sure);
		assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject order = TestServer.find("mealOrders", "orderCode", pay.getStringExtra("orderCode"));
		assertEquals("未支付", order.getString("orderSts"));
		assertEquals(14.0, order.getDoubleValue("orderPrice"), 0.001);
		assertEquals(3, order.getIntValue("sellerId"));
		assertTrue(order.getString("takeDate").contains(" 23:59:"));
		// Two detail lines, one per distinct dish, even though three portions were ordered.
		assertEquals(2, order.getJSONArray("orderDetails").size());
		assertEquals(left - 1, TestServer.find("dishes", "cuisineId", 3).getIntValue("currentVolume"));
		assertEquals(14.0, pay.getDoubleExtra("countMoney", 0), 0.001);
	}

	/** An unpaid order's detail leads to payment; once paid from the balance it can be refunded. */
	@Test
	public void mealOrderDetailPayAndRefund() {
		// Skips the test from 23:00 on, so a 23:59 pick-up stays more than 30 minutes away and the
		// refund is still allowed; at 22:59 it is 60 minutes ahead.
		Assume.assumeTrue("pick-up must be more than 30 min ahead today", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 23);
		TestServer.loginAs("100001");
		double balance = TestServer.user("100001").getDoubleValue("account");
		ReserveMealSureActivity sure = chooseRiceTwiceAndChicken();
		pickTime(sure, 23, 59);
		sure.findViewById(R.id.btnSubmit).performClick();
		String code = awaitNext(sure).getStringExtra("orderCode");

		Activity detail = detail(code);
		TextView button = (TextView) detail.findViewById(R.id.btn_change_order);
		assertEquals("付款", button.getText().toString());
		assertTrue(button.isShown());
		assertEquals("订单号：" + code, text(detail, R.id.tv_order_code));
		assertEquals("合计：¥14.00", text(detail, R.id.tv_sum_price));
		button.performClick();
		Activity pay = start(detail).get();
		pay.findViewById(R.id.rbNorleRel).performClick();
		pay.findViewById(R.id.btnSure).performClick();
		// Paying from the platform balance leads to the paid order's detail screen, the same
		// activity that detail opens.
		Activity paid = build(awaitNext(pay)).get();
		assertTrue(paid instanceof MealOrderPaySuccessActicity);
		assertEquals("支付成功", TestServer.find("mealOrders", "orderCode", code).getString("orderSts"));
		// The account drops by exactly the order's 14.00.
		assertEquals(balance - 14, TestServer.user("100001").getDoubleValue("account"), 0.001);

		TextView refund = (TextView) paid.findViewById(R.id.btn_change_order);
		// The button text changes only after the paid order reloads, so the test polls instead of
		// reading it at once.
		TestServer.await(() -> "退订".equals(refund.getText().toString()));
		refund.performClick();
		// The refund asks for confirmation first, and the latest dialog is that confirmation.
		AlertDialog sureDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse("the screen stays for the dialog", paid.isFinishing());
		sureDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.await(() -> "退订详情".equals(refund.getText().toString()));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("退订", TestServer.find("mealOrders", "orderCode", code).getString("orderSts"));
		// The refund returns the 14.00, so the balance is back to its value before ordering.
		assertEquals(balance, TestServer.user("100001").getDoubleValue("account"), 0.001);
	}

	/** The order's input checks, each stopping before anything is sent. */
	@Test
	public void mealOrderInputChecks() {
		// The test picks 00:00 as pick-up time and expects it to be refused as earlier than now,
		// which cannot hold while the current time reads 00:00.
		Assume.assumeFalse("a pick-up time before now must exist", new DateUtil().getMinutesChangeTime(0).equals("00:00"));
		TestServer.loginAs("100001");
		// Order count before the checks; none of the refusals below may change it.
		int orders = TestServer.state().all("mealOrders").size();
		ReserveMealActivity reserve = (ReserveMealActivity) start(canteenOrderButton()).get();
		ListView dishes = (ListView) reserve.findViewById(R.id.listViewMeal);
		TestServer.await(() -> dishes.getAdapter().getCount() > 0);
		// The confirm control is found by position: it is the second child of the price line's
		// parent.
		View ok = ((ViewGroup) reserve.findViewById(R.id.tvPriceCount).getParent()).getChildAt(1);
		ok.performClick();
		assertEquals("请至少选择一份菜品", ShadowToast.getTextOfLatestToast());
		// With nothing selected, no next screen is started.
		assertNull(shadowOf(reserve).getNextStartedActivity());

		row(dishes, 0).findViewById(R.id.ivAdd).performClick();
		ok.performClick();
		ReserveMealSureActivity sure = (ReserveMealSureActivity) start(reserve).get();
		// 00:00 today lies before now, which the assumption at the top guarantees.
		pickTime(sure, 0, 0);
		sure.findViewById(R.id.btnSubmit).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("取餐时间不能早于当前时间"));

		// Switching to delivery makes the address and phone fields take part in the checks.
		sure.findViewById(R.id.rb_send_meal).performClick();
		EditText address = (EditText) sure.findViewById(R.id.etContactAddress);
		address.setText("");
		sure.findViewById(R.id.btnSubmit).performClick();
		assertEquals("联系地址不能为空", address.getError().toString());

		address.setText("学生宿舍3号楼");
		EditText phone = (EditText) sure.findViewById(R.id.etContactPhone);
		phone.setText("1380000");
		sure.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请输入正确的手机号", phone.getError().toString());

		phone.setText("13800000001");
		// Clearing the stored login flag makes submit open the login screen instead of sending the
		// order.
		UserPF.saveBoolean("IS_LOGIN", false);
		sure.findViewById(R.id.btnSubmit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
		assertEquals(orders, TestServer.state().all("mealOrders").size());
	}

	/** The server's refusals: more than a dish has left; a refund too close to pick-up time. */
	@Test
	public void soldOutDishAndLateRefundAreRefused() {
		TestServer.loginAs("100001");
		JSONObject rice = TestServer.find("dishes", "cuisineId", 1);
		int left = rice.getIntValue("currentVolume");
		// Only one rice portion is left while the order asks for two, so the server refuses the
		// whole order.
		rice.put("currentVolume", 1);
		ReserveMealSureActivity sure = chooseRiceTwiceAndChicken();
		pickTime(sure, 23, 59);
		sure.findViewById(R.id.btnSubmit).performClick();
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// Stock is restored before the assertions, so a failing check cannot leave rice at one
		// portion for later tests.
		rice.put("currentVolume", left);
		assertEquals("米饭剩余数量不足", ShadowToast.getTextOfLatestToast());
		// Submit stays enabled after the refusal, so the order can be sent again.
		assertTrue(sure.findViewById(R.id.btnSubmit).isEnabled());
		assertNull(shadowOf(sure).getNextStartedActivity());

		// M1001 is a stored order that is already paid, as asserted below; its take time is moved
		// here and restored at the end.
		JSONObject paid = TestServer.find("mealOrders", "orderCode", "M1001");
		String take = paid.getString("takeDate");
		// Twenty minutes ahead lies inside the 30-minute window in which refunds are refused.
		paid.put("takeDate", new DateUtil().getMinutesChangeDate(20));
		Activity detail = detail("M1001");
		TextView refund = (TextView) detail.findViewById(R.id.btn_change_order);
		TestServer.await(() -> "退订".equals(refund.getText().toString()));
		refund.performClick();
		assertEquals("距取餐时间不足30分钟，无法退订", ShadowToast.getTextOfLatestToast());
		assertEquals("支付成功", paid.getString("orderSts"));
		paid.put("takeDate", take);
	}

	// ---- steps ----

	/** The first canteen of the school shop, its dishes loaded. */
	private static Activity canteen() {
		// Seller 3's shop detail; its link opens the restaurant list.
		Activity shop = shop(3);
		shop.findViewById(R.id.tvLookShi).performClick();
		Activity list = start(shop).get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Waits until the list holds every restaurant of seller 3 on the server, which means the
		// load has finished.
		TestServer.await(() -> rows.getAdapter().getCount() == TestServer.state().filter("restaurants", "sellerId", 3).size());
		rows.performItemClick(row(rows, 0), 0, 0);
		Activity rest = start(list).get();
		ListView dishes = (ListView) rest.findViewById(R.id.listView);
		// Waits for every dish of type 1, the first dish type, so the rows exist before callers
		// read them.
		TestServer.await(() -> dishes.getAdapter().getCount() == TestServer.state().filter("dishes", "typeId", 1).size());
		return rest;
	}

	/**
	 * Returns the canteen after its order button is tapped; callers then start the order screen it
	 * asked for.
	 */
	private static Activity canteenOrderButton() {
		Activity rest = canteen();
		rest.findViewById(R.id.tvOrderingMeal).performClick();
		return rest;
	}

	/** Taps rice on the canteen, adds it in the dialog and once more, then a kung pao chicken of the second type. */
	private static ReserveMealSureActivity chooseRiceTwiceAndChicken() {
		Activity rest = canteen();
		ListView list = (ListView) rest.findViewById(R.id.listView);
		// Tapping a dish opens the order screen, which shows that dish in a MealDetailDialog.
		list.performItemClick(row(list, 0), 0, 0);
		ReserveMealActivity reserve = (ReserveMealActivity) start(rest).get();
		// The dialog appears only after the screen has loaded, hence the wait.
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof MealDetailDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("米饭", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
		// The first rice portion comes from the dialog; ivAdd on the first row adds the second.
		dialog.findViewById(R.id.btnAdd).performClick();
		ListView dishes = (ListView) reserve.findViewById(R.id.listViewMeal);
		row(dishes, 0).findViewById(R.id.ivAdd).performClick();
		ListView types = (ListView) reserve.findViewById(R.id.listViewType);
		// Selects the second dish type; the list reloads, so the step waits until its first row is
		// the chicken.
		types.performItemClick(row(types, 1), 1, 0);
		TestServer.await(() -> dishes.getAdapter().getCount() > 0 && "宫保鸡丁".equals(text(row(dishes, 0), R.id.tvName)));
		row(dishes, 0).findViewById(R.id.ivAdd).performClick();
		// Three portions, rice twice and chicken once.
		assertEquals("已选3份，共¥14.00", text(reserve, R.id.tvPriceCount));
		((ViewGroup) reserve.findViewById(R.id.tvPriceCount).getParent()).getChildAt(1).performClick();
		return (ReserveMealSureActivity) start(reserve).get();
	}

	/** Picks a pick-up time in the screen's time dialog. */
	private static void pickTime(ReserveMealSureActivity sure, int hour, int minute) {
		// Pick-up mode is selected first, so the time row applies to taking the meal.
		sure.findViewById(R.id.rb_take_meal).performClick();
		sure.findViewById(R.id.tvTime).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Setting the time and pressing the positive button passes it through the dialog's
		// listener, as a user would.
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The meal order's detail, as the order list opens it, with its answer arrived. */
	private static Activity detail(String code) {
		// Built straight from an Intent carrying orderCode, the way the order list opens it, so no
		// list navigation is needed.
		Activity a = build(new Intent(RuntimeEnvironment.getApplication(), MealOrderPaySuccessActicity.class).putExtra("orderCode", code)).get();
		// The order code text stays empty until the server's answer fills the screen.
		TestServer.await(() -> ((TextView) a.findViewById(R.id.tv_order_code)).length() > 0);
		return a;
	}
}
