/*
 * Tests walk from the My tab through the More screen into feedback, using the ScreenSteps helpers
 * to follow each started activity. One test sends two suggestions and checks the server's stored
 * rows and the user's phone. It then writes a reply straight into a stored row, lets the list
 * reload, and opens both details. The other test shows that blank text is refused in the form and
 * that a logged-out user is sent to login with nothing stored.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Feedback: the user's suggestions with their replies, a new one sent. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void sendTwoSuggestionsThenListAndReadOne() {
		String userId = newUser(false);
		Activity more = openFromMy(ScreenSteps.main().get(), R.id.tvMore).get();
		clickText(more, "意见反馈");
		// Each screen here is the one the previous screen started, so the steps must run in this
		// order.
		Activity suggestions = start(more).get();
		ListView list = ((PullToRefreshListView) suggestions.findViewById(R.id.pv_suggestion)).getRefreshableView();
		for (String text : new String[] { "希望增加夜间门票。", "建议支持酒店发票。" }) {
			clickText(suggestions, "我要反馈");
			Activity send = start(suggestions).get();
			((EditText) send.findViewById(R.id.agree_edittext)).setText(text);
			send.findViewById(R.id.btnSubmit).performClick();
			// The send screen closes only after the server accepts the suggestion; the success
			// toast is checked after that.
			TestServer.await(send::isFinishing);
			assertEquals(send.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
		}
		List<JSONObject> saved = TestServer.state().filter("suggestions", "userId", userId);
		assertEquals(2, saved.size());
		// Row 0 is the first suggestion sent, and it is stored with the user's phone from the
		// preferences.
		assertEquals(UserPF.readString("USER_PHONE", ""), saved.get(0).getString("sugPhone"));

		saved.get(0).put("sugReply", "已记录，感谢反馈。"); // the service answers the first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list's pull-down reload
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		// The list puts the newest first, so row 1 is the first suggestion, the one that now has a
		// reply.
		list.performItemClick(row(list, 1), 1, 1);
		Activity detail = start(suggestions).get();
		assertEquals("希望增加夜间门票。", text(detail, R.id.tv_suggestion_detail));
		assertEquals("已记录，感谢反馈。", text(detail, R.id.tv_reply_detail));
		// Row 0 is the second suggestion sent, which has no reply.
		list.performItemClick(row(list, 0), 0, 0);
		detail = start(suggestions).get();
		assertEquals("建议支持酒店发票。", text(detail, R.id.tv_suggestion_detail));
	}

	@Test
	public void emptyTextIsRefusedAndLoggedOutUserIsSentToLogin() {
		String userId = newUser(false);
		Activity more = openFromMy(ScreenSteps.main().get(), R.id.tvMore).get();
		clickText(more, "意见反馈");
		Activity suggestions = start(more).get();
		clickText(suggestions, "我要反馈");
		Activity send = start(suggestions).get();
		EditText text = (EditText) send.findViewById(R.id.agree_edittext);
		// Text of spaces only counts as empty, so the field shows an error and no screen is
		// started.
		text.setText("   ");
		send.findViewById(R.id.btnSubmit).performClick();
		assertEquals("内容不能为空", text.getError().toString());
		assertNull(shadowOf(send).getNextStartedActivity());

		// With IS_LOGIN set to false, submitting starts LoginActivity and sends nothing.
		UserPF.saveBoolean("IS_LOGIN", false);
		text.setText("希望开放停车预约。");
		send.findViewById(R.id.btnSubmit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
		ScreenSteps.idle();
		// After the looper runs, the send screen stays open and the server holds no suggestion for
		// this user.
		assertFalse(send.isFinishing());
		assertTrue(TestServer.state().filter("suggestions", "userId", userId).isEmpty());
	}
}
