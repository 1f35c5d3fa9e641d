/*
 * Drives the agency screens against the stub server: each test makes its own agency with
 * newAgency, seeds its orders into the server's tourOrders or hotelOrders lists, opens screens
 * from the My tab and taps through them. An activity started by another is built by hand from the
 * intent it recorded (start, openChild), and the search screen's result is handed back with
 * returnResult. Server answers arrive asynchronously, so each step waits through TestServer.await,
 * or settle where an empty list is the expected result. Assertions read both the views and the
 * seeded order objects, whose status fields change as the app acts.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.entity.AgencyHotelEntity;
import com.norlerel.dbt.entity.AgencyTourEntity;
import com.norlerel.dbt.widget.AgencyAffirmOrderDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agency dashboard (counts, scan, search), its tour orders (handled, ticket taken) and hotel orders (checked in or cancelled). */
@RunWith(RobolectricTestRunner.class)
public class AgencyOrderTest {

	@BeforeClass
	public static void server() {
		// Started before any activity is built, so the base URL property is set before the app's
		// request code reads it.
		TestServer.start();
	}

	@Test
	public void countsThenScanAndSearchFindTheOrders() {
		// A fresh agency per test keeps counts and lists limited to the orders seeded here; each
		// code embeds the agency id, as in "T" + agency + "1".
		String agency = newAgency();
		order("tourOrders", "T1001", "T" + agency + "1", agency, "未处理");
		order("tourOrders", "T1001", "T" + agency + "2", agency, "未处理");
		Activity dash = openFromMy(ScreenSteps.main().get(), R.id.tv_agency_order).get();
		TextView tourCount = (TextView) dash.findViewById(R.id.tv_agency_tour_order_count);
		// The count view stays hidden until the server answers, so the test waits for VISIBLE
		// before reading its text.
		TestServer.await(() -> tourCount.getVisibility() == View.VISIBLE);
		assertEquals("2", tourCount.getText().toString());
		// No hotel orders are seeded, so the hotel count stays GONE.
		assertEquals(View.GONE, dash.findViewById(R.id.tv_agency_hotel_order_count).getVisibility());

		ListView list = (ListView) dash.findViewById(R.id.s_listview);
		dash.findViewById(R.id.header_right_scan).performClick();
		scanned(dash, "T" + agency + "2");
		// The scan narrows the list to the single order with that code.
		TestServer.await(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("青山一日游", text(row, R.id.item_name));
		assertEquals("支付成功", text(row, R.id.item_desc));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_untreated).getVisibility());

