/*
 * Covers the ticket flow of a scenic seller. The flow runs from the project list to a project's
 * pay types and then to the order screen. Expected rows come from the server's state, filtered the
 * same way the screens filter, and are compared by index. The order screen's date, ticket count,
 * contact and login checks are exercised through its own taps. Three helpers support this:
 * openOrder reaches the order screen, pickDate answers the calendar with a chosen midnight, and
 * ticketDialog waits for the day's tickets before opening the person dialog. Later steps rely on
 * pickDate having supplied a date first.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.entity.ProjectPayType;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.entity.SimpleTourProject;
import com.norlerel.dbt.stubserver.StubState;
import com.norlerel.dbt.widget.SelectOrderPersonDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/** A scenic seller's projects and pay types; ordering tickets. */
@RunWith(RobolectricTestRunner.class)
public class ScenicSpotsOrderTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void sellerProjectsAndTheirPayTypes() {
		Tickets.newUser(0, 50);
		Activity list = Tickets.openProjectList();
		// The seller is read back from the list screen's intent, so the expected projects belong
		// to the seller actually shown.
		Seller seller = (Seller) list.getIntent().getSerializableExtra("seller");
		ListView lv = Tickets.projects(list);
		// Filters the server's projects by that seller; the count and name checks depend on the
		// adapter keeping the server's order.
		List<JSONObject> projects = TestServer.state().filter("projects", "sellerId", seller.getSellerId());
		assertEquals(projects.size(), lv.getAdapter().getCount());
		assertEquals(projects.get(1).getString("projectName"), ((SimpleTourProject) lv.getAdapter().getItem(1)).getProjectName());

