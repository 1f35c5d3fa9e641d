/*
 * Tests a refund, the refund and order-flow screens, and a seller comment, all against a stub
 * server started once for the class. tourOrder seeds an order and its flow rows into the server
 * state. backOrder sends a refund through MyAction and blocks until a callback answers. start
 * opens a screen with the two extras a row would pass. The refund assertions read the test's own
 * JSONObjects, so they rely on the server updating the very objects that were added.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.MyAccountTest.newUser;
import static com.norlerel.dbt.activity.ScreenSteps.awaitToast;
import static com.norlerel.dbt.activity.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.anton46.stepsview.StepsView;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.stubserver.StubState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My orders. Its list screen (MyOrderActivity) can't open here: the constructor of its ticket
 * adapter parses TimeUtils.getDate(now) with TimeUtils.DATE_FORMAT, whose pattern is hidden (empty),
 * gets null and throws, so the four tabs and their row buttons are out of reach. The rest of the
 * job is tested: the screens the rows open, started with the intents the rows build, and the
 * refund their confirm dialog sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** A tour order of the user (青山一日游, two adult tickets) with its first steps. */
	private static JSONObject tourOrder(JSONObject user, String sts) {
		// The ordered fastjson map keeps keys in insertion order.
		JSONObject o = new JSONObject(true);
		o.put("orderId", TestServer.state().nextId("tourOrders", "orderId"));
		o.put("orderCode", TestServer.state().newCode("T"));
		o.put("userId", user.getIntValue("userId"));
		o.put("loginNum", user.getString("loginnum"));
		o.put("projectId", 1);
		o.put("typeId", 1);
		o.put("sellerId", 1);
		o.put("useDate", StubState.day(3));
		o.put("stsDate", StubState.now());
		o.put("price", 160.0);
		o.put("personCount", 2);
		o.put("tickList", JSONArray.parseArray("[{\"ticketId\":1,\"ticketName\":\"成人票\",\"price\":80,\"count\":2}]"));
		o.put("orderSts", sts);
		o.put("verifyPassCount", 0);
		o.put("noverifyPassCount", 0);
		TestServer.state().add("tourOrders", o);
		// An unpaid order gets one flow step and any other status gets two, so a paid order holds
		// two rows before it is refunded.
		for (String step : "未支付".equals(sts) ? new String[] { "提交订单" } : new String[] { "提交订单", "支付成功" }) {
			JSONObject f = new JSONObject(true);
			f.put("flowId", TestServer.state().nextId("flows", "flowId"));
			f.put("orderCode", o.getString("orderCode"));
			f.put("orderFlow", step);
			f.put("orderId", o.getIntValue("orderId"));
			f.put("orderType", "旅游");
			f.put("stsDate", StubState.now());
			TestServer.state().add("flows", f);
		}
		return o;
	}

	/** Sends what the refund button's confirm dialog sends; returns the answer's data, or "fail: " and its text. */
	private static String backOrder(JSONObject order) {
		// A one-slot array lets the anonymous handler hand its answer back to this method.
		final String[] answer = new String[1];
		MyAction.backOrder(order.getString("orderCode"), order.getDoubleValue("price"), "旅游", new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
				answer[0] = entity.getData();
			}

			@Override
			public void onResponeseFail(BaseJsonEntity entity) {
				answer[0] = "fail: " + entity.getDescription();
			}
		});
		// Waits until either callback has filled the slot; a failure is prefixed so that callers
		// can tell it apart from data.
		TestServer.await(() -> answer[0] != null);
		return answer[0];
	}

	private static Activity start(Class<? extends Activity> screen, String orderCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("orderType", "旅游");
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	@Test
	public void refundPaidTicketsThenFollowTheRefundAndTheOrderFlow() {
		JSONObject user = newUser();
		JSONObject unpaid = tourOrder(user, "未支付");
		JSONObject paid = tourOrder(user, "支付成功");
		// An unpaid order is refused and keeps its status.
		assertEquals("fail: 该订单不能退订", backOrder(unpaid));
		assertEquals("未支付", unpaid.getString("orderSts"));

		assertEquals("退订", backOrder(paid));
		assertEquals("退订", paid.getString("orderSts"));
		// The user's balance after the 160 refund has been credited.
		assertEquals(460, user.getDoubleValue("account"), 0.001);
		assertEquals(160, TestServer.find("backOrders", "orderCode", paid.getString("orderCode")).getDoubleValue("backPrice"), 0);
		// A second refund of the same order fails, because the order is no longer in the paid
		// state.
		assertTrue(backOrder(paid).startsWith("fail: "));

		Activity detail = start(UnsubscribeDetailActivity.class, paid.getString("orderCode"));
		final StepsView steps = (StepsView) detail.findViewById(R.id.stepsView);
		// The detail loads asynchronously, so the test waits for the fourth step to complete
		// before checking its label.
		TestServer.await(() -> steps.getCompletedPosition() == 3);
		assertEquals("退款成功", steps.getLabels()[3]);

		Activity flow = start(OrderFlowActivity.class, paid.getString("orderCode"));
		final RecyclerView list = (RecyclerView) flow.findViewById(R.id.id_recyclerview);
		TestServer.await(() -> list.getAdapter() != null);
		// Three rows: the two seeded steps plus the one the refund added, which is why index 2
		// reads 退订.
		assertEquals(3, list.getAdapter().getItemCount());
		// The RecyclerView creates no child views until it has been measured and laid out, so
		// getChildAt would return null without these two calls.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		assertEquals("状态：提交订单", text(list.getChildAt(0), R.id.tv_item_status));
		assertEquals("状态：退订", text(list.getChildAt(2), R.id.tv_item_status));
	}

	@Test
	public void commentOnTheSeller() {
		JSONObject user = newUser();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSellerCommentActivity.class);
		intent.putExtra("sellerId", 2);
		Activity comment = Robolectric.buildActivity(AddSellerCommentActivity.class, intent).setup().visible().get();
		EditText content = (EditText) comment.findViewById(R.id.etContent);
		// The count is taken first so that exactly one new comment can be checked for.
		int before = TestServer.state().filter("comments", "sellerId", 2).size();
		comment.findViewById(R.id.btnSubmit).performClick();
		// Empty content is caught on the screen itself; an error is set on the field.
		assertEquals("评价内容不能为空", String.valueOf(content.getError()));

		((RatingBar) comment.findViewById(R.id.rbNum)).setRating(4);
		content.setText("芦苇荡很美，游船准时。");
		comment.findViewById(R.id.btnSubmit).performClick();
		awaitToast("评价成功");
		// A successful comment closes the screen.
		assertTrue(comment.isFinishing());
		JSONObject added = TestServer.find("comments", "userId", user.getIntValue("userId"));
		assertEquals(before + 1, TestServer.state().filter("comments", "sellerId", 2).size());
		assertEquals("芦苇荡很美，游船准时。", added.getString("content"));
		// The rating of 4 is stored as the string form of a float.
		assertEquals("4.0", added.getString("apprise"));
		assertEquals(user.getString("nickname"), added.getString("userNiCheng"));
	}
}
