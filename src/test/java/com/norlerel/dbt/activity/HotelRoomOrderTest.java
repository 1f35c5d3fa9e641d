/*
 * Tests hotel browsing and booking against TestServer. roomTypes walks from seller 4's shop to one
 * room's type list, and tap opens a row of it. The order screen is then driven through pickToday,
 * insurance and the contact and preference controls. Booking depends on each room type's latest
 * booking time of the day, currEndtime, which openUntil sets on the server record and
 * restoreEndTimes puts back after every test. Results are checked on the stored hotel order and on
 * the intent that leaves the order screen.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.pullrefresh.ui.PullToRefreshListView;
import com.squareup.timessquare.CalendarCellView;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** A hotel's rooms and room types, booking a room, the hotel order's detail. */
@RunWith(RobolectricTestRunner.class)
public class HotelRoomOrderTest {
	static {
		// Runs when the class loads, so the server is up before any screen starts.
		TestServer.start();
	}

	/** The hotel's rooms, then a room's bookable types (prepaid or pay at the hotel). */
	@Test
	public void roomsThenRoomTypes() {
		Activity types = roomTypes(0);
		assertEquals("湖畔酒店 — 湖景大床房[大床]", text(types, R.id.tv_title));
		ListView list = (ListView) types.findViewById(R.id.lv_hotel_room);
		// Row 0 is the prepaid type and row 1 is paid at the hotel.
		assertEquals("预订", text(row(list, 0), R.id.item_reserve));
		assertEquals("到店付款", text(row(list, 1), R.id.item_reserve));
		assertEquals("¥458.00", text(row(list, 0), R.id.item_original_price));
	}

	/** Two prepaid rooms, a date from the calendar, no insurance, a preference and a picked contact. */
	@Test
	public void bookTwoPrepaidRoomsThenPay() {
		TestServer.loginAs("100001");
		// Type 1 stays bookable until the day's last minute, so submitting for today passes the
		// time check.
		openUntil(1, "23:59");
		HotelOrderActivity order = (HotelOrderActivity) start(tap(roomTypes(0), 0)).get();
		// Adds a second room.
		order.findViewById(R.id.ivAdd).performClick();
		// The total for two rooms with the default insurance.
		assertEquals("¥814.80", text(order, R.id.tv_total_amount));
		String day = pickToday(order);
		insurance(order, false);
		// Dropping insurance lowers the total by 38.80 to 776.00, the amount that is then charged.
		assertEquals("¥776.00", text(order, R.id.tv_total_amount));
		View pre = order.findViewById(R.id.tv_preference_detail);
		ViewGroup box = (ViewGroup) pre.getParent();
		// The preference dialog is opened by the view just before the preference detail text in
		// its parent.
		box.getChildAt(box.indexOfChild(pre) - 1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_pre_content)).setText("高楼层");
		d.findViewById(R.id.btnAdd).performClick();
		// The phone is picked with spaces in it; the stored order holds it with the spaces
		// removed.
		pickContact(order, "张三", "137 0000 0001");
		assertEquals("张三", text(order, R.id.etContactName));