		Activity detail = Tickets.openProject(list, 0);
		assertEquals(projects.get(0).getString("projectName"), ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		ListView types = (ListView) detail.findViewById(R.id.lvProject);
		List<JSONObject> server = TestServer.state().filter("payTypes", "projectId", projects.get(0).getIntValue("projectId"));
		assertEquals(server.size(), types.getAdapter().getCount());
		// Passing a null convertView makes the adapter inflate a fresh row without the list being
		// laid out.
		View row = types.getAdapter().getView(0, null, types);
		assertEquals(server.get(0).getString("typeName"), ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		assertEquals("¥80.00", ((TextView) row.findViewById(R.id.item_price)).getText().toString());

		// a fixed-date type that can't be paid on site is no longer sold
		int flagged = 0;
		// Walks the pay types to the first one with typeFlag set, relying on the seed to hold such
		// a type.
		while (!((ProjectPayType) types.getAdapter().getItem(flagged)).isTypeFlag()) {
			flagged++;
		}
		types.performItemClick(null, flagged, 0);
		assertEquals(detail.getString(R.string.deprecated), ShadowToast.getTextOfLatestToast());
		// Nothing was started, so the next started intent read below can only be the order
		// screen's.
		assertNull(shadowOf(detail).getNextStartedActivity());

		types.performItemClick(null, 0, 0);
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(ScenicSpotsOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen receives the tapped pay type, matched here by its typeId.
		assertEquals(server.get(0).getIntValue("typeId"), ((ProjectPayType) order.getSerializableExtra("projectPayType")).getTypeId());
	}

	@Test
	public void orderTicketsOfTwoKindsForAPickedContact() throws Exception {
		Tickets.newUser(0, 50);
		Activity order = openOrder();
		TextView tvDate = (TextView) order.findViewById(R.id.tvDate);
		// The persons row is the parent of the count text; tapping it before a date is chosen only
		// shows a toast.
		View persons = (View) order.findViewById(R.id.tvPersonNum).getParent();
		persons.performClick();
		assertEquals(order.getString(R.string.please_select_use_date), ShadowToast.getTextOfLatestToast());

		Intent calendar = pickDate(order, 2);
		List<?> days = (List<?>) calendar.getSerializableExtra("projectPayTypes");
		// The calendar is handed 30 days of pay types, the first dated today.
		assertEquals(30, days.size());
		assertEquals(StubState.day(0), ((ProjectPayType) days.get(0)).getTime());
		assertEquals(StubState.day(2), tvDate.getText().toString());

		Dialog dialog = ticketDialog(order);
		ListView tickets = (ListView) dialog.findViewById(R.id.listView);
		View adult = tickets.getAdapter().getView(0, null, tickets);
		View child = tickets.getAdapter().getView(1, null, tickets);
		assertEquals("余票100张", ((TextView) adult.findViewById(R.id.tvStock)).getText().toString());
		// Two adults and one child make three persons. The page total of ¥200.00 is the seeded
		// adult price taken twice plus the child price.
		adult.findViewById(R.id.ivAdd).performClick();
		adult.findViewById(R.id.ivAdd).performClick();
		child.findViewById(R.id.ivAdd).performClick();
		assertEquals("共3人", ((TextView) dialog.findViewById(R.id.tvPersonNum)).getText().toString());
		dialog.findViewById(R.id.tvOK).performClick();
		assertEquals("共3人", ((TextView) order.findViewById(R.id.tvPersonNum)).getText().toString());
		assertEquals("¥200.00", ((TextView) order.findViewById(R.id.tvPriceCount)).getText().toString());
		// trim drops the whitespace around the joined detail text before comparing.
		assertEquals("成人票×2 儿童票×1", ((TextView) order.findViewById(R.id.tvPersonDetail)).getText().toString().trim());

		pickContact(order, "王五", "139 1234 5678");
		assertEquals("王五", ((EditText) order.findViewById(R.id.etContactName)).getText().toString());
		// The picked number comes back with its spaces removed.
		assertEquals("13912345678", ((EditText) order.findViewById(R.id.etContactMobile)).getText().toString());
		// Submitting sends TimeUtils.getDate(date), which the emptied TimeUtils.DATE_FORMAT makes "":
		// no order can be booked from this screen (reported), so the job stops here.
	}

	@Test
	public void orderChecksDateTicketsContactAndLogin() throws Exception {
		// No user is created, so the whole test runs as a guest.
		Activity order = openOrder();
		View submit = order.findViewById(R.id.btnSubmit);
		submit.performClick();
		assertEquals(order.getString(R.string.please_select_use_date), ShadowToast.getTextOfLatestToast());
		pickDate(order, 1);
		Dialog dialog = ticketDialog(order);
		ListView tickets = (ListView) dialog.findViewById(R.id.listView);
		View adult = tickets.getAdapter().getView(0, null, tickets);
		// Reduce, add, reduce ends at 0 only if the first reduce stopped at zero; otherwise the
		// count would end at -1.
		adult.findViewById(R.id.ivReduce).performClick();
		adult.findViewById(R.id.ivAdd).performClick();
		adult.findViewById(R.id.ivReduce).performClick();
		dialog.findViewById(R.id.tvOK).performClick();
		assertEquals("共0人", ((TextView) order.findViewById(R.id.tvPersonNum)).getText().toString());
		submit.performClick();
		assertEquals(order.getString(R.string.please_add_tour_ticket_person_num), ShadowToast.getTextOfLatestToast());

		// Reopens the dialog and adds one adult, so that only the contact fields remain to check.
		dialog = ticketDialog(order);
		adult = tickets.getAdapter().getView(0, null, tickets);
		adult.findViewById(R.id.ivAdd).performClick();
		dialog.findViewById(R.id.tvOK).performClick();
		EditText name = (EditText) order.findViewById(R.id.etContactName);
		EditText mobile = (EditText) order.findViewById(R.id.etContactMobile);
		submit.performClick();
		assertEquals("联系人不能为空", String.valueOf(name.getError()));
		name.setText("王五");
		// Ten digits starting with 2 fail the mobile check, even though the name is now filled in.
		mobile.setText("2391234567");
		submit.performClick();
		assertEquals("请输入正确的手机号", String.valueOf(mobile.getError()));

		// a guest is sent to log in first, and nothing is sent
		int before = TestServer.state().all("tourOrders").size();
		mobile.setText("13912345678");
		submit.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		// The submit button stays enabled, so the guest can submit again after logging in.
		assertTrue(submit.isEnabled());
		assertEquals(before, TestServer.state().all("tourOrders").size());
	}

	/** The order screen of the first pay type of the first project. */
	private static Activity openOrder() {
		// Opens the first project of the list, then taps its first pay type.
		Activity detail = Tickets.openProject(Tickets.openProjectList(), 0);
		((ListView) detail.findViewById(R.id.lvProject)).performItemClick(null, 0, 0);
		// Builds the order screen from the intent that tap started.
		return start(detail).get();
	}

	/**
	 * Taps the date (again while the dates load) and returns the calendar's intent. The calendar
	 * itself can't open: TimeUtils.parse, with its emptied pattern, gives no date for the range. So
	 * its answer, the day chosen, is handed back as CalendarActivity.setResultDate gives it.
	 */
	private static Intent pickDate(Activity order, int days) {
		// The date row is the clickable parent of the date text.
		View row = (View) order.findViewById(R.id.tvDate).getParent();
		// Taps repeatedly until a started-for-result entry other than the order screen's own start
		// shows up, because taps made while the dates load start nothing.
		TestServer.await(() -> {
			row.performClick();
			// Robolectric lists plain starts here too: the order screen's own start is already there
			ShadowActivity.IntentForResult last = shadowOf(order).peekNextStartedActivityForResult();
			return last != null && !ScenicSpotsOrderActivity.class.getName().equals(last.intent.getComponent().getClassName());
		});
		// Removes the calendar start from the queue so that later reads of started intents don't
		// see it.
		Intent calendar = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
		// Sets the calendar to midnight, local time, the given number of days ahead; for example
		// days=2 gives the start of the day after tomorrow.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The day is returned as a Date under "date", the form the calendar screen uses for its
		// result.
		shadowOf(order).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("date", c.getTime()));
		return calendar;
	}

	/**
	 * Taps the persons row once the day's tickets have arrived (a tap before only reloads them,
	 * and a late answer would replace the list the dialog counts on).
	 */
	private static Dialog ticketDialog(Activity order) throws Exception {
		// Reads the order screen's private ticket list by reflection; a null value means the day's
		// tickets have not arrived yet.
		Field tickets = ScenicSpotsOrderActivity.class.getDeclaredField("projectTourTickets");
		tickets.setAccessible(true);
		TestServer.await(() -> tickets.get(order) != null);
		((View) order.findViewById(R.id.tvPersonNum).getParent()).performClick();
		// The person picker must be the latest dialog and showing, otherwise the tap did not open
		// it.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof SelectOrderPersonDialog && d.isShowing());
		return d;
	}
}
