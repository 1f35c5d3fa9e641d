/*
 * Follows a user's messages across screens. These are the unread badge on the main screen and then
 * on the my tab, the message list that marks messages read when it loads, and the detail view with
 * its delete confirmation. The message helper inserts a message with isread 0 straight into the
 * server's messages collection for the user's account number, so the tests decide what the server
 * returns. Results are checked on screen and in server state, including a delete refused for a
 * message removed in the meantime.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The unread badge of the main screen, the message list, a message read and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void badgeCountsUnreadThenListReadsAndDetailDeletes() {
		newUser(false);
		// Messages are addressed by the account number saved under USER_DUO_BAO_ACCOUNT at login,
		// not by user id.
		String num = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");
		JSONObject first = message(num, "2024-05-01 10:00:00", "您的订单已支付成功。");
		JSONObject second = message(num, "2024-05-02 09:30:00", "您的订单已退订。");
		ActivityController<MainActivity> mainCtl = ScreenSteps.main();
		MainActivity main = mainCtl.get();
		TextView badge = (TextView) main.findViewById(R.id.tv_flag_message);
		TestServer.await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());

		main.findViewById(R.id.rbMy).performClick();
		ScreenSteps.idle();
		// On the my tab the main screen's badge hides and the fragment's own badge shows the count
		// instead.
		assertEquals(View.GONE, badge.getVisibility());
		// Fragment index 1 is taken to be the my tab.
		TextView myBadge = (TextView) main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_flag_message);
		TestServer.await(() -> myBadge.getVisibility() == View.VISIBLE);
		assertEquals("2", myBadge.getText().toString());
		main.findViewById(R.id.tv_message).performClick();
		Activity messages = start(main).get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pv_message)).getRefreshableView();
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		// Advancing the clock 500 ms lets the list's delayed reload run, and the count is awaited
		// again so the assertions see the reloaded data.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pull-down reload the list starts
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		// Newest first: the message with the later createtime is row 0.
		assertEquals(second.getString("mcontent"), text(row(list, 0), R.id.tv_meaasge_content));
		// Loading the list marked both messages read on the server's own objects.
		assertEquals(1, first.getIntValue("isread"));
		assertEquals(1, second.getIntValue("isread"));

		// Row 1 is the older, first message.
		list.performItemClick(row(list, 1), 1, 1);
		Activity detail = start(messages).get();
		assertEquals(first.getString("mcontent"), text(detail, R.id.tv_message_de_content));
		assertEquals(first.getString("createtime"), text(detail, R.id.tv_message_de_time));
		((ViewGroup) detail.findViewById(R.id.tv_message_de_content).getParent()).getChildAt(2).performClick();
		// In this dialog the negative button deletes; the positive one, 否, keeps the message, as
		// the second test shows.
		dialogButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		awaitToast(detail.getString(R.string.delete_success));
		assertTrue(detail.isFinishing());
		// The finished detail's result goes back to the list, which drops the deleted row.
		returnResult(detail, messages);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, TestServer.state().filter("messages", "receiveloginnum", num).size());
		assertEquals(second.getIntValue("id"), TestServer.state().filter("messages", "receiveloginnum", num).get(0).getIntValue("id"));

		// back on the "my" tab the badge asks again: nothing unread
		mainCtl.pause().resume();
		TestServer.await(() -> myBadge.getVisibility() == View.GONE);
	}

	@Test
	public void emptyListEndsItsRefreshAndADeleteOfAGoneMessageIsRefused() {
		newUser(false);
		String num = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");
		MainActivity main = ScreenSteps.main().get();
		Activity messages = openFromMy(main, R.id.tv_message).get();
		PullToRefreshListView pull = (PullToRefreshListView) messages.findViewById(R.id.pv_message);
		// Lets the list's delayed pull-down reload start on an empty list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Child 0 of the pull-to-refresh view is taken as its header; once it hides, the refresh
		// has ended even with no rows.
		TextView header = (TextView) pull.getChildAt(0);
		TestServer.await(() -> header.getVisibility() == View.GONE);
		assertEquals(0, pull.getRefreshableView().getAdapter().getCount());

		JSONObject m = message(num, "2024-05-03 08:00:00", "系统维护通知。");
		main.findViewById(R.id.tv_message).performClick();
		messages = start(main).get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pv_message)).getRefreshableView();
		TestServer.await(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(row(list, 0), 0, 0);
		Activity detail = start(messages).get();
		View delete = ((ViewGroup) detail.findViewById(R.id.tv_message_de_content).getParent()).getChildAt(2);
		delete.performClick();
		dialogButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "否"
		ScreenSteps.idle();
		// The keep choice leaves the message on the server.
		assertTrue(TestServer.state().all("messages").contains(m));
		// Removing it on the server makes the next delete hit a missing message; the refusal toast
		// shows and the detail stays open.
		TestServer.state().remove("messages", m);
		delete.performClick();
		dialogButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		awaitToast("消息不存在");
		assertFalse(detail.isFinishing());
	}

	private static JSONObject message(String loginnum, String time, String text) {
		JSONObject m = new JSONObject();
		m.put("id", TestServer.state().nextId("messages", "id"));
		m.put("createtime", time);
		m.put("mcontent", text);
		m.put("mtype", "订单消息");
		m.put("isread", 0);
		m.put("receiveloginnum", loginnum);
		m.put("sendloginnum", "system");
		TestServer.state().add("messages", m);
		return m;
	}
}