		order.findViewById(R.id.btn_submit).performClick();
		Intent pay = awaitNext(order);
		assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
		// Hotel orders reach the payment screen with orderingType 2.
		assertEquals(2, pay.getIntExtra("orderingType", 0));
		assertEquals(776.0, pay.getDoubleExtra("countMoney", 0), 0.001);
		JSONObject o = TestServer.find("hotelOrders", "orderCode", pay.getStringExtra("orderCode"));
		assertEquals("未支付", o.getString("orderSts"));
		assertEquals(776.0, o.getDoubleValue("orderPrice"), 0.001);
		assertEquals(2, o.getIntValue("roomCount"));
		assertEquals(day, o.getString("checkinDate"));
		assertEquals("高楼层", o.getString("checkinPreference"));
		assertEquals("13700000001", o.getString("connectPhone"));
		assertEquals("张三", o.getString("chonnectPerson"));
	}

	/** A room paid at the hotel goes straight to the order's detail. */
	@Test
	public void bookRoomPaidAtHotelThenDetail() {
		TestServer.loginAs("100001");
		openUntil(2, "23:59");
		// Row 1 of the first room's types is paid at the hotel, so submitting skips payment and
		// opens the order's detail.
		HotelOrderActivity order = (HotelOrderActivity) start(tap(roomTypes(0), 1)).get();
		String day = pickToday(order);
		order.findViewById(R.id.btn_submit).performClick();
		Intent next = awaitNext(order);
		assertEquals("酒店订房下单成功！", ShadowToast.getTextOfLatestToast());
		JSONObject o = TestServer.find("hotelOrders", "orderCode", next.getStringExtra("orderCode"));
		assertEquals("到店支付", o.getString("payFlag"));
		assertEquals(428.4, o.getDoubleValue("orderPrice"), 0.001);

		// The detail screen is built from the intent that the order screen started.
		Activity detail = build(next).get();
		assertTrue(detail instanceof HotelOrderPaySuccessActicity);
		// The title fills in only after the order has loaded.
		TestServer.await(() -> ((TextView) detail.findViewById(R.id.tvTitle)).length() > 0);
		assertEquals("订单号：" + o.getString("orderCode"), text(detail, R.id.tv_order_code));
		assertEquals("订单总额：¥428.40", text(detail, R.id.tvPrice));
		assertEquals("入住日期：" + day, text(detail, R.id.tvDate));
		assertEquals("湖畔酒店 — 湖景大床房[大床]", text(detail, R.id.tvTitle));
		// The address comes from seller 4's record on the server.
		assertEquals(TestServer.find("sellers", "sellerId", 4).getString("sellerAddress"), text(detail, R.id.tvAddress));
		assertEquals("客服电话：13900000001", text(detail, R.id.tvService));
	}

	/** The booking's checks: a closed type, no date, past the day's booking time, a bad phone, no login. */
	@Test
	public void bookingChecks() {
		TestServer.loginAs("100001");
		Activity types = roomTypes(1);
		// Row 1 of the second room's types is closed, so tapping it starts nothing.
		tap(types, 1);
		assertNull("a closed type opens nothing", shadowOf(types).getNextStartedActivity());

		int orders = TestServer.state().all("hotelOrders").size();
		// A latest time of 00:00 lies before now, so booking for today fails the time check.
		openUntil(1, "00:00");
		HotelOrderActivity order = (HotelOrderActivity) start(tap(roomTypes(0), 0)).get();
		order.findViewById(R.id.btn_submit).performClick();
		// Submitting without a date is refused before any other check.
		assertEquals("请选择使用日期", ShadowToast.getTextOfLatestToast());
		pickToday(order);
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("最晚到店时间不能早于当前时间", ShadowToast.getTextOfLatestToast());

		openUntil(1, "23:59");
		order = (HotelOrderActivity) start(tap(roomTypes(0), 0)).get();
		pickToday(order);
		EditText phone = (EditText) order.findViewById(R.id.etContactMobile);
		phone.setText("");
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("手机号不能为空", phone.getError().toString());
		phone.setText("13800000001");
		// Clearing the stored login flag sends submit to the login screen instead of the server.
		UserPF.saveBoolean("IS_LOGIN", false);
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals(LoginActivity.class.getName(), next(order).getComponent().getClassName());
		// None of the refused submits stored an order.
		assertEquals(orders, TestServer.state().all("hotelOrders").size());
	}

	// ---- steps ----

	private static final Map<Integer, String> endTimes = new HashMap<Integer, String>();

	/** Sets a room type's latest booking time of the day on the server; skips the test in its last minute. */
	private static void openUntil(int typeId, String endTime) {
		// HH:mm strings are zero-padded, so comparing them as text orders them like times; the
		// test is skipped during 23:59, when a 23:59 limit could already have passed.
		Assume.assumeTrue(new SimpleDateFormat("HH:mm").format(new Date()).compareTo("23:59") < 0);
		JSONObject type = TestServer.find("roomTypes", "typeId", typeId);
		// Only the first value seen is kept, so a second call in the same test does not replace
		// the original with a test value.
		if (!endTimes.containsKey(typeId)) {
			endTimes.put(typeId, type.getString("currEndtime"));
		}
		type.put("currEndtime", endTime);
	}

	/**
	 * Puts back each changed type's original time after every test; entries stay in the static
	 * map, so later restores write the same originals again.
	 */
	@After
	public void restoreEndTimes() {
		for (Map.Entry<Integer, String> e : endTimes.entrySet()) {
			TestServer.find("roomTypes", "typeId", e.getKey()).put("currEndtime", e.getValue());
		}
	}

	/** The hotel's rooms from its shop detail, then the types of one room. */
	private static Activity roomTypes(int room) {
		// Seller 4's shop; its link opens the room list.
		Activity shop = shop(4);
		shop.findViewById(R.id.tvLookHotle).performClick();
		Activity rooms = start(shop).get();
		ListView list = ((PullToRefreshListView) rooms.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Waits until every room of seller 4 has loaded.
		TestServer.await(() -> list.getAdapter().getCount() == TestServer.state().filter("rooms", "sellerId", 4).size());
		assertEquals("湖景大床房", text(row(list, 0), R.id.tv_room_name));
		Activity types = start(tap(rooms, room)).get();
		ListView typeList = (ListView) types.findViewById(R.id.lv_hotel_room);
		// Room index i has roomId i + 1, so index 0 waits for all types with roomId 1.
		TestServer.await(() -> typeList.getAdapter().getCount() == TestServer.state().filter("roomTypes", "roomId", room + 1).size());
		return types;
	}

	/** Taps a row of the screen's list. */
	private static Activity tap(Activity a, int position) {
		// Type screens have lv_hotel_room, while the room list has only the pull-to-refresh list,
		// whose inner ListView takes the click.
		View v = a.findViewById(R.id.lv_hotel_room);
		ListView list = v != null ? (ListView) v
				: ((PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		list.performItemClick(row(list, position), position, 0);
		return a;
	}

	/** Opens the calendar, taps today and hands the chosen date back; returns it as "yyyy-MM-dd". */
	private static String pickToday(HotelOrderActivity order) {
		((View) order.findViewById(R.id.tv_hotelorder_date).getParent()).performClick();
		Activity cal = start(order).get();
		// Tapping a cell closes the calendar.
		find(cal.getWindow().getDecorView()).performClick();
		assertTrue(cal.isFinishing());
		// Hands the calendar's result back to the order screen, which then sets its date label.
		returnResult(cal, order);
		// The cell tapped is today, so the expected label is today's date.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		assertEquals(day, text(order, R.id.tv_hotelorder_date));
		return day;
	}

	/**
	 * Searches the view tree depth-first in child order and returns the first calendar cell that
	 * has a click listener, or null when there is none.
	 */
	private static CalendarCellView find(View v) {
		// the first day that can be picked is today
		if (v instanceof CalendarCellView && v.hasOnClickListeners()) {
			return (CalendarCellView) v;
		}
		// The loop runs only for ViewGroups; any other view ends the search of that branch.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CalendarCellView c = find(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** The insurance note screen, answered with buy or not. */
	private static void insurance(HotelOrderActivity order, boolean buy) {
		((ViewGroup) order.findViewById(R.id.cb_hotelorder_insurance).getParent()).getChildAt(1).performClick();
		// The insurance note opens from the second child of the checkbox's parent.
		Activity note = start(order).get();
		note.findViewById(buy ? R.id.btn_affirm : R.id.btn_cancel).performClick();
		// The note's answer returns to the order screen as its result.
		returnResult(note, order);
	}
}