		dash.findViewById(R.id.tv_search).performClick();
		Activity search = start(dash).get();
		((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("T" + agency);
		search.findViewById(R.id.search_btn).performClick();
		// A non-empty query makes the search screen finish itself; returnResult then delivers its
		// result to the dashboard, which lists both orders sharing the prefix.
		TestServer.await(search::isFinishing);
		returnResult(search, dash);
		assertEquals(2, list.getAdapter().getCount());
		// The row at position 1 is clicked with position 1 and id 1.
		list.performItemClick(row(list, 1), 1, 1);
		Intent detail = shadowOf(dash).getNextStartedActivity();
		assertEquals(AgencyTourOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("tourOrder", detail.getStringExtra("orderType"));
		assertTrue(detail.getStringExtra("orderCode").startsWith("T" + agency));
	}

	@Test
	public void unknownScannedCodeAndEmptySearchAreRefused() {
		String agency = newAgency();
		order("hotelOrders", "H1001", "H" + agency + "1", agency, "未处理");
		// This order has a code built from this agency's id but belongs to agency 200001, so
		// neither the count nor the scan must find it.
		order("tourOrders", "T1001", "T" + agency + "1", "200001", "未处理"); // another agency's order
		Activity dash = openFromMy(ScreenSteps.main().get(), R.id.tv_agency_order).get();
		TextView hotelCount = (TextView) dash.findViewById(R.id.tv_agency_hotel_order_count);
		TestServer.await(() -> hotelCount.getVisibility() == View.VISIBLE);
		assertEquals("1", hotelCount.getText().toString());
		assertEquals(View.GONE, dash.findViewById(R.id.tv_agency_tour_order_count).getVisibility());

		dash.findViewById(R.id.header_right_scan).performClick();
		scanned(dash, "T" + agency + "1");
		awaitToast("未找到该订单");
		assertEquals(0, ((ListView) dash.findViewById(R.id.s_listview)).getAdapter().getCount());

		dash.findViewById(R.id.tv_search).performClick();
		Activity search = start(dash).get();
		// Toasts are reset so the latest toast can only come from the click below.
		ShadowToast.reset();
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(search.getString(R.string.please_input_search_content), ShadowToast.getTextOfLatestToast());
		// An empty query leaves the search screen open.
		assertFalse(search.isFinishing());
	}

	@Test
	public void handleThenScanAndConfirmTheTicket() {
		String agency = newAgency();
		JSONObject first = order("tourOrders", "T1001", "T" + agency + "1", agency, "未处理");
		// Only the second order's payment status is changed to 支付成功.
		order("tourOrders", "T1002", "T" + agency + "2", agency, "未处理").put("orderSts", "支付成功");
		ActivityController<? extends Activity> listCtl = openList(R.id.llv_tour_order);
		Activity list = listCtl.get();
		ExpandableListView orders = (ExpandableListView) list.findViewById(R.id.slv_agency_tour_order);
		// Both tour orders must sit in day group 0 before a child is opened.
		TestServer.await(() -> orders.getExpandableListAdapter() != null && orders.getExpandableListAdapter().getChildrenCount(0) == 2);
		assertEquals("门票订单管理", text(list, R.id.header_title));

		Activity detail = openChild(list, orders, 0, 1);
		TextView status = (TextView) detail.findViewById(R.id.tv_order_status);
		TestServer.await(() -> status.length() > 0);
		assertEquals("付款状态：支付成功", status.getText().toString());
		assertEquals("联系人：小明", text(detail, R.id.tv_contacts));
		detail.findViewById(R.id.btn_take_ticket).performClick();
		awaitToast("已完成订单处理！");
		// The seeded object shows the status the server recorded after the ticket was taken.
		assertEquals("已处理", first.getString("agencyOrderSts"));
		assertFalse(detail.findViewById(R.id.btn_take_ticket).isEnabled());
		View scan = detail.findViewById(R.id.btn_scan_ordercode);
		assertEquals(View.VISIBLE, scan.getVisibility());

		scan.performClick();
		scanned(detail, first.getString("orderCode"));
		confirm("点击确认，完成取票！");
		awaitToast("已确认取票！");
		assertEquals("已取票", first.getString("agencyOrderSts"));
		// Confirming the ticket counts every person of the order as verified.
		assertEquals(first.getIntValue("personCount"), first.getIntValue("verifyPassCount"));
		assertEquals("已取票", ((TextView) scan).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_take_ticket).getVisibility());

		// back on the list: one order is left untreated, the other shows under "已取票"
		listCtl.pause().resume();
		TestServer.await(() -> orders.getExpandableListAdapter().getChildrenCount(0) == 1);
		// settle lets the reload's answers all arrive before the tab is switched, so a late answer
		// cannot replace the filtered list.
		TestServer.settle();
		list.findViewById(R.id.tv_last_status).performClick();
		TestServer.await(() -> orders.getExpandableListAdapter().getChildrenCount(0) == 1
				&& first.getString("orderCode").equals(((AgencyTourEntity.Orders) orders.getExpandableListAdapter().getChild(0, 0)).getOrderCode()));
		// Flat position 1 is the first order under group 0, since position 0 is the group's header
		// row.
		assertEquals("青山一日游", text(row(orders, 1), R.id.item_name));
	}

	@Test
	public void otherScannedCodeAndRefundedOrderAreRefused() {
		String agency = newAgency();
		// The order starts as 已处理, so the default list is expected to be empty and only the
		// tv_processed tab shows it.
		JSONObject o = order("tourOrders", "T1001", "T" + agency + "1", agency, "已处理");
		Activity list = openList(R.id.llv_tour_order).get();
		ExpandableListView orders = (ExpandableListView) list.findViewById(R.id.slv_agency_tour_order);
		TestServer.await(() -> orders.getExpandableListAdapter() != null);
		// settle makes sure the empty list is the final answer, not one that arrives before the
		// orders do.
		TestServer.settle();
		assertEquals(0, orders.getExpandableListAdapter().getGroupCount());
		list.findViewById(R.id.tv_processed).performClick();
		TestServer.await(() -> orders.getExpandableListAdapter().getGroupCount() == 1);
		Activity detail = openChild(list, orders, 0, 0);
		View scan = detail.findViewById(R.id.btn_scan_ordercode);
		TestServer.await(() -> scan.getVisibility() == View.VISIBLE);

		scan.performClick();
		// "T1001" is not this order's code, so the refusal toast appears at once, without waiting
		// for the server.
		scanned(detail, "T1001");
		assertEquals("不是相同的订单！", ShadowToast.getTextOfLatestToast());
		o.put("orderSts", "退订"); // the customer cancels meanwhile
		scan.performClick();
		scanned(detail, o.getString("orderCode"));
		// The confirmation is accepted without checking its text; the server then refuses because
		// the order is 退订.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAdd).performClick();
		awaitToast("订单未支付或已退订，不能取票");
		assertEquals("已处理", o.getString("agencyOrderSts"));
		assertEquals("扫码验证", ((TextView) scan).getText().toString());
		assertTrue(detail.findViewById(R.id.btn_take_ticket).getVisibility() == View.VISIBLE);
	}

	@Test
	public void prepaidOrderIsReservedThenCheckedInAfterScanAndPayAtHotelOrderAfterPayment() {
		String agency = newAgency();
		JSONObject prepaid = order("hotelOrders", "H1001", "H" + agency + "1", agency, "未处理");
		JSONObject atHotel = order("hotelOrders", "H1002", "H" + agency + "2", agency, "未处理");
		Activity list = openList(R.id.llv_hotel_order).get();
		ExpandableListView orders = (ExpandableListView) list.findViewById(R.id.slv_agency_tour_order);
		// The two hotel orders appear as two day groups.
		TestServer.await(() -> orders.getExpandableListAdapter() != null && orders.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("2", text(list, R.id.tv_untreated_order_count));

		// Orders are found by code because their place in the groups is not fixed.
		Activity detail = open(list, orders, prepaid.getString("orderCode"));
		TextView status = (TextView) detail.findViewById(R.id.tv_order_status);
		TestServer.await(() -> status.length() > 0);
		assertEquals("付款状态：支付成功", status.getText().toString());
		TextView change = (TextView) detail.findViewById(R.id.btn_change_order_status);
		TextView unsubscribe = (TextView) detail.findViewById(R.id.btn_unsubscribe);
		change.performClick(); // "已处理"
		// Once the server has recorded 已处理, the same button offers the next step, 预留房间.
		TestServer.await(() -> "预留房间".equals(change.getText().toString()));
		assertEquals("已处理", prepaid.getString("agencyOrderSts"));
		assertEquals("取消入住", unsubscribe.getText().toString());
		change.performClick();
		TextView scan = (TextView) detail.findViewById(R.id.btn_scan_ordercode);
		TestServer.await(() -> scan.getVisibility() == View.VISIBLE);
		assertEquals("预留房间", prepaid.getString("agencyOrderSts"));
		// After the room is reserved the change button is disabled and the scan button takes over.
		assertFalse(change.isEnabled());
		scan.performClick();
		scanned(detail, prepaid.getString("orderCode"));
		confirm("点击确认入住！");
		TestServer.await(() -> "已入住".equals(scan.getText().toString()));
		assertEquals("已入住", prepaid.getString("agencyOrderSts"));
		// After check-in the change button is hidden.
		assertEquals(View.GONE, change.getVisibility());

		Activity detail2 = open(list, orders, atHotel.getString("orderCode"));
		TextView change2 = (TextView) detail2.findViewById(R.id.btn_change_order_status);
		TestServer.await(() -> ((TextView) detail2.findViewById(R.id.tv_order_status)).length() > 0);
		change2.performClick();
		// For this order the first tap leads to 确认付款, and the second records the payment.
		TestServer.await(() -> "确认付款".equals(change2.getText().toString()));
		change2.performClick();
		// The check-in confirmation opens straight after the payment is recorded, without a scan.
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AgencyAffirmOrderDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("支付成功", atHotel.getString("orderSts"));
		confirm("点击确认入住！");
		TextView scan2 = (TextView) detail2.findViewById(R.id.btn_scan_ordercode);
		TestServer.await(() -> "已入住".equals(scan2.getText().toString()));
		assertEquals("已入住", atHotel.getString("agencyOrderSts"));
	}

	@Test
	public void cancelCheckInOtherScannedCodeAndFoundOrderSkipsTheScanner() {
		String agency = newAgency();
		JSONObject cancelled = order("hotelOrders", "H1001", "H" + agency + "1", agency, "已处理");
		// Both orders share one template; one starts as 已处理 and the other as 预留房间.
		JSONObject found = order("hotelOrders", "H1001", "H" + agency + "2", agency, "预留房间");
		Activity list = openList(R.id.llv_hotel_order).get();
		ExpandableListView orders = (ExpandableListView) list.findViewById(R.id.slv_agency_tour_order);
		TestServer.await(() -> orders.getExpandableListAdapter() != null);
		TestServer.settle();
		// No untreated order exists, so the untreated count stays GONE.
		assertEquals(View.GONE, list.findViewById(R.id.tv_untreated_order_count).getVisibility());
		list.findViewById(R.id.tv_processed).performClick();
		// Under tv_processed both orders are children of one day group.
		TestServer.await(() -> orders.getExpandableListAdapter().getGroupCount() == 1
				&& orders.getExpandableListAdapter().getChildrenCount(0) == 2);

		Activity detail = open(list, orders, found.getString("orderCode"));
		TextView scan = (TextView) detail.findViewById(R.id.btn_scan_ordercode);
		TestServer.await(() -> scan.getVisibility() == View.VISIBLE);
		scan.performClick();
		scanned(detail, cancelled.getString("orderCode"));
		assertEquals("不是相同的订单！", ShadowToast.getTextOfLatestToast());
		// A wrong code brings only the toast, not the confirmation dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AgencyAffirmOrderDialog);

		detail = open(list, orders, cancelled.getString("orderCode"));
		TextView unsubscribe = (TextView) detail.findViewById(R.id.btn_unsubscribe);
		TestServer.await(() -> "取消入住".equals(unsubscribe.getText().toString()));
		unsubscribe.performClick();
		confirm("点击取消入住！");
		TextView scan2 = (TextView) detail.findViewById(R.id.btn_scan_ordercode);
		// After the cancellation the scan button shows 取消入住.
		TestServer.await(() -> "取消入住".equals(scan2.getText().toString()));
		assertEquals("取消入住", cancelled.getString("agencyOrderSts"));

		// found on the dashboard by its scanned code: the check-in needs no second scan
		Activity dash = openFromMy(ScreenSteps.main().get(), R.id.tv_agency_order).get();
		dash.findViewById(R.id.header_right_scan).performClick();
		scanned(dash, found.getString("orderCode"));
		ListView results = (ListView) dash.findViewById(R.id.s_listview);
		TestServer.await(() -> results.getAdapter().getCount() == 1);
		results.performItemClick(row(results, 0), 0, 0);
		detail = start(dash).get();
		TextView scan3 = (TextView) detail.findViewById(R.id.btn_scan_ordercode);
		TestServer.await(() -> scan3.getVisibility() == View.VISIBLE);
		scan3.performClick();
		// The test expects the detail screen opened from the scan results to confirm without
		// starting the scanner.
		assertNull(shadowOf(detail).getNextStartedActivity()); // no scanner
		confirm("点击确认入住！");
		TestServer.await(() -> "已入住".equals(scan3.getText().toString()));
		assertEquals("已入住", found.getString("agencyOrderSts"));
	}

	/**
	 * Returns the controller rather than the activity, so a test can pause and resume the list.
	 */
	private static ActivityController<? extends Activity> openList(int entry) {
		Activity dash = openFromMy(ScreenSteps.main().get(), R.id.tv_agency_order).get();
		dash.findViewById(entry).performClick();
		return start(dash);
	}

	/** Taps an order of a day group and starts the detail screen it opens. */
	private static Activity openChild(Activity list, ExpandableListView orders, int group, int child) {
		// Group headers take flat positions too: with group 0 expanded, child 1 of group 0 is at
		// flat position 2; a collapsed group gives -1.
		int flat = orders.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// The child index is passed as the row id.
		orders.performItemClick(row(orders, flat), flat, child);
		return start(list).get();
	}

	/** Taps the order with this code in the day groups and starts the detail screen it opens. */
	private static Activity open(Activity list, ExpandableListView orders, String code) {
		ExpandableListAdapter a = orders.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (code.equals(((AgencyHotelEntity.Orders) a.getChild(g, c)).getOrderCode())) {
					return openChild(list, orders, g, c);
				}
			}
		}
		// An order missing from every group fails the test instead of opening a wrong row.
		throw new AssertionError("not listed: " + code);
	}

	/** Checks the confirmation's text and confirms. */
	private static void confirm(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's text is read from its decor view before the btnAdd button confirms it.
		assertEquals(text, text(dialog.getWindow().getDecorView(), R.id.tv_content));
		dialog.findViewById(R.id.btnAdd).performClick();
	}
}
